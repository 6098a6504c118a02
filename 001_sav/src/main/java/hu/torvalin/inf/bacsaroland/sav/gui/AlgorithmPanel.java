/*
 * Replays the recorded steps of an algorithm as bar columns, with play, pause, previous, next and
 * restart controls, a speed slider and compare/move counters. The constructor builds the widgets,
 * then calls algo.execute() and passes the algorithm to gui.enableSaveAlgorithm. The field step is
 * the single cursor into the algorithm's step list. The timer, the buttons and updateGui all read
 * or move it, and validateControlButtons then recomputes which buttons are usable from the timer
 * state and the cursor. The timer and button listeners all run on the Swing event thread, so they
 * take turns on step.
 */
package hu.torvalin.inf.bacsaroland.sav.gui;

import hu.torvalin.inf.bacsaroland.sav.logic.Logic;
import hu.torvalin.inf.bacsaroland.sav.logic.Step;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Algorithm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class AlgorithmPanel extends JPanel {

	/**
	 * Timer delays in milliseconds for slider positions 0 to 3; the very fast value also serves as
	 * the timer's initial delay.
	 */
	private final int TIMER_DELAY_SLOW = 2000;
	private final int TIMER_DELAY_NORMAL = 1000;
	private final int TIMER_DELAY_FAST = 250;
	private final int TIMER_DELAY_VERY_FAST = 10;

	/**
	 * Declared before the icon fields because instance initializers run in textual order, and the
	 * icon initializers call logic.getURL.
	 */
	private Logic logic = Logic.getInstance();

	private Gui gui;

	private Algorithm algo;

	private final ImageIcon CONTROL_BUTTON_ICON_NEXT = new ImageIcon(logic.getURL("gui/images/nextButton.png"));
	private final ImageIcon CONTROL_BUTTON_ICON_PLAY = new ImageIcon(logic.getURL("gui/images/playButton.png"));
	private final ImageIcon CONTROL_BUTTON_ICON_PREVIOUS = new ImageIcon(logic.getURL("gui/images/previousButton.png"));
	private final ImageIcon CONTROL_BUTTON_ICON_RESTART = new ImageIcon(logic.getURL("gui/images/restartButton.png"));
	private final ImageIcon CONTROL_BUTTON_ICON_PAUSE = new ImageIcon(logic.getURL("gui/images/pauseButton.png"));

	/**
	 * Index of the shown step, kept between 0 and algo.getStepsSize() - 1 by the guards in the
	 * timer and the buttons.
	 */
	private int step;

	private Timer timer;

	private AnimationPanel animationPanel;
	/**
	 * Order is fixed and read by index: 0 play, 1 pause, 2 previous, 3 next, 4 restart.
	 */
	private JButton[] controlButtons;
	private JLabel movesValueLabel;
	private JLabel comparesValueLabel;

	public AlgorithmPanel(Gui gui, Algorithm algo) {
		this.gui = gui;
		this.algo = algo;
		// Must run before initGui, because building the control panel calls
		// validateControlButtons, which reads timer.isRunning().
		initValues();
		initGui();

		algo.execute();

		gui.enableSaveAlgorithm(algo);
	}

	private void initValues() {
		step = 0;

		// Each tick advances one step; on reaching the last step the tick stops the timer instead,
		// so playback ends there and the buttons are re-enabled.
		timer = new Timer(TIMER_DELAY_NORMAL, (ae) -> {
			if (step + 1 < algo.getStepsSize()) {
				updateGui(algo.getStep(++step));
			} else {
				stopTimer();
				validateControlButtons();
			}
		});
		// After Play the first advance comes within 10 ms; later ticks wait for the delay chosen
		// on the slider.
		timer.setInitialDelay(TIMER_DELAY_VERY_FAST);
	}

	private void initGui() {
		setLayout(new BorderLayout());
		add(createAnimationPanelWithControls(), BorderLayout.CENTER);
		add(createInformationPanel(), BorderLayout.EAST);
		// Runs after both panels are added, since updateGui writes to animationPanel and to the
		// two counter labels that those builders create.
		updateGui(algo.getStep(step));
	}

	private JPanel createAnimationPanelWithControls() {
		JPanel animationPanelWithControls = new JPanel();
		animationPanelWithControls.setLayout(new BoxLayout(animationPanelWithControls, BoxLayout.Y_AXIS));
		// Assigned inline because updateGui draws into this field.
		animationPanelWithControls.add(new JScrollPane(animationPanel = new AnimationPanel()));
		animationPanelWithControls.add(createControlPanel());
		return animationPanelWithControls;
	}

	private JPanel createControlPanel() {
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));

		controlButtons = createControlButtons();

		for (int i = 0; i < controlButtons.length; i++) {
			controlPanel.add(controlButtons[i]);
			controlPanel.add(Box.createHorizontalStrut(Design.CONTROL_PANEL_HORIZONTAL_STRUT));
		}

		// A double-width gap sets the speed slider apart from the buttons.
		controlPanel.add(Box.createHorizontalStrut(Design.CONTROL_PANEL_HORIZONTAL_STRUT * 2));
		controlPanel.add(createSlider());

		validateControlButtons();

		// Centering control panel
		JPanel containerPanel = new JPanel();
		containerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		containerPanel.add(controlPanel);
		Gui.setComponentHeight(containerPanel, 50);

		return containerPanel;
	}

	private JButton[] createControlButtons() {
		JButton[] controlButtons = new JButton[5];

		controlButtons[0] = createControlButton("Folyamatos leptetes", CONTROL_BUTTON_ICON_PLAY);
		controlButtons[0].addActionListener((ae) -> {
			startTimer();
			validateControlButtons();
		});

		controlButtons[1] = createControlButton("Szunet", CONTROL_BUTTON_ICON_PAUSE);
		controlButtons[1].addActionListener((ae) -> {
			stopTimer();
			validateControlButtons();
		});

		controlButtons[2] = createControlButton("Elozo lepes", CONTROL_BUTTON_ICON_PREVIOUS);
		controlButtons[2].addActionListener((ae) -> {
			// Guards against moving before step 0; the button is also disabled there.
			if (step - 1 >= 0) {
				updateGui(algo.getStep(--step));
				validateControlButtons();
			}
		});

		controlButtons[3] = createControlButton("Kovetkezo lepes", CONTROL_BUTTON_ICON_NEXT);
		controlButtons[3].addActionListener((ae) -> {
			if (step + 1 < algo.getStepsSize()) {
				updateGui(algo.getStep(++step));
				validateControlButtons();
			}
		});

		controlButtons[4] = createControlButton("Vissza az elejere", CONTROL_BUTTON_ICON_RESTART);
		controlButtons[4].addActionListener((ae) -> {
			// Restart only rewinds the cursor and redraws; it does not restart the timer.
			step = 0;
			updateGui(algo.getStep(step));
			validateControlButtons();
		});

		return controlButtons;
	}

	private JButton createControlButton(String text, Icon icon) {
		JButton controlButton = new JButton(icon);
		controlButton.setToolTipText(text);
		controlButton.setMargin(Design.CONTROL_BUTTON_MARGIN);
		controlButton.setFocusable(false);
		return controlButton;
	}

	private void validateControlButtons() {
		// While playing, only Pause stays usable, so the cursor cannot be moved under the timer.
		if (timer.isRunning()) {
			controlButtons[0].setEnabled(false);
			controlButtons[1].setEnabled(true);
			controlButtons[2].setEnabled(false);
			controlButtons[3].setEnabled(false);
			controlButtons[4].setEnabled(false);
		} else {
			controlButtons[0].setEnabled(true);
			controlButtons[1].setEnabled(false);
			controlButtons[2].setEnabled(true);
			controlButtons[3].setEnabled(true);
			controlButtons[4].setEnabled(true);
		}

		// Disable not needed buttons
		if (step == 0) {
			controlButtons[2].setEnabled(false);
			controlButtons[4].setEnabled(false);
		} else if (step == algo.getStepsSize() - 1) {
			controlButtons[0].setEnabled(false);
			controlButtons[3].setEnabled(false);
		}
	}

	private JSlider createSlider() {
		// Positions 0 to 3 map to slow, normal, fast and very fast in the listener below.
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 3, 0);
		slider.setMinorTickSpacing(1);
		slider.setMajorTickSpacing(3);
		slider.setPaintTicks(true);
		slider.setToolTipText("Animacio sebessege");

		// Set before the listener is added, so no change event fires; position 1 matches the
		// timer's starting delay of 1000 ms.
		slider.setValue(1);
		Gui.setComponentWidth(slider, 80);

		slider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// A change takes effect on the next tick; for example, moving to 2 while playing
				// makes later steps come every 250 ms.
				int chosenValue = ((JSlider) e.getSource()).getValue();
				if (chosenValue == 0) {
					timer.setDelay(TIMER_DELAY_SLOW);
				} else if (chosenValue == 1) {
					timer.setDelay(TIMER_DELAY_NORMAL);
				} else if (chosenValue == 2) {
					timer.setDelay(TIMER_DELAY_FAST);
				} else if (chosenValue == 3) {
					timer.setDelay(TIMER_DELAY_VERY_FAST);
				}
			}
		});

		return slider;
	}

	private JPanel createInformationPanel() {
		// Set up panel
		JPanel informationPanel = new JPanel();
		informationPanel.setLayout(new BoxLayout(informationPanel, BoxLayout.Y_AXIS));

		// Create back button, set up action listener
		JButton backButton = new JButton("Vissza");
		// Returns to the editor; the timer is not stopped here.
		backButton.addActionListener((ae) -> gui.changeCenterPanelToEditor());

		// Create information panel components
		informationPanel.add(createSubInformationPanel(FlowLayout.CENTER, backButton));
		informationPanel.add(createSubInformationPanel(FlowLayout.CENTER, new JLabel(algo.getName())));
		// The value labels are assigned inline and filled in later by updateGui on every step.
		informationPanel.add(createSubInformationPanel(FlowLayout.LEFT, new JLabel("Osszehasonlitasok:"),
				comparesValueLabel = new JLabel()));
		informationPanel.add(createSubInformationPanel(FlowLayout.LEFT, new JLabel("Kulcs mozgatasok:"),
				movesValueLabel = new JLabel()));

		// Legend entries come from the algorithm and are added below the counters.
		for (JPanel p : algo.getColorInfoPanels()) {
			informationPanel.add(p);
		}

		Gui.setComponentWidth(informationPanel, 225);

		// Centering information panel
		JPanel containerPanel = new JPanel();
		containerPanel.add(informationPanel);
		return containerPanel;
	}

	private JPanel createSubInformationPanel(int align, JComponent... component) {
		JPanel subInformationPanel = new JPanel();
		subInformationPanel.setLayout(new FlowLayout(align));

		for (JComponent c : component) {
			subInformationPanel.add(c);
		}

		return subInformationPanel;
	}

	/**
	 * Builds one legend row: a 15 by 15 opaque swatch in the given color, outlined with the same
	 * border as the columns, followed by the text.
	 */
	public static JPanel createColorInfoPanel(Color color, String info) {
		JPanel colorInfoPanel = new JPanel();
		colorInfoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JLabel colorLabel = new JLabel();
		Gui.setComponentWidth(colorLabel, 15);
		Gui.setComponentHeight(colorLabel, 15);
		colorLabel.setOpaque(true);
		colorLabel.setBackground(color);
		colorLabel.setBorder(Design.COLUMN_BORDER);

		JLabel colorInfo = new JLabel(info);

		colorInfoPanel.add(colorLabel);
		colorInfoPanel.add(colorInfo);

		return colorInfoPanel;
	}

	/**
	 * Rebuilds the whole animation from scratch for the given step: it clears the panel, refreshes
	 * the counters and adds one column per array slot labelled with its index.
	 */
	private void updateGui(Step step) {
		// Clean up animation panel
		animationPanel.clearPanel();

		// Update information panel
		comparesValueLabel.setText(String.valueOf(step.getCompares()));
		movesValueLabel.setText(String.valueOf(step.getMoves()));

		// Add actual array to animation panel
		Value[] array = step.getArray();
		for (int i = 0; i < array.length; i++) {
			animationPanel.add(Box.createHorizontalStrut(1));
			animationPanel.add(AnimationPanel.createColumnWithIndex(new Column(array[i]), String.valueOf(i)));
		}

		// Add temp variable to animation panel
		Value tempVariable = step.getTempVariable();
		// A value of -1 means there is no temporary variable to show; otherwise it appears after a
		// 50 px gap, labelled "x".
		if (tempVariable.get() != -1) {
			animationPanel.add(Box.createHorizontalStrut(50));
			animationPanel.add(AnimationPanel.createColumnWithIndex(new Column(tempVariable), "x"));
		}

		// Add temp array to animation panel
		Value[] tempArray = step.getTempArray();
		if (tempArray.length > 0) {
			animationPanel.add(Box.createHorizontalStrut(50));
			int i;

			// Splits the temporary array into two groups with a 19 px gap between them: for length
			// 6 the bound is (6-2)/2 = 2, giving indices 0-2 and 3-5; for length 5 it is 1, giving
			// 0-1 and 2-4; for length 1 integer division gives 0, so the second group is empty.
			for (i = 0; i <= (tempArray.length - 2) / 2; i++) {
				animationPanel.add(Box.createHorizontalStrut(1));
				animationPanel.add(AnimationPanel.createColumnWithIndex(new Column(tempArray[i]), String.valueOf(i)));
			}

			animationPanel.add(Box.createHorizontalStrut(19));

			for (; i < tempArray.length; i++) {
				animationPanel.add(Box.createHorizontalStrut(1));
				animationPanel.add(AnimationPanel.createColumnWithIndex(new Column(tempArray[i]), String.valueOf(i)));
			}
		}
	}

	private void startTimer() {
		timer.start();
	}

	private void stopTimer() {
		timer.stop();
	}
}

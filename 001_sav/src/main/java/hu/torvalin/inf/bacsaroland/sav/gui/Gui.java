package hu.torvalin.inf.bacsaroland.sav.gui;

import hu.torvalin.inf.bacsaroland.sav.logic.Logic;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Algorithm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The GUI main controller.
 */
public final class Gui extends JFrame {
    /** Logic. */
    private Logic logic = Logic.getInstance();
    
    /** Program icon image. */
    private final Image ICON_IMAGE = new ImageIcon(this.logic.getURL("gui/images/icon.png")).getImage();
    /** Load file icon of the load algorithm menu-item. */
    private final ImageIcon MENU_LOAD_ICON = new ImageIcon(this.logic.getURL("gui/images/loadIcon.png"));
    /** Save file icon of the {@link #saveAlgorithm} menu-item. */
    private final ImageIcon MENU_SAVE_ICON = new ImageIcon(this.logic.getURL("gui/images/saveIcon.png"));
    /** Exit icon of the exit menu-item. */
    private final ImageIcon MENU_EXIT_ICON = new ImageIcon(this.logic.getURL("gui/images/exitIcon.png"));
    
    /** Main frame. */
    private JFrame frame;
    
    /** Center panel. */
    private JComponent centerPanel;
    /** The panel which can be used to modify data. */
    private EditorPanel editorPanel;
    
    /** Menu-item to save the actuall algorithm. */
    private JMenuItem saveAlgorithm;

    /**
     * Creates the GUI.
     */
    public Gui() {
        this.init();
    }
    
    /**
     * Configuration of the GUI. Called by the constructor.
     */
    private void init() {
        // The frame is kept in a field so inner classes can use it as the parent of their dialogs.
        this.frame = this;
        
        this.setTitle("SAV");
        this.setIconImage(this.ICON_IMAGE);
        this.setLocationByPlatform(true);
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setSize(800, 600);
        this.setMinimumSize(new Dimension(800, 600));
        this.setLayout(new BorderLayout());
        
        this.setJMenuBar(this.createMenuBar());
        
        this.editorPanel = new EditorPanel(this);
        this.centerPanel = this.editorPanel;
        this.add(this.centerPanel, BorderLayout.CENTER);
    }
    
    /**
     * JMenuBar factory.
     *
     * @return jmenubar.
     */
    private JMenuBar createMenuBar() {
        // Popup menus and tooltips use heavyweight windows, so they are not hidden behind
        // heavyweight components in the frame.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("Fajl");

        JMenuItem loadAlgorithm = new JMenuItem("Algoritmus betoltese", this.MENU_LOAD_ICON);
        loadAlgorithm.addActionListener(event -> {
            JFileChooser loadFileChooser = this.createLoadFileChooser();

            int result = loadFileChooser.showOpenDialog(this);

            if (result == JFileChooser.APPROVE_OPTION) {
                String path = loadFileChooser.getSelectedFile().getPath();

                // The file's existence is checked here, because the chooser also returns names
                // typed by hand.
                if (new File(path).exists()) {
                    try {
                        Algorithm algo = this.logic.getAlgorithmFromFile(path);
                        this.changeCenterPanelToAlgo(algo);
                    } catch (IOException e) {
                        this.showErrorMessage(e.getMessage());
                    } 
                } else {
                    this.showErrorMessage(path + ". A megadott fajl nem letezik!");
                }
            }

        });
        
        this.saveAlgorithm = new JMenuItem("Algoritmus mentese", this.MENU_SAVE_ICON);
        // Save stays disabled until enableSaveAlgorithm supplies an algorithm to save.
        this.saveAlgorithm.setEnabled(false);
        
        JMenuItem exit = new JMenuItem("Bezar", this.MENU_EXIT_ICON);
        exit.addActionListener(event -> {
            // The frame is disposed before the JVM exits.
            this.dispose();
            System.exit(0);
        });

        fileMenu.add(loadAlgorithm);
        fileMenu.add(this.saveAlgorithm);
        fileMenu.addSeparator();
        fileMenu.add(exit);
        menuBar.add(fileMenu);

        return menuBar;
    }

    /**
     * Enables the save algorithm menu-item.
     * 
     * @param algo algorithm
     */
    public void enableSaveAlgorithm(Algorithm algo) {
        // Remove the previous listeners so that only the given algorithm gets saved
        for (ActionListener al : this.saveAlgorithm.getActionListeners()) {
            // Without this removal, every earlier algorithm's listener would also fire and open
            // its own save dialog.
            this.saveAlgorithm.removeActionListener(al);
        }
        this.saveAlgorithm.addActionListener(event -> {
            // The file name suggested is the algorithm's name, captured when save was enabled.
            JFileChooser saveAlgorithmFileChooser = this.createSaveFileChooser(algo.getName());

            int result = saveAlgorithmFileChooser.showSaveDialog(this);

            if (result == JFileChooser.APPROVE_OPTION) {
                String path = saveAlgorithmFileChooser.getSelectedFile().getPath();

                try {
                    this.logic.saveAlgorithm(algo, path);
                    JOptionPane.showMessageDialog(this.frame, path + " sikeresen mentve.", "Siker", JOptionPane.INFORMATION_MESSAGE);
                } catch (IOException e) {
                    this.showErrorMessage(e.getMessage());
                } 
            }

        });
        this.saveAlgorithm.setEnabled(true);
    }

    public void disableSaveAlgorithm() {
        this.saveAlgorithm.setEnabled(false);
    }
    
    /**
     * JFileChooser factory to save the current algorithm.
     * 
     * @param name the default name of the algorithm
     *
     * @return file chooser with validation.
     */
    private JFileChooser createSaveFileChooser(String name) {
        JFileChooser saveFileChooser = new JFileChooser() {

            /**
             * Validate and alert the selected file is exist. Prompt warning-dialog, before overwrite existing file.
             */
            @Override
            public void approveSelection() {
                File selectedFile = this.getSelectedFile();
                // Overwriting an existing file needs a Yes. No, or closing the dialog, keeps the
                // chooser open.
                if (selectedFile.exists()) {
                    int result = JOptionPane.showConfirmDialog(
                                                               Gui.this.frame,
                                                               "A megadott fajl mar letezik. Szeretned felul irni?",
                                                               "Figyelmeztetes",
                                                               JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        super.approveSelection();
                        return;
                    } else if (result == JOptionPane.NO_OPTION || result == JOptionPane.CLOSED_OPTION) {
                        return;
                    }
                }
                // This is reached only when the selected file does not exist yet.
                super.approveSelection();
            }
        };

        // The chooser starts in the program's working directory.
        String defaultLocation = Paths.get("").toAbsolutePath().toString();
        saveFileChooser.setCurrentDirectory(new File(defaultLocation));
        // The suggested name gets a .sav extension. For example, a name "Bubble" is suggested as
        // "Bubble.sav".
        saveFileChooser.setSelectedFile(new File(name + ".sav"));

        // The accept-all filter is removed, so only .sav files are listed.
        saveFileChooser.removeChoosableFileFilter(saveFileChooser.getAcceptAllFileFilter());
        saveFileChooser.setFileFilter(new FileNameExtensionFilter(".sav fajl", "sav"));
        return saveFileChooser;
    }

    /**
     * JFileChooser factory to load an algorithm
     *
     * @return jfilechooser.
     */
    private JFileChooser createLoadFileChooser() {
        JFileChooser loadFileChooser = new JFileChooser();

        String defaultLocation = Paths.get("").toAbsolutePath().toString();
        loadFileChooser.setCurrentDirectory(new File(defaultLocation));

        loadFileChooser.removeChoosableFileFilter(loadFileChooser.getAcceptAllFileFilter());
        loadFileChooser.setFileFilter(new FileNameExtensionFilter(".sav fajl", "sav"));

        return loadFileChooser;
    }

    /**
     * Change center panel to editor panel.
     */
    public void changeCenterPanelToEditor() {
        // The same EditorPanel instance is put back, so the columns the user edited are kept.
        this.remove(this.centerPanel);
        this.centerPanel = this.editorPanel;
        this.add(this.centerPanel, BorderLayout.CENTER);
        
        // Save is only meaningful while an algorithm panel is shown.
        this.disableSaveAlgorithm();
        
        // After removing and adding a child, the layout must be redone and the frame repainted, or
        // the old panel stays on screen.
        this.revalidate();
        this.repaint();
    }

    /**
     * Change center panel to AlgorithmPanel.
     * 
     * @param algo algorithm which controls the new center panel
     */
    public void changeCenterPanelToAlgo(Algorithm algo) {
        this.remove(this.centerPanel);
        // Each call builds a new AlgorithmPanel. The previous one is removed from the frame.
        this.centerPanel = new AlgorithmPanel(this, algo);
        this.add(this.centerPanel, BorderLayout.CENTER);

        this.revalidate();
        this.repaint();
    }

    /**
     * Set components minimum, maximum and preferred width.
     *
     * @param component the component.
     * @param width     the component width.
     */
    public static void setComponentWidth(Component component, int width) {
        // Min, preferred and max are set to the same width so layouts cannot stretch or shrink it.
        // The height is left as it was.
        component.setMinimumSize(new Dimension(width, component.getMinimumSize().height));
        component.setPreferredSize(new Dimension(width, component.getPreferredSize().height));
        component.setMaximumSize(new Dimension(width, component.getMaximumSize().height));
    }

    /**
     * Set component minimum, maximum and preferred height.
     *
     * @param component the component.
     * @param height    the component height.
     */
    public static void setComponentHeight(Component component, int height) {
        // Fixes the height the same way. The width is left as it was.
        component.setMinimumSize(new Dimension(component.getMinimumSize().width, height));
        component.setPreferredSize(new Dimension(component.getPreferredSize().width, height));
        component.setMaximumSize(new Dimension(component.getMaximumSize().width, height));
    }

    /**
     * Error message.
     *
     * @param msg error message.
     */
    public void showErrorMessage(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Hiba", JOptionPane.ERROR_MESSAGE);
    }

}

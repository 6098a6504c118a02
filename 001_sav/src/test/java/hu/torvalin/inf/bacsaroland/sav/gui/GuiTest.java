/*
 * Exercises the SAV window end to end on the Swing event thread. Each test gets a new Gui from
 * createGui, which disposeGui discards afterwards. Widgets are found by walking the component tree
 * and are driven through the same key listeners and button clicks a user triggers. The centre of
 * the content pane is read as either the editor or the algorithm view, and its Column components
 * give the array shown. Almost every check runs inside onEdt. The replay test also polls off the
 * event thread while continuous play runs, and the save test goes through the Logic singleton with
 * a temporary file.
 */
package hu.torvalin.inf.bacsaroland.sav.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hu.torvalin.inf.bacsaroland.sav.Main;
import hu.torvalin.inf.bacsaroland.sav.logic.Logic;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Algorithm;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Bubble;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Heap;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Insertion;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.MaximumSelection;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Merge;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Quick;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives a real Gui as a user does: typing plus Enter in the fields, and button clicks.
 */
public class GuiTest {
    /**
     * Window under test, built and disposed on the event thread around each test so every test
     * starts from a fresh editor.
     */
    private Gui gui;

    @Before
    public void createGui() throws Exception {
        onEdt(() -> this.gui = new Gui());
    }

    @After
    public void disposeGui() throws Exception {
        onEdt(() -> this.gui.dispose());
    }

    /**
     * Runs body synchronously on the event thread, so Swing state is touched there and the test
     * waits for it to finish. A failing assertion inside body reaches invokeAndWait wrapped in an
     * InvocationTargetException. Rethrowing an Error cause lets JUnit report the AssertionError
     * itself, while any other cause is rethrown still wrapped.
     */
    private static void onEdt(Runnable body) throws Exception {
        try {
            SwingUtilities.invokeAndWait(body);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        }
    }

    /**
     * Depth-first search of everything below root, root itself excluded, in the order
     * getComponents returns children. A matching container is still searched, so its nested
     * matches follow it. columnValues and the get(i) calls rely on this order.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Returns the first button whose text or tooltip equals textOrTip exactly, so icon-only
     * buttons are found by tooltip. It fails the test instead of returning null when nothing
     * matches.
     */
    private static AbstractButton button(Container root, String textOrTip) {
        for (AbstractButton b : find(root, AbstractButton.class)) {
            if (textOrTip.equals(b.getText()) || textOrTip.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + textOrTip);
    }

    /** The value label beside the given caption on the information panel. */
    private static String valueBeside(Container root, String caption) {
        for (JLabel l : find(root, JLabel.class)) {
            if (caption.equals(l.getText())) {
                // Assumes the caption and its value share a parent and the value label is that
                // parent's component 1. Another layout makes this index or cast throw.
                return ((JLabel) l.getParent().getComponent(1)).getText();
            }
        }
        throw new AssertionError("no label " + caption);
    }

    private Component center() {
        // Component 0 of the content pane is the centre panel that Gui swaps between the editor
        // and the algorithm view, so tests tell the view apart by its class.
        return this.gui.getContentPane().getComponent(0);
    }

    private EditorPanel editor() {
        return (EditorPanel) this.center();
    }

    /** The values of the columns the centre panel shows, editor or algorithm view. */
    private int[] columnValues() {
        // Maps each Column to its Value's number in component order, giving an empty array when no
        // columns are shown.
        return find((Container) this.center(), Column.class).stream().mapToInt(c -> c.getValue().get()).toArray();
    }

    /**
     * Calls every key listener's keyReleased directly with an Enter event instead of posting it to
     * the queue. The handler therefore runs before the next assertion, and the test relies on the
     * fields acting on a released Enter.
     */
    private static void typeAndEnter(JTextField field, String text) {
        field.setText(text);
        KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(enter);
        }
    }

    /** Leaves the editor with the given columns and the given algorithm chosen, then presses Mehet. */
    private void mehet(String algorithmName, int... values) {
        EditorPanel editor = this.editor();
        // Clearing first makes the columns exactly values, whatever earlier steps left in the
        // editor.
        editor.deleteAllButton.doClick();
        for (int value : values) {
            typeAndEnter(editor.addTextField, String.valueOf(value));
        }
        // Picks the algorithm by its display name in the first combo box found, then nextButton
        // (Mehet) moves the centre to the algorithm view.
        find(editor, JComboBox.class).get(0).setSelectedItem(algorithmName);
        editor.nextButton.doClick();
    }

    @Test
    public void mainShowsTheEditorWithTwentyColumns() throws Exception {
        Main.main(new String[0]);
        onEdt(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame.isVisible()) {
                    assertEquals("SAV", frame.getTitle());
                    Container center = (Container) ((Gui) frame).getContentPane().getComponent(0);
                    assertTrue(center instanceof EditorPanel);
                    assertEquals(20, find(center, Column.class).size());
                    frame.dispose();
                    return;
                }
            }
            throw new AssertionError("no window shown");
        });
    }

    @Test
    public void editorAddsInsertsEditsAndDeletes() throws Exception {
        onEdt(() -> {
            EditorPanel editor = this.editor();
            editor.deleteAllButton.doClick();
            assertEquals(0, this.columnValues().length);
            typeAndEnter(editor.addTextField, "7");
            typeAndEnter(editor.addTextField, "0");
            // 0 and 420 are both accepted: the ends of the range that editorRefusesInvalidInput
            // brackets with -1 and 421.
            typeAndEnter(editor.addTextField, "420");
            assertArrayEquals(new int[] {7, 0, 420}, this.columnValues());

            // Clicking column 1 selects it, which turns the add button into Beszur and copies its
            // value into the edit field. A value typed next is inserted before the selection, so
            // {7, 0, 420} becomes {7, 5, 0, 420}.
            find(editor, Column.class).get(1).doClick();
            assertEquals("Beszur", editor.addButton.getText());
            assertEquals("0", editor.editTextField.getText());
            typeAndEnter(editor.addTextField, "5");
            assertArrayEquals(new int[] {7, 5, 0, 420}, this.columnValues());

            // The selection moved right with the insert and is still the 0 column.
            typeAndEnter(editor.editTextField, "9");
            assertArrayEquals(new int[] {7, 5, 9, 420}, this.columnValues());

            // Deleting removes the selected column and drops the selection, so adding reverts to
            // Hozzaad and delete stays disabled until another click.
            editor.deleteButton.doClick();
            assertArrayEquals(new int[] {7, 5, 420}, this.columnValues());
            assertEquals("Hozzaad", editor.addButton.getText());
            assertFalse(editor.deleteButton.isEnabled());

            // A selection does not outlive the columns that Random tomb replaces.
            find(editor, Column.class).get(0).doClick();
            button(editor, "Random tomb").doClick();
            assertEquals(20, this.columnValues().length);
            assertEquals("Hozzaad", editor.addButton.getText());
            // With no selection a typed value is appended, landing at index 20 after the twenty
            // random columns.
            typeAndEnter(editor.addTextField, "5");
            assertEquals(5, this.columnValues()[20]);
        });
    }

    @Test
    public void editorRefusesInvalidInput() throws Exception {
        onEdt(() -> {
            EditorPanel editor = this.editor();
            editor.deleteAllButton.doClick();
            assertFalse(editor.deleteAllButton.isEnabled());
            // A non-number and both values just outside 0..420 are all ignored, leaving no columns
            // and the add button disabled.
            typeAndEnter(editor.addTextField, "abc");
            typeAndEnter(editor.addTextField, "421");
            typeAndEnter(editor.addTextField, "-1");
            assertEquals(0, this.columnValues().length);
            assertFalse(editor.addButton.isEnabled());

            // One column is not enough to go on: nextButton enables only once a second column
            // exists.
            typeAndEnter(editor.addTextField, "3");
            assertFalse(editor.nextButton.isEnabled());
            typeAndEnter(editor.addTextField, "4");
            assertTrue(editor.nextButton.isEnabled());

            // Editing column 0 to its own value, 3, is refused just like the out-of-range 421, and
            // the columns stay {3, 4}.
            find(editor, Column.class).get(0).doClick();
            typeAndEnter(editor.editTextField, "3");
            assertFalse(editor.editButton.isEnabled());
            typeAndEnter(editor.editTextField, "421");
            assertFalse(editor.editButton.isEnabled());
            assertArrayEquals(new int[] {3, 4}, this.columnValues());

            // Of 51 values only 50 are kept: the editor stops at 50 columns and disables adding
            // once full.
            editor.deleteAllButton.doClick();
            for (int i = 0; i < 51; i++) {
                typeAndEnter(editor.addTextField, "1");
            }
            assertEquals(50, this.columnValues().length);
            assertFalse(editor.addButton.isEnabled());
        });
    }

    @Test
    public void mehetOpensTheChosenAlgorithmAndVisszaReturns() throws Exception {
        onEdt(() -> {
            EditorPanel editor = this.editor();
            // The second item of the first menu saves the algorithm and must be enabled only while
            // an algorithm view is shown.
            AbstractButton save = this.gui.getJMenuBar().getMenu(0).getItem(1);
            assertEquals("Algoritmus mentese", save.getText());
            String[] names = {Bubble.NAME, Insertion.NAME, MaximumSelection.NAME, Heap.NAME, Merge.NAME, Quick.NAME};
            for (String name : names) {
                this.mehet(name, 3, 1, 2);
                assertTrue(this.center() instanceof AlgorithmPanel);
                // The view must show the chosen algorithm's name in exactly one label.
                assertEquals(1, find((Container) this.center(), JLabel.class).stream()
                        .filter(l -> name.equals(l.getText())).count());
                assertTrue(save.isEnabled());

                // Vissza must bring back the same EditorPanel instance, which keeps the input 3,
                // 1, 2 for the next algorithm in the loop.
                button((Container) this.center(), "Vissza").doClick();
                assertSame(editor, this.center());
                assertFalse(save.isEnabled());
                assertArrayEquals(new int[] {3, 1, 2}, this.columnValues());
            }
        });
    }

    @Test
    public void replayStepsForwardBackAndPlaysToTheEnd() throws Exception {
        // A one-element array lets the lambda hand the panel out to the waiting code after the
        // first onEdt.
        AlgorithmPanel[] panel = new AlgorithmPanel[1];
        onEdt(() -> {
            // Bubble on {2, 1}: input, compare, swap, then the two sorted colourings.
            this.mehet(Bubble.NAME, 2, 1);
            panel[0] = (AlgorithmPanel) this.center();
            AbstractButton play = button(panel[0], "Folyamatos leptetes");
            AbstractButton pause = button(panel[0], "Szunet");
            AbstractButton previous = button(panel[0], "Elozo lepes");
            AbstractButton next = button(panel[0], "Kovetkezo lepes");
            AbstractButton restart = button(panel[0], "Vissza az elejere");
            assertTrue(play.isEnabled() && next.isEnabled());
            // At step 0 nothing lies before the input, so only the forward controls are enabled.
            assertFalse(pause.isEnabled() || previous.isEnabled() || restart.isEnabled());

            next.doClick();
            assertEquals("1", valueBeside(panel[0], "Osszehasonlitasok:"));
            assertEquals("0", valueBeside(panel[0], "Kulcs mozgatasok:"));
            assertTrue(previous.isEnabled() && restart.isEnabled());
            next.doClick();
            // The swap step adds 3 key moves, taking moves from 0 to 3, while compares stay at 1
            // and the columns become {1, 2}.
            assertEquals("3", valueBeside(panel[0], "Kulcs mozgatasok:"));
            assertArrayEquals(new int[] {1, 2}, this.columnValues());
            previous.doClick();
            assertEquals("0", valueBeside(panel[0], "Kulcs mozgatasok:"));
            // Restart returns to step 0, so the counts are 0 again and previous and restart
            // disable as at the start.
            restart.doClick();
            assertEquals("0", valueBeside(panel[0], "Osszehasonlitasok:"));
            assertFalse(previous.isEnabled() || restart.isEnabled());

            // The slider is set before play; the polling below allows 100 × 50 ms = 5 s for the
            // five steps at whatever speed 3 selects.
            find(panel[0], JSlider.class).get(0).setValue(3);
            play.doClick();
            assertTrue(pause.isEnabled());
            // While playing, pause is the only enabled control, so the user cannot step by hand
            // during playback.
            assertFalse(play.isEnabled() || previous.isEnabled() || next.isEnabled() || restart.isEnabled());
        });
        AbstractButton pause = button(panel[0], "Szunet");
        // Polls until playback disables pause at the end. The final counts, 1 compare and 3 moves,
        // show the last step was reached rather than the loop timing out.
        for (int i = 0; i < 100 && pause.isEnabled(); i++) {
            Thread.sleep(50);
        }
        onEdt(() -> {
            assertFalse(button(panel[0], "Folyamatos leptetes").isEnabled());
            assertFalse(button(panel[0], "Kovetkezo lepes").isEnabled());
            assertTrue(button(panel[0], "Elozo lepes").isEnabled());
            assertEquals("1", valueBeside(panel[0], "Osszehasonlitasok:"));
            assertEquals("3", valueBeside(panel[0], "Kulcs mozgatasok:"));
        });
    }

    @Test
    public void savedAlgorithmLoadsBackWithItsInput() throws Exception {
        File file = File.createTempFile("sav", ".sav");
        file.deleteOnExit();
        // One file path is reused for all six algorithms, and each load must return the algorithm
        // just saved.
        Logic logic = Logic.getInstance();
        Value[][] inputs = new Value[6][];
        for (int i = 0; i < inputs.length; i++) {
            // Each algorithm gets its own Value array, so no algorithm shares another's input.
            inputs[i] = new Value[] {new Value(5), new Value(0), new Value(420)};
        }
        Algorithm[] algorithms = {new Bubble(inputs[0]), new Insertion(inputs[1]), new MaximumSelection(inputs[2]),
                new Heap(inputs[3]), new Merge(inputs[4]), new Quick(inputs[5])};
        for (Algorithm algo : algorithms) {
            logic.saveAlgorithm(algo, file.getPath());
            Algorithm loaded = logic.getAlgorithmFromFile(file.getPath());
            assertSame(algo.getClass(), loaded.getClass());
            assertEquals(algo.getName(), loaded.getName());
            // Only the display goes through the window. The columns must be the saved input 5, 0,
            // 420, both range ends included.
            onEdt(() -> this.gui.changeCenterPanelToAlgo(loaded));
            assertTrue(this.center() instanceof AlgorithmPanel);
            assertArrayEquals(new int[] {5, 0, 420}, this.columnValues());
        }
    }
}

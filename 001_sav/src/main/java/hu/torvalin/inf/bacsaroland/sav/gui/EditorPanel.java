package hu.torvalin.inf.bacsaroland.sav.gui;

import hu.torvalin.inf.bacsaroland.sav.logic.Logic;
import hu.torvalin.inf.bacsaroland.sav.logic.Value;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Bubble;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Heap;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Insertion;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.MaximumSelection;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Merge;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Quick;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A tomb szerkeszteset lehetove tevo panel.
 */
public final class EditorPanel extends JPanel {
    /** Logika. */
    private Logic logic = Logic.getInstance();
    /** Fokeret. */
    private Gui gui;

    /** Hozzaadas gomb ikonja. */
    private final ImageIcon BUTTON_ICON_ADD = new ImageIcon(this.logic.getURL("gui/images/addIcon.png"));
    /** Szerkesztes gomb ikonja. */
    private final ImageIcon BUTTON_ICON_EDIT = new ImageIcon(this.logic.getURL("gui/images/editIcon.png"));
    /** Törles gomb ikonja. */
    private final ImageIcon BUTTON_ICON_DELETE = new ImageIcon(this.logic.getURL("gui/images/deleteIcon.png"));

    /** Az oszlopokat megjelenito panel. */
    private AnimationPanel animationPanel;

    /** A tomb oszlopai. */
    private List<Column> columns;
    /** A tomboben a kivalasztott oszlop. */
    private Column selectedColumn;
    /** Szoveg mezo az hozza adashoz. */
    JTextField addTextField;
    /** Gomb az hozza adashoz. */
    JButton addButton;
    /** Gomb a tovabblepeshez. */
    JButton nextButton;
    /** Szoveg mezo a szerkesztesre. */
    JTextField editTextField;
    /** Gomb a szerkesztesre. */
    JButton editButton;
    /** Gomb a torlesre. */
    JButton deleteButton;
    /** Gomb, ami minden oszlopot torol. */
    JButton deleteAllButton;

    /**
     * Konstruktor.
     * 
     * @param gui szukseges fokeret
     */
    public EditorPanel(Gui gui) {
        this.gui = gui;
        this.init();
    }

    /**
     * Komponens inicializalasa, minden komponens letrehozasa a helyukon.
     */
    private void init() {
        // Oszlopok inicializalasa
        this.columns = new ArrayList<Column>();
        // Start with 20 random values, so the editor is never empty on first display.
        int[] array = this.logic.newRandomArray(20);
        for (int i = 0; i < array.length; i++) {
            // Columns are built before any button exists. This is fine because createColumn only
            // touches the buttons later, inside the click listener.
            this.columns.add(this.createColumn(array[i]));
        }
        this.selectedColumn = null;

        // Komponensek letrehozasa
        this.setLayout(new BorderLayout());
        this.add(this.createAnimationPanel(), BorderLayout.CENTER);
        this.add(this.createTopPanel(), BorderLayout.NORTH);
        this.add(this.createBottomPanel(), BorderLayout.SOUTH);

        // This must run last. It uses animationPanel and every button, and these only exist after
        // the three create calls above.
        this.updateGui();
    }

    /**
     * Az oszlopokat megjelenito panel letrehozasa.
     * 
     * @return az oszlopokat megjelenito panelt tartalmazo gorgetheto panel
     */
    private JScrollPane createAnimationPanel() {
        // Animacios panel
        this.animationPanel = new AnimationPanel();
        // A panelre kattintva megszunik az oszlop kivalasztasa
        this.animationPanel.addMouseListener(new MouseListener() {

            /**
             * A panel ra-kattintaskori esemeny.
             * 
             * @param  e esemeny
             */
            @Override
            public void mouseClicked(MouseEvent e) {

                // A click on empty panel space only clears the selection. With nothing selected it
                // does nothing.
                if (EditorPanel.this.selectedColumn != null) {
                    EditorPanel.this.selectedColumn.setBackground(Design.COLUMN_BACKGROUND_COLOR);
                    EditorPanel.this.selectedColumn = null;
                    // Kivalasztott oszlop nelkul a gomb a vegere ad hozza
                    EditorPanel.this.addButton.setText("Hozzaad");
                    // Szerkesztes szovegmezo tartalmanak torlese
                    EditorPanel.this.editTextField.setText("");
                    // Focus goes back to the add field, because editing makes no sense without a
                    // selected column.
                    EditorPanel.this.addTextField.requestFocusInWindow();
                    EditorPanel.this.validateEditTextField();
                    EditorPanel.this.validateDeleteButton();
                }

            }

            /**
             * A panel ra-kattintas elengedeskori esemeny.
             * 
             * @param  e esemeny
             */
            @Override
            public void mouseReleased(MouseEvent e) {}

            /**
             * A panelen az egergomb lenyomasakori esemeny.
             * 
             * @param  e esemeny
             */
            @Override
            public void mousePressed(MouseEvent e) {}

            /**
             * A panelbol a kurzor kilepesekori esemeny.
             * 
             * @param  e esemeny
             */
            @Override
            public void mouseExited(MouseEvent e) {}

            /**
             * A panelbe a kurzor belepesekori esemeny.
             * 
             * @param  e esemeny
             */
            @Override
            public void mouseEntered(MouseEvent e) {}
        });
        return new JScrollPane(this.animationPanel);
    }

    /**
     * A szerkesztesi panel felso, vezerloelemeket tartalmazo reszenek letrehozasa.
     * 
     * @return A vezerlessel ellatott panel, komponens.
     */
    private JPanel createTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The add field starts with a random value, so one press of Enter or the button adds a
        // column straight away.
        this.addTextField = this.createTextField(String.valueOf(this.logic.newRandomNumber()));
        this.addTextField.addKeyListener(new KeyAdapter() {

            /**
             * Keyboard event Listener to respond to the {@code VK_ENTER} key.
             *
             * @param  e Current {@code KeyEvent}.
             */
            @Override
            public void keyReleased(KeyEvent e) {
                // The field is revalidated on every key release, so the add button's enabled state
                // follows the text as it is typed.
                EditorPanel.this.validateAddButton();
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter runs the same action as the button. That action validates again, so
                    // invalid text adds nothing.
                    EditorPanel.this.addButtonAction();
                }
            }

            /**
             * Not used.
             *
             * @param  e Current {@code KeyEvent}.
             */
            @Override
            public void keyTyped(KeyEvent e) {}

            /**
             * Not used.
             *
             * @param  e Current {@code KeyEvent}.
             */
            @Override
            public void keyPressed(KeyEvent e) {}
        });
        this.addButton = new JButton("Hozzaad", this.BUTTON_ICON_ADD);
        this.addButton.addActionListener(event -> this.addButtonAction());

        this.editTextField = this.createTextField("");
        this.editTextField.addKeyListener(new KeyAdapter() {

            /**
             * Keyboard event Listener to respond to the {@code VK_ENTER} key.
             *
             * @param  e Current {@code KeyEvent}.
             */
            @Override
            public void keyReleased(KeyEvent e) {
                // The edit button's state is recomputed on each key release, like the add field
                // above.
                EditorPanel.this.validateEditButton();
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    EditorPanel.this.editButtonAction();
                }
            }

            /**
             * Not used.
             *
             * @param  e Current {@code KeyEvent}.
             */
            @Override
            public void keyTyped(KeyEvent e) {}

            /**
             * Not used.
             *
             * @param  e Current {@code KeyEvent}.
             */
            @Override
            public void keyPressed(KeyEvent e) {}
        });
        this.editButton = new JButton("Szerkeszt", this.BUTTON_ICON_EDIT);
        this.editButton.addActionListener(event -> this.editButtonAction());

        this.deleteButton = new JButton("Torol", this.BUTTON_ICON_DELETE);
        this.deleteButton.addActionListener(event -> {
            // The list is only touched when a column is selected. updateGui still runs in either
            // case to refresh the buttons.
            if (this.selectedColumn != null) {
                this.columns.remove(this.selectedColumn);
                this.selectedColumn = null;
            }
            this.updateGui();
        });

        this.deleteAllButton = new JButton("Mindet torol", this.BUTTON_ICON_DELETE);
        this.deleteAllButton.addActionListener(event -> {
            // A fresh list replaces the old one, and clearing the selection keeps it from pointing
            // at a removed column.
            this.columns = new ArrayList<Column>();
            this.selectedColumn = null;
            this.updateGui();
        });

        // Hozzaadasa az adott komponenshez
        topPanel.add(new JLabel("Uj ertek: "));
        topPanel.add(this.addTextField);
        topPanel.add(this.addButton);
        topPanel.add(Box.createHorizontalStrut(20));
        topPanel.add(this.editTextField);
        topPanel.add(this.editButton);
        topPanel.add(Box.createHorizontalStrut(20));
        topPanel.add(this.deleteButton);
        topPanel.add(this.deleteAllButton);

        return topPanel;
    }

    /**
     * Action, ami a hozzaadas-gombnyomassal trtenik.
     */
    private void addButtonAction() {
        if (this.validateAddButton()) {
            Column newColumn = this.createColumn(Integer.parseInt(this.addTextField.getText()));
            if (this.selectedColumn != null) {
                // The new column takes the selected column's index, so it goes before the
                // selection and pushes the selection one place right. For example, with the
                // selection at index 3, the new column becomes index 3 and the selection moves to
                // index 4.
                this.columns.add(this.columns.indexOf(this.selectedColumn), newColumn);
            } else {
                this.columns.add(newColumn);
            }
            // After each add the field gets a new random value, so repeated adds give different
            // numbers.
            this.addTextField.setText(String.valueOf(this.logic.newRandomNumber()));
            this.updateGui();
            // Focus returns to the add field, because updateGui rebuilt the columns.
            this.addTextField.requestFocusInWindow();
        }
    }

    /**
     * Action, ami a szerkesztes-gomb lenyomasaval tortenik.
     */
    private void editButtonAction() {
        if (this.validateEditButton()) {
            // parseInt cannot throw here, because validateEditButton has just parsed the same
            // text.
            Value newValue = new Value(Integer.parseInt(this.editTextField.getText()));
            this.selectedColumn.setValue(newValue);
            // The column now holds the typed value. Revalidating therefore disables the edit
            // button until a different number is entered.
            this.validateEditButton();
        }
    }

    /**
     * Szovegmezo letrehozasa a megadott kezdeti szoveggel.
     * 
     * @param  text szoveg
     * @return      a letrhozott komponens
     */
    private JTextField createTextField(String text) {
        // The 3 is the field width in columns. The height is then fixed at 25 so it lines up with
        // the buttons.
        JTextField textField = new JTextField(text, 3);
        Gui.setComponentHeight(textField, 25);
        return textField;
    }

    private Column createColumn(int value) {
        Column column = new Column(new Value(value));
        // Clicking a column makes it the only highlighted one. The previous selection's highlight
        // is cleared first.
        column.addActionListener(event -> {
            if (this.selectedColumn != null) {
                this.selectedColumn.setBackground(Design.COLUMN_BACKGROUND_COLOR);
            }
            column.setBackground(Design.COLUMN_BACKGROUND_COLOR_ASSIGN);
            this.selectedColumn = column;
            // The edit field is filled with the column's current value. validateEditButton then
            // keeps the button disabled until the text differs.
            this.editTextField.setText(String.valueOf(this.selectedColumn.getValue().get()));
            this.editTextField.requestFocusInWindow();
            // Kivalasztott oszlop eseten a gomb a kivalasztott ele szur be
            this.addButton.setText("Beszur");
            this.validateEditTextField();
            this.validateDeleteButton();
        });
        column.setEnabled(true);
        return column;
    }

    /**
     * A szerkesztesi panel als reszen levo felhasznaloi beavatkozasi komponens panel letrehozasa.
     * 
     * @return vezerlessel ellatott komponens
     */
    private JPanel createBottomPanel() {
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        // Bal oldali komponens
        JPanel bottomLeftPanel = new JPanel();
        bottomLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JButton randomButton = new JButton("Random tomb");
        randomButton.addActionListener(event -> {
            // This replaces the whole list with 20 new random columns and clears the selection, like
            // init.
            int[] array = this.logic.newRandomArray(20);
            this.columns = new ArrayList<Column>();
            for (int i = 0; i < array.length; i++) {
                this.columns.add(this.createColumn(array[i]));
            }
            this.selectedColumn = null;
            this.updateGui();
        });

        // Jobb oldali komponens
        JPanel bottomRightPanel = new JPanel();
        bottomRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // These strings must match the ones compared in the Mehet listener exactly. A name that
        // matches none of them makes the button do nothing.
        String[] algorithmNames
                = {"Buborek rendezes",
                   "Beszuro rendezes",
                   "Max. kivalaszto rendezes",
                   "Kupac rendezes",
                   "Osszefesulo rendezes",
                   "Gyors rendezes"};
        JComboBox<String> algorithmComboBox = new JComboBox<String>(algorithmNames);
        // Mehet-gomb
        this.nextButton = new JButton("Mehet");
        this.nextButton.addActionListener(event -> {
            // Each entry is a new Value made from the column's int. The algorithm therefore works
            // on its own objects, not the columns' values.
            Value[] array = new Value[this.columns.size()];
            for (int i = 0; i < this.columns.size(); i++) {
                array[i] = new Value(this.columns.get(i).getValue().get());
            }
            String selectedAlgorithmName = (String) algorithmComboBox.getSelectedItem();
            if (selectedAlgorithmName.equals("Buborek rendezes")) {
                this.gui.changeCenterPanelToAlgo(new Bubble(array));
            } else if (selectedAlgorithmName.equals("Kupac rendezes")) {
                this.gui.changeCenterPanelToAlgo(new Heap(array));
            } else if (selectedAlgorithmName.equals("Beszuro rendezes")) {
                this.gui.changeCenterPanelToAlgo(new Insertion(array));
            } else if (selectedAlgorithmName.equals("Max. kivalaszto rendezes")) {
                this.gui.changeCenterPanelToAlgo(new MaximumSelection(array));
            } else if (selectedAlgorithmName.equals("Osszefesulo rendezes")) {
                this.gui.changeCenterPanelToAlgo(new Merge(array));
            } else if (selectedAlgorithmName.equals("Gyors rendezes")) {
                this.gui.changeCenterPanelToAlgo(new Quick(array));
            }
        });

        // Hozzaadas a bal oldali komponenshez
        bottomLeftPanel.add(randomButton);
        // Hozzaadas a jobb oldali komponenshez
        bottomRightPanel.add(new JLabel("Algoritmus: "));
        bottomRightPanel.add(algorithmComboBox);
        bottomRightPanel.add(Box.createHorizontalStrut(20));
        bottomRightPanel.add(this.nextButton);

        // Hozzaadas
        bottomPanel.add(bottomLeftPanel);
        bottomPanel.add(bottomRightPanel);
        return bottomPanel;
    }

    /**
     * A felhasznaloi komponensek frissitese.
     */
    private void updateGui() {
        // The panel is emptied and rebuilt from the list, so its order and index labels always
        // follow the list order.
        this.animationPanel.clearPanel();
        for (int i = 0; i < this.columns.size(); i++) {
            // A 1-pixel strut goes before each column to keep neighbouring columns visibly apart.
            this.animationPanel.add(Box.createHorizontalStrut(1));
            this.animationPanel.add(AnimationPanel.createColumnWithIndex(this.columns.get(i), "" + i));
            Column column = this.columns.get(i);
            // All columns are reset to the normal background. The selected one is re-highlighted
            // below.
            column.setBackground(Design.COLUMN_BACKGROUND_COLOR);
        }

        if (this.selectedColumn != null) {
            this.selectedColumn.setBackground(Design.COLUMN_BACKGROUND_COLOR_ASSIGN);
        } else {
            // With no selection, the add button appends again and the edit field is cleared.
            this.addButton.setText("Hozzaad");
            // Kivalasztott oszlop nelkul a szerkesztes mezo ures
            this.editTextField.setText("");
        }

        this.validateAddButton();
        this.validateEditTextField();
        this.validateEditButton();
        this.validateNextButton();
        this.validateDeleteButton();
        this.validateDeleteAllButton();

        this.addTextField.requestFocusInWindow();
    }

    /**
     * A tovabblepes gomb csak legalabb ket oszlop eseten engedelyezett.
     */
    private void validateNextButton() {
        // At least two columns are needed before an algorithm can start.
        this.nextButton.setEnabled(this.columns.size() >= 2);
    }

    /**
     * A hozzaadas gomb engedelyezese, ha helyes szam van a mezoben es meg fer uj oszlop.
     * 
     * @return igaz, ha a hozzaadas ervenyes
     */
    private boolean validateAddButton() {
        boolean isValid = false;

        try {
            int addFieldValue = Integer.parseInt(this.addTextField.getText());
            // Accepted values are 0 to 420 inclusive, and at most 50 columns. A 51st add is
            // refused even with a valid number.
            if (addFieldValue <= Logic.INTERVAL && addFieldValue >= 0
                    && this.columns.size() < 50) {
                isValid = true;
            }
        } catch (NumberFormatException e) {
            isValid = false;
        }

        this.addButton.setEnabled(isValid);
        return isValid;
    }

    /**
     * Ha van kivalasztva oszlop, akkor engedelyezi a szerkesztesi szovegmezot.
     */
    private void validateEditTextField() {
        this.editTextField.setEnabled(this.selectedColumn != null);
    }

    /**
     * A szerkesztes gomb engedelyezese, ha van kivalasztott oszlop es a mezoben tole eltero, helyes szam van.
     * 
     * @return igaz, ha a szerkesztes ervenyes
     */
    private boolean validateEditButton() {
        boolean isValid = false;

        try {
            int editFieldValue = Integer.parseInt(this.editTextField.getText());
            // Setting a column to the value it already has is not allowed. The same 0 to 420 range
            // applies as for adding.
            if (this.selectedColumn != null && editFieldValue != this.selectedColumn.getValue().get()
                    && editFieldValue <= Logic.INTERVAL && editFieldValue >= 0) {
                isValid = true;
            }
        } catch (NumberFormatException e) {
            isValid = false;
        }

        this.editButton.setEnabled(isValid);
        return isValid;
    }

    private void validateDeleteButton() {
        // Delete needs a selected column.
        this.deleteButton.setEnabled(this.selectedColumn != null);
    }

    private void validateDeleteAllButton() {
        // Delete-all is disabled on an empty list.
        this.deleteAllButton.setEnabled(this.columns.size() > 0);
    }
}

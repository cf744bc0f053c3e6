/*
 * Presents a modal editor for the RParameter objects of one RElement, shown as a three-column
 * table of name, type and value, with add and remove buttons. The dialog holds the current element
 * in selectedElement. The nested ParameterTableModel keeps no copy and rereads that element's
 * parameters on every query, so each change of element or parameter list is followed by a
 * fireTable call to refresh the view. The add button stays disabled until setSelectedRElement
 * supplies an element. The model also listens to row selection and enables the remove button only
 * while a row is selected. Cell edits are written straight into the RParameter objects.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.metamodel.RElement;
import de.dortario.SPin.metamodel.RParameter;
import de.dortario.SPin.util.RefinementFactory;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Simple dialog-class for editing the parameters of refinement-elements.
 * 
 */
public class ParameterEditorDialog extends FujabaDialog implements
        ActionListener
{

    /**
     * current selcted element, for which the parameters will be
     * viewed/edited/added/removed...
     */
    RElement selectedElement = null;

    // all the widgets needed

    JPanel parameterPanel;
    /**
     * All created in createParameterPanel. The model reaches parameterTable and
     * removeParameterButton directly through its dialog reference.
     */
    JTable parameterTable;
    ParameterTableModel parameterTableModel;
    JButton addParameterButton;
    JButton removeParameterButton;

    /**
     * C'tor
     * 
     */
    public ParameterEditorDialog(JFrame _parent)
    {
        // Modal, so the opener is blocked while parameters are edited.
        super(_parent, "Parameter Editor", true);

        // Builds the table, buttons and OK/Cancel row. No element is selected yet, so the table
        // starts empty.
        guiInit();
    }

    protected void guiInit()
    {
        JPanel allPanel = new JPanel();
        allPanel.setLayout(new BorderLayout());

        allPanel.add(createParameterPanel(), BorderLayout.CENTER);
        allPanel.add(guiPanelOkCancelHelp(), BorderLayout.SOUTH);

        getContentPane().add(allPanel);
    }

    private final JPanel createParameterPanel()
    {
        // create all needed widgets
        parameterPanel = new JPanel();
        parameterPanel.setBorder(new TitledBorder("Parameters"));
        parameterPanel.setLayout(new BorderLayout());
        parameterPanel.setMinimumSize(new Dimension(500, 100));

        // create the parameter-table
        parameterTableModel = new ParameterTableModel(this);
        // The model receives this dialog so it can read selectedElement and reach the table and
        // remove button. The scroll pane makes the column headers visible.
        parameterTable = new JTable(parameterTableModel);
        JScrollPane parameterTableScrollPane = new JScrollPane(parameterTable);
        // create the buttons
        addParameterButton = new JButton("add parameter");
        removeParameterButton = new JButton("remove parameter");

        // add all widgets to the panel
        parameterPanel.add(parameterTableScrollPane);
        parameterPanel.add(addParameterButton);
        parameterPanel.add(removeParameterButton);

        // adjust the parameter-table
        parameterTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        parameterTable.setShowGrid(true);
        // Single selection makes getSelectedRow identify exactly the one row the remove button
        // acts on.
        parameterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // register the tablemodel as listener to the changed selection of the
        // table...
        ListSelectionModel rowSM = parameterTable.getSelectionModel();
        // The model doubles as selection listener; valueChanged switches the remove button on and
        // off.
        rowSM.addListSelectionListener(parameterTableModel);

        // set the possible type-entries for the parameters
        TableColumn typeColumn = parameterTable.getColumnModel().getColumn(
                ParameterTableModel.TYPE_COLUMN);
        // The combo box editor limits the type column to these five names. setValueAt passes the
        // chosen name to RParameter.setType.
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("Boolean");
        comboBox.addItem("Integer");
        comboBox.addItem("Double");
        comboBox.addItem("Float");
        comboBox.addItem("String");
        typeColumn.setCellEditor(new DefaultCellEditor(comboBox));

        // register the buttons at this dialog to react on the actionevents...
        addParameterButton.setActionCommand("editor:addParameter");
        // Both buttons share this dialog as listener. actionPerformed tells them apart by these
        // command strings, which must match the literals it compares.
        removeParameterButton.setActionCommand("editor:removeParameter");
        addParameterButton.addActionListener(this);
        removeParameterButton.addActionListener(this);

        // spring the layout into action
        GridBagLayout gridbag = new GridBagLayout();
        // Replacing the BorderLayout set above is harmless because the components are already
        // children. They are positioned by the GridBag constraints that follow.
        parameterPanel.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
        c.weightx = 1.0;
        // The table spans three columns and takes all extra height through weighty 1. The buttons
        // below get weight 0 and sit in columns 0 and 1 of row 1.
        c.weighty = 1;
        gridbag.setConstraints(parameterTableScrollPane, c);

        c.gridwidth = 1;
        c.weightx = 0.0;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints(addParameterButton, c);
        c.gridx = 1;
        c.gridy = 1;
        gridbag.setConstraints(removeParameterButton, c);

        // Both buttons start disabled: add until setSelectedRElement supplies an element, remove
        // until valueChanged sees a selected row.
        removeParameterButton.setEnabled(false);
        addParameterButton.setEnabled(false);

        return parameterPanel;
    }

    /* (non-Javadoc)
     * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#unparse()
     */
    @Override
    public void unparse()
    {
        // Only delegates to FujabaDialog. parse is empty because edits are applied to the
        // parameters as soon as a cell is committed.
        super.unparse();
    }

    /* (non-Javadoc)
     * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#parse()
     */
    @Override
    public void parse()
    {

    }

    /**
     * Sets the selected rElement, whose parameters should be viewed.
     * 
     */
    public void setSelectedRElement(RElement _newSelected)
    {
        // without an element, reset the border and disable adding parameters
        if (_newSelected == null)
        {
            selectedElement = null;
            // set new border/titel
            parameterPanel.setBorder(new TitledBorder("Parameters"));
            // deactivate the addParameter-button...
            // removeParameterTable-Button depends on selection! (see the
            // method
            // ParameterTableModel.valueChanged(ListSelectionEvent) )
            addParameterButton.setEnabled(false);
            parameterTableModel.fireTableDataChanged();
        }
        else
        {
            // save the new element
            selectedElement = _newSelected;
            // set new border/titel
            parameterPanel.setBorder(new TitledBorder("Parameters of "
                    + _newSelected.getName()));
            // and activate the addParameter button
            addParameterButton.setEnabled(true);

            // set the tablemodel to the new data
            parameterTableModel.fireTableDataChanged();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Add branch: it creates a parameter on the current element and selects it.
        if (e.getActionCommand().equals("editor:addParameter"))
        { // try to add an parameter
            // Guards against a click with no element chosen; the button is normally disabled in
            // that state anyway.
            if (selectedElement == null)
                return;

            // fetch the default paremeter-data
            String name = selectedElement.getNewParameterName();
            // New parameters always start as type String with an empty value, under the name
            // returned by getNewParameterName.
            String type = "String";
            String value = "";

            // add the new parameter to the element
            RefinementFactory.get().createRParameter(type, name, value,
                    selectedElement);
            // make the tablemodel to acknowlege the new data...
            parameterTableModel.fireTableDataChanged();

            // Selects the last row. With three parameters after the add this is index 2. The
            // selection change reaches valueChanged, which enables the remove button.
            int newParameterIndex = parameterTableModel.getRowCount() - 1;
            parameterTable.setRowSelectionInterval(newParameterIndex,
                    newParameterIndex);

        }
        else if (e.getActionCommand().equals("editor:removeParameter"))
        { // try to remove the selected parameter

            // fetch the selected row
            int iSelectedRow = parameterTable.getSelectedRow();
            // Remove branch. With three rows and row 2 selected, deletion leaves max index 1, so
            // row 1 is selected. With row 0 selected, the selection stays at 0, which now shows
            // the former second parameter.
            if (iSelectedRow != -1)
            { // a row is selected ...
                ((ParameterTableModel) parameterTable.getModel())
                        .deleteParameter(iSelectedRow);

                // after deleting this row, calculate the highest rowindex ...
                int iMaxIndex = ((ParameterTableModel) parameterTable
                        .getModel()).getRowCount() - 1;

                // also adjust the selected row for the use in
                // setSelectionInterval(...)
                if (iSelectedRow > iMaxIndex)
                    iSelectedRow = iMaxIndex;

                // Reselecting keeps a row selected after deletion, so the remove button stays
                // usable for repeated removals.
                parameterTable.getSelectionModel().setSelectionInterval(
                        iSelectedRow, iSelectedRow);
            }
        }

    }

    /**
     * Table model for the parameters of the selected element of the
     * {@link ParameterEditorDialog}. It also enables the remove-button
     * depending on the row selection.
     */
    static class ParameterTableModel extends AbstractTableModel implements
            ListSelectionListener
    {

        /**
         * The column constants index into columnNames and the switches below, so they must match
         * the order "name", "type", "value".
         */
        public static final int NAME_COLUMN = 0;

        public static final int TYPE_COLUMN = 1;

        public static final int VALUE_COLUMN = 2;

        /**
         * The titles of the columns.
         */
        final String[] columnNames;

        /**
         * Back reference to the dialog. selectedElement is read through it on every call, so the
         * model always reflects the current element.
         */
        final ParameterEditorDialog dialog;

        /**
         * Constructs the ParameterTableModel and sets the column names.
         */
        ParameterTableModel(ParameterEditorDialog _dialog)
        {
            // The header order here fixes what NAME_COLUMN, TYPE_COLUMN and VALUE_COLUMN mean.
            dialog = _dialog;
            // fill out the headline of the table...
            columnNames = new String[] { "name", "type", "value" };
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount()
        {
            return columnNames.length;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount()
        {
            // There are no rows without an element; otherwise there is one row per parameter of
            // the current element.
            if (dialog.selectedElement == null)
                return 0;

            return dialog.selectedElement.sizeOfParameters();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        public String getColumnName(int col)
        {
            // col is used directly as the array index, so it must lie between 0 and 2.
            return columnNames[col];
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col)
        {
            // fetch the parameter from the data
            RParameter r = getParameter(row);

            // A row index past the end, or no element at all, gives an empty cell instead of an
            // exception.
            if (r == null)
                return null;

            // print out the parameter-contents in the correct column
            switch (col)
            {
                case NAME_COLUMN:
                    return r.getName();
                case TYPE_COLUMN:
                    return r.getType();
                case VALUE_COLUMN:
                    return r.getValue();

                default:
                    return null;

            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        public Class getColumnClass(int c)
        {
            // Every column reports String, including the type column edited through the combo box.
            // The catch falls back to Object.class.
            try
            {
                // define the type for the column
                switch (c)
                {
                    default:
                        return Class.forName("java.lang.String");

                }
            }
            catch (ClassNotFoundException classNotFound)
            {
                // should never happen, but if, it will return an java.lang.Object
                // type elements
                Object o = new Object();
                return o.getClass();
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int col)
        {
            // Name, type and value are all editable in every row; any other column index is
            // read-only.
            switch (col)
            {
                case NAME_COLUMN: // all columns are editable...
                    return true;
                case TYPE_COLUMN:
                    return true;
                case VALUE_COLUMN:
                    return true;

                default:
                    return false;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object value, int row, int col)
        {
            // A null value is ignored, so a cancelled or empty edit leaves the parameter
            // unchanged.
            if (value == null)
                return;

            // fetch the parameter from the data
            RParameter r = getParameter(row);

            // A row that no longer maps to a parameter, for example after a deletion, silently
            // drops the edit.
            if (r == null)
            { // no selected parameter, only ignore all inputs...
                return;
            }

            boolean changed = false;

            switch (col)
            {
                case NAME_COLUMN:
                {
                    // An empty name is rejected, so the previous name stays.
                    if ((value instanceof String) && ((String) value).length() > 0)
                    {
                        // just update name as stated by the user...
                        r.setName((String) value);
                        changed = true;
                    }
                }
                    break;

                case TYPE_COLUMN:
                {
                    if ((value instanceof String) && ((String) value).length() > 0)
                    {
                        // The outcome of setType is taken from its boolean return value.
                        changed = r.setType((String) value);
                    }
                }
                    break;

                case VALUE_COLUMN:
                {
                    // Unlike name and type, an empty string is accepted as a value.
                    if (value instanceof String)
                    {
                        r.setValue((String) value);
                        changed = true;
                    }
                }
                    break;

                default:
                    break;
            }

            // A full data-changed event is always fired, even when the value was rejected, so the
            // table redraws every row from the parameters.
            fireTableDataChanged();
        }

        /**
         * Fetches the parameter in the row <code>iRowIndex</code>.
         * 
         * @param iRowIndex index of the desired row of the parameter, starting
         *            with 0
         * @return the parameter, which is located in the row with index
         *         <code>iRowIndex</code>
         */
        public RParameter getParameter(int iRowIndex)
        {
            // Rows map to the element's parameter iteration order. Each lookup walks from the
            // start, so a query costs time linear in the number of parameters.
            if (dialog.selectedElement == null)
                return null;

            RParameter parameter = null;
            // simply iterate over all the available parameters
            Iterator parameters = dialog.selectedElement.iteratorOfParameters();
            // Worked example: with three parameters and index 2, pos becomes 0, 1, 2 and the loop
            // breaks on the third. With two parameters and index 5, the loop ends with pos 1.
            int pos = -1;
            while (parameters.hasNext())
            {
                parameter = (RParameter) parameters.next();
                pos++;
                if (pos == iRowIndex)
                    break;
            }

            // A mismatch after the loop means the index is negative or too large, so null is
            // returned instead of the last parameter read.
            if (pos != iRowIndex)
                return null;

            // this is the correct parameter
            return parameter;
        }

        /**
         * Deletes the parameter in the row <code>iRowIndex</code>.
         * 
         * @param iRowIndex index of the desired row of the parameter, starting
         *            with 0
         */
        public void deleteParameter(int iRowIndex)
        {
            // fetch the parameter to delete
            RParameter parameterToDelete = getParameter(iRowIndex);
            // An index with no parameter makes the delete a no-op and fires no event.
            if (parameterToDelete == null)
                return;

            // remove the found parameter
            parameterToDelete.removeYou();

            // The event is fired after removeYou, so the table's row count already matches the
            // smaller parameter list when it asks.
            fireTableRowsDeleted(iRowIndex, iRowIndex);
        }

        /**
         * Returns the current row of the param
         * 
         * @param _parameter
         * @return -1, if the param is not in the list of parameters
         */
        public int getIndexOfParameter(RParameter _parameter)
        {
            // Reverse of getParameter: it returns the zero-based position of the parameter in the
            // same iteration order.
            if (dialog.selectedElement == null)
                return -1;

            RParameter parameter = null;
            // simply iterate over all the available parameters
            Iterator parameters = dialog.selectedElement.iteratorOfParameters();
            // Worked example: for the third of three parameters, pos steps 0, 1, 2 and the loop
            // breaks with the match at 2.
            int pos = -1;
            while (parameters.hasNext())
            {
                parameter = (RParameter) parameters.next();
                pos++;
                if (parameter == _parameter)
                    break;
            }

            // Comparison is by identity (==), not equals. If no parameter matched, the last one
            // read differs from the argument and -1 is returned.
            if (parameter != _parameter)
                return -1;

            // this is the correct parameter
            return pos;
        }

        /* (non-Javadoc)
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e)
        {
            // Intermediate events during a drag are skipped; the button state is updated once the
            // selection has settled.
            if (e.getValueIsAdjusting())
                // do nothing on changin values, just wait on the complete
                // setting of the new value...
                return;

            // row is not removeable, if the selected row is -1...
            // (nothing is selected) otherwise is removeable
            if (dialog.parameterTable.getSelectedRow() == -1)
                dialog.removeParameterButton.setEnabled(false);
            else
                dialog.removeParameterButton.setEnabled(true);
        }

    }

}

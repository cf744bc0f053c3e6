/*
 * Shows a modal dialog where the user chooses an RElement object from a story pattern as owner,
 * enters a parameter name and picks one of five type names. It then asks TransformationRuleFactory
 * to build the parameter-matching structure in that pattern. Construction stores the pattern and
 * preselected owner first, then builds the GUI, whose owner list is filled by scanning the
 * pattern. actionOkButton checks owner, name and type in that order, calls the factory, and closes
 * the dialog only when no InvalidParameterException occurs.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.SwingHelper;
import de.dortario.SPin.util.TransformationRuleFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLObject;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.InvalidParameterException;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is a dialog, that builds the matching-structure used for the
 * various R*Parameter-Classes.
 */
public class GenerateParameterMatchingDialog extends FujabaDialog
{

    /**
     * The StoryPattern this MetaModel-Matching is added to...
     */
    UMLStoryPattern storyPattern = null;

    /**
     * the preselected UMLObject of type 'RElement'
     */
    UMLObject selectedUMLObject = null;

    /**
     * Created in createMainPanel and read in actionOkButton. ownerComboBoxModel is the model
     * behind ownerComboBox.
     */
    DefaultComboBoxModel ownerComboBoxModel;
    JComboBox ownerComboBox;
    JTextField nameTextField;
    DefaultComboBoxModel typeComboBoxModel;
    JComboBox typeComboBox;

    /**
     * cached class object of RElement, loaded on first use
     */
    static Class rElementClass;

    /**
     * C'tor
     * 
     * @param _parent the parent frame
     * @param _storyPattern the UMLStoryPattern which has to hold the
     *            MetaModel-Matching
     * @param _selectedItem the preselected owner object in the storypattern
     * 
     */
    public GenerateParameterMatchingDialog(JFrame _parent,
            UMLStoryPattern _storyPattern, UMLObject _selectedItem)
    {
        // Modal, so the opener waits until the dialog is closed.
        super(_parent, "create RParameter-matching-structure", true);

        storyPattern = _storyPattern;
        selectedUMLObject = _selectedItem;

        // Called last because building the owner list needs storyPattern and selectedUMLObject
        // already set.
        guiInit();

    }

    protected void guiInit()
    {
        JPanel allPanel = new JPanel();
        allPanel.setLayout(new BorderLayout());

        allPanel.add(createMainPanel(), BorderLayout.CENTER);
        allPanel.add(guiPanelOkCancelHelp(), BorderLayout.SOUTH);

        getContentPane().add(allPanel);
    }

    protected JPanel createMainPanel()
    {
        JPanel mainPanel = new JPanel();

        // create the GUI components
        ownerComboBox = new JComboBox();
        nameTextField = new JTextField();
        typeComboBox = new JComboBox();

        JLabel ownerComboBoxLabel = new JLabel("owner of parameter:");
        JLabel nameTextFieldLabel = new JLabel("parameter-name:");
        JLabel typeComboBoxLabel = new JLabel("parameter-type:");

        // add the GUI component to the dialog
        mainPanel.add(ownerComboBox);
        mainPanel.add(nameTextField);
        mainPanel.add(typeComboBox);
        mainPanel.add(ownerComboBoxLabel);
        mainPanel.add(nameTextFieldLabel);
        mainPanel.add(typeComboBoxLabel);

        // init and place the type ComboBox
        typeComboBox.setEditable(false);
        // The model is set before any addItem call so the type names land in the model the box
        // keeps.
        typeComboBoxModel = new DefaultComboBoxModel();
        typeComboBox.setModel(typeComboBoxModel);
        SwingHelper.setSize(typeComboBox, 500, 25);

        // add the supported parameter types
        typeComboBox.addItem("Boolean");
        // The types are plain Strings, which actionOkButton casts back. The model would select
        // Boolean because it was added first, so String is selected explicitly afterwards as the
        // default.
        typeComboBox.addItem("Integer");
        typeComboBox.addItem("Double");
        typeComboBox.addItem("Float");
        typeComboBox.addItem("String");
        // set default type
        typeComboBox.setSelectedItem("String");

        // init and place the owner ComboBox
        ownerComboBox.setEditable(false);
        // Owner entries go into this fresh model; the first RElement added becomes the default
        // selection.
        ownerComboBoxModel = new DefaultComboBoxModel();
        ownerComboBox.setModel(ownerComboBoxModel);
        SwingHelper.setSize(ownerComboBox, 500, 25);

        // add all the RElements to the ownerComboBox
        UMLObject uo;
        // Only UMLObjects whose UMLClass SPinHelper.instanceOf accepts as an RElement become owner
        // candidates. A preselected owner is applied afterwards and takes effect only if it equals
        // one of these entries.
        for (Iterator it = storyPattern.iteratorOfElements(); it.hasNext();)
        {
            Object temp = it.next();
            if (temp instanceof UMLObject)
            { // filter all the UMLObjects
                uo = (UMLObject) temp;
                UMLClass umlClass = uo.getInstanceOf();
                // The RElement class is resolved once per JVM and cached in the shared static
                // field. A ClassNotFoundException becomes NoClassDefFoundError and stops building
                // the dialog.
                if (rElementClass == null)
                {
                    try
                    {
                        rElementClass = Class
                                .forName("de.dortario.SPin.metamodel.RElement");
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                }
                if (SPinHelper.instanceOf(umlClass, rElementClass, false))
                    ownerComboBox.addItem(uo);
            }
        }

        // try to set the preselected UMLObject, if the user has one checked
        // in the story diagram
        if (selectedUMLObject != null)
            ownerComboBox.setSelectedItem(selectedUMLObject);

        // create and apply the layout
        GridBagLayout gridbag = new GridBagLayout();
        mainPanel.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();

        // Same single-column grid as the link dialog. Inputs span the row with weight 1 and sit in
        // rows 1, 3 and 5, under the labels in rows 0, 2 and 4.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0;
        c.insets = new Insets(0, 5, 5, 15);
        // the GUI inputs
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints(ownerComboBox, c);
        c.gridx = 0;
        c.gridy = 3;
        gridbag.setConstraints(nameTextField, c);
        c.gridx = 0;
        c.gridy = 5;
        gridbag.setConstraints(typeComboBox, c);
        // the GUI labels
        c.insets = new Insets(15, 5, 5, 0);
        // Labels get extra top space and no horizontal weight, so the input components decide the
        // column's width share.
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(ownerComboBoxLabel, c);
        c.gridx = 0;
        c.gridy = 2;
        gridbag.setConstraints(nameTextFieldLabel, c);
        c.gridx = 0;
        c.gridy = 4;
        gridbag.setConstraints(typeComboBoxLabel, c);

        return mainPanel;
    }

    /**
     * @inheritDoc
     * 
     * @see FujabaDialog#parse()
     */
    @Override
    public void parse()
    {

    }

    /**
     * @inheritDoc
     * 
     * @see FujabaDialog#unparse()
     */
    @Override
    public void unparse()
    {
        // Only delegates; parse is empty, so inputs are read only in actionOkButton.
        super.unparse();
    }

    /**
     * @inheritDoc
     * 
     * @see FujabaDialog#actionOkButton()
     */
    @Override
    public void actionOkButton()
    {

        // Get the user inputs
        String type = (String) typeComboBox.getSelectedItem();
        // Items in ownerComboBox are always UMLObjects and those in typeComboBox Strings, so both
        // casts hold. An empty owner box yields null.
        UMLObject refinementElement = (UMLObject) ownerComboBox
                .getSelectedItem();
        String name = nameTextField.getText();

        // validate the input
        if (refinementElement == null)
        {
            // Owner is validated first, then a non-empty name, then a type. Each failure shows a
            // message and keeps the dialog open.
            UserMessage
                    .error(this,
                            "Please select a UMLObject of type\n'de.dortario.SPin.metamodel.RElement'\nIf no such UMLObject exists in the current storypattern\nyou have to create one first!");
        }
        else if (name.length() == 0)
        {
            UserMessage.error(this, "Please enter a parameter-name...");
        }
        else if (type == null)
        {
            UserMessage.error(this, "Please select a parameter-type...");
        }
        else
        {
            // valid information, try to create the metamodel-matching
            try
            {
                // Name and type are passed as entered and selected; the type is one of the five
                // names added above.
                TransformationRuleFactory.get().generateParameterMatching(
                        storyPattern, refinementElement, name, type);

            }
            catch (InvalidParameterException ex)
            {
                UserMessage
                        .error(
                                this,
                                "The parameter-structure couldn't be created!\n"
                                        + "Maybe the information you provided aren't valid:\n"
                                        + ex.getMessage());

                // Leaving here skips super.actionOkButton, so the dialog stays open after a
                // rejected request and keeps the user's entries.
                return;
            }

            // everything should be allright, close the window
            super.actionOkButton();
        }
    }
}

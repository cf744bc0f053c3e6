/*
 * Shows a modal dialog where the user picks an RAnnotation object that already exists in a story
 * pattern, enters a target role name and picks a target type. It then asks
 * TransformationRuleFactory to build the link-matching structure in that pattern. The constructor
 * stores the pattern and the preselected object before building the GUI, because createMainPanel
 * reads the pattern to fill the annotation list. actionOkButton validates the inputs, calls the
 * factory, and closes the dialog only when no InvalidParameterException was raised. parse is
 * empty, so no other state is copied back.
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
 * various R*Link-Classes.
 */
public class GenerateLinkMatchingDialog extends FujabaDialog
{

    /**
     * The StoryPattern this MetaModel-Matching is added to...
     */
    UMLStoryPattern storyPattern = null;

    /**
     * the preselected UMLObject of type 'RAnnotation'
     */
    UMLObject selectedUMLObject = null;

    /**
     * These models and widgets are created in createMainPanel and read back in actionOkButton, so
     * they stay null until guiInit has run.
     */
    DefaultComboBoxModel annotationComboBoxModel;
    JComboBox annotationComboBox;
    JTextField targetRoleNameTextField;
    DefaultComboBoxModel targetTypeComboBoxModel;
    JComboBox targetTypeComboBox;

    /**
     * cached class object of RAnnotation, loaded on first use
     */
    static Class rAnnotationClass;

    /**
     * C'tor
     * 
     * @param _parent the parent frame
     * @param _storyPattern the UMLStoryPattern which has to hold the
     *            MetaModel-Matching
     * @param _selectedItem the preselected RAnnotation object in the
     *            storypattern
     * 
     */
    public GenerateLinkMatchingDialog(JFrame _parent,
            UMLStoryPattern _storyPattern, UMLObject _selectedItem)
    {
        // Passing true makes the dialog modal, so the caller blocks until OK or Cancel closes it.
        super(_parent, "create RLink-matching-structure", true);

        storyPattern = _storyPattern;
        selectedUMLObject = _selectedItem;

        // guiInit must come after both assignments, because createMainPanel iterates storyPattern
        // and applies selectedUMLObject.
        guiInit();

    }

    protected void guiInit()
    {
        JPanel allPanel = new JPanel();
        allPanel.setLayout(new BorderLayout());

        allPanel.add(createMainPanel(), BorderLayout.CENTER);
        // guiPanelOkCancelHelp is inherited from FujabaDialog and supplies the button row placed
        // under the input fields.
        allPanel.add(guiPanelOkCancelHelp(), BorderLayout.SOUTH);

        getContentPane().add(allPanel);
    }

    protected JPanel createMainPanel()
    {
        JPanel mainPanel = new JPanel();

        // create the GUI components
        annotationComboBox = new JComboBox();
        targetRoleNameTextField = new JTextField();
        targetTypeComboBox = new JComboBox();

        JLabel annotationComboBoxLabel = new JLabel("RAnnotation to which the RLink should belong to:");
        JLabel targetRoleNameTextFieldLabel = new JLabel("target rolename:");
        JLabel targetTypeComboBoxLabel = new JLabel("target type:");

        // add the GUI component to the dialog
        mainPanel.add(annotationComboBox);
        mainPanel.add(targetRoleNameTextField);
        mainPanel.add(targetTypeComboBox);
        mainPanel.add(annotationComboBoxLabel);
        mainPanel.add(targetRoleNameTextFieldLabel);
        mainPanel.add(targetTypeComboBoxLabel);

        // init and place the targetType ComboBox
        targetTypeComboBox.setEditable(false);
        // The model is installed before initializeTargetTypeComboBox adds items, because addItem
        // writes into the current model and a later setModel would discard them.
        targetTypeComboBoxModel = new DefaultComboBoxModel();
        targetTypeComboBox.setModel(targetTypeComboBoxModel);
        SwingHelper.setSize(targetTypeComboBox, 500, 25);

        // add all the items of the targetTypeComboBox
        this.initializeTargetTypeComboBox();

        // init and place the annotation ComboBox
        annotationComboBox.setEditable(false);
        annotationComboBoxModel = new DefaultComboBoxModel();
        annotationComboBox.setModel(annotationComboBoxModel);
        SwingHelper.setSize(annotationComboBox, 500, 25);

        // add all the RAnnotations to the annotationComboBox
        UMLObject uo;
        // Only UMLObjects whose class SPinHelper.instanceOf accepts as an RAnnotation (with false
        // as third argument) are listed. DefaultComboBoxModel selects the first item added, so
        // that object is the default. A preselected object replaces this default only if it equals
        // a listed item, because the box is not editable.
        for (Iterator it = storyPattern.iteratorOfElements(); it.hasNext();)
        {
            Object temp = it.next();
            if (temp instanceof UMLObject)
            { // filter all the UMLObjects
                uo = (UMLObject) temp;
                UMLClass umlClass = uo.getInstanceOf();
                // The Class object is loaded by name once and cached in the static field, which
                // all instances share. It is loaded only when the pattern holds at least one
                // UMLObject. A missing class is rethrown as NoClassDefFoundError, which aborts
                // building the dialog.
                if (rAnnotationClass == null)
                {
                    try
                    {
                        rAnnotationClass = Class
                                .forName("de.dortario.SPin.metamodel.RAnnotation");
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                }
                if (SPinHelper.instanceOf(umlClass, rAnnotationClass, false))
                    annotationComboBox.addItem(uo);
            }
        }

        // try to set the preselected UMLObject, if the user has one checked
        // in the story diagram
        if (selectedUMLObject != null)
            annotationComboBox.setSelectedItem(selectedUMLObject);

        // create and apply the layout
        GridBagLayout gridbag = new GridBagLayout();
        mainPanel.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();

        // With gridwidth REMAINDER every component sits alone in its row: labels take rows 0, 2
        // and 4, and each input sits directly beneath its label in rows 1, 3 and 5. The same
        // constraints object can be reused and changed between calls because setConstraints stores
        // a copy.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 0;
        c.insets = new Insets(0, 5, 5, 15);
        // the GUI inputs
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints(annotationComboBox, c);
        c.gridx = 0;
        c.gridy = 3;
        gridbag.setConstraints(targetRoleNameTextField, c);
        c.gridx = 0;
        c.gridy = 5;
        gridbag.setConstraints(targetTypeComboBox, c);
        // the GUI labels
        c.insets = new Insets(15, 5, 5, 0);
        c.weightx = 0.0;
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints(annotationComboBoxLabel, c);
        c.gridx = 0;
        c.gridy = 2;
        gridbag.setConstraints(targetRoleNameTextFieldLabel, c);
        c.gridx = 0;
        c.gridy = 4;
        gridbag.setConstraints(targetTypeComboBoxLabel, c);

        return mainPanel;
    }

    /**
     * @inheritDoc
     * 
     * @see FujabaDialog#unparse()
     */
    @Override
    public void unparse()
    {
        // Only delegates to FujabaDialog. Together with the empty parse, this means all real work
        // happens in actionOkButton.
        super.unparse();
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
     * @see FujabaDialog#actionOkButton()
     */
    @Override
    public void actionOkButton()
    {

        // Get the user inputs
        Class targetType = (Class) targetTypeComboBox.getSelectedItem();
        // The casts hold because the annotation box only receives UMLObjects and the target box
        // only Class objects from getSupportedLinkTargets. getSelectedItem returns null when the
        // annotation box is empty.
        UMLObject annotation = (UMLObject) annotationComboBox
                .getSelectedItem();
        String targetRoleName = targetRoleNameTextField.getText();

        // validate the input
        if (annotation == null)
        {
            // Checks run in order: a missing annotation first, then an empty role name. Each
            // failure shows a message and leaves the dialog open. Only length is tested, so a role
            // name of one space passes.
            UserMessage
                    .error(this,
                            "Please select a UMLObject of type 'de.dortario.SPin.metamodel.RAnnotation'\nIf no such UMLObject exists in the current storypattern\nyou have to create one first!");
        }
        else if (targetRoleName.length() == 0)
        {
            UserMessage.error(this, "Please enter a target rolename...");
        }
        else
        {
            // valid information, try to create the metamodel-matching
            try
            {
                // The selected Class object and the raw text of the role name are handed to the
                // factory unchanged, together with the pattern that will receive the structure.
                TransformationRuleFactory.get().generateLinkMatching(
                        storyPattern, annotation, targetType, targetRoleName);

            }
            catch (InvalidParameterException ex)
            {
                UserMessage
                        .error(
                                this,
                                "The RLink-structure couldn't be created!\n"
                                        + "Maybe the information you provided aren't valid:\n"
                                        + ex.getMessage());

                // Returning here skips super.actionOkButton, so rejected input keeps the dialog
                // open with the user's entries intact. Other runtime exceptions are not caught and
                // propagate out of the handler.
                return;
            }

            // everything should be allright, close the window
            super.actionOkButton();
        }
    }

    /**
     * initializes the private field {@link #targetTypeComboBox} with the
     * targetTypes which are supported by the class
     * {@link TransformationRuleFactory} for the RLink-Matching
     */
    protected void initializeTargetTypeComboBox()
    {
        // Each supported Class becomes its own item, shown through toString by the default
        // renderer and returned as the same Class to actionOkButton. An empty array leaves the box
        // without a selection.
        Class[] supportedTypes = TransformationRuleFactory
                .getSupportedLinkTargets();

        for (int i = 0; i < supportedTypes.length; i++)
            targetTypeComboBox.addItem(supportedTypes[i]);
    }
}

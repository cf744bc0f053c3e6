/*
 * Lets the user browse the RAnnotation elements of the current UML diagram, create and delete
 * them, rename and retarget them, and edit each annotation's ordered list of RLink entries. The
 * left panel is a multi-selection list that initAnnotationBrowser fills from the diagram. When
 * exactly one entry is selected, updateAnnotationEditor stores it in the shared field
 * selectedAnnotation, enables the right panel and refreshes the nested RLinkTableModel, which
 * reads its rows straight from that field. Every button goes through actionPerformed by its action
 * command string. Changes to the model are followed by UMLProject refreshDisplay so the diagram
 * redraws. The list and the combo boxes are filled once in guiInit, from the diagram that is
 * current when the dialog is constructed.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.preferences.WindowPreferences;
import de.dortario.SPin.transformation.RefinementRule;
import de.dortario.SPin.transformation.TransformationLibrary;
import de.dortario.SPin.transformation.TransformationRule;
import de.dortario.SPin.util.SwingHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.SelectionManager;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;
import de.uni_paderborn.fujaba.metamodel.FElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLRole;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Serves as the ActionListener of all its buttons; selectedAnnotation is the one piece of state
 * shared by the browser list, the two combo boxes and the link table.
 */
public class AnnotationEditorDialog extends FujabaDialog implements ActionListener {
    
    /**
     * Splits the browser panel on the left from the editor panel on the right.
     */
    private JSplitPane splitPane;
    /**
     * The whole editor side, which SwingHelper.setEnabled switches on and off as one unit.
     */
    private JPanel rightComponent;
    
    private JList annotationList;
    /**
     * Non-null only while exactly one list entry is selected; RLinkTableModel reads it on every
     * call, so the table shows no rows while it is null.
     */
    private RAnnotation selectedAnnotation;
    private DefaultListModel annotationListModel;
    private JButton newAnnotationButton;
    private JButton deleteAnnotationButton;
    private JButton editAnnotationParametersButton;
    
    private JComboBox annotationNameComboBox;
    private JComboBox annotationTargetComboBox;
    private DefaultComboBoxModel annotationNameComboBoxModel;
    private DefaultComboBoxModel annotationTargetComboBoxModel;
    
    private JComboBox linkTargetComboBox;
    private JTable linkTable;
    private JButton addLinkButton;
    private JButton removeLinkButton;
    private JButton moveLinkUpButton;
    private JButton moveLinkDownButton;
    private JButton editLinkParametersButton;
    private JButton annotationAssistantButton;

    
    /**
     * On a finished selection change, moves the diagram highlight from the previously selected
     * annotations to the new ones and sets the browser buttons: delete for one or more entries,
     * parameters only for exactly one. It then leaves the right panel to updateAnnotationEditor.
     */
    private ListSelectionListener annotationListSelectionListener =
        new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // we are interested in selection *events* only
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // deselect previously selected annotations
                SelectionManager.get().removeFromSelection(selectedAnnotationsFSA);
                // Clearing the field first means an empty selection leaves nothing highlighted in
                // the diagram.
                selectedAnnotationsFSA = null;
                // read the selected annotations
                Object[] annotations = annotationList.getSelectedValues();
                if (annotations.length > 0) {
                    deleteAnnotationButton.setEnabled(true);
                    if (annotations.length == 1) {
                        editAnnotationParametersButton.setEnabled(true);
                    } else {
                        editAnnotationParametersButton.setEnabled(false);
                    }
                    // select fsa representations of all selected annotations
                    selectedAnnotationsFSA = new FSAObject[annotations.length];
                    for (int i = 0; i < annotations.length; i++) {
                        RAnnotation annotation = (RAnnotation)annotations[i];
                        FSAObject firstFSAObject = annotation.getFirstFromFSAObjects();
                        if (firstFSAObject != null) {
                            SelectionManager.get().addToSelection(firstFSAObject);
                            selectedAnnotationsFSA[i] = firstFSAObject;
                        }
                    }
                } else {
                    deleteAnnotationButton.setEnabled(false);
                    editAnnotationParametersButton.setEnabled(false);
                }
                // updateAnnotationEditor reads the list's selected indices itself rather than
                // using this event, so it works the same when called after any selection change.
                updateAnnotationEditor();
            }
        };
    
    /**
     * Renames the selected annotation when the editable combo box commits a different, non-empty
     * name, and merges that name into the sorted entries of the box.
     */
    private ActionListener annotationNameComboBoxActionListener =
        new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                // Nothing is renamed while zero or several annotations are selected.
                if (selectedAnnotation == null) return;

                JComboBox cb = (JComboBox)e.getSource();
                String newName = (String)cb.getSelectedItem();
                String oldName = selectedAnnotation.getName();

                // When updateAnnotationEditor sets the box's selection to the annotation's current
                // name, this listener also runs; the names then match, so it returns here without
                // writing anything back.
                if (newName != null && newName.equals(oldName)) return;

                // An empty entry is refused by putting the old name back into the box.
                if ( (newName == null) || (newName.length() == 0) ) {
                    cb.setSelectedItem(oldName);
                    return;
                }
                selectedAnnotation.setName(newName);
                // The insert is skipped when an entry equal to the name, ignoring case, already
                // exists.
                addNameToAnnotationNameComboBox(newName);
                // The list holds the annotation objects themselves, so it is repainted to show the
                // renamed entry.
                annotationList.revalidate();
                annotationList.repaint();
            }
        };

    /**
     * Retargets the selected annotation when a different element is picked. The null entry added
     * in createAnnotationEditorPanel lets the target be cleared.
     */
    private ActionListener annotationTargetComboBoxActionListener =
        new ActionListener(){
            public void actionPerformed(ActionEvent e) {

                if (selectedAnnotation == null) return;

                JComboBox cb = (JComboBox)e.getSource();
                ASGElement newTarget = (ASGElement)cb.getSelectedItem();
                ASGElement oldTarget = selectedAnnotation.getTarget();

                // Compared by identity; this also swallows the event fired when
                // updateAnnotationEditor loads the annotation's own target.
                if (newTarget == oldTarget) return;
                
                selectedAnnotation.setTarget(newTarget);
                // Redraws the diagram so the annotation's new target is shown.
                UMLProject.get().refreshDisplay();
            }
        };
    
    
    /**
     * The diagram objects this dialog added to the SelectionManager selection, kept so that the
     * next list change removes exactly these.
     */
    private FSAObject[] selectedAnnotationsFSA;
    
    // === methods ===
    
    public AnnotationEditorDialog(JFrame frame) {
        // The third argument and title go to FujabaDialog; all widgets, and the target candidates
        // taken from the current diagram, are built right here.
        super(frame, "Annotation Editor", true);
        guiInit();
        addComponentListener(new AnnotationEditorComponentListener(this));
        addWindowListener(new AnnotationEditorWindowListener(this));
    }
    
    
    /**
     * The panels must exist before the two init calls, because those fill the list and combo box
     * models that the panels create.
     */
    protected void guiInit() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        
        // | browser |  |
        // |         |  |
        // |_________|  |
        // |___________| |
        // |______________|
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createAnnotationBrowserPanel(), createAnnotationEditorPanel());
        // Lets the user collapse either side with a single click on the divider.
        splitPane.setOneTouchExpandable(true);
        panel.add(splitPane, BorderLayout.CENTER);
        panel.add(guiPanelOkCancelHelp()   , BorderLayout.SOUTH );
        getContentPane().add(panel);
        
        // The browser is filled first because initAnnotationNameComboBox collects names from the
        // list model.
        initAnnotationBrowser();
        initAnnotationNameComboBox();
    }

    // FIXME: is there really no way to use GridBadLayout without implicitly
    // instantiated seperator components ?
    private final JPanel createAnnotationBrowserPanel() {
        // | annotations |
        // |             |
        // |             |
        // |_____________|
        // | new | delete|
        // |_____|_______|
        JPanel leftComponent = new JPanel();
        // Builds a grid: the list spans two columns on row 0 and takes all spare space, new and
        // delete share row 1, and parameters spans row 2.
        leftComponent.setBorder(new TitledBorder("annotations"));
        leftComponent.setMinimumSize(new Dimension(110,100));
        
        annotationListModel = new DefaultListModel();
        annotationList = new JList(annotationListModel);
        newAnnotationButton = new JButton("new");
        deleteAnnotationButton = new JButton("delete");
        editAnnotationParametersButton = new JButton("parameters ...");
        
        // Several annotations can be selected, so delete works on many at once, while parameters
        // needs exactly one.
        annotationList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Starts with no selection, so the editor side stays disabled.
        annotationList.setSelectedIndex(-1);
        JScrollPane listScrollPane = new JScrollPane(annotationList);
        listScrollPane.setPreferredSize(new Dimension(110,100));
        // The listener is attached once the model exists, so later additions and removals in the
        // model reach it as selection events.
        annotationList.addListSelectionListener(annotationListSelectionListener);
        
        newAnnotationButton.setActionCommand("browser:newAnnotation");
        deleteAnnotationButton.setActionCommand("browser:deleteAnnotation");
        editAnnotationParametersButton.setActionCommand("browser:editAnnotationParameters");
        
        newAnnotationButton.addActionListener(this);
        deleteAnnotationButton.addActionListener(this);
        editAnnotationParametersButton.addActionListener(this);
        
        GridBagLayout gridBag = new GridBagLayout();
        leftComponent.setLayout(gridBag);
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 2; // num_col = 2
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(0,0,0,0);
        c.gridx = 0;
        c.gridy = 0;
        gridBag.setConstraints(listScrollPane,c);
        // Resets width and vertical weight so the buttons keep their natural height while the list
        // takes the extra space.
        c.gridwidth = 1; // num_col = 1
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        gridBag.setConstraints(newAnnotationButton,c);
        c.weighty = 0.0;
        c.gridx = 1;
        c.gridy = 1;
        gridBag.setConstraints(deleteAnnotationButton,c);
        c.gridwidth = 2; // num_col = 2
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 2;
        gridBag.setConstraints(editAnnotationParametersButton,c);
        
        leftComponent.add(listScrollPane);
        leftComponent.add(newAnnotationButton);
        leftComponent.add(deleteAnnotationButton);
        leftComponent.add(editAnnotationParametersButton);
        
        return leftComponent;
    }
    
    // TODO: add keyblindings
    private final JPanel createAnnotationEditorPanel() {
        // | annotation options |
        // |___________________ |
        // |     link options   |
        // |                    |
        // |                    |
        // |                    |
        // |                    |
        // |____________________|
        // 
        JPanel annotationSection;
        JPanel linkSection;
        JLabel annotationNameLabel;
        JLabel annotationTargetLabel;
        JScrollPane linkTableScrollPane;
        TableColumn linkTargetColumn;
        ASGDiagram currentDiagram;
        
        // Builds the right side: name and target combo boxes on top, and the link table with its
        // row buttons below. Also collects the target candidates from the current diagram, once.
        rightComponent = new JPanel();
        // The 25-pixel gaps separate the annotation section from the link section.
        rightComponent.setLayout(new BorderLayout(25,25));
        rightComponent.setMinimumSize(new Dimension(500,100));
        
        annotationSection = new JPanel();
        annotationSection.setBorder(new TitledBorder("annotation options"));

        linkSection = new JPanel();
        linkSection.setBorder(new TitledBorder("link options"));

        rightComponent.add(annotationSection,BorderLayout.NORTH);
        rightComponent.add(linkSection,BorderLayout.CENTER);

        // (annotation name | annotation name combo box)
        // (annotation target | annotatio target combo box)
        annotationNameLabel = new JLabel("annotation name:",SwingConstants.RIGHT);
        annotationNameComboBox = new JComboBox();
        annotationTargetLabel = new JLabel("annotation target:",SwingConstants.RIGHT);
        annotationTargetComboBox = new JComboBox();
        // The model keeps a reference to this dialog so it can read selectedAnnotation and switch
        // the link buttons.
        RLinkTableModel linkTableModel = new RLinkTableModel(this);
        linkTable = new JTable(linkTableModel);
        linkTableScrollPane = new JScrollPane(linkTable);

        addLinkButton = new JButton("add link");
        removeLinkButton = new JButton("remove link");
        moveLinkUpButton = new JButton("move up");
        moveLinkDownButton = new JButton("move down");
        editLinkParametersButton = new JButton("parameters ...");
        annotationAssistantButton = new JButton("assistant ...");

        annotationSection.add(annotationNameLabel);
        annotationSection.add(annotationNameComboBox);
        annotationSection.add(annotationTargetLabel);
        annotationSection.add(annotationTargetComboBox);
        linkSection.add(linkTableScrollPane);
        linkSection.add(addLinkButton);
        linkSection.add(removeLinkButton);
        linkSection.add(moveLinkUpButton);
        linkSection.add(moveLinkDownButton);
        linkSection.add(editLinkParametersButton);
        linkSection.add(annotationAssistantButton);

        // Editable so the user can type names that are neither existing annotation names nor rule
        // names.
        annotationNameComboBox.setEditable(true);
        annotationNameComboBoxModel = new DefaultComboBoxModel();
        annotationNameComboBox.setModel(annotationNameComboBoxModel);
        annotationNameComboBox.addActionListener(annotationNameComboBoxActionListener);
        SwingHelper.setSize(annotationNameComboBox, 500, 25);

        // Not editable: only elements of the current diagram accepted by
        // RAnnotation.isValidTarget, plus null, can be chosen.
        annotationTargetComboBox.setEditable(false);
        annotationTargetComboBoxModel = new DefaultComboBoxModel();
        annotationTargetComboBox.setModel(annotationTargetComboBoxModel);
        annotationTargetComboBox.addActionListener(annotationTargetComboBoxActionListener);
        SwingHelper.setSize(annotationTargetComboBox, 500, 25);

        // Keeps the visible table area to about a few rows high.
        linkTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        linkTable.setShowGrid(true);
        linkTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // adjust table columns
        TableColumn column = null;
        column = linkTable.getColumnModel().getColumn(RLinkTableModel.TARGET_ROLENAME_COLUMN);
        column.setPreferredWidth(80);
        column = linkTable.getColumnModel().getColumn(RLinkTableModel.TARGET_TYPE_COLUMN);
        column.setPreferredWidth(180);
        // The target column's class is ASGElement, so this installs a plain text renderer that
        // shows each element through its toString.
        linkTable.setDefaultRenderer(linkTableModel.getColumnClass(RLinkTableModel.TARGET_COLUMN), new DefaultTableCellRenderer());
        ListSelectionModel selectionModel = linkTable.getSelectionModel();
        // The table model listens to the table's own row selection to switch the row-dependent
        // buttons.
        selectionModel.addListSelectionListener(linkTableModel);

        linkTargetColumn = linkTable.getColumnModel().getColumn(RLinkTableModel.TARGET_COLUMN);
        linkTargetComboBox = new JComboBox();
        // A null first entry lets an annotation have no target, and it is what the box shows for
        // an annotation whose target is null.
        annotationTargetComboBox.addItem(null);
        // The diagram itself comes first, then each of its elements; attributes, roles and methods
        // of classes are offered only as link targets, each filtered by RLink.isValidTarget.
        currentDiagram = UMLProject.get().getCurrentDiagram();
        addAsAnnotationTarget(annotationTargetComboBox,currentDiagram);
        addAsLinkTarget(linkTargetComboBox,currentDiagram);
        Iterator elements = currentDiagram.iteratorOfElements();
        while (elements.hasNext()) {
            ASGElement element = (ASGElement)elements.next();
            addAsAnnotationTarget(annotationTargetComboBox,element);
            addAsLinkTarget(linkTargetComboBox,element);
            // Only UMLClass elements contribute members; other element types are offered just as
            // themselves.
            if (element instanceof UMLClass) {
                UMLClass aClass = (UMLClass)element;
                Iterator attrIt = aClass.iteratorOfAttrs();
                while (attrIt.hasNext())
                    addAsLinkTarget(linkTargetComboBox,(UMLAttr)attrIt.next());
                Iterator roleIt = aClass.iteratorOfRoles();
                while (roleIt.hasNext())
                    addAsLinkTarget(linkTargetComboBox,(UMLRole)roleIt.next());
                Iterator methodIt = aClass.iteratorOfMethods();
                while (methodIt.hasNext())
                    addAsLinkTarget(linkTargetComboBox,(UMLMethod)methodIt.next());
            }
        }
        // A target cell is edited by picking from this combo box; setValueAt still rechecks the
        // picked value's type.
        linkTargetColumn.setCellEditor(new DefaultCellEditor(linkTargetComboBox));

        addLinkButton.setActionCommand("editor:addLink");
        removeLinkButton.setActionCommand("editor:removeLink");
        moveLinkUpButton.setActionCommand("editor:moveLinkUp");
        moveLinkDownButton.setActionCommand("editor:moveLinkDown");
        editLinkParametersButton.setActionCommand("editor:editLinkParameters");
        annotationAssistantButton.setActionCommand("editor:annotationAssistant");
        
        addLinkButton.addActionListener(this);
        removeLinkButton.addActionListener(this);
        moveLinkUpButton.addActionListener(this);
        moveLinkDownButton.addActionListener(this);        
        editLinkParametersButton.addActionListener(this);
        annotationAssistantButton.addActionListener(this);
        
        // disable editor at startup
        SwingHelper.setEnabled(rightComponent, false);
        
        // Annotation section: labels in column 0, combo boxes in column 1 with weightx 1 so they
        // take the width. Link section: the table spans seven columns on row 0, the buttons sit on
        // rows 1 and 2.
        GridBagLayout annotationGridBag = new GridBagLayout();
        GridBagLayout linkGridBag = new GridBagLayout();
        annotationSection.setLayout(annotationGridBag);
        linkSection.setLayout(linkGridBag);
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused for both sections, so each setting carries over until
        // it is changed again.
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0,0,0,0);
        c.gridx = 0;
        c.gridy = 0;
        annotationGridBag.setConstraints(annotationNameLabel,c);
        c.gridx = 0;
        c.gridy = 1;
        annotationGridBag.setConstraints(annotationTargetLabel,c);
        c.weightx = 1.0;
        c.gridx = 1;
        c.gridy = 0;
        annotationGridBag.setConstraints(annotationNameComboBox,c);
        c.gridx = 1;
        c.gridy = 1;
        annotationGridBag.setConstraints(annotationTargetComboBox,c);
        // The annotation section's weightx and fill are still set here; gridwidth and weighty now
        // make the table stretch in both directions.
        c.gridwidth = 7;    // num_cols = 7
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        linkGridBag.setConstraints(linkTableScrollPane,c);
        c.gridwidth = 1;    // num_cols = 1
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        linkGridBag.setConstraints(addLinkButton,c);
        c.gridx = 1;
        c.gridy = 1;
        linkGridBag.setConstraints(removeLinkButton,c);
        c.gridx = 2;
        c.gridy = 1;
        linkGridBag.setConstraints(moveLinkUpButton,c);
        c.gridx = 3;
        c.gridy = 1;
        linkGridBag.setConstraints(moveLinkDownButton,c);
        c.gridx = 0;
        c.gridy = 2;
        linkGridBag.setConstraints(editLinkParametersButton,c);
        c.gridx = 1;
        c.gridy = 2;
        linkGridBag.setConstraints(annotationAssistantButton,c);
        
        return rightComponent;
    }

    /**
     * Adds the element only if its runtime class is an accepted RLink target, and reports whether
     * it was added.
     */
    protected boolean addAsLinkTarget(JComboBox comboBox,ASGElement element) {
        if (RLink.isValidTarget(element.getClass())) {
            comboBox.addItem(element);
            return true;
        }
        return false;
    }

    /**
     * Same check as addAsLinkTarget, but against RAnnotation's accepted target classes.
     */
    protected boolean addAsAnnotationTarget(JComboBox comboBox,ASGElement element) {
        if (RAnnotation.isValidTarget(element.getClass())) {
            comboBox.addItem(element);
            return true;
        }
        return false;
    }
    
    /**
     * Rebuilds the list from the RAnnotation elements of the current diagram, in the diagram's
     * iteration order; with no selection left, the selection-dependent buttons are turned off.
     */
    protected void initAnnotationBrowser() {
        annotationListModel.removeAllElements();
        Iterator iterator = UMLProject.get().getCurrentDiagram().iteratorOfElements();
        while (iterator.hasNext()) {
            FElement element = (FElement)iterator.next();
            if (element instanceof RAnnotation) {
                annotationListModel.addElement(element);
            }
        }
        deleteAnnotationButton.setEnabled(false);
        editAnnotationParametersButton.setEnabled(false);
    }

    /**
     * With zero or several entries selected, it clears selectedAnnotation, empties the table and
     * disables the editor. With exactly one, it loads that annotation, unless it is already the
     * loaded one, so that a repeated event does not reset the combo boxes or the table.
     */
    protected void updateAnnotationEditor() {
        int[] selectedIndices = annotationList.getSelectedIndices();
        if ( selectedIndices.length != 1 ) {
            // Cleared before the table refresh so that getRowCount returns 0.
            selectedAnnotation = null;
            ((RLinkTableModel)linkTable.getModel()).fireTableDataChanged();
            SwingHelper.setEnabled(rightComponent, false);
            return;
        }
        
        // do nothing when list selection did not change
        if (annotationList.getSelectedValue() == selectedAnnotation) {
            // Returning here keeps the current link row and button states when the same annotation
            // is reported again.
            return;
        }
        
        // initialize annotation editor (exactly do it)
        SwingHelper.setEnabled(rightComponent, true);
        // Enabling the panel switched on every button; the row buttons wait for a link row to be
        // selected, and the assistant button stays off.
        removeLinkButton.setEnabled(false);
        moveLinkUpButton.setEnabled(false);
        moveLinkDownButton.setEnabled(false);
        editLinkParametersButton.setEnabled(false);
        annotationAssistantButton.setEnabled(false);
        
        // The field is set before the combo models are updated, so their listeners see matching
        // values and change nothing.
        selectedAnnotation = (RAnnotation)annotationList.getSelectedValue();
        // Setting the model's selection also works for a name that is not among its entries.
        annotationNameComboBoxModel.setSelectedItem(selectedAnnotation.getName());
        annotationTargetComboBoxModel.setSelectedItem(selectedAnnotation.getTarget());
        
        ((RLinkTableModel)linkTable.getModel()).fireTableDataChanged();
    }

    /**
     * Collects the names of the listed annotations and of all RefinementRule rules into a TreeSet,
     * which drops duplicates and sorts them by natural String order. For example, "alpha", "Beta"
     * and "alpha" become "Beta", "alpha", because uppercase sorts first.
     */
    protected void initAnnotationNameComboBox() {
        TreeSet sortedAnnotationNames = new TreeSet();
        annotationNameComboBoxModel.removeAllElements();

        Enumeration entries = annotationListModel.elements();
        while (entries.hasMoreElements()) {
            RAnnotation entry = (RAnnotation) entries.nextElement();
            sortedAnnotationNames.add(entry.getName());
        }

        // Rule names are offered so a new annotation can be named after a refinement rule even
        // before any annotation uses it.
        Iterator rules = TransformationLibrary.get().iteratorOfRules();
        while (rules.hasNext()) {
            TransformationRule rule = (TransformationRule)rules.next();
            if (rule instanceof RefinementRule) {
                sortedAnnotationNames.add(rule.getName());
            }
        }

        Iterator sortedIterator = sortedAnnotationNames.iterator();
        while (sortedIterator.hasNext()) {
            annotationNameComboBoxModel.addElement(sortedIterator.next());
        }
    }

    // inserts the name in alphabetical order (ignoring case), unless it is already present
    protected boolean addNameToAnnotationNameComboBox(String newName) {
        int iNumberOfEntries = annotationNameComboBoxModel.getSize();
        String currentName = null;
        int iResult = 1;

        // Inserts before the first entry that is greater ignoring case. With "alpha" and "gamma",
        // adding "Beta" compares positive against "alpha" and negative against "gamma", so it goes
        // in at index 1.
        for (int i=0;i<iNumberOfEntries;i++) {
            currentName = (String)annotationNameComboBoxModel.getElementAt(i);
            iResult = newName.compareToIgnoreCase(currentName);
            // An existing entry that equals the name ignoring case leaves the model unchanged, and
            // the method returns false.
            if (iResult == 0) return false;
            if (iResult < 0)
            {
                annotationNameComboBoxModel.insertElementAt(newName, i);
                return true;
            }
        }
        // Reached when the model is empty or the name sorts after every entry.
        annotationNameComboBoxModel.addElement(newName);
        return true;
    }

    /**
     * Hides the dialog on deactivation when the WindowPreferences flag is set, and saves the
     * bounds whenever it is hidden. It then packs, restores the saved bounds and keeps the window
     * on the virtual screen before showing it.
     */
    public void showCentered() {
        addWindowListener(new WindowAdapter() {
            public void windowDeactivated(WindowEvent e) {
                if (WindowPreferences.get().getHideOnDeactivateAnnotationEditor()) setVisible(false);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) { WindowPreferences.get().serializeBounds(AnnotationEditorDialog.this); }
        });
        // Packing first gives a usable size whenever no saved bounds are applied.
        pack();
        WindowPreferences.get().deserializeBounds(this);
        SwingHelper.moveInsideVirtualScreen(this);
        show();
    }
    
    /**
     * Only delegates to FujabaDialog.
     */
    public void unparse() {
        super.unparse();
    }
    
    /**
     * Left empty; the edits take effect at once through the listeners and buttons, not on parse.
     */
    public void parse() {
    }
    
    /**
     * Selects the annotation in the list and scrolls to it; the list listener then highlights it
     * in the diagram and loads it into the editor.
     */
    public void setSelectedAnnotation(RAnnotation _selectedAnnotation) {
        annotationList.setSelectedValue(_selectedAnnotation, true);
    }
    
    /**
     * Selecting the link's source annotation runs the list listener at once, which sets
     * selectedAnnotation and refreshes the table, so the index lookup below already searches that
     * annotation's links.
     */
    public void setSelectedLink(RLink _selectedLink) {
        if (_selectedLink == null) return;
        annotationList.setSelectedValue(_selectedLink.getSource(), true);
        // A link that is not found gives -1, and then no row is selected.
        int iIndex = ((RLinkTableModel)linkTable.getModel()).getIndexOfRLink(_selectedLink);
        if (iIndex != -1) linkTable.addRowSelectionInterval(iIndex, iIndex);
    }
    
    /**
     * Dispatches on the action command strings given to the buttons in the two panel builders.
     */
    public void actionPerformed(ActionEvent e) {
        if ( e.getActionCommand().equals("browser:newAnnotation") ) {
            createAnnotation();
        }
        else if ( e.getActionCommand().equals("browser:deleteAnnotation") ) {
            // getSelectedIndex gives the lowest selected index, which becomes the selection after
            // the delete.
            int iNewSelectionIndex = annotationList.getSelectedIndex();
            Object[] selectedAnnotations = annotationList.getSelectedValues();
            int iCurrentIndex;
            RAnnotation annotation;
            int iMaxIndex;
            
            iCurrentIndex = -1;
            // Each index is looked up again because every removal shifts the entries after it.
            for (int i=0;i<selectedAnnotations.length;i++) {
                iCurrentIndex = annotationListModel.indexOf(selectedAnnotations[i]);
                annotation = (RAnnotation)selectedAnnotations[i];
                annotation.removeYou();
                annotationListModel.remove(iCurrentIndex);
            }
            
            // Clamped to the last remaining entry. For example, with four entries and rows 2 and 3
            // deleted, index 2 exceeds the new maximum 1, so row 1 is selected; an empty list
            // gives -1, which clears the selection.
            iMaxIndex = annotationListModel.getSize()-1;
            if (iNewSelectionIndex > iMaxIndex) iNewSelectionIndex = iMaxIndex;
            annotationList.setSelectedIndex(iNewSelectionIndex);
            UMLProject.get().refreshDisplay();
        }
        else if ( e.getActionCommand().equals("browser:editAnnotationParameters") ) {
            // selectedAnnotation is only set when exactly one entry is selected.
            if (selectedAnnotation != null) {
                ParameterEditorDialog dialog = new ParameterEditorDialog(FrameMain.get().getFrame());
                dialog.setSelectedRElement(selectedAnnotation);
                dialog.showCentered();
            }
        }
        else if ( e.getActionCommand().equals("editor:addLink") ) {
            createLink(selectedAnnotation);
        }
        else if ( e.getActionCommand().equals("editor:removeLink") ) {
            // After the delete, the same row position is selected again, or the last row if the
            // deleted row was the last. For example, with three links and row 2 deleted, row 1 is
            // selected.
            int iSelectedRow = linkTable.getSelectedRow();
            if (iSelectedRow != -1) {
                ((RLinkTableModel)linkTable.getModel()).deleteRLink(iSelectedRow);
                int iMaxIndex = ((RLinkTableModel)linkTable.getModel()).getRowCount()-1;
                // When the table becomes empty, iMaxIndex is -1.
                if (iSelectedRow > iMaxIndex) iSelectedRow = iMaxIndex;
                linkTable.getSelectionModel().setSelectionInterval(iSelectedRow, iSelectedRow);
                UMLProject.get().refreshDisplay();
            }
        }
        else if ( e.getActionCommand().equals("editor:moveLinkUp") ) {
            // Swaps the link with the one above it in the annotation's list, which also changes
            // the order the table shows.
            int iSelectedRow = linkTable.getSelectedRow();
            if ((iSelectedRow > 0) && (selectedAnnotation != null)) {
                selectedAnnotation.swapLinkEntries(iSelectedRow, iSelectedRow-1);
                ((RLinkTableModel)linkTable.getModel()).fireTableDataChanged();
                // A full data change makes JTable drop its selection, so the moved row is selected
                // again and repeated presses keep moving it.
                linkTable.addRowSelectionInterval(iSelectedRow-1, iSelectedRow-1);
            }
        }
        else if ( e.getActionCommand().equals("editor:moveLinkDown") ) {
            // Requires a selected row that is not the last, so that row+1 exists.
            int iSelectedRow = linkTable.getSelectedRow();
            if ((iSelectedRow != -1) &&
                    (iSelectedRow < linkTable.getModel().getRowCount() - 1) &&
                    (selectedAnnotation != null)) {
                selectedAnnotation.swapLinkEntries(iSelectedRow, iSelectedRow+1);
                ((RLinkTableModel)linkTable.getModel()).fireTableDataChanged();
                linkTable.addRowSelectionInterval(iSelectedRow+1, iSelectedRow+1);
            }
        }
        else if ( e.getActionCommand().equals("editor:annotationAssistant") ) {
            // Only writes a log entry at level 1.
            UserMessage.log(this,UserMessage.INFO,"annotationAssitant started");
        }
        else if ( e.getActionCommand().equals("editor:editLinkParameters") ) {
            // Opens a parameter dialog for the link in the selected row, if getRLink can still
            // resolve it.
            int iSelectedRow = linkTable.getSelectedRow();
            if (iSelectedRow != -1) {
                RLink selectedLink = ((RLinkTableModel)linkTable.getModel()).getRLink(iSelectedRow);
                if (selectedLink != null) {
                    ParameterEditorDialog dialog = new ParameterEditorDialog(FrameMain.get().getFrame());
                    dialog.setSelectedRElement(selectedLink);
                    dialog.showCentered();
                }
            }
        }
    }
    
    /**
     * Names the new annotation after the first RefinementRule in the library, or "default" if
     * there is none. It then adds the annotation to both the list and the diagram and selects it,
     * which loads it into the editor.
     */
    protected void createAnnotation() {
        ASGDiagram currentDiagram = UMLProject.get().getCurrentDiagram();
        boolean bAnnotationAssistentAvailable = false;
        Iterator rulesIt = TransformationLibrary.get().iteratorOfRules();
        TransformationRule rule;
        RAnnotation newRefinementAnnotation;
        String annotationName = null;

        // The loop stops at the first refinement rule; other kinds of rule are skipped.
        while (rulesIt.hasNext()) {
            rule = (TransformationRule)rulesIt.next();
            if (!(rule instanceof RefinementRule)) continue;
            annotationName = rule.getName();
            if (((RefinementRule)rule).getAnnotation() != null) bAnnotationAssistentAvailable = true;
             // TODO: remove break if introduction of multiple rules is implemented.
            break;
        }
        
        if (annotationName == null) annotationName = "default";
        newRefinementAnnotation = new RAnnotation();
        newRefinementAnnotation.setName(annotationName);
        // The annotation must be in the list model before setSelectedValue can select it.
        annotationListModel.addElement(newRefinementAnnotation);
        currentDiagram.addToElements(newRefinementAnnotation);
        annotationList.setSelectedValue(newRefinementAnnotation, true);
        
        UMLProject.get().refreshDisplay();
    }
    
    /**
     * Creates a link from the given annotation, with role name "default", to the first diagram
     * element that RLink accepts. If no element qualifies it falls back to the diagram itself, and
     * if that is not accepted either it reports an error. Null is ignored.
     */
    protected void createLink(RAnnotation _refinementAnnotation) {
        if (_refinementAnnotation == null) return;
        
        ASGDiagram currentDiagram = UMLProject.get().getCurrentDiagram();
        ASGElement target = null;
        
        // "First" follows the diagram's element iteration order, so the chosen target is
        // arbitrary; the user changes it afterwards in the table's target column.
        Iterator elements = currentDiagram.iteratorOfElements();
        while (elements.hasNext()) {
            ASGElement element = (ASGElement)elements.next();
            if (RLink.isValidTarget(element.getClass())) {
                target = element;
                break;
            }
        }
        // Reached when no element of the diagram is an accepted RLink target.
        if (target == null) {
            // take the current diagram as best approximation
            // fixme: find a better one
            if (!RLink.isValidTarget(currentDiagram.getClass())) {
                UserMessage.error(this,"Can't create link,\n" +
                        "because no valid target was found\n" +
                        "in current diagram");
                return;
            }
            target = currentDiagram;
        }
        
        // Source, role name and target are set before the table refresh so the new row shows
        // complete values.
        RLink newRefinementLink = new RLink();
        newRefinementLink.setSource(_refinementAnnotation);
        newRefinementLink.setTargetRoleName("default");
        newRefinementLink.setTarget(target);
        // The row is selected only if getIndexOfRLink finds the new link among the selected
        // annotation's links.
        RLinkTableModel tableModel = (RLinkTableModel)linkTable.getModel();
        tableModel.fireTableDataChanged();
        int newLinkIndex = tableModel.getIndexOfRLink(newRefinementLink);
        if (newLinkIndex != -1) {
            linkTable.setRowSelectionInterval(newLinkIndex, newLinkIndex);
        }
        // Added to the diagram as well, so refreshDisplay can draw the link.
        currentDiagram.addToElements(newRefinementLink);
        UMLProject.get().refreshDisplay();
    }
    
    /**
     * Empty hooks with no behaviour.
     */
    public void openAssistant() {}
    
    public void closeAssistant() {}
    
    // TODO: check link completeness?
    public boolean isRAnnotationComplete(RAnnotation annotation) {
        // Asks TransformationLibrary for the rule matching the annotation and then for that rule's
        // annotation; each of the three paths returns true.
        String errorMessage = "The assistant can't help completing the annotation\n, because ";
        RefinementRule rule = TransformationLibrary.get().getMatchingRule(annotation);
        RAnnotation annotationToBeMatched;
        
        if (rule == null) {
            errorMessage += "no rule is in transformation-library\n" +
                "that corresponds with the annotation.";
            return true;
        }
        
        annotationToBeMatched = rule.getAnnotation();
        if (annotationToBeMatched == null) {
            errorMessage += "because the assistant is not supported\n" +
                "by the corresponding rule.\n\n" +
                "Please contact the rule-provider\n" +
                "if you have any questions\n" +
                "on setting up the annotation.";
            return true;
        }
        return true;
    }
    
    /**
     * Table model with no storage of its own: every call reads editor.selectedAnnotation and its
     * link list. A fireTableDataChanged is needed whenever that field or the links change. As a
     * ListSelectionListener on the table, it also switches the dialog's row buttons.
     */
    static class RLinkTableModel extends AbstractTableModel implements ListSelectionListener {
        final String[] columnNames;
        final AnnotationEditorDialog editor;
        
        /**
         * Column indices into columnNames; the dialog uses them for column widths, the target cell
         * editor and the renderer.
         */
        public static final int TARGET_ROLENAME_COLUMN = 0;
        public static final int TARGET_COLUMN = 1;
        public static final int TARGET_TYPE_COLUMN = 2;
        
        RLinkTableModel(AnnotationEditorDialog editor) {
            this.editor = editor;
            this.columnNames = new String[] {
                "Target Rolename", "Target Name", "Target Type"
            };
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }
        
        /**
         * Returns 0 while zero or several annotations are selected.
         */
        public int getRowCount() {
            if (editor.selectedAnnotation == null) return 0;
            return editor.selectedAnnotation.sizeOfLinks();
        }
        
        public String getColumnName(int col) {
            return columnNames[col];
        }
        
        /**
         * Rows that getRLink cannot resolve show as empty cells.
         */
        public Object getValueAt(int row, int col) {
            RLink linkInRow = getRLink(row);
            if (linkInRow == null) return null;
            
            switch (col) {
                case TARGET_ROLENAME_COLUMN : {
                    return linkInRow.getTargetRoleName();
                }
                // Returns the element object itself, so the renderer and the combo box editor both
                // work with the same ASGElement instances.
                case TARGET_COLUMN : {
                    if (linkInRow.getTarget() == null) return null;
                    return linkInRow.getTarget();
                }
                // Returns the target's Class; since getColumnClass reports String for this column,
                // it is shown as text.
                case TARGET_TYPE_COLUMN : {
                    if (linkInRow.getTarget() == null) return null;
                    return linkInRow.getTarget().getClass();
                }
                default : return null;
            }
        }
        
        /**
         * The ASGElement entry is what the dialog uses as the key when it installs the text
         * renderer for the target column.
         */
        public Class getColumnClass(int c) {
            switch (c) {
                case TARGET_ROLENAME_COLUMN : return String.class;
                case TARGET_COLUMN          : return ASGElement.class;
                // the type column is rendered as text
                case TARGET_TYPE_COLUMN     :
                default : return String.class;
            }
        }
        
        /**
         * Role name and target are edited directly; the type is derived from the target, so it is
         * read-only.
         */
        public boolean isCellEditable(int row, int col) {
            switch (col) {
                case TARGET_ROLENAME_COLUMN : return true;
                case TARGET_COLUMN          : return true;
                case TARGET_TYPE_COLUMN     : return false;
                default : return false;
            }
        }
        
        /**
         * A null value or an unresolved row is ignored. An empty role name is ignored, and a
         * target whose class RLink refuses is only logged. The table is refreshed in every other
         * case, which also updates the type column after a new target is set.
         */
        public void setValueAt(Object value, int row, int col) {
            if (value == null) {
                return;
            }
            
            RLink changedLink = getRLink(row);
            if (changedLink == null) {
                return;
            }
            boolean changed = false;
            
            switch (col) {
                case TARGET_ROLENAME_COLUMN : {
                    // A non-String value in the role name column is dropped without a message.
                    if (value instanceof String) {
                        if (((String)value).length() > 0) {
                            changedLink.setTargetRoleName((String)value);
                            changed = true;
                        }
                    }
                    break;
                }
                // The check repeats the filter used to fill the combo box, so a value reaching
                // here by another path is also checked.
                case TARGET_COLUMN : {
                    if (RLink.isValidTarget(value.getClass())) {
                        changed = changedLink.setTarget((ASGElement)value);
                    } else {
                        UserMessage.log(this,UserMessage.ERROR,"selected value's type is not valid for RLink: "+value.getClass());
                    }
                    break;
                }
                default : break;
            }
            // Refreshing the whole table makes JTable drop the current row selection.
            fireTableDataChanged();
        }
        
        /**
         * Returns null when no single annotation is selected or when getLinksAt throws
         * IllegalArgumentException for the index; callers treat null as "no such row".
         */
        public RLink getRLink(int iRowIndex) {
            if (editor.selectedAnnotation == null) return null;
            try { return editor.selectedAnnotation.getLinksAt(iRowIndex); }
            catch (IllegalArgumentException e) { return null; }
        }
        
        /**
         * Fetches the link before removing its index from the annotation, so the object can still
         * be reached for removeYou. Row removal is announced only when a link was found; an
         * IllegalArgumentException from the list access ends the call without changes.
         */
        public void deleteRLink(int iRowIndex) {
            if (editor.selectedAnnotation == null) return;
            try {
                RLink linkToDelete = editor.selectedAnnotation.getLinksAt(iRowIndex);
                editor.selectedAnnotation.removeFromLinks(iRowIndex);
                if (linkToDelete == null) return;
                linkToDelete.removeYou();
                fireTableRowsDeleted(iRowIndex, iRowIndex);
                return;
            }
            catch (IllegalArgumentException e) { return; }
        }
        
        /**
         * Returns -1 when no annotation is loaded; otherwise returns indexOfLinks, which callers
         * compare with -1.
         */
        public int getIndexOfRLink(RLink _link) {
            if (editor.selectedAnnotation == null) return -1;
            return editor.selectedAnnotation.indexOfLinks(_link);
        }
        
        /*
         * implement ListSelectionListener interface
         */
        public void valueChanged(ListSelectionEvent e) {
            // we are interested in selection events only
            if (e.getValueIsAdjusting())
                return;
            
            // With no row selected, the remove, move and parameters buttons are turned off; a
            // selected row turns them on.
            int iSelectedRow = editor.linkTable.getSelectedRow();
            if (iSelectedRow == -1) {
                editor.removeLinkButton.setEnabled(false);
                editor.moveLinkUpButton.setEnabled(false);
                editor.moveLinkDownButton.setEnabled(false);
                editor.editLinkParametersButton.setEnabled(false);
            } else {
                editor.removeLinkButton.setEnabled(true);
                editor.moveLinkUpButton.setEnabled(true);
                editor.moveLinkDownButton.setEnabled(true);
                editor.editLinkParametersButton.setEnabled(true);
            }
        }
    }
}

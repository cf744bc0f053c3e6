/*
 * Lets the user choose one annotation name from the current diagram, then yields every annotation
 * carrying that name. refreshData, which must run before showing, collects the distinct names of
 * the diagram's RAnnotation elements into a single-selection list. getAnnotations later rescans
 * the current diagram and returns all RAnnotations whose name equals the chosen one. The single
 * shared instance keeps its list between showings, and valueChanged keeps OK enabled only while a
 * name is selected.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.metamodel.RAnnotation;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * In this dialog, one type of annotations can be chosen from a
 * list of all annotation-names in the current diagram. All
 * annotations of that type are those that should be refined.
 */
public class AnnotationsByTypeDialog extends FujabaDialog
    implements ListSelectionListener
{

    /** The list representing the component. */
    JList annotationTypeList;


    /** The list-model associated with the list. */
    DefaultListModel annotationTypeListModel;



    // singleton
    private static AnnotationsByTypeDialog singleton = null;

    /**
     * Built on the first call with the main frame as owner, and reused afterwards.
     */
    public static AnnotationsByTypeDialog get(){

        if( singleton == null ){

            singleton = new AnnotationsByTypeDialog( FrameMain.get().getFrame() );
        }

        return singleton;
    }

    private AnnotationsByTypeDialog( JFrame frame ){

        super( frame, "SPin - Choose Annotation", true );

        guiInit();
    }

    /**
     * Show this dialog centered on the screen.
     */
    public void showCentered(){
        super.showCentered();
    }


    /** {@inheritDoc} **/
    protected void guiInit(){

        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        //  the Info-Panel
        panel.add( createInfoPanel(), BorderLayout.NORTH );

        // the main-panel
        panel.add( createMainPanel(), BorderLayout.CENTER );

        //the ok-cancel-help-panel
        panel.add( guiPanelOkCancelHelp(), BorderLayout.SOUTH );

        // Disabled until a name is selected in the list.
        getButtonOk().setEnabled( false );

        getContentPane().add( panel );
    }



    protected JPanel createInfoPanel(){
        JPanel infoPanel = new JPanel();
        infoPanel.setBorder( new EmptyBorder(5,5,5,5) );
        infoPanel.setLayout(new GridLayout(0,1));
        JLabel[] labels = {
            new JLabel("Please choose the type of annotations", JLabel.CENTER),
            new JLabel("in the list below",                     JLabel.CENTER),
            new JLabel("that should be refined.",               JLabel.CENTER)
        };
        for (int i = 0; i < labels.length; i++) {
            infoPanel.add(labels[i]);
        }
        return infoPanel;
    }



    /**
     * Creates the main-panel that represents the GUI-content.
     */
    protected JPanel createMainPanel(){
        JPanel mainPanel = new JPanel();

        annotationTypeListModel = new DefaultListModel();
        annotationTypeList = new JList( annotationTypeListModel );
        // Only one name can be chosen, so getAnnotations looks at just the first selected value.
        annotationTypeList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        JScrollPane listScrollPane = new JScrollPane( annotationTypeList );

        annotationTypeList.addListSelectionListener( this );

        mainPanel.add( listScrollPane );

        GridBagLayout gridBag = new GridBagLayout();
        // Installed after the scroll pane was added; GridBagLayout applies the constraints set
        // below when it lays the panel out.
        mainPanel.setLayout( gridBag );

        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;    /* growable */
        c.insets= new Insets( 10, 5, 5, 5 );

        /* set the layout-constraints */
        c.gridx = 0;
        c.gridy = 0;
        gridBag.setConstraints( listScrollPane, c );

        return mainPanel;
    }


    /**
     * This method just calls the super-class-method.
     * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#unparse()
     */
    public void unparse()
    {
        super.unparse();
    }

    /**
     * This method does nothing.
     * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#parse()
     */
    public void parse()
    {
    }



    /**
     * Set data.
     */
    public void refreshData(){

        //clear the current list
        annotationTypeListModel.clear();

        ASGDiagram diagram = UMLProject.get().getCurrentDiagram();
        Iterator elements = diagram.iteratorOfElements();
        while( elements.hasNext() ){

            Object element = elements.next();
            if( element instanceof RAnnotation ){

                String name = ((RAnnotation)element).getName();
                // Names are de-duplicated by an equals-based scan of the model, which keeps
                // first-seen order. For annotations named A, B, A, the list shows A and B.
                if( ! annotationTypeListModel.contains(name) ){
                    annotationTypeListModel.addElement( name );
                }
            }
        }

        // The reload begins with no name chosen, so OK stays off until valueChanged sees a
        // selection.
        annotationTypeList.setSelectedIndex( -1 ); // no selected elements
        annotationTypeList.revalidate();
        annotationTypeList.repaint();
    }


    /** Returns all annotations of the chosen type. */
    public Set getAnnotations(){

        // A HashSet is used, so the returned annotations come in no particular order.
        Set newSet = new HashSet();
        
        // get the currently selected type
        Object[] selectedType = annotationTypeList.getSelectedValues();
        // With nothing selected, or with a null name entry picked, an empty set comes back.
        if( selectedType.length == 0 || selectedType[0] == null ){
            return newSet;
        }
        // The cast holds because refreshData puts only the String results of getName into the
        // model.
        String typeOfAnnotation = (String)selectedType[0];
        
        // The diagram is scanned again at call time, so annotations added or renamed after
        // refreshData are matched by their current names. Continuing the example, choosing A
        // returns both annotations named A.
        ASGDiagram diagram = UMLProject.get().getCurrentDiagram();
        Iterator elements = diagram.iteratorOfElements();
        while( elements.hasNext() ){

            Object element = elements.next();
            if( element instanceof RAnnotation
                && typeOfAnnotation.equals(((RAnnotation)element).getName()) )
            {
                newSet.add( element );
            }
        }
        
        return newSet;
    }




    /** Selects the name of the given annotation in the list. */
    public void setSelectedAnnotation( RAnnotation annotation ){

        if( annotation == null ){
            return;
        }
        annotationTypeList.setSelectedValue( annotation.getName(), true );
    }

    public void valueChanged( ListSelectionEvent e ){

        // OK is enabled exactly while a name is selected.
        if( annotationTypeList.getSelectedIndex() == -1 ){
            getButtonOk().setEnabled( false );
        }
        else{
            getButtonOk().setEnabled( true );
        }
    }

}

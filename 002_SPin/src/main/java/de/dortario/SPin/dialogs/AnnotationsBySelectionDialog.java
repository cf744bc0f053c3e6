/*
 * Lets the user pick any number of annotations from the current diagram for refinement. The single
 * instance is built once, with the main frame as owner. refreshData must run before each showing
 * to reload the current diagram's RAnnotation elements into the list model, and
 * getSelectedAnnotations reads the result afterwards. setSelectedAnnotation can preselect one
 * entry. The OK button is enabled only while at least one row is selected; valueChanged, which the
 * dialog registers on its own list, keeps it in step.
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
import java.util.Iterator;
import java.util.LinkedHashSet;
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
 * In this dialog, any number of annotations can be chosen from a
 * list of all annotations in the current diagram. The chosen
 * annotations are those that should be refined.
 */
public class AnnotationsBySelectionDialog extends FujabaDialog
    implements ListSelectionListener
{   
    /** The list representing the component. */
    JList annotationList;
    
    
    /** The list-model associated with the list. */
    DefaultListModel annotationListModel;
    
    

    
    // singleton
    private static AnnotationsBySelectionDialog singleton = null;
    
    /**
     * Created lazily on the first call and reused afterwards, so the list contents persist between
     * showings until refreshData clears them.
     */
    public static AnnotationsBySelectionDialog get(){
        
        if( singleton == null ){
           
            singleton = new AnnotationsBySelectionDialog( FrameMain.get().getFrame() );
        }
        
        return singleton;
    }
    
    private AnnotationsBySelectionDialog( JFrame frame ){
        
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
        
        // OK starts disabled because the list starts with nothing selected.
        getButtonOk().setEnabled( false );
        
        getContentPane().add( panel );
    }
        

    
    protected JPanel createInfoPanel(){
        JPanel infoPanel = new JPanel();
        infoPanel.setBorder( new EmptyBorder(5,5,5,5) );
        // Zero rows with one column stacks the labels vertically, one per line.
        infoPanel.setLayout(new GridLayout(0,1));
        JLabel[] labels = {
            new JLabel("Please select those annotations", JLabel.CENTER),
            new JLabel("in the list below",               JLabel.CENTER),
            new JLabel("that should be refined.",         JLabel.CENTER)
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

        annotationListModel = new DefaultListModel();
        annotationList = new JList( annotationListModel );
        annotationList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        JScrollPane listScrollPane = new JScrollPane( annotationList );

        // The dialog listens to its own list so valueChanged can toggle the OK button.
        annotationList.addListSelectionListener( this );
        
        mainPanel.add( listScrollPane );

        // The layout is installed after the scroll pane was added. The constraints set below still
        // take effect, because GridBagLayout looks them up when it lays the panel out.
        GridBagLayout gridBag = new GridBagLayout();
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
        annotationListModel.clear();
        
        // Requires a current diagram. Every element that is an RAnnotation is added in iteration
        // order, and other element kinds are skipped.
        ASGDiagram diagram = UMLProject.get().getCurrentDiagram();
        Iterator elements = diagram.iteratorOfElements();
        while( elements.hasNext() ){
            
            Object element = elements.next();
            if( element instanceof RAnnotation ){

                // add the element to the list-model
                annotationListModel.addElement( element );
            }
        }
        
        // The reload starts with no row selected; OK is re-enabled only once valueChanged sees a
        // selection.
        annotationList.setSelectedIndex( -1 ); // no selected elements
        annotationList.revalidate();
        annotationList.repaint();
    }

    
    
    
    
    /** Returns the chosen annotations. */
    public Set getSelectedAnnotations(){

        // A LinkedHashSet keeps the list's top-to-bottom order, since getSelectedValues returns
        // values by increasing index. With nothing selected, the set is empty.
        Set newSet = new LinkedHashSet();
        
        Object[] selectedAnnotations = annotationList.getSelectedValues();
        for( int i=0; i<selectedAnnotations.length; i++ ){
            newSet.add( selectedAnnotations[i] );
        }
        return newSet;
    }
    

    
    /** Sets the selected element. */
    public void setSelectedAnnotation( RAnnotation annotation ){
        
        // A null argument leaves the current selection as it is.
        if( annotation == null ){
            return;
        }
        // Replaces any existing multi-selection with this single annotation and scrolls it into
        // view.
        annotationList.setSelectedValue( annotation, true );
    }
    
    public void valueChanged( ListSelectionEvent e ){

        // getSelectedIndex returns the lowest selected index or -1, so OK is on exactly when one
        // or more rows are selected.
        if( annotationList.getSelectedIndex() == -1 ){
            getButtonOk().setEnabled( false );
        }
        else{
            getButtonOk().setEnabled( true );
        }
    }
    
}

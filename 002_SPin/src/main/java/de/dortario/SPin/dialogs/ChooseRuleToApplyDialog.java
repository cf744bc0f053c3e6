/*
 * Asks the user to resolve an ambiguity by choosing one TransformationRule for a given element.
 * The constructor stores the element, builds the panels, then fills a single-selection list from
 * the given rule iterator. Afterwards the caller reads getSelectedRule, which yields null when
 * nothing was chosen. The info text names the element, and valueChanged enables OK only while a
 * rule is selected. dispose drops the element reference before the window itself is released.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.transformation.TransformationRule;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Iterator;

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
 * In this dialog, one TransformationRule can be chosen from a
 * list of all TransformationRules that can be applied to a given element.
 */
public class ChooseRuleToApplyDialog extends FujabaDialog
    implements ListSelectionListener
{

    /**
     * The element the user has to decide to which rule it should be
     * transformed.
     */
    ASGElement elementToBeTransformed = null;
    
    /** The list representing the component. */
    JList ruleList;

    /** The list-model associated with the list. */
    DefaultListModel ruleListModel;


    /**
     * Creates a new <code>ChooseRuleToApplyDialog</code> for the given
     * JFrame.
     */
    public ChooseRuleToApplyDialog(JFrame frame, Iterator rules, ASGElement element){

        super( frame, "SPin - Choose TransformationRule", true );
        
        // The element must be set before guiInit, because createInfoPanel reads it to build the
        // element label.
        this.elementToBeTransformed = element;
        
        guiInit();
        
        // setData must follow guiInit, since the list model it fills is created in
        // createMainPanel.
        setData( rules, element );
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

        // OK starts disabled; valueChanged turns it on once a rule is chosen.
        getButtonOk().setEnabled( false );

        getContentPane().add( panel );
    }

    
    
    protected JPanel createInfoPanel(){

        JPanel infoPanel = new JPanel();
        infoPanel.setBorder( new EmptyBorder(5,5,5,5) );
        infoPanel.setLayout(new GridLayout(0,1));
        
        // create the "element-label"
        JLabel elementLabel = null;
        // An element named Foo is shown as 'Foo'; without an element, a placeholder line is shown
        // instead.
        if( elementToBeTransformed != null ){
        
            elementLabel = new JLabel(
                   new StringBuffer( "'" )
                   .append( elementToBeTransformed.getName() )
                   .append( "'" ).toString()
                , JLabel.CENTER
                );
        }
        else{
            elementLabel = new JLabel(
                "- no element-information available -",
                JLabel.CENTER
                );
        }
        
        // The empty label inserts a blank line between the element name and the instructions in
        // the one-column grid.
        JLabel[] labels = {
            new JLabel( "There are multiple rules that can be applied to element", JLabel.CENTER),
            elementLabel,
            new JLabel( "",                                     JLabel.CENTER),
            new JLabel( "To resolve this ambiguity,",           JLabel.CENTER),
            new JLabel( "please choose a rule from the list below", JLabel.CENTER),
            new JLabel( "that should be applied to the element.",         JLabel.CENTER)
        };
        
        for( int i = 0; i < labels.length; i++) {
            infoPanel.add( labels[i] );
        }
        
        return infoPanel;
    }



    /**
     * Creates the main-panel that represents the GUI-content.
     */
    protected JPanel createMainPanel(){
        
        JPanel mainPanel = new JPanel();

        ruleListModel = new DefaultListModel();
        ruleList = new JList( ruleListModel );
        // Single selection matches getSelectedRule, which returns only the first selected value.
        ruleList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        
        JScrollPane listScrollPane = new JScrollPane( ruleList );
        ruleList.addListSelectionListener( this );
        mainPanel.add( listScrollPane );


        GridBagLayout gridBag = new GridBagLayout();
        // Installed after the scroll pane was added; the constraints set below are applied when
        // GridBagLayout lays the panel out.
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



    /** Does the cleanup. */
    public void dispose(){

        // Clears the element reference before the superclass releases the window.
        elementToBeTransformed = null;
        super.dispose();
    }



    /** Returns the chosen rule. */
    public TransformationRule getSelectedRule(){

        Object[] selectedRules = ruleList.getSelectedValues();
        // With no rule selected, null is returned, so callers must check for it.
        if( selectedRules.length == 0 || selectedRules[0] == null ){
            return null;
        }

        // The cast holds because setData adds only TransformationRule entries to the model.
        return (TransformationRule)selectedRules[0];
    }

    
    
    /** Sets the data for this dialog. */
    private void setData( Iterator rules,  ASGElement element )
    {
        // The list is emptied first, so a null element or a null iterator leaves an empty list in
        // which OK can never be enabled.
        ruleListModel.clear();

        if( element == null ){
            return;
        }
        if( rules == null ){
            return;
        }

        this.elementToBeTransformed = element;
        
        // add all given transformation-rules to the list
        while( rules.hasNext() ){
            
            // Entries that are not TransformationRules are skipped. The iterator is consumed here
            // and cannot be reread.
            Object entry = rules.next();
            if( entry instanceof TransformationRule ){
                ruleListModel.addElement( entry );
            }
        }

        // The refilled list starts with no rule chosen.
        ruleList.setSelectedIndex( -1 ); // no selected elements
        ruleList.revalidate();
        ruleList.repaint();
    }

    
    
    /** React on events of the ruleList. */
    public void valueChanged( ListSelectionEvent e ){

        // OK is enabled exactly while a rule is selected.
        if( ruleList.getSelectedIndex() == -1 ){
            getButtonOk().setEnabled( false );
        }
        else{
            getButtonOk().setEnabled( true );
        }
    }
}

/*
 * Collects a base rule type and a name from the user and creates a new TransformationRule in the
 * target class diagram. The list of readable basic rule types keeps an entry selected, and the
 * name field is checked when OK is pressed. The dialog proceeds with the superclass OK handling
 * only if the name is non-empty, passes TextUtil.isJavaSuitable, and the factory creates the rule
 * without throwing. Otherwise an error message is shown and the dialog stays open.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.util.TransformationRuleFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.tools.util.TextUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CreateTransformationRuleDialog extends FujabaDialog
{
        
	/**
	 * The diagram the new rule is created in; it is passed unchanged to the factory.
	 */
	UMLClassDiagram targetDiagram;
	
    /** The list representing the component. */
    JList typeList;
    
    /** The list-model associated with the list. */
    DefaultListModel typeListModel;
    
    /**
     * Forces one entry to stay selected. If the user clears the selection, for instance by
     * ctrl-clicking the selected row 2, the index drops to -1 and row 2 is selected again.
     */
    ListSelectionListener typeListSelectionListener = new ListSelectionListener(){
    	
    	// Starts at 0 to match the initial selection, which is made before this listener is
    	// registered.
    	int iLastSelectedIndex = 0;
    	
    	public void valueChanged( ListSelectionEvent e ){
    		
    		Object source = e.getSource();
    		if( source!=null && source instanceof JList ){
    			
    			int iSelectedIndex = ((JList)source).getSelectedIndex();
    			if( iSelectedIndex == -1 ){
    				// the selection was cleared, restore the last one
    				((JList)source).setSelectedIndex( iLastSelectedIndex );
    			}
    			else{
    				iLastSelectedIndex = iSelectedIndex;
    			}
    		}
    	}
    };
    
    /** The <code>TextField</code> where the user can enter the initial name. */
    JTextField nameTextField;
    
    
    
    /**  Constructor. */
    public CreateTransformationRuleDialog( JFrame frame, UMLClassDiagram targetDiagram ){
        
        super( frame, "Create TransformationRule", true );
        
        this.targetDiagram = targetDiagram;
        
        guiInit();
    }



    /** {@inheritDoc} **/
    protected void guiInit(){
        
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );

        // the main-panel
        panel.add( createMainPanel(), BorderLayout.CENTER ); 
        
        //the ok-cancel-help-panel
        panel.add( guiPanelOkCancelHelp(), BorderLayout.SOUTH );
        
        getContentPane().add( panel );
    }
    


    /**
     * Creates the main-panel that represents the GUI-content.
     */
    protected JPanel createMainPanel(){
        JPanel panel = new JPanel();

        // create the list
        typeListModel = new DefaultListModel();
        String[] readableTypes =
                TransformationRuleFactory.getReadableBasicRuleTypes();
        for( int i=0; i<readableTypes.length; i++ ){
        	typeListModel.addElement( readableTypes[i] );
        }
        typeList = new JList( typeListModel );
        typeList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Row 0 is selected before the listener is attached, so the listener's initial index of 0
        // already agrees with it.
        typeList.setSelectedIndex( 0 );
        typeList.addListSelectionListener( typeListSelectionListener );
        
        // add the list into a scrollPane
        JScrollPane listScrollPane = new JScrollPane( typeList );

        // the name-textfield
        nameTextField = new JTextField();
        
        JLabel listLabel = new JLabel( "Derived from:" );
        JLabel nameLabel = new JLabel( "Name:" );
        
        

        // set the layout
        GridBagLayout gridBag = new GridBagLayout();
        panel.setLayout( gridBag );
        
        GridBagConstraints c = new GridBagConstraints();
        // All components span the full width, one per row: label, list, name label, text field.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        // Rows get no extra height by default. Only the list row, set below, takes weighty 1.0 and
        // absorbs vertical growth.
        c.weighty = 0.0;
        c.insets= new Insets( 10, 5, 5, 5 );

        // put the label 'Derived from' in the first line
        c.gridx = 0; c.gridy = 0;
        gridBag.setConstraints( listLabel, c );
        
        // put the label 'Name:' in the third line
        c.gridx = 0; c.gridy = 2;
        gridBag.setConstraints( nameLabel, c );
        
        // put the textfield for the class-name in the fourth line
        c.gridx = 0; c.gridy = 3;
        gridBag.setConstraints( nameTextField, c );

        // put the list for derivation in the second line
        c.weighty = 1.0;
        // setConstraints copies the constraints, so changing c after the earlier calls leaves the
        // label and field rows unaffected.
        c.gridx = 0; c.gridy = 1;
        gridBag.setConstraints( listScrollPane, c );
        
        
        /* add the components to the main-panel */
        panel.add( listLabel );
        panel.add( listScrollPane );
        
        panel.add( nameLabel );
        panel.add( nameTextField );
        
        return panel; 
    }



    public void actionOkButton(){
    	
        //check that the name does not equal ""
    	String className = nameTextField.getText();
    	// The checks run in order: empty name, then Java suitability, then creation. Each failure
    	// shows a message and returns without closing.
    	if( className.length() == 0 ){
    		UserMessage.error( this, "Please enter a name..." );
    		return;
    	}
    	
    	// check that the name is java-suitable
    	if( ! TextUtil.isJavaSuitable( className ) ){
    		UserMessage.error( this,
    				"The name you entered is not java-suitable!\n"
    				+ "Please modify the name..."
    		);
    		return;
    	}
    	
    	// get the type of the rule
    	int iType = typeList.getSelectedIndex();
    	// The selected row index is passed straight to getBasicRuleType, so the list's order,
    	// taken from getReadableBasicRuleTypes, decides which parent class is used.
    	Class parentOfNewRule = TransformationRuleFactory.getBasicRuleType( iType );

    	// create the rule
    	try{
    		TransformationRuleFactory.get().createTransformationRule(
    			targetDiagram,
    			parentOfNewRule,
    			className
    		);
    	}
    	catch( Exception exception ){
    		// Any exception from the factory is shown by its message, and the dialog stays open so
    		// the name can be changed.
    		UserMessage.error( this,
    			exception.getMessage()
    		);
    		return;
    	}
    	
        // Reached only after the rule was created.
        super.actionOkButton();
    }


    
    /**
     * This method just calls the super-class-method.
     * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#unparse()
     */
    public void unparse(){
        
        super.unparse();
    }


    /**
     * This method does nothing.
     * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#parse()
     */
    public void parse(){
    }
    
}

/*
 * Shows the rules held by the TransformationLibrary singleton in three side-by-side lists for
 * other, abstraction and refinement rules. A read-only text area below describes the selected
 * rule, and a button rescans the library. Each inner TransformationRuleList creates its own
 * DefaultListModel in the matching outer field, so the lists must exist before
 * readTransformationLibraryData fills those models. Selecting a rule in one list clears the
 * selection in the others, coordinated through the shared deselectingOtherList flag, and writes
 * the rule's class and superclass names into the description area.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.transformation.AbstractionRule;
import de.dortario.SPin.transformation.RefinementRule;
import de.dortario.SPin.transformation.TransformationLibrary;
import de.dortario.SPin.transformation.TransformationRule;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for showing what is in the transformation-library
 *
 */
public class  TransformationLibraryDialog extends FujabaDialog implements ActionListener
{
	/**
	 * Type codes passed to TransformationRuleList; its constructor's switch maps each code to one
	 * of the three models, and any other value yields a placeholder list.
	 */
	private static final int ABSTRACTION=-1;
	public static final int OTHER=0;
	private static final int REFINEMENT=1; 

	/*flag used for synchronizing selection states between the different list*/
	boolean deselectingOtherList = false;
	
	/*models one for each type of rule*/
	DefaultListModel transformationRulesListModelAbstraction;
	/**
	 * Like the abstraction model above, these fields are assigned only in the
	 * TransformationRuleList constructor and stay null until createRulesPanel has run.
	 */
	DefaultListModel transformationRulesListModelRefinement;
	DefaultListModel transformationRulesListModelOther;
	
	/*lists to display the rules*/
	TransformationRuleList transformationRuleListAbstraction;
	TransformationRuleList transformationRuleListRefinement;
	TransformationRuleList transformationRuleListOther;
	
	JButton reloadTransformationLibraryButton;


	JTextArea descriptionTextArea;

	public TransformationLibraryDialog(JFrame frame)
	{
		super(frame, "TransformationRule Library", true);
		guiInit();
	}
	
	protected void guiInit()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		mainPanel.add(createTransformationRulesPanel(), BorderLayout.CENTER);
		
		mainPanel.add(guiPanelOkCancelHelp(), BorderLayout.SOUTH);
		
		getContentPane().add(mainPanel);
	
		// Must run after the rules panel is built, because the models it clears are created when
		// the rule lists are constructed; called earlier it would hit null models.
		readTransformationLibraryData();
	}
	
	private final JPanel createTransformationRulesPanel()
	{
		JPanel groupPanel = new JPanel();
		GridBagLayout groupGridBag = new GridBagLayout();
		groupPanel.setLayout(groupGridBag);
		GridBagConstraints c = new GridBagConstraints();
		c.fill=GridBagConstraints.BOTH;
		
		c.weightx=1.0;
		// The rules panel takes 65% of the extra height and the description 35%, while the button
		// row at weight 0 keeps its preferred height.
		c.weighty=0.65;
		c.gridx=0;
		c.gridy=0;

		groupPanel.add(createRulesPanel(), c);
		
		c.weightx=0;
		c.weighty=0.35;
		c.gridx=0;
		c.gridy=1;

		groupPanel.add(createInfoPanel(), c);
		

		c.weightx=0;
		c.weighty=0;
		c.gridx=0;
		c.gridy=2;

		groupPanel.add(createButtonPanel(), c);
		
		return groupPanel;	
	}
	
	protected JPanel createRulesPanel()
	{
		JPanel rulesPanel = new JPanel();
		rulesPanel.setBorder(new TitledBorder("rules in library"));
		GridBagLayout rulesGridBag = new GridBagLayout();
		rulesPanel.setLayout(rulesGridBag);
		
		JPanel labelsPanel = new JPanel();
		GridLayout labelsGrid = new GridLayout(1,3);
		labelsPanel.setLayout(labelsGrid);
		
		JPanel listsPanel = new JPanel();
		GridLayout listsGrid = new GridLayout(1,3);
		listsPanel.setLayout(listsGrid);
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill=GridBagConstraints.BOTH;
		
		c.weightx=0.0;
		c.weighty=0.0;
		c.gridx=0;
		c.gridy=0;

		// Weight 0 keeps the header row at its preferred height, so the lists row below absorbs
		// all extra space.
		rulesPanel.add(labelsPanel, c);

		c.weightx=1.0;
		c.weighty=1.0;
		c.gridx=0;
		c.gridy=1;

		rulesPanel.add(listsPanel, c);
		
		// Labels are added in the same order as the lists below (other, abstraction, refinement),
		// so each header sits above its column in the matching 1x3 grid.
		JLabel otherRulesLabel = new JLabel("other:", SwingConstants.LEFT);
		labelsPanel.add(otherRulesLabel);

		JLabel abstractRulesLabel = new JLabel("abstraction:", SwingConstants.LEFT);
		labelsPanel.add(abstractRulesLabel);

		JLabel concreteRulesLabel = new JLabel("refinement:", SwingConstants.LEFT);
		labelsPanel.add(concreteRulesLabel);

		// Each constructor also assigns the outer model field for its type, which
		// readTransformationLibraryData later fills.
		transformationRuleListOther = new TransformationRuleList(OTHER, this);
		listsPanel.add(transformationRuleListOther.getJComponent());
		
		transformationRuleListAbstraction = new TransformationRuleList(ABSTRACTION, this);
		listsPanel.add(transformationRuleListAbstraction.getJComponent());

		transformationRuleListRefinement = new TransformationRuleList(REFINEMENT, this);
		listsPanel.add(transformationRuleListRefinement.getJComponent());		
		
		return rulesPanel;
	}

	protected JPanel createInfoPanel()
	{
		JPanel infoPanel = new JPanel();
		GridBagLayout infoGridBag = new GridBagLayout();
		infoPanel.setLayout(infoGridBag);
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill=GridBagConstraints.BOTH;
		
		c.weightx=1.0;
		c.weighty=1.0;
		c.gridx=0;
		c.gridy=0;
		
		descriptionTextArea = new JTextArea();
		descriptionTextArea.setEditable(false);
		// A tab size of 2 keeps the tab-separated labels written by valueChanged compact.
		descriptionTextArea.setTabSize(2);
		JScrollPane statusScrollPane = new JScrollPane(descriptionTextArea);
		
		infoPanel.add(statusScrollPane, c);
		
		
		return infoPanel;
	}

	protected JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
	
		reloadTransformationLibraryButton = new JButton("reload library");
		reloadTransformationLibraryButton.setToolTipText("reloads the transformation-library, rescanning the transformation-library-folder");
		reloadTransformationLibraryButton.setActionCommand("management:reload");
		reloadTransformationLibraryButton.addActionListener(this);
		buttonPanel.add(reloadTransformationLibraryButton);

		return buttonPanel;
	}
	
	
	/**
	 * Rebuilds the three models from the library's current rules: it clears them, sorts each rule
	 * by its runtime class, then refreshes the lists. AbstractionRule is tested before
	 * RefinementRule, so a rule that is both is listed only as abstraction, and anything that is
	 * neither goes to other.
	 */
	protected void readTransformationLibraryData()
	{
		transformationRulesListModelAbstraction.removeAllElements();
		transformationRulesListModelRefinement.removeAllElements();
		transformationRulesListModelOther.removeAllElements();
		
		TransformationRule rule;
		
		//now fill the rulelist in order of its type
		for(Iterator iterator=TransformationLibrary.get().iteratorOfRules();iterator.hasNext();)
		{
			rule = (TransformationRule) iterator.next();
			
			if(rule instanceof AbstractionRule)
			{
				transformationRulesListModelAbstraction.addElement(rule);
			}
			else if(rule instanceof RefinementRule)
			{
				transformationRulesListModelRefinement.addElement(rule);
			}
			else
			{
				transformationRulesListModelOther.addElement(rule);
			}
		}
		
		transformationRuleListAbstraction.update();
		transformationRuleListRefinement.update();
		transformationRuleListOther.update();
	}
	
	public void unparse()
	{
		super.unparse();
	}

	public void parse()
	{ }

	/**
	 * Passing null, as valueChanged does when nothing is selected, empties the text area.
	 */
	public synchronized void setDescription(String description)
	{
		descriptionTextArea.setText(description);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The command string must match the one set in createButtonPanel. The library is
		// reinitialized first, so the rescanned rules are what readTransformationLibraryData
		// copies into the models.
		if(e.getActionCommand().equals("management:reload"))
		{
			TransformationLibrary.get().initialize();
			readTransformationLibraryData();
		}
	}
		
	/**
	 * Wraps one JList and its scroll pane for a single rule type and listens to its selection. It
	 * reads and writes the outer dialog's fields directly, so it works only as an inner instance
	 * of this dialog.
	 */
	class TransformationRuleList implements ListSelectionListener
	{
		TransformationLibraryDialog owner;
		
		JList transformationRuleList;
		
		JScrollPane listScrollPanel;
		
		public JComponent getJComponent()
		{
			return listScrollPanel;
		}
		
		public TransformationRuleList(int iTransformationRuleType, TransformationLibraryDialog owner)
		{
			DefaultListModel standardModel;
			
			this.owner = owner;
			
			switch(iTransformationRuleType)
			{
				case ABSTRACTION:
					transformationRulesListModelAbstraction = new DefaultListModel();
					transformationRuleList = new JList(transformationRulesListModelAbstraction);
					break;
				case REFINEMENT:
					transformationRulesListModelRefinement = new DefaultListModel();
					transformationRuleList = new JList(transformationRulesListModelRefinement);
					break;
				case OTHER:
					transformationRulesListModelOther = new DefaultListModel();
					transformationRuleList = new JList(transformationRulesListModelOther);
					break;
			}
			
			// Reached only when the type code matched no case; the list then shows a single error
			// string instead of rules.
			if(transformationRuleList == null)
			{
				standardModel = new DefaultListModel();
				standardModel.addElement("error creating list, unkown type for rules specified");
				transformationRuleList = new JList(standardModel);
			}
			
			// Single selection means getSelectedValue in valueChanged refers to the one chosen
			// rule.
			transformationRuleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			transformationRuleList.setSelectedIndex(-1);
			transformationRuleList.addListSelectionListener(this);
			
			listScrollPanel = new JScrollPane(transformationRuleList);
		}
		
		public void valueChanged(ListSelectionEvent e)
		{
			/*avoid unneeded automatic looping*/
			if(deselectingOtherList)
			{
				// Clearing another list below fires this listener on that list synchronously. The
				// flag makes that nested call reset itself and return, so it neither clears
				// further lists nor overwrites the description.
				deselectingOtherList=false;
				return;
			}
			
			// Example: picking a rule in refinement while one is selected in abstraction sets the
			// flag and clears abstraction, whose listener consumes the flag; then the refinement
			// rule's description is shown.
			TransformationRuleList[] ruleLists = new TransformationRuleList[]
			 {
			 	transformationRuleListAbstraction,
			 	transformationRuleListRefinement,
			 	transformationRuleListOther
			 };
			
			for(int i=0;i<ruleLists.length;i++)
			{
				if(ruleLists[i]!=this)
				{
					JList currentList = ruleLists[i].transformationRuleList;
					
					if(!currentList.isSelectionEmpty())
					{
						/*deselect the other list*/
						deselectingOtherList=true;
						// Removing every index from 0 to size-1 drops whatever single selection
						// that list had.
						currentList.removeSelectionInterval(0, currentList.getModel().getSize()-1);
					}
				}
			}

			TransformationRule selectedRule = ((TransformationRule)transformationRuleList.getSelectedValue());
			if(selectedRule!=null)
			{
				// The description names the rule's concrete class and its direct superclass on
				// separate lines.
				String superClassName = selectedRule.getClass().getSuperclass().getName();
				owner.setDescription(new StringBuffer("classname:\t\t").append(selectedRule.getClass().getName()).append("\ninstanceof:\t\t").append(superClassName).toString());
			}
			else
			{
				owner.setDescription(null);
			}
		}
		
		/**
		 * Called after the models are refilled; revalidates and repaints both the list and its
		 * scroll pane so that size and scrollbars follow the new contents.
		 */
		public void update()
		{
			transformationRuleList.revalidate();
			transformationRuleList.repaint();
			listScrollPanel.revalidate();
			listScrollPanel.repaint();
		}
	}
}

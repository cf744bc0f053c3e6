/*
 * Lets the user rewire or delete UML types of the current project. The dialog hosts a
 * PEChangeTypeSelection whose source list is headed 'to' and whose destination list is headed
 * 'from'. Both lists are filled with every project type that passes filter, and the class passed
 * to the constructor is preselected in each. The change button makes every user of the 'from' type
 * refer to the 'to' type, while the remove button redirects users of the 'to' type to a Void type
 * and then deletes it.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.gui.BasicPropertyEditor;
import de.uni_paderborn.fujaba.gui.PEButton;
import de.uni_paderborn.fujaba.gui.PETypeSelection;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;
import de.uni_paderborn.fujaba.uml.UMLBaseTypes;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.uni_paderborn.fujaba.uml.UMLTypeList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class  UMLTypeAssistantDialog extends FujabaDialog
{

	UMLClass initialFromClass;  
	PEChangeTypeSelection changeTypeSelectionEditor;
	
	public UMLClass getFromClass()
	{
		return changeTypeSelectionEditor.getFromClass();
	}
	
	public UMLTypeAssistantDialog(JFrame frame, UMLClass fromClass)
	{
		super(frame, "UMLType-assistant", true);
		
		// Stored before guiInit because guiInit passes it to the editor it creates.
		this.initialFromClass = fromClass;
		
		guiInit();
	
		// Valid only after guiInit, which creates the editor.
		changeTypeSelectionEditor.setIncrement(fromClass);
		changeTypeSelectionEditor.setSourceSelectedIncr(fromClass);
	}
	
	protected void guiInit()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		changeTypeSelectionEditor = new PEChangeTypeSelection(this, null, initialFromClass);
		mainPanel.add(changeTypeSelectionEditor);
		
		getContentPane().add(mainPanel);
	}


	static class PEChangeTypeSelection extends PETypeSelection
	{
		UMLClass initialFromClass;
		
		PEButton changeButton;
		
		final UMLTypeAssistantDialog dialog;
		
		/**
		 * Returns null when nothing is selected in the 'from' list or the selected type is not a
		 * UMLClass.
		 */
		public UMLClass getFromClass()
		{
			UMLType fromType = (UMLType)getDestSelectedIncr();
			
			if(fromType instanceof UMLClass)
			{
				return (UMLClass)fromType;
			}
			else
			{
				return null;
			}
		}
		
		public PEChangeTypeSelection(UMLTypeAssistantDialog dialog, BasicPropertyEditor parent, UMLClass fromClass)
		{
			super(parent);
			
			this.dialog = dialog;
			
			initialFromClass = fromClass;
			
			getSource().setHeader("to");
			getDest().setHeader("from");
			
			// Add and modify are taken off the button column, leaving remove and the change button
			// added below.
			getButtonColumn().remove(getAddButton());
			getButtonColumn().remove(getModifyButton());

			getRemoveButton().setText("delete 'to'");
			getRemoveButton().setToolTipText("delete the 'to'-UMLType");

			// The identifier "change" is what buttonActionPerformed matches to run the redirect.
			changeButton = new PEButton(this, "change");
			changeButton.setText("change 'from' to 'to'");
			changeButton.setToolTipText("change all references of other UML-elements to 'from' to 'to'");

			getButtonColumn().add(changeButton);
		}

		/**
		 * Clears and refills from the project's sorted type list, skipping null entries and those
		 * rejected by filter, and selects initialFromClass when it appears; fillSourceList does
		 * the same for the 'to' side.
		 */
		protected void fillDestList()
		{
			UMLTypeList typeList;
			Iterator types;
			UMLType umlType;
			
			clearDest();
			typeList = UMLProject.get().getTypeList();
			
			if(typeList!=null)
			{
				for(types = typeList.sortedIteratorOfTypes(); types.hasNext();)
				{
					umlType = (UMLType) types.next();

					if (umlType != null)
					{
						if (filter(umlType))
						{
							addToDest(umlType);
							
							if(umlType == initialFromClass)
							{
								setDestSelectedIncr(initialFromClass);	
							}
						}
					}
				}
			}
		}

		protected void fillSourceList()
		{
			UMLTypeList typeList;
			Iterator types;
			UMLType umlType;
			
			clearSource();
			typeList = UMLProject.get().getTypeList();

			if(typeList!=null)
			{
				for(types = typeList.sortedIteratorOfTypes(); types.hasNext();)
				{
					umlType = (UMLType) types.next();

					if (umlType != null)
					{
						if (filter(umlType))
						{
							addToSource(umlType);
							
							if(umlType == initialFromClass)
							{
								setSourceSelectedIncr(initialFromClass);	
							}
						}
					}
				}
			}
		}
		/**
		 * Handles remove and change itself and returns PEButton.caughtEvent for both, even when
		 * nothing was selected; every other identifier goes to the superclass.
		 */
		public boolean buttonActionPerformed(String buttonIdentifier, ActionEvent e)
		{
			UMLType fromType, toType, voidType, typeToRemove;

			if (buttonIdentifier.equals("remove"))
			{
				// Users of the type being deleted are switched to this Void type before it is
				// removed.
				voidType = UMLProject.get().getTypeList().provideType("Void");
				
				typeToRemove = (UMLType)getSourceSelectedIncr();

				// Base types are refused with a message; a null selection falls through both
				// branches and does nothing.
				if(typeToRemove instanceof UMLBaseTypes)
				{
					UserMessage.log(this, UserMessage.INFO, "can't delete a UMLBaseType!");
				}
				else if(typeToRemove!=null)
				{
					UserMessage.log(this, UserMessage.INFO, new StringBuffer(typeToRemove.getClass().getName()).append(" '").append(SPinHelper.getFullNameOfType(typeToRemove)).append("' deleted!").toString());
					SPinHelper.changeTypeInAllTypeUsers(typeToRemove, voidType);
					typeToRemove.removeYou();
					
					// Both lists are refilled because the removed type appeared in each.
					fillSourceList();
					fillDestList();
				}
				
				return PEButton.caughtEvent;
			}

			else if (buttonIdentifier.equals("change"))
			{
				fromType = (UMLType)getDestSelectedIncr();
				toType = (UMLType)getSourceSelectedIncr();

				// Nothing happens unless both a 'from' and a 'to' type are selected; no type is
				// removed, so the lists need no refill.
				if(fromType != null && toType != null)
				{
					UserMessage.log(this, UserMessage.INFO, 
						new StringBuffer("All elements referencing ").append(fromType.getClass().getName()).append(" '").append(SPinHelper.getFullNameOfType(fromType)).append("' now are referencing ").append(toType.getClass().getName()).append(" '").append(SPinHelper.getFullNameOfType(toType)).append("'.").toString());
				
					SPinHelper.changeTypeInAllTypeUsers(fromType, toType);
				}

				return PEButton.caughtEvent;
			}

			else
			{
				return super.buttonActionPerformed(buttonIdentifier, e);
			}
		}
	}
}

/*
 * Builds the diagram figure for an RAnnotation in two forms. The collapsed form is a dashed panel
 * placed inside the text panel of the UMLAssoc the annotation targets. The expanded form is a
 * transparent panel with a dashed oval border under the given parent. create gives both forms a
 * bold name label and selection listeners, returns the expanded panel as the main figure, and
 * registers two listeners. One shows exactly one form according to the visibility property. The
 * other moves the collapsed panel whenever the aSGAdapter of the annotation changes, using
 * getParentForCollapsedRAnnotation to find the new text panel.
 */
package de.dortario.SPin.metamodel.unparse;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RAnnotationToASGElement;
import de.dortario.SPin.preferences.SPinPreferences;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSALabel;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.FSAPanel;
import de.uni_paderborn.fujaba.fsa.listener.ArrowMoveListener;
import de.uni_paderborn.fujaba.fsa.listener.AscendDescendMouseHandler;
import de.uni_paderborn.fujaba.fsa.listener.BorderHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.DoubleClickMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.DragMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.ForegroundHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.SelectionListenerHelper;
import de.uni_paderborn.fujaba.fsa.listener.SelectionMouseListener;
import de.uni_paderborn.fujaba.fsa.swing.OvalGrabLayouter;
import de.uni_paderborn.fujaba.fsa.swing.OvalLayout;
import de.uni_paderborn.fujaba.fsa.swing.border.DashedBorder;
import de.uni_paderborn.fujaba.fsa.swing.border.OvalBorder;
import de.uni_paderborn.fujaba.fsa.unparse.AbstractUnparseModule;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.uml.UMLAssoc;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.InvalidParameterException;

import javax.swing.JComponent;

public class UMRAnnotation extends AbstractUnparseModule
{
	/**
	 * Holds the parent passed to the most recent create call.
	 */
	FSAObject parentFSAOfRefinementAnnotationFSA = null;

	public FSAObject create (FSAObject parent, LogicUnparseInterface incr)
	{
		parentFSAOfRefinementAnnotationFSA = parent;
		
		RAnnotation refinementAnnotation = (RAnnotation) incr;

		Color umColor = SPinPreferences.get().REFINEMENT_ANNOTATION;
		Color fontColor = SPinPreferences.get().REFINEMENT_FONT;
		
		RAnnotationToASGElement targetAdapter = refinementAnnotation.getASGAdapter();
		
		// the optionaly panel of the collapsed presentation
		FSAObject collapsedParent = getParentForCollapsedRAnnotation(targetAdapter);
		JComponent collapsedParentJComponent = null;
		if (collapsedParent != null)
			collapsedParentJComponent =  collapsedParent.getJComponent();
		// Without an adapter, or without a resolvable association text panel, the collapsed panel
		// is created with a null parent component.
		FSAPanel collapsedPanel = new FSAPanel(incr, "collapsedPanel", collapsedParentJComponent);
        JComponent jAssociationPanel= collapsedPanel.getJComponent();
		collapsedPanel.setBorder(new DashedBorder(Color.black));
		
		// the label showing the name of the RAnnotation
		FSALabel collapsedNameLabel = new FSALabel(incr, "name", jAssociationPanel);
		collapsedNameLabel.setCentered(true);
		collapsedNameLabel.setBold(true);
		collapsedNameLabel.setForeground (fontColor);
		collapsedNameLabel.addToUpdater(collapsedNameLabel.createDefaultUpdater());
					
		// add listener for selection of the collapsed panel
		jAssociationPanel.addKeyListener(ArrowMoveListener.get());
		AscendDescendMouseHandler.addMouseInputListener(jAssociationPanel,SelectionMouseListener.get());
		SelectionListenerHelper.addSelectionListener(jAssociationPanel, BorderHighlighter.get());
	
		
		// The expanded panel carries the main FSA name and is the figure returned from create.
		FSAPanel expandedPanel = new FSAPanel(incr, getMainFsaName(),parent.getJComponent(),false);
		
		JComponent jPanel= expandedPanel.getJComponent();
		expandedPanel.setLayout(new OvalLayout(3,8,10));
		// make background of the global JPanel transparent !!
		jPanel.setOpaque(false);
		OvalBorder ovalBorder = new OvalBorder(true);
		ovalBorder.setThickness(1);
		ovalBorder.setBorderDashed(true);
		ovalBorder.setBorderColor(umColor);
		expandedPanel.setBorder(ovalBorder);
		// set the specific Oval layouter
		OvalGrabLayouter.get().registerLayouterWithJComponent(expandedPanel.getJComponent ());

		// add listener for editing and selection
		
		jPanel.addKeyListener(ArrowMoveListener.get());
		
		// The expanded panel also gets drag and double-click handling, while the collapsed panel
		// gets only selection and arrow-key moves.
		AscendDescendMouseHandler.addMouseInputListener(jPanel,SelectionMouseListener.get());
		AscendDescendMouseHandler.addMouseInputListener(jPanel,DragMouseListener.get());
		AscendDescendMouseHandler.addMouseInputListener(jPanel,DoubleClickMouseListener.get());

		SelectionListenerHelper.addSelectionListener(jPanel, BorderHighlighter.get());
		SelectionListenerHelper.addSelectionListener(jPanel, ForegroundHighlighter.get());
				
		// add label with name of UM
		FSALabel nameLabel = new FSALabel(incr, "name", jPanel);
		nameLabel.setCentered(true);
		nameLabel.setBold(true);
		nameLabel.setForeground (fontColor);
		nameLabel.addToUpdater(nameLabel.createDefaultUpdater());
		 		
		// listen to property changed of refinement in order to re-set the visibility
		new UMRElementPropertyListener(refinementAnnotation, collapsedPanel, expandedPanel);

		// listen to property changed of refinement in order to change the parent of the collapsed FSAs
		new UMRAnnotationPropertyListener(refinementAnnotation, collapsedPanel);
		// The collapsed panel is not returned and is reachable only through the two listeners and
		// its own parent component.
		return expandedPanel;
	}

	/**
	 * Returns null in three cases: when the adapter is null, when its element is not a UMLAssoc,
	 * or when the main figure of the association cannot be found. In the last case it also logs an
	 * error and prints the figure hierarchy.
	 */
	public FSAObject getParentForCollapsedRAnnotation (RAnnotationToASGElement targetAdapter)
	{
	    FSAObject parent = null;
		
		// check parameter
		if(targetAdapter == null)
		{
			return null;
		}
		
		ASGElement targetElement = targetAdapter.getElement();
		
		// try to get main FSAObject for the Element
		FSAObject mainFSAObject = SPinHelper.getMainFSAObject(targetElement);
		
		// Only associations supply a parent here, so annotations on any other element type keep
		// their collapsed panel without a parent.
		if (targetElement instanceof UMLAssoc)
		{
			UMLAssoc targetAssoc = (UMLAssoc)targetElement;
			// get the textPanel that is child of the main FSAObject
			if(mainFSAObject != null)
			{
				// qualified name of textPanel-FSAObject:
				String textPanelQualifiedName =  new StringBuffer().append(mainFSAObject.getID()).append('.').append("textPanel").toString();
				// The text panel is looked up by the qualified name main ID plus ".textPanel". For
				// a main figure ID of "a7", the lookup key is "a7.textPanel".
				parent = targetAssoc.getFromFsaObjects(textPanelQualifiedName);
			}
			else
			{
				// cant get main FSAObject
				UserMessage.log(this, UserMessage.ERROR, "can't find UMAssoc's main-FSAObject");
				SPinHelper.printFSAHierachy(targetAssoc);					
			}
		}		
	    return parent;
	}

	/**
	 * Reparents the collapsed panel whenever the aSGAdapter property of the annotation changes.
	 */
	private class UMRAnnotationPropertyListener implements PropertyChangeListener
	{
		FSAObject collapsedObject = null;
		
		public UMRAnnotationPropertyListener (RAnnotation _annotation, FSAObject _collapsedObject)
		{
			if (_annotation == null)
			{
				throw (new InvalidParameterException("UMRAnnotationPropertyListener: _annotation may not be null!"));
			}
			collapsedObject = _collapsedObject;
			_annotation.addPropertyChangeListener("aSGAdapter", this);
		}

		public void propertyChange (PropertyChangeEvent evt)
		{
			String propertyName = evt.getPropertyName();
			if((propertyName.compareTo ("aSGAdapter") == 0) && (collapsedObject != null))
			{
				// the adapter of the RAnnotation changed -> set new parent for collaps FSAs
				Object newValue = evt.getNewValue();
				// A new value that is not an adapter, including null, is ignored, and the
				// collapsed panel keeps its previous parent.
				if (newValue instanceof RAnnotationToASGElement)
				{
				    FSAObject newParent = getParentForCollapsedRAnnotation((RAnnotationToASGElement)newValue);
				    if (newParent != null)
				    {
				        // The component is revalidated and repainted after moving so it is laid
				        // out and drawn inside its new parent.
				        collapsedObject.setParentOfJComponent(newParent.getJComponent());			    		
						JComponent jComp = collapsedObject.getJComponent();
						if (jComp != null)
						{
							jComp.revalidate();
							jComp.repaint();			
						}		    		
					}
					else
					{
						// If the new target has no resolvable text panel, the collapsed panel is
						// detached from any parent component.
						collapsedObject.setParentOfJComponent(null);
					}
				}
			}
		}
	}
}

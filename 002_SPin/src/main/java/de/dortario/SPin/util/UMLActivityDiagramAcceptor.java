package de.dortario.SPin.util;

import de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLCommentary;
import de.uni_paderborn.fujaba.uml.UMLComplexState;
import de.uni_paderborn.fujaba.uml.UMLNopActivity;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLTransition;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Use this class to make UMLActivityDiagramVisitors visit all elements
 * contained in an UMLActivityDiagram.
 */
public class UMLActivityDiagramAcceptor {
	private UMLActivityDiagramVisitor visitor = null;

	/** 
	 * To check for doubles during visiting elements -
	 * they all must be unique.
	 */
	private HashSet visitedElements = null;
	
	/**
	 * The singleton.
	 */
	private static UMLActivityDiagramAcceptor singleton = null;
	
	/**
	 * Use this method to obtain the singleton.
	 */
	public static UMLActivityDiagramAcceptor get() {
		if (singleton == null) {
			singleton = new UMLActivityDiagramAcceptor();
		}
		return singleton;
	}
	
	/**
	 * "Private" constructor for singleton.
	 */
	private UMLActivityDiagramAcceptor() {
	}

	/**
	 * Makes a visitor of type UMLActivityDiagramVisitor visit all elements
	 * of the given UMLActivityDiagram.
	 * An UMLActivityDiagram contains <b>exactly</b> the following types of elements:
	 * <UL>
	 *   <LI> UMLStateVertex;
	 *   <LI> UMLCommentary;
	 *   <LI> UMLTransition;
	 *   <LI> UMLComplexState.
	 * </UL>
	 * All of these will be visited at least once by this method.
	 * 
	 * Sub-elements of an UMLComplexState (which is a visitable element itself too) will
	 * <b>not</b> be visited if the visitor's method visitComplexState()
	 * doesn't call their accept() methods.
	 * 
	 * @param activityDiagram	the UMLActivityDiagram to scan for elements
	 * @param visitor			the UMLActivityDiagramVisitor with the required functionality
 	 */
	public void accept(UMLActivityDiagram activityDiagram, UMLActivityDiagramVisitor visitor) {
		if (activityDiagram == null || visitor == null)
			return;
			
		// reset
		this.visitor = visitor;
		visitedElements = new HashSet();
			
		// and visit all elements which are directly contained in 'activityDiagram'
		Iterator it = activityDiagram.iteratorOfElements();
		ASGElement activityDiagramElement = null;
		while (it.hasNext()) {
			activityDiagramElement = (ASGElement)(it.next());
			if (!visitedElements.contains(activityDiagramElement)) {
				accept(activityDiagramElement);
				visitedElements.add(activityDiagramElement);
			} else {
				// should never occur...
				UserMessage.log(this, UserMessage.WARNING,
					"Element '" + activityDiagramElement.getName() +
					"' of type '" + activityDiagramElement.getClass().getName() +
					"' is contained twice in UMLActivityDiagram '" + activityDiagram.getName() + "'");
			}
		}
		
		// clean up
		visitedElements.clear();
		visitedElements = null;
	}

	/** Make the given ASGElement accept the shared visitor.
	 * Returns true if the element was accepted (or at least: has been visited).
	 * Returns false if the given argument was not a regular element of an
	 * UMLActivityDiagram or null.
	 */	
	private boolean accept(ASGElement element) {
		if (element == null)
			return false;
		
		if (element instanceof UMLTransition) {
			visitor.visitTransition((UMLTransition)element);
		} else if (element instanceof UMLStoryActivity) {
			visitor.visitStoryActivity((UMLStoryActivity)element);
		} else if (element instanceof UMLStatementActivity) {
			visitor.visitStatementActivity((UMLStatementActivity)element);
		} else if (element instanceof UMLStopActivity) {
			visitor.visitStopActivity((UMLStopActivity)element);
		} else if (element instanceof UMLNopActivity) {
			visitor.visitNopActivity((UMLNopActivity)element);
		} else if (element instanceof UMLStartActivity) {
			visitor.visitStartActivity((UMLStartActivity)element);
		} else if (element instanceof UMLComplexState) {
			visitor.visitComplexState((UMLComplexState)element);
		} else if (element instanceof UMLCommentary) {
			visitor.visitCommentary((UMLCommentary)element);
		} else {
			UserMessage.log(this, UserMessage.WARNING,
				"Element '" + element.getName() + 
				"' of type '" + element.getClass().getName() + 
				"' won't be visited: only regular elements of a UMLActivityDiagram will.");
			return false;
		}
		
		return true;
	}
}

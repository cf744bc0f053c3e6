package de.dortario.SPin.util.visitors;

import de.uni_paderborn.fujaba.uml.UMLCommentary;
import de.uni_paderborn.fujaba.uml.UMLComplexState;
import de.uni_paderborn.fujaba.uml.UMLNopActivity;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLTransition;

/**
 * This class is a general Visitor for all UMLActivitiy-Diagrams.
 */
public abstract class UMLActivityDiagramVisitor {
	/**
	 * This method visits different UMLCommentary-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */
	public void visitCommentary(UMLCommentary commentary) {
		
	}

	/**
	 * This method visits different UMLComplexState-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */	
	public void visitComplexState(UMLComplexState complexState) {
		
	}
	/**
	 * This method visits different UMLNopActivity-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */	
	public void visitNopActivity(UMLNopActivity nopActivity) {
		
	}

	/**
	 * This method visits different UMLStartActivity-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */	
	public void visitStartActivity(UMLStartActivity startActivity) {
		
	}

	/**
	 * This method visits different UMLStatementActivity-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */	
	public void visitStatementActivity(UMLStatementActivity statementActivity) {
		
	}

	/**
	 * This method visits different UMLStopActivity-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */	
	public void visitStopActivity(UMLStopActivity stopActivity) {
		
	}
	
	/**
	 * This method visits different UMLStoryActivity-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */
	public void visitStoryActivity(UMLStoryActivity storyActivity) {
		
	}

	/**
	 * This method visits different UMLTransition-Nodes and does something additional to the
	 * given tasks.
	 * <p>This methos does Nothing.
	 */	
	public void visitTransition(UMLTransition transition) {
		
	}
}

package de.dortario.SPin.util;

import de.dortario.SPin.core.StratificationID;
import de.dortario.SPin.core.StratificationIDHelper;
import de.dortario.SPin.core.StratificationLevel;
import de.dortario.SPin.core.StratificationLevelHelper;
import de.dortario.SPin.core.persistency.StratificationIDLoader;
import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.util.visitors.UMLActivityDiagramVisitorLocateActivityByName;
import de.dortario.SPin.util.visitors.UMLActivityDiagramVisitorLocateActivityByStratificationID;
import de.uni_paderborn.fujaba.uml.UMLActivity;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLTransition;

import java.util.Iterator;

/**
 * Allows to create and set UML-Statements for UML-Activities on different
 * stratification-levels. You can get a Statement sent by other stratification levels.
 * If there is not existing a StratificationID for the required frame a new StratificationID
 * is created ...
 */
public class UMLActivityHelper {
	public UMLActivityHelper() {
		// empty
	}

	/**
	 * This function inserts activityToInsert <b>before</b> the given
	 * UMLTransition.
	 */
	static public void insertBefore(UMLTransition transition, UMLActivity activityToInsert) {
		if (transition == null)
				return;

		if (activityToInsert == null)
			return;

		// save current source activity
		UMLActivity oldSource = transition.getSource();

 		// update transition's source
 		transition.setSource(activityToInsert);

		// create another transition between the old and the new source
 		// a (old Source)  --> (new Source) b
 		UMLFactory.get().createTransition(oldSource.getActivityDiagram(), oldSource, activityToInsert, 0);
 	}

	/**
	  * This function inserts activityToInsert <b>after</b> the given
	  * UMLTransition.
	  */
 	static public void insertAfter(UMLTransition transition, UMLActivity activityToInsert) {
		if (transition == null)
			 return;

 		if (activityToInsert == null)
 			return;

 		// save current target activity
 		UMLActivity oldTarget = transition.getTarget();

 		// update transition's target
 		transition.setTarget(activityToInsert);

 		// create another transition between the new and the old target
 		// a (new Target) --> (old Target) b
 		UMLFactory.get().createTransition(oldTarget.getActivityDiagram(), activityToInsert, oldTarget, 0);
 	}
	
	/**
	 * Returns the UMLStatement on the given UMLActivityDiagram with the 
	 * given parameters. Automitically calculates the StratificationID.
	 * @param diagram the diagram to search in
	 * @param annotation the annotation of the StratificationID to obtain
	 * @param localID the localID of the StratificationID to obtain
	 * @return	<CODE>null</CODE> if diagram is null, otherwise the UMLStatement
	 * 			that belongs to the calculated StratificationID
	 */
	static protected UMLStatement getDSCodeContainer(UMLActivityDiagram diagram, RAnnotation annotation, String localID) {
		if (diagram == null)
			return null;
		
		StratificationLevel currentLevel = StratificationLevelHelper.getStratificationLevel(diagram);
		
		String sID = StratificationID.toString(currentLevel, annotation, localID);
		UMLActivity tmpActivity = getActivityByStratificationID(diagram, sID);
		
		if (tmpActivity instanceof UMLStatementActivity) {
			return ((UMLStatementActivity)tmpActivity).getState();
		}
		
		return null;
	}
	
	/**
	 * Returns the debug statement of the given UMLMethod's story diagram with the
	 * given parameters.
	 * Returns <b>defaultCode</b> if <b>method</b> is <b>null</b> or no code was found.
	 * Automatically calculates the StratificationID.
	 * @param method the method whose story diagram is searched
	 * @param annotation the annotation of the StratificationID to obtain
	 * @param localID the localID of the StratificationID to obatin
	 * @param defaultCode is returned if no code was found
	 * @return the debug statement code of the given method
	 */
	static public String getDSCode(UMLMethod method, RAnnotation annotation, String localID, String defaultCode) {
		// sanity check
		if (method==null)
			return defaultCode;
		
		UMLActivityDiagram storyDiagram = method.getStoryDiagram();
		
		if (storyDiagram==null) {
			UserMessage.log(UMLActivityHelper.class, UserMessage.WARNING, "UMLMethod '" + method.getFullMethodName() + "' doesn't have an associated story diagram!");
		}
		
		return getDSCode(storyDiagram, annotation, localID, defaultCode);
	}

	/**
	 * Returns the debug statement on the given UMLActivityDiagram with the
	 * given parameters.
	 * Returns <b>defaultCode</b> if <b>diagram</b> is <b>null</b> or no code was found.
	 * Automatically calculates the StratificationID.
	 * @param diagram			the diagram to obtain the DSCode from
	 * @param annotation	the annotation id the highest frame
	 * @param localID		the local id within that frame
	 * @param defaultCode	will be returned when no frame was found
	 * @return the debug statement code on the given activityDiagram
	 */
	static public String getDSCode(UMLActivityDiagram diagram, RAnnotation annotation, String localID, String defaultCode) {
		// sanity check
		if (diagram == null)
			return defaultCode;
		
		// initialize result
		String code = null;
			
		// at first check if the code exists in this diagram
		UMLStatement statement = getDSCodeContainer(diagram, annotation, localID);
		
		if (statement == null) {
			StratificationLevel level = StratificationLevelHelper.getStratificationLevel(diagram);
			String sID = StratificationID.toString(level, annotation.getID(), localID);

			code = StratificationIDLoader.load(sID);

			if (code == null)
				code = defaultCode;
		} else {
			// use code from the container
			code = statement.getStatement();
		}
		
		return code;
	}
	
	/**
	 * Sets the given DS-code before the given activity. Recalculates the StratificationID
	 * automatically.
	 * @param activity the activity the DS code should be set before
	 * @param annotation the annotation of the StratificationID to search
	 * @param localID the localID of the StratificationID to search
	 * @param code the code the statement will hold
	 */
	static public UMLStatement setDSCodeBefore(UMLActivity activity, RAnnotation annotation, String localID, String code) {
		if (activity == null)
			return null;
		
		// check if there is already a UMLStatement on the given diagram
		UMLStatement statement = getDSCodeContainer(activity.getActivityDiagram(), annotation, localID);
		
		// no UMLStatement found, so create a new one
		if (statement == null) {
			// initialize new actiivty
			UMLStatementActivity statementActivity = UMLFactory.get().createStatementActivity(activity.getActivityDiagram(),localID, code);
			statement = statementActivity.getState();
		
	 		// 2.2. Add a new StratificationID to the statementActivity
		 	try {
				StratificationIDHelper.createStratificationID(statementActivity, annotation, localID);
			} catch(Exception e) {
				UserMessage.log(UMLActivityHelper.class, UserMessage.ERROR, "Can't create new StratificationID for UMLStatementActivity '" + statementActivity + "': " + e.getMessage());
			}
		 	
			// 2.3. link it to the activity
			UMLTransition transitionToPredecessor = null;
			Iterator entries = activity.iteratorOfEntry();
			if (entries.hasNext()) {
				transitionToPredecessor = (UMLTransition)entries.next();
			}
			insertAfter(transitionToPredecessor, statementActivity);
		} else {
			// just update the found statement
			statement.setStatement(code);
		}

		return statement;
	}

	/**
	 * Sets the given DS-code after the given activity. Recalculates the StratificationID
	 * automatically.
	 * @param activity the activity the DS code should be set after
	 * @param annotation the annotation of the StratificationID to search
	 * @param localID the localID of the StratificationID to search
	 * @param code the code the statement will hold
	 */
	static public UMLStatement setDSCodeAfter(UMLActivity activity, RAnnotation annotation, String localID, String code) {
		// check for valid input from calling function
		if (activity == null)
			return null;
		
		// get containing statement
		UMLStatement statement = getDSCodeContainer(activity.getActivityDiagram(), annotation, localID);
			
		if (statement == null) {
			// create according statement
			UMLStatementActivity statementActivity = UMLFactory.get().createStatementActivity(activity.getActivityDiagram(), localID, code);
			statement = statementActivity.getState();

		 	// 2.2. Add a new StratificationID to the statementActivity
		 	try {
				StratificationIDHelper.createStratificationID(statementActivity, annotation, localID);
			} catch(Exception e) {
				UserMessage.log(UMLActivityHelper.class, UserMessage.ERROR, "Can't create new StratificationID for UMLStatementActivity '" + statementActivity + "': " + e.getMessage());
			}
		 	
			// link it to the activity
			UMLTransition transitionToSuccessor = null;
			Iterator exits = activity.iteratorOfExit();
			if (exits.hasNext()) {
				transitionToSuccessor = (UMLTransition)exits.next();
			}
			insertAfter(transitionToSuccessor, statementActivity);
			
		} else {
			// just update the given statement
			statement.setStatement(code);
		}

		return statement;
	}
	
	/**
	 * local-ds code is inserted _as_ an UMLStatement at the beginning
	 * of the method without a StratificationID (but two "meta-code"-comments)
	 * <i>local-ds</i> code is only valid _between_ two following statements
	 * (thereby a possible comment shall not be counted as a statement - they
	 * should be scoped differently from the rest of the code anyway...)
	 */
	static public UMLStatementActivity insertGeneratedUMLStatementActivityAtMethodStart(UMLMethod method, String localID, String code) {
		// check for valid input
		if (method == null)
			return null;
		
		// is there already an (basic) activity with the given name?
		UMLActivity activity = getActivityByName(method.getStoryDiagram(), localID);
		
		String markedCode = SPinHelper.markAsGeneratedCode(code);
		
		UMLStatement statement = null;
		UMLStatementActivity statementActivity = null;

		if (activity == null) {
			/**
			 * create a new activity and link it to the first one of the method's activities
			 * if it doesn't exist yet
			 */
			statement = UMLFactory.get().insertAtMethodStart(method, localID, markedCode);
			
			if (statement != null) {
				statementActivity = statement.getActivity();
			}
		} else {
			// we reactivate the found activity

			// only statement activities will be checked for now
			if (activity instanceof UMLStatementActivity) {
				statementActivity = (UMLStatementActivity)activity;
				
				statement = statementActivity.getState();
				if (statement == null) {
					statement = new UMLStatement(markedCode, statementActivity);
				} else {
					statement.setStatement(markedCode);
				}
			}
		}
		
		return statementActivity;
	}
	
	//
	// Search functions
	//
	
	/**
	 * Finds the UMLActivity with the given name contained in the
	 * given UMLActivityDiagram.
	 * @param activityDiagram	the UMLActivityDiagram to search in
	 * @param activityName	the (local) name of the UMLActivity
	 */
	static public UMLActivity getActivityByName(UMLActivityDiagram activityDiagram, String activityName) {
		UMLActivityDiagramVisitorLocateActivityByName visitor = new UMLActivityDiagramVisitorLocateActivityByName();
		visitor.setActivityName(activityName);
		UMLActivityDiagramAcceptor.get().accept(activityDiagram, visitor);
		return visitor.getSearchResult();
	}
	
	static public UMLActivity getActivityByStratificationID(UMLActivityDiagram activityDiagram, String sID) {
		UMLActivityDiagramVisitorLocateActivityByStratificationID visitor = new UMLActivityDiagramVisitorLocateActivityByStratificationID();
		visitor.setStratificationID(sID);
		UMLActivityDiagramAcceptor.get().accept(activityDiagram, visitor);
		return visitor.getSearchResult();
	}
}

/*
 * Searches an activity diagram for the nop, start, statement, stop or story activity whose name
 * equals activityName. The caller sets the name, lets the diagram accept the visitor, then reads
 * getSearchResult. Every match overwrites searchResult, so with duplicate names the last one
 * visited wins; commentaries, complex states and transitions are never matched.
 */
package de.dortario.SPin.util.visitors;

import de.uni_paderborn.fujaba.uml.UMLActivity;
import de.uni_paderborn.fujaba.uml.UMLNopActivity;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;

/**
 * This class is a helper-Class to locate a certain UMLActivity-objectk by its name
 * inside a given UMLActivityDiagram. This class needs to be configured
 * before beeing started.
 * <p>The usage of this vistor is similar to following example:
 * <blockquote><pre>
 *	UMLActivityDiagramVisitorLocateActivityByName visitor = 
 *		new UMLActivityDiagramVisitorLocateActivityByName();
 * 	visitor.setActivityName("AWESOME-Activity");
 *  umlActivityDiagram.accept(visitor);
 *  UMLActivity result = visitor.getSearchResult();
 * </pre></blockquote>
 */
public class UMLActivityDiagramVisitorLocateActivityByName extends UMLActivityDiagramVisitor {
	/**
	 * The default "" matches only activities whose getName returns ""; setting null matches
	 * activities that have no name.
	 */
	String activityName = "";
		
	public void setActivityName(String value) {
		activityName = value;
	}
		
	
	/**
	 * Never reset, so a reused visitor keeps an earlier match when the next search finds nothing.
	 */
	UMLActivity searchResult = null;
	public UMLActivity getSearchResult()
	{
		return searchResult;
	}
	
	public void visitNopActivity(UMLNopActivity nopActivity)
	{
		if(nopActivity!=null)
		{
			// Null is handled apart because equals cannot be called on a null activityName; a null
			// target matches only a null name.
			if(activityName==null)
			{
				if(nopActivity.getName()==null)
					searchResult = nopActivity;
			}
			else if(activityName.equals(nopActivity.getName()))
				searchResult = nopActivity;
		}
		super.visitNopActivity(nopActivity);
	}
	public void visitStartActivity(UMLStartActivity startActivity)
	{
		if(startActivity!=null)
		{
			if(activityName==null)
			{
				if(startActivity.getName()==null)
					searchResult = startActivity;
			}
			else if(activityName.equals(startActivity.getName()))
				searchResult = startActivity;
		}
		super.visitStartActivity(startActivity);
	}
	public void visitStatementActivity(UMLStatementActivity statementActivity)
	{
		if(statementActivity!=null)
		{
			if(activityName==null)
			{
				if(statementActivity.getName()==null)
					searchResult = statementActivity;
			}
			else if(activityName.equals(statementActivity.getName()))
				searchResult = statementActivity;
		}
		super.visitStatementActivity(statementActivity);
	}
	public void visitStopActivity(UMLStopActivity stopActivity)
	{
		if(stopActivity!=null)
		{
			if(activityName==null)
			{
				if(stopActivity.getName()==null)
					searchResult = stopActivity;
			}
			else if(activityName.equals(stopActivity.getName()))
				searchResult = stopActivity;
		}
		super.visitStopActivity(stopActivity);
	}
	/**
	 * Story activities use the same rule as the other kinds, and whichever matching activity is
	 * visited last becomes the result.
	 */
	public void visitStoryActivity(UMLStoryActivity storyActivity)
	{
		if(storyActivity!=null)
		{
			if(activityName==null)
			{
				if(storyActivity.getName()==null)
					searchResult = storyActivity;
			}
			else if(activityName.equals(storyActivity.getName()))
				searchResult = storyActivity;
		}
		super.visitStoryActivity(storyActivity);
	}
}

/*
 * Searches an activity diagram for the nop, start, statement, stop or story activity whose
 * StratificationID, as text, equals sID. The caller sets the ID string, lets the diagram accept
 * the visitor, then reads getSearchResult. Each match overwrites the previous one, so the last
 * matching activity visited wins.
 */
package de.dortario.SPin.util.visitors;

import de.dortario.SPin.core.StratificationID;
import de.dortario.SPin.core.StratificationIDHelper;
import de.uni_paderborn.fujaba.uml.UMLActivity;
import de.uni_paderborn.fujaba.uml.UMLNopActivity;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;

/**
 * This class is a helper-Class to locate a certain UMLActivity-objectk by its StratificationID
 * inside a given UMLActivityDiagram. This class needs to be configured
 * before beeing started.
 * <p>The usage of this vistor is similar to following example:
 * <blockquote><pre>
 *	UMLActivityDiagramVisitorLocateActivityByStratificationID visitor = 
 *		new UMLActivityDiagramVisitorLocateActivityByStratificationID();
 * 	visitor.setStratificationID("<<AWESOME-StratificationID>>");
 *  umlActivityDiagram.accept(visitor);
 *  UMLActivity result = visitor.getSearchResult();
 * </pre></blockquote>
 */
public class UMLActivityDiagramVisitorLocateActivityByStratificationID extends UMLActivityDiagramVisitor {
	/**
	 * Compared with the toString form of each activity's ID; a null sID never matches, because
	 * equals(null) is false.
	 */
	String sID = "";
		
	public void setStratificationID(String value) {
		sID = value;
	}
		
	
	/**
	 * Stays null when nothing matches and is never cleared, so a reused visitor can return a match
	 * from an earlier search.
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
			// StratificationIDHelper looks up the ID; activities for which it returns null are
			// skipped rather than compared.
			StratificationID tmp = StratificationIDHelper.getStratificationID(nopActivity);
			// This is an exact String.equals comparison, so case, spacing and any formatting
			// produced by toString must match sID character for character.
			if((tmp!=null)&&(tmp.toString().equals(sID)))
				searchResult = nopActivity;
		}
		super.visitNopActivity(nopActivity);
	}
	public void visitStartActivity(UMLStartActivity startActivity)
	{
		if(startActivity!=null)
		{
			StratificationID tmp = StratificationIDHelper.getStratificationID(startActivity);
			if((tmp!=null)&&(tmp.toString().equals(sID)))
				searchResult = startActivity;
		}
		super.visitStartActivity(startActivity);
	}
	public void visitStatementActivity(UMLStatementActivity statementActivity)
	{
		if(statementActivity!=null)
		{
			StratificationID tmp = StratificationIDHelper.getStratificationID(statementActivity);
			if((tmp!=null)&&(tmp.toString().equals(sID)))
				searchResult = statementActivity;
		}
		super.visitStatementActivity(statementActivity);
	}
	public void visitStopActivity(UMLStopActivity stopActivity)
	{
		if(stopActivity!=null)
		{
			StratificationID tmp = StratificationIDHelper.getStratificationID(stopActivity);
			if((tmp!=null)&&(tmp.toString().equals(sID)))
				searchResult = stopActivity;
		}
		super.visitStopActivity(stopActivity);
	}
	public void visitStoryActivity(UMLStoryActivity storyActivity)
	{
		if(storyActivity!=null)
		{
			StratificationID tmp = StratificationIDHelper.getStratificationID(storyActivity);
			if((tmp!=null)&&(tmp.toString().equals(sID)))
				searchResult = storyActivity;
		}
		// Commentaries, complex states and transitions are not searched, because their visit
		// methods are not overridden and the base versions do nothing.
		super.visitStoryActivity(storyActivity);
	}
}

/*
 * Rewrites text throughout an activity diagram by running String.replace(from, to) on comment
 * texts, the parameter names of a start activity's method, statement code, stop-activity return
 * values, object names and attribute expressions in story patterns, and the boolean expressions of
 * guards with type 6. Each visit reads a value, replaces matches, and writes the result back
 * through the element's setter, skipping null elements and null strings. Nop activities and
 * complex states are left unchanged.
 */
package de.dortario.SPin.util.visitors;

import de.uni_paderborn.fujaba.uml.UMLAttrExprPair;
import de.uni_paderborn.fujaba.uml.UMLCommentary;
import de.uni_paderborn.fujaba.uml.UMLComplexState;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLNopActivity;
import de.uni_paderborn.fujaba.uml.UMLObject;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;
import de.uni_paderborn.fujaba.uml.UMLTransition;
import de.uni_paderborn.fujaba.uml.UMLTransitionGuard;

import java.security.InvalidParameterException;
import java.util.Iterator;

/**
 * This class is a helper-Class to replace all occurances of a String with another given String.
 * inside a given UMLActivityDiagram. This class needs to be configured
 * before beeing started.
 * <p>The usage of this vistor is similar to following example:
 * <blockquote><pre>
 *	UMLActivityDiagramVisitorTextReplacement visitor = 
 *		new UMLActivityDiagramVisitorTextReplacement("replaceme", "whatever");
 *  umlActivityDiagram.accept(visitor);     
 * </pre></blockquote>
 */
public class UMLActivityDiagramVisitorTextReplacement extends UMLActivityDiagramVisitor {
	
	/**
	 * Replaced as plain text; it must be non-empty, which only the constructor checks.
	 */
	private String from;
	/**
	 * Put in as plain text.
	 */
	private String to;
	
	public UMLActivityDiagramVisitorTextReplacement(String from, String to) throws InvalidParameterException {
		if( (from==null) || (from.length()==0))
			throw new InvalidParameterException("Parameter 'from' must not be empty!");
			
		// A null target becomes "", so every match of from is deleted.
		if(to==null)
			to="";
		
		this.from = from;
		this.to = to;
	}
	
	public String getFrom()
	{
		return from;
	}
	
	public void setFrom(String value)
	{
		// The identity check only skips a redundant assignment; setFrom does not repeat the
		// constructor's non-empty rule, so callers must keep from non-empty.
		if(from==value)
			return;
		from = value;
	}
	
	public String getTo()
	{
		return to;
	}
	
	public void setTo(String value)
	{
		if(to==value)
			return;
		to = value;
	}
		
	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitCommentary(UMLCommentary)
	 */
	public void visitCommentary(UMLCommentary commentary)
	{
		if(commentary==null)
			return;
			
		String comment = commentary.getText();
		if(comment==null)
			return;
		
		// The text is written back even when nothing matched.
		comment = comment.replace(from, to);
		commentary.setText( comment );			
	}
	
	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitComplexState(UMLComplexState)
	 */
	public void visitComplexState(UMLComplexState complexState)
	{
		// Nothin yet
	}
	
	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitNopActivity(UMLNopActivity)
	 */
	public void visitNopActivity(UMLNopActivity nopActivity)
	{
		// Nothin yet
	}

	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitStartActivity(UMLStartActivity)
	 */
	public void visitStartActivity(UMLStartActivity startActivity)
	{
		if(startActivity==null)
			return;
			
		// Only the parameter names of the start activity's method change; the method name and the
		// parameter types are untouched.
		UMLMethod method = startActivity.getSpec();
		if(method==null)
			return;
			
		Iterator it = method.iteratorOfParam();
		while(it.hasNext())
		{
			UMLParam param = (UMLParam)it.next();
			String name = param.getName();
			if(name!=null)
			{
				name = name.replace(from, to);
				param.setName(name);
			}
		}
	}
	
	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitStatementActivity(UMLStatementActivity)
	 */
	public void visitStatementActivity(UMLStatementActivity statementActivity)
	{
		if(statementActivity==null)
			return;
			
		// getState yields the UMLStatement whose code text is rewritten.
		UMLStatement statement = statementActivity.getState();
		if(statement==null)
			return;
			
		String code = statement.getStatement();
		if(code!=null)
		{
			code = code.replace(from, to);
			statement.setStatement(code);
		}
	}
	
	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitStopActivity(UMLStopActivity)
	 */
	public void visitStopActivity(UMLStopActivity stopActivity)
	{
		if(stopActivity==null)
			return;
			
		String returnValue = stopActivity.getReturnValue();
		// Stop activities without a return value are skipped.
		if(returnValue!=null)
		{
			returnValue = returnValue.replace(from, to);
			stopActivity.setReturnValue(returnValue);	
		}
	}

	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitStoryActivity(UMLStoryActivity)
	 */
	public void visitStoryActivity(UMLStoryActivity storyActivity)
	{
		if(storyActivity==null)
			return;
		
		// Only UMLObject elements of the pattern are rewritten, and other element kinds are
		// skipped; each object's name and its attribute expressions are handled independently.
		UMLStoryPattern storyPattern = storyActivity.getStoryPattern();
		if(storyPattern==null)
			return;
		
		Iterator it = storyPattern.iteratorOfElements();
		while(it.hasNext())
		{
			Object obj = it.next();
			if(obj instanceof UMLObject)
			{
				UMLObject umlObject = (UMLObject)obj;
				
				String umlObjectName = umlObject.getObjectName();
				if(umlObjectName!=null)
				{
					umlObjectName = umlObjectName.replace(from, to);
					umlObject.setObjectName(umlObjectName);	
				}
				
				Iterator attrIt = umlObject.iteratorOfAttrs();
				while(attrIt.hasNext())
				{
					// Each attribute entry is cast to UMLAttrExprPair, so the iterator is expected
					// to hold only that type.
					UMLAttrExprPair attr = (UMLAttrExprPair)attrIt.next();
					String expression = attr.getExpression();
					if(expression!=null)
					{
						expression = expression.replace(from, to);
						attr.setExpression(expression);
					}
				}
			}
		}
	}
	
	/**
	 * @see de.dortario.SPin.util.visitors.UMLActivityDiagramVisitor#visitTransition(UMLTransition)
	 */	
	public void visitTransition(UMLTransition transition)
	{
		if(transition==null)
			return;
		
		UMLTransitionGuard guard = transition.getGuard();
		// A missing guard, or a guard of any other type, leaves the transition unchanged.
		if((guard==null)||(guard.getType()!=6))
			return;
		
		String expression = guard.getBoolExpr();
		if(expression!=null)
		{
			expression = expression.replace(from, to);
			guard.setBoolExpr( expression );
		}
	}
}

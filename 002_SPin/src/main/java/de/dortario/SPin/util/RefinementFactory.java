package de.dortario.SPin.util;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RElement;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.metamodel.RParameter;
import de.uni_paderborn.fujaba.asg.ASGElement;

public class RefinementFactory 
{
	/**
	 * The singleton instance
	 */
	private static RefinementFactory singleton = null;
	
	public static RefinementFactory get()
	{
		if (singleton == null)
			singleton = new RefinementFactory();
		
		return singleton;
	}
	
	/**
	 * Constructor for singleton class
	 */
	private RefinementFactory()
	{
	
	}
	
	
	/**
	 * Creates a new RAnnotation with the specified name
	 * and target.
	 *
	 * @param name 
	 * 			the annotation name
	 * @param target
	 * 			the target element
	 * @return the RAnnotation instance or <code>null</code> if the name is empty
	 */
	public RAnnotation createRAnnotation(String name, ASGElement target)
	{
		if (name == null || name.length() == 0)
			return null;
			
		RAnnotation annotation = new RAnnotation();
		
		annotation.setName(name);
		annotation.setTarget(target);
		
		return annotation;
	}
	
	/**
	 * Creates a new RLink between specified RAnnotation 
	 * and specified ASGElement
	 * 
	 * @param source
	 * 			the refinement-annotation, i.e. source shall never be <code>null</code>
	 * @param target
	 * 			the element that is target in the links to be created, shall never be <code>null</code>
	 * @param targetRoleName
	 * 			the role name target will have
	 * 
	 * @return the RLink instance
	 */
	public RLink createRLink (RAnnotation source, ASGElement target, String targetRoleName)
	{
		if ( source == null || target == null)
			return null;
		
		if (targetRoleName == null)
			targetRoleName = "";
		
		RLink link = new RLink();
		link.setTargetRoleName(targetRoleName);
		
		link.setSource(source);
		link.setTarget(target);
		
		return link;
	}
	
	
	public RParameter createRParameter(String type, String name, String value, RElement owner) 
	{	
		RParameter parameter = null;
		try
		{
			parameter = new RParameter(type, name, value, owner);
		}
		catch (Exception exception)
		{
			UserMessage.error(this, 
					"Can't create parameter with the specified values:\n"+
					"type name = value, owner\n"+
					type+" "+name+" = "+value+", "+owner+"\n\n"+
					exception.getMessage()); 
			return null;
		}
		
		return parameter;
	}
	
}

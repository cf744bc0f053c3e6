package de.dortario.SPin.util;

import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLType;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides methods that transform a
 * <code>de.uni_paderborn.fujaba.uml.UMLClass</code>
 * so that it can be handled during pattern matching,
 * i.e. pairs of public accessor methods are replaced by attributes
 * where possible.
 */
public class StructureAnalyzer
{
	/**
	 * Replaces pairs of public is/set and get/set methods
	 * by corresponding attributes where possible.
	 * 
	 * @param spinClass the class to be processed
	 */
	public static void makeStoryPatternUseable(UMLClass spinClass)
	{
		abstractIsSetMethods(spinClass);
		abstractGetSetMethods(spinClass);
	}
	
	/**
	 * Replaces methods like <code>public boolean isFlag()</code> and 
	 * <code>public void setFlag(boolean)</code>
	 * by an attribute whenever found. If one of them has a story diagram,
	 * the methods are kept and the attribute is forced to have access methods.
	 * 
	 * @param abstractClass
	 * 			the class to be abstracted and used within a story pattern
	 */
	public static void abstractIsSetMethods(UMLClass abstractClass)
	{
		if (abstractClass == null)
			return;
	
		Iterator methodIterator = abstractClass.iteratorOfMethods();
		UMLMethod tmpMethod = null;
		String methodName = null;
		HashMap isMethods = new HashMap();
		HashMap setMethods = new HashMap();
		
		// collect all public methods starting with "is" and "set", keyed by the rest of their name
		while(methodIterator.hasNext())
		{
			tmpMethod = (UMLMethod)methodIterator.next();
			methodName = tmpMethod.getName();
			
			if (methodName == null)
			{
				continue;
			}
	
			if (methodName.startsWith("is"))
			{
				// found a public method starting with "is" without parameters
				if( tmpMethod.getVisibility() == VisibilityHelper.PUBLIC &&
					tmpMethod.sizeOfParam() == 0)
				{
					isMethods.put(methodName.substring(2), tmpMethod);
				}
			}
			else
			{
				if (methodName.startsWith("set"))
				{
					// found a public method starting with "set" with one parameter
					if( tmpMethod.getVisibility() == VisibilityHelper.PUBLIC &&
						tmpMethod.sizeOfParam() == 1)
					{
						setMethods.put(methodName.substring(3), tmpMethod);
					}
				}
			}
		}
		
		// finally process all pairs of is- and set-methods
		Iterator isMethodIterator = isMethods.keySet().iterator();
		while (isMethodIterator.hasNext())
		{
			String key = (String)isMethodIterator.next();
			
			if (setMethods.containsKey(key))
			{
				// found corresponding set method for is-method
				UMLMethod isMethod = (UMLMethod)isMethods.get(key);
				UMLMethod setMethod = (UMLMethod)setMethods.get(key);
				
				// check result type and param type
				UMLType booleanType = UMLProject.get().getTypeList().getFromTypes("Boolean");
				UMLType paramTypeOfSetMethod = ((UMLParam)setMethod.iteratorOfParam().next()).getParamType();
				UMLType returnTypeOfIsMethod = isMethod.getResultType();
							
				if (booleanType.equals(paramTypeOfSetMethod) &&
					booleanType.equals(returnTypeOfIsMethod))
				{
					// all requirements okay, now replace methods by an attribute
					key = key.substring(0,1).toLowerCase() + key.substring(1);
					String attributeDeclaration =
						"public boolean "+key;
					UMLAttr abstractedAttribute = UMLFactory.get().createAttr(abstractClass, attributeDeclaration);
					
					if (	isMethod.getStoryDiagram() != null ||
							setMethod.getStoryDiagram() != null)
					{
						// methods have behavior, keep them and force access methods
						abstractedAttribute.setCreateAccessMethods(1);
					}
					else
					{
						isMethod.removeYou();
						setMethod.removeYou();
						
						abstractedAttribute.setCreateAccessMethods(0);
					}
				}
				
			}
		}

	}

	/**
	 * Replaces methods like <code>public int getInt()</code> and 
	 * <code>public void setInt(int)</code>
	 * by an attribute whenever found. If one of them has a story diagram,
	 * the methods are kept and the attribute is forced to have access methods.
	 * 
	 * @param abstractClass
	 * 			the class to be abstracted and used within a story pattern
	 */
	public static void abstractGetSetMethods(UMLClass abstractClass)
	{
		if (abstractClass == null)
			return;
	
		Iterator methodIterator = abstractClass.iteratorOfMethods();
		UMLMethod tmpMethod = null;
		String methodName = null;
		HashMap getMethods = new HashMap();
		HashMap setMethods = new HashMap();
		
		// collect all public methods starting with "get" and "set", keyed by the rest of their name
		while(methodIterator.hasNext())
		{
			tmpMethod = (UMLMethod)methodIterator.next();
			methodName = tmpMethod.getName();
			
			if (methodName == null)
			{
				continue;
			}
	
			if (methodName.startsWith("get"))
			{
				// found a public method starting with "get" without parameters
				if( tmpMethod.getVisibility() == VisibilityHelper.PUBLIC &&
					tmpMethod.sizeOfParam() == 0)
				{
					getMethods.put(methodName.substring(3), tmpMethod);
				}
			}
			else if (methodName.startsWith("set"))
			{
				// found a public method starting with "set" with one parameter
				if( tmpMethod.getVisibility() == VisibilityHelper.PUBLIC &&
					tmpMethod.sizeOfParam() == 1)
				{
					setMethods.put(methodName.substring(3), tmpMethod);
				}
			}
		}
		
		// finally process all pairs of get- and set-methods
		Iterator getMethodIterator = getMethods.keySet().iterator();
		while (getMethodIterator.hasNext())
		{
			String key = (String)getMethodIterator.next();
			
			if (setMethods.containsKey(key))
			{
				// found corresponding set method for get-method
				UMLMethod getMethod = (UMLMethod)getMethods.get(key);
				UMLMethod setMethod = (UMLMethod)setMethods.get(key);
				
				// check result type and param type
				UMLType paramTypeOfSetMethod = ((UMLParam)setMethod.iteratorOfParam().next()).getParamType();
				UMLType returnTypeOfGetMethod = getMethod.getResultType();
				
				String typeName="Void";
				
				if (paramTypeOfSetMethod == null && returnTypeOfGetMethod == null)
				{
					UserMessage.log(StructureAnalyzer.class, UserMessage.WARNING, "Both types of corresponding methods are 'null', will create attribute '"+SPinHelper.firstCharToLowerCase(key)+"' with '"+typeName+"' type!");
				}
				else
				{
					// at least one of both types is not null
					if (paramTypeOfSetMethod == null || returnTypeOfGetMethod == null)
					{
						// cant abstract methods
						continue;
					}
					else if (!paramTypeOfSetMethod.equals(returnTypeOfGetMethod))
					{
						// cant abstract methods
						continue;
					}
					typeName = returnTypeOfGetMethod.getName();
				}
				
				// both types are equal, replace methods by an attribute
				key = SPinHelper.firstCharToLowerCase(key);
				String attributeDeclaration =
					"public "+typeName+" "+key;
				UMLAttr abstractedAttribute = UMLFactory.get().createAttr(abstractClass, attributeDeclaration);
				
				if (	getMethod.getStoryDiagram() != null ||
						setMethod.getStoryDiagram() != null)
				{
					// methods have behavior, keep them and force access methods
					abstractedAttribute.setCreateAccessMethods(1);
				}
				else
				{
					getMethod.removeYou();
					setMethod.removeYou();
					
					abstractedAttribute.setCreateAccessMethods(0);
				}
				
			}
		}

	}
}

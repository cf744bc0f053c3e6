/*
 * Static helpers for a Fujaba UML model: they find an element's main FSA object, retype or count
 * the users of a UMLType, walk inheritance graphs, offer unused classes for deletion, add
 * inherited abstract or interface methods to a class, and build signature and type-name strings.
 * The inheritance walk feeds addUnimplementedMethods, which also relies on
 * getJavaMethodDeclaration to compare and create methods. Name helpers convert between Fujaba type
 * names such as "Integer" and Java names such as "int", and the reflection helpers load classes,
 * create instances and box primitive arrays. All state is static: lazily cached Class objects
 * filled through classForName, and public separator strings that the name-splitting helpers read
 * on every call.
 */
package de.dortario.SPin.util;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.unparse.FSAInterface;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseInterface;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLBaseTypes;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLQualifier;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStereotypeManager;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.uni_paderborn.fujaba.uml.UMLTypeList;
import de.uni_paderborn.tools.util.TextUtil;
import de.upb.tools.sdm.Path;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

/**
 * helper-class providing some static helper methods
 */

public class SPinHelper 
{
    /**
     * Mode strings for setAssociationKind; the end that carries the diamond or arrow tells which
     * role gets the adornment. NORMAL has no branch of its own there, so it reaches the final else
     * and clears both roles.
     */
    public static final String NORMAL =           "--------------------";
    public static final String RIGHT_AGG =        "------------------< >";
    public static final String LEFT_AGG =         "< >------------------";
    public static final String RIGHT_COMP =       "------------------<*>";
    public static final String LEFT_COMP =        "<*>------------------";
    public static final String LEFT_REF =         "<--------------------";
    public static final String RIGHT_REF =        "-------------------->";

    /** helper-method for debugging purposes only<BR>
    * logs FSA-hierachy of 'paramElement'<BR>
    * 
    *@param paramElement = FUJABA-element 
    */    
    public static void printFSAHierachy(ASGElement paramElement) 
    {
	// A null element returns quietly, with nothing logged.
	if ( paramElement == null ) return;
	
	FSAInterface fsai = paramElement.getFSAInterface();
	UnparseInterface upi = fsai.getUnparseModule();
	// The main FSA name is matched as a suffix of each object's qualified name, so that object can
	// be flagged in the listing below.
	String mainFSAName = upi.getMainFsaName();
	StringBuffer output = new StringBuffer();
	Iterator it = fsai.iteratorOfFsaObjects();
	FSAObject fsao = null;
	
	output.append("FSA-hierachy of element '");
	output.append(paramElement.toString());
	output.append("'\nelement type: ");
	output.append(paramElement.getClass().getName());
	output.append("\n# of FSAObjects: ");
	output.append(fsai.sizeOfFsaObjects());
	// The listing is framed by "--\" and "--/" lines, and each FSA object gets one "FSA-ID /
	// qualified name" line between them.
	output.append("\n--\\");
	
	while ( it.hasNext() )
	{
	    fsao = (FSAObject) it.next();
	    output.append("\nFSA-ID: ");
	    output.append(fsao.getID());
	    output.append("\t/ qualified name: ");
	    output.append(fsao.getQualifiedName());
	    
	    // Suffix test: more than one object can be flagged if several qualified names end with the
	    // main name.
	    if ( fsao.getQualifiedName().endsWith(mainFSAName) ) 
		output.append("  <-- mainFSAName");
	
	}
	output.append("\n--/");
    // The whole text goes out in one log call, so the lines of the hierarchy are not interleaved
    // with other messages.
    UserMessage.log(SPinHelper.class, UserMessage.INFO, output.toString());
	
    }
    
    
    /**
     * returns mainFSA of 'paramElement' (null in case of failure)<BR>
     * 
     *@param paramElement = FUJABA-element
     *@return 'FSAObject' portraying mainFSA (null in case of failure)
     */    
    public static FSAObject getMainFSAObject(ASGElement paramElement) 
    {
	// A null element gives null, just as a failed search does.
	if ( paramElement == null ) return null;
	
	FSAInterface fsai = paramElement.getFSAInterface();
	UnparseInterface upi = fsai.getUnparseModule();
	String mainFSAName = upi.getMainFsaName();
	Iterator it = fsai.iteratorOfFsaObjects();
	FSAObject fsao = null;
	
	// Linear scan in the interface's iteration order; the first object whose qualified name ends
	// with the main FSA name wins.
	while ( it.hasNext() )
	{
	    fsao = (FSAObject) it.next();
	    if ( fsao.getQualifiedName().endsWith(mainFSAName) ) 
		break;
	    // Resetting to null on each miss matters: if the loop runs out without a break, the method
	    // returns null instead of the last object it looked at.
	    fsao = null;
	}
	
	return (fsao);
    }
    
    
    /** 
     * replaces 'oldType' by 'newType' in every 
     * UMLAttr/UMLMethod/UMLParam/UMLQualifier now using 'oldType'&nbsp;&nbsp;
     * (both oldType and newType are of type 'UMLType')<BR>
     * 
     *@param oldType = old 'UMLType' of attribute/method/param/qualifier,
     *	       now to be replaced by 'newType'
     *@param newType = new 'UMLType' of attribute/method/param/qualifer,
     * 	       which replaces 'oldType'
     */
     public static void changeTypeInAllTypeUsers(UMLType oldType, UMLType newType) 
    {
	// Null or identical types make the call a no-op, so nothing is logged and no user is touched.
	if ( oldType == null ) return;
	if ( oldType == newType ) return;
	
	// All four reverse-link iterators are taken before any user is changed; each user type then
	// gets exactly one setter call with newType.
	Iterator revAttrType = oldType.iteratorOfRevAttrType(); 	    /* attributes having 'oldType' as their type */
	Iterator revParamType = oldType.iteratorOfRevParamType(); 	    /* parameters having 'oldType' as their type */
	Iterator revResultType = oldType.iteratorOfRevResultType(); 	    /* methods having 'oldType' as their type */
	Iterator revQualifierType = oldType.iteratorOfRevType(); 	    /* association-qualifiers having 'oldType' as their type */
    // The header names both types through getFullNameOfType, which prints "null" for a null type
    // instead of throwing.
    UserMessage.log(SPinHelper.class, UserMessage.DEBUG, 
    	"The following instances will now use '" + SPinHelper.getFullNameOfType(newType) + 
    	"' instead of '" + SPinHelper.getFullNameOfType(oldType) + "'");
	
	while ( revAttrType.hasNext() )
	{
	    UMLAttr tmpUMLAttr = (UMLAttr) revAttrType.next();
        UserMessage.log(SPinHelper.class, UserMessage.DEBUG, 
	    	"Attribute '" + tmpUMLAttr + "' in UMLClass '" + tmpUMLAttr.getParent().getFullClassName() + "'");
	    
	    // Logging comes before the setter, so the message shows the attribute while it still has
	    // the old type.
	    tmpUMLAttr.setAttrType(newType);
	}
	while ( revParamType.hasNext() )
	{
	    UMLParam tmpUMLParam = (UMLParam) revParamType.next();
        UserMessage.log(SPinHelper.class, UserMessage.DEBUG, 
	    	"Parameter '" + tmpUMLParam + "' in UMLMethod '" + tmpUMLParam.getRevParam() + "' belonging to UMLClass '" + tmpUMLParam.getRevParam().getParent().getFullClassName() + "'");
	    
	    // The parameter's owning class is reached through its method (getRevParam), because a
	    // parameter has no direct parent class.
	    tmpUMLParam.setParamType(newType);
	}
	while ( revResultType.hasNext() ) 
	{
	    UMLMethod tmpUMLMethod = (UMLMethod) revResultType.next();
        UserMessage.log(SPinHelper.class, UserMessage.DEBUG, 
	    	"Method '" + tmpUMLMethod + "' in UMLClass '" + tmpUMLMethod.getParent().getFullClassName() + "'");
	    
	    // The method's result type is what gets replaced here, not the types of its parameters;
	    // those are handled in the loop above.
	    tmpUMLMethod.setResultType(newType);
	}
	while ( revQualifierType.hasNext() )
	{
	    UMLQualifier tmpQualifier = (UMLQualifier) revQualifierType.next();
        UserMessage.log(SPinHelper.class, UserMessage.DEBUG, 
	    	"Qualifier '" + tmpQualifier + "' of UMLRole '" + tmpQualifier.getRevQualifier() + "' belonging to UMLClass '" + tmpQualifier.getRevQualifier().getTarget().getFullClassName() + "'");
	    
	    // For a qualifier, the logged class is the target of its role, which is why getTarget is
	    // used instead of a parent.
	    tmpQualifier.setType(newType);
	}
    }
    
    
    /** 
     * checks, whether UMLType 'paramType' is currently in use by any 
     * attribute/method/param/qualifier or not<BR>
     * 
     *@param paramType = UMLType to be checked of being in use
     *@return true, if type is in use, false otherwise
     */
    public static boolean isTypeInUse(UMLType paramType) 
    {
	// A null type counts as not in use.
	if ( paramType == null ) return false;
	
	int sum = 0;
	int numOfUMLAttrs = paramType.sizeOfRevAttrType(); 	    /* attributes having 'paramType' as their type */
	int numOfUMLParams = paramType.sizeOfRevParamType(); 	    /* parameters having 'paramType' as their type */
	int numOfUMLMethods = paramType.sizeOfRevResultType(); 	    /* methods having 'paramType' as their type */
	int numOfUMLQualifiers = paramType.sizeOfRevType(); 	    /* association-qualifiers having 'paramType' as their type */
	
	// Adds the four reverse-link counts; any non-zero count means the type is still referenced,
	// e.g. 0 attributes + 1 parameter + 0 methods + 0 qualifiers = 1, so the result is true.
	sum = numOfUMLAttrs + numOfUMLParams + numOfUMLMethods + numOfUMLQualifiers;
	
	if ( sum > 0 ) return (true);
	return (false);
    }
    
    
    /**
     * @see de.dortario.SPin.util.SPinHelper#vectorOfAllParentClasses(UMLClass)
     */
    public static Iterator iteratorOfAllParentClasses(UMLClass paramUMLClass)
    {
    	// The iterator runs over a freshly built Vector, so model changes made after this call are
    	// not reflected in it.
    	return (vectorOfAllParentClasses(paramUMLClass).iterator());
    }
    
    
    /**
     * returns a Vector containing all parent classes and superclasses of 'paramUMLClass' 
     * (opposed to Path returned by 'paramUMLClass.iteratorOfSuperClasses()', 
     * which only contains direct parentclasses of paramUMLClass)<BR>
     * 
     *@return Vector containing all parentclasses/superclasses of 'paramUMLClass',
     *        empty Vector in case of failure
     */    
    public static Vector vectorOfAllParentClasses(UMLClass paramUMLClass)
    {
	// A one-element array serves as a shared, by-reference holder, so every level of the recursive
	// helper appends to the same Vector.
	Vector v[] = new Vector[1];
	v[0] = new Vector();
	// A null class gives an empty Vector instead of null, so callers can iterate without a check.
	if ( paramUMLClass == null ) return (v[0]);
	
	// Result order is depth-first pre-order; e.g. class C with direct parents B1 and B2, where B1
	// extends A, yields [B1, A, B2].
	iteratorOfAllParentOrChildClasses_helper(paramUMLClass, v, true);
	
	return (v[0]);
    }
    
    
    /**
     * @see de.dortario.SPin.util.SPinHelper#vectorOfAllChildClasses(UMLClass)
     */    
    public static Iterator iteratorOfAllChildClasses(UMLClass paramUMLClass)
    {
    	// Same as iteratorOfAllParentClasses, but walks the subclass direction.
    	return (vectorOfAllChildClasses(paramUMLClass).iterator());
    }
    

    /**
     * returns a Vector containing all child classes of 'paramUMLClass'
     * (opposed to Path returned by 'paramUMLClass.iteratorOfSubClasses()', 
     * which only contains direct child classes of paramUMLClass)<BR>
     * 
     *@return Vector containing all child classes of 'paramUMLClass',
     *        empty Vector in case of failure
     */    
    public static Vector vectorOfAllChildClasses(UMLClass paramUMLClass)
    {
	Vector v[] = new Vector[1];
	v[0] = new Vector();
	if ( paramUMLClass == null ) return (v[0]);
	
	// false selects iteratorOfSubClasses in the helper, so all descendants at any depth are
	// collected.
	iteratorOfAllParentOrChildClasses_helper(paramUMLClass, v, false);
	
	return (v[0]);
    }


    /**
     * helper-method
     * adds subclasses/parent classes or subclass/parent class of
     * 'paramUMLClass' to 'Vector v[]', depending on 'doParentClassTraversal'&nbsp;&nbsp;
     * (false->look for subclasses, true->look for parent classes)<BR>
     */
    private static void iteratorOfAllParentOrChildClasses_helper(UMLClass paramUMLClass, 
    Vector v[], boolean doParentClassTraversal)
    {
    	// The flag fixes the direction once at the top and is passed unchanged to every recursive
    	// call, so parent and child links are never mixed in one walk.
    	Path path = null;
    	
    	if (doParentClassTraversal)
	    path = paramUMLClass.iteratorOfSuperClasses();
	else
	    path = paramUMLClass.iteratorOfSubClasses();
    	
	UMLClass ufpc = null;   /* 'Generalizes', we want to determine all generalizations involving 'paramUMLClass' */
	Object element = null;
	
	while ( path.hasNext() )
	{
	    element = path.next(); 
	    // Path elements that are not UMLClass are skipped and their own ancestors or descendants
	    // are not followed.
	    if ( element instanceof UMLClass )  /* maybe UMLInterface */
	    {
		ufpc = (UMLClass) element;
		// The contains check is the only thing that stops endless recursion on cyclic inheritance.
		// It also fires when a class is reached twice through two paths, e.g. D extends B and C,
		// both extending A: A is added once and the second visit is logged as a cycle.
		if ( v[0].contains(ufpc) == false ) 
		{
		    // The class is added before recursing, so a cycle that leads back to it is caught by
		    // the contains check.
		    v[0].add(ufpc);
		    iteratorOfAllParentOrChildClasses_helper(ufpc, v, doParentClassTraversal);   /* recursion */
		}
		else
		{
		    /* class has already been collected: reported as cycle */
	        UserMessage.log(SPinHelper.class, UserMessage.WARNING, 
		    "cycle detected in inheritance-structure. UMLClass involved is '" + ufpc.getFullClassName() + "'");
		}
	    }
	}    
    }
    
    
    /**
     * @param paramUMLTypeList = UMLTypeList to clean up<BR> 
     * 			if null, 'UMLProject.get().getTypeList()' is used
     *  
     * removes elements 'suspicious to be of not use in the application'
     * from 'paramTypeList' which are...<UL>
     * <LI>no UMLBaseTypes and not UMLArrays and</LI>
     * <LI>not in use by any attribute/method/parameter/qualifier and</LI>
     * <LI>don't exist in any diagram</LI>
     * </UL>
     * 
     * User is able to cancel removal of single types of not use to application
     * 
     * careful, this method removes objects from the model (!) and are not allowed to
     * delete directly by calling Java-method 'delete()' or setting the Java-references to null 
     * <BR>
     */
    public static void cleanTypeList(UMLTypeList paramTypeList)
    {
    	// With no list given, the current project's type list is cleaned.
    	if ( paramTypeList == null ) paramTypeList = UMLProject.get().getTypeList();
    	Iterator it = paramTypeList.iteratorOfTypes();
    	UMLType tmpType = null; 
    	
    	while ( it.hasNext() )
    	{
    		tmpType = (UMLType) it.next();
    		
    		// Base types and arrays are never offered for deletion; only UMLClass instances go on
    		// to the usage checks.
    		if ( tmpType instanceof UMLBaseTypes ) continue;
    		if ( tmpType instanceof UMLArray ) continue;
    		if ( tmpType instanceof UMLClass  == false ) continue;
    		
    		UMLClass tmpUMLClass = (UMLClass) tmpType;
    		
    		// Any attribute, parameter, result type or qualifier still using the class keeps it.
    		if ( isTypeInUse(tmpType) ) continue;
    		
    		// A class drawn in at least one diagram is kept even when no member uses it as a type.
    		int numOfDiagramsThatContainClass = tmpUMLClass.sizeOfDiagrams();
    		if ( numOfDiagramsThatContainClass > 0 ) continue;
    		
    		/* 
    		* the single type has passed the test's above, seems to be dangerous and
    		* to have no use in this application. Maybe it want's to be deleted. Let's ask user ;-)
    		*/ 
    		int answer = UserMessage.question(SPinHelper.class, 
    			"Cleaning-up non used UMLType...\n\n" + 
    			"UMLClass '" + tmpUMLClass.getFullClassName() + "' seems to be not in use.\n" +
    			"It is not used as a type by any\n" + 
    			"UMLAttr, UMLMethod, UMLParam or UMLQualifier\n\n" +
    			"Do you want to delete UMLClass '" + tmpUMLClass.getFullClassName() + "'?");
    		
    		// Only an answer of 0 removes the class, through removeYou on the model element; any
    		// other answer leaves it in place.
    		if ( answer == UserMessage.ANSWER_YES ) tmpUMLClass.removeYou();
    		
    	}
    }
    
    
    /** 
     * Official FUJABA API currently only supports comparison of<br>
     * Java-objects of 'Class'&nbsp;&nbsp;
     * (via 'UMLType.isType(Class)')<br>
     * (Class being the interface of the Java-reflection-API)
     * <br>
     * Opposed to this narrow restriction, this operator also supports<br>
     * comparison of FUJABA-classes
     * 
     *@param paramUMLClass = operand-class for the instanceOf-test
     *@param paramNameOfClassToTest = full FUJABA-classname of class,
     *	     which shall be checked of being a 
     *	     superclass of paramUMLClass
     *@param checkParentClassesOnly = if true, we don't check for
     *	     relationship between paramUMLClass and 
     * 	     class named paramNameOfClassToTest,
     *	     <BR> we only compare paramUMLClass with parent classes (recursive)
     *@return false, in case of failure; 
     *		true, if "paramUMLClass instanceof paramNameOfClassToTest"
     */
    public static boolean instanceOf(UMLClass paramUMLClass, String paramNameOfClassToTest, 
    	boolean checkParentClassesOnly) 
    {
		if ( paramUMLClass == null ) return (false);
		// Comparing the class's own name is skipped when only parents should count; compareTo
		// returning 0 means the names are equal.
		if ( checkParentClassesOnly == false )
			if ( paramUMLClass.getFullClassName().compareTo(paramNameOfClassToTest) == 0 )
			return (true);
		
		// Only direct superclasses come from the model; deeper ancestors are reached through the
		// recursive call below.
		Path superclassPath = paramUMLClass.iteratorOfSuperClasses();
		Object element = null;
		UMLClass ufpc = null;   /* 'Generalizes', we want to determine all parent-classes of a UMLClass */
		
		while ( superclassPath.hasNext() )
		{
			element = superclassPath.next(); 
			if ( element instanceof UMLClass )  /* maybe UMLInterface or other */
			{
				ufpc = (UMLClass) element;
				// Recursing with false makes each ancestor's own full name count, so a match at
				// any depth returns true. E.g. C extends B extends A with the test name "A" and
				// parents-only true: C's name is skipped, B's name does not match, A's name
				// matches, result true.
				if ( instanceOf(ufpc, paramNameOfClassToTest, false) ) return (true);  /* recursion */
			}
		}
		
		/* no match found yet? then there is none */
		return (false);
    }
    
   
    /**
     * alias for 'instanceOf(UMLClass, String, boolean)' using the name of 'paramClassToTest'
     * 
     *@see de.dortario.SPin.util.SPinHelper#instanceOf(UMLClass, String, boolean)
     */
    public static boolean instanceOf(UMLClass paramUMLClass, Class paramClassToTest,
	    	boolean superclassOnly) 
    {
    	// Class.getName gives the Java binary name, e.g. "java.lang.String" or "a.B$C" for a
    	// nested class, so it only matches a UMLClass whose full class name is written the same
    	// way.
    	return (instanceOf(paramUMLClass, paramClassToTest.getName(), superclassOnly));
    }

    
    /**
     * tries to load class with name 'paramFullClassName' using the specified class-loader<br>
     * returns null in case of failure
     *
     *@param paramFullClassName = full name of class (incl. package if necessary / if class exists in package)
     *@param paramClassLoader = the classloader to use, or null
     *@return Class representing the loaded class, null in case of failure
     */    
    public static Class loadClassByName(String paramFullClassName, ClassLoader paramClassLoader)
    {
		Class c = null;
		// ExceptionInInitializerError is a subclass of LinkageError, so its catch block has to
		// come before the LinkageError one; the other order would not compile.
		try
		{
		    // Without a loader, the one-argument Class.forName uses this class's own defining
		    // loader; with one, the class is also initialized, so its static initializers run
		    // here.
		    if ( paramClassLoader == null ) c = Class.forName(paramFullClassName);
		    else c = Class.forName(paramFullClassName, true, paramClassLoader);
		}
		catch (ClassNotFoundException exc)
		{
	        UserMessage.log(SPinHelper.class, UserMessage.WARNING, 
		    "can't load class '" + paramFullClassName + "', java-class not found by class-loader: " + exc.getMessage());
		}
		catch (ExceptionInInitializerError err)
		{
	        UserMessage.log(SPinHelper.class, UserMessage.ERROR, 
		    "can't load class '" + paramFullClassName + "', exception in initializer of java-class: " + err.getMessage());
		}
		catch (LinkageError err)
		{
	        UserMessage.log(SPinHelper.class, UserMessage.ERROR, 
		    "can't load class '" + paramFullClassName + "', linkage error when linking to java-class: '" + 
		    err.getMessage() + "'\n is the .class-file corrupt?" +
		    "\n is class '" + paramFullClassName + "' linked to a class that is unknown by the ClassLoader?" +
		    "\n is your version of Java incomatible with the one class '" + paramFullClassName + "' has been compiled with?");
		}
		
		// null on every failure, after the cause has been logged.
		return (c);
    }
    
    
    /**
     * tries to create a new instance of Java-class with name 'paramFullClassName' using the specified class-loader<br>
     * returns null in case of failure
     * 
     *@param paramFullClassName = full name of class (incl. package if necessary / if class exists in package)
     *@param paramClassLoader = the classloader to use, or null
     *@return Object representing the newly created instance of the class, null in case of failure
     */
    public static Object newJavaInstance(String paramFullClassName, ClassLoader paramClassLoader)
    {
		Object o = null;
		// Loading and all class-not-found or linkage failures are delegated; on those failures c
		// is null and no instance is attempted.
		Class c = loadClassByName(paramFullClassName, paramClassLoader);
		
		if ( c != null )
		{
		    try
		    {
			// Class.newInstance needs an accessible no-argument constructor; an abstract class or
			// interface ends in InstantiationException, which is logged.
			o = c.newInstance();
		    }
		    catch (InstantiationException exc)
		    {
		        UserMessage.log(SPinHelper.class, UserMessage.ERROR, 
		    	"can't create instance of class '" + paramFullClassName + "', instantiation exception: " + exc.getMessage());
		    }
		    catch (IllegalAccessException exc)
		    {
		        UserMessage.log(SPinHelper.class, UserMessage.ERROR, 
		    	"can't create instance of class '" + paramFullClassName + "', illeagal access: " + exc.getMessage());
		    }
		    catch (SecurityException exc)
		    {
		        UserMessage.log(SPinHelper.class, UserMessage.ERROR, 
		    	"can't create instance of class '" + paramFullClassName + "', security exception:" + exc.getMessage());
		    }
		    catch (ExceptionInInitializerError err)
		    {
		        UserMessage.log(SPinHelper.class, UserMessage.ERROR, 
		    	"can't create instance of class '" + paramFullClassName + "', exception in initializer occurred: " + err.getMessage());
		    }
	    }
		
		// null on any failure that is caught above.
		return (o);
    }
    
    
    /**
     * appends methods 'paramUMLClass' is supposed to implement (coming from
     * abstract-method/interfaces)<BR>
     * 
     * won't add UMLMethods to 'paramUMLClass' if
     * other class that paramUMLClass' inherits from at any depth
     * (or 'paramUMLClass' itself) contains a method with the same declaration
     */
    public static void addUnimplementedMethods(UMLClass paramUMLClass) 
    { 
	// A null class is ignored and nothing is added.
	if ( paramUMLClass == null ) return;
	
	Vector methodsToImplement_vec = new Vector();
	// Phase 1 walks every ancestor at any depth, taken from vectorOfAllParentClasses.
	Iterator it_inheritanceStructure = iteratorOfAllParentClasses(paramUMLClass);
	Object elementOfInheritanceStructure = null;
	UMLClass current = null;
	
	/* 
	 * 1.) let's analyze classes/interfaces, 
	 *     which 'paramUMLClass' inherits from and collect 
	 *     all methods that should be "implemented"
	 */
	while ( it_inheritanceStructure.hasNext() )
	{
	    elementOfInheritanceStructure = it_inheritanceStructure.next();
	    if ( elementOfInheritanceStructure instanceof UMLClass )
		current = (UMLClass) elementOfInheritanceStructure;
	    else continue;
	    
    UserMessage.log(SPinHelper.class, UserMessage.INFO, "analyzing '" + current.getFullClassName() + "'");
	    
	    Iterator it_abstractAndInterfaceMethods = current.iteratorOfMethods();
	    
	    // A class with the "interface" stereotype contributes all of its methods; an ordinary
	    // class contributes only its abstract ones.
	    if ( current.hasInStereotypes(UMLStereotypeManager.get().getFromStereotypes("interface")) )
	    {
		/* current-UMLClass is an interface: collect all methods */		
		UMLMethod tmpUMLMethod = null;
		while ( it_abstractAndInterfaceMethods.hasNext() )
		{
		    tmpUMLMethod = (UMLMethod) it_abstractAndInterfaceMethods.next();
		    // The contains check keeps one entry per UMLMethod object; two different objects with
		    // the same signature both stay at this point.
		    if ( methodsToImplement_vec.contains(tmpUMLMethod) == false )
			methodsToImplement_vec.add(tmpUMLMethod);
		}
	    }
	    else
	    {
		/* current-UMLClass is no interface: collect all abstract methods */		
		UMLMethod tmpUMLMethod = null;
		while ( it_abstractAndInterfaceMethods.hasNext() )
		{
		    tmpUMLMethod = (UMLMethod) it_abstractAndInterfaceMethods.next();
		    if ( tmpUMLMethod.isAbstract() ) 
		    {
			if ( methodsToImplement_vec.contains(tmpUMLMethod) == false )
			    methodsToImplement_vec.add(tmpUMLMethod);
		    }
		}
	    }
	}
	
	/* 
	 * 2.) let's analyze if methods, that should be implemented,
	 * 	   actually already exist in another class we inherit from
	 *     or in 'paramUMLClass' itself
	 */
	Vector inheritanceStructureVector = vectorOfAllParentClasses(paramUMLClass);
	// Phase 2 also searches the target class itself, so a method that it already declares is not
	// created a second time.
	inheritanceStructureVector.add(paramUMLClass);
	it_inheritanceStructure = inheritanceStructureVector.iterator();
	Vector methodsNotToImplement_vec = new Vector();
	UMLMethod tmpUMLMethod = null;
	UMLMethod candidateMethod = null;
	Iterator it_methods = null;
	Iterator it_methodsToImplement = null;

	while ( it_inheritanceStructure.hasNext() )
	{
	    elementOfInheritanceStructure = it_inheritanceStructure.next();
	    if ( elementOfInheritanceStructure instanceof UMLClass )
		current = (UMLClass) elementOfInheritanceStructure;
	    else continue;

	    it_methods = current.iteratorOfMethods();
	    
	    while ( it_methods.hasNext() )
	    {
		tmpUMLMethod = (UMLMethod) it_methods.next();
		
		it_methodsToImplement = methodsToImplement_vec.iterator();
		
		while ( it_methodsToImplement.hasNext() )
		{
		    candidateMethod = (UMLMethod) it_methodsToImplement.next();

		    // A candidate must not cancel itself when its own declaring class is scanned, and a
		    // candidate that is already cancelled cancels no other, so one of equal candidates stays.
		    if ( tmpUMLMethod == candidateMethod || methodsNotToImplement_vec.contains(tmpUMLMethod) ) continue;
		    
		    String candidateDeclaration = getJavaMethodDeclaration(candidateMethod, false, false, true);
		    String existingDeclaration = getJavaMethodDeclaration(tmpUMLMethod, false, false, true);
		   
		    if ( candidateDeclaration.equals(existingDeclaration) )
		    {
			methodsNotToImplement_vec.add(candidateMethod);
		        UserMessage.log(SPinHelper.class, UserMessage.INFO, 
			"won't create method '" + getJavaMethodDeclaration(candidateMethod, true, true, true) + "': it already exists in another class!");
		    }
		}
	    }
	}
	
	/* let's remove methods, that shouldn't be implemented */
	methodsToImplement_vec.removeAll(methodsNotToImplement_vec);

	/* finally let's implement theses methods that remained */
	it_methods = methodsToImplement_vec.iterator();
	
	while ( it_methods.hasNext() )
	{
	    UMLMethod methodToBeImplemented = (UMLMethod) it_methods.next();
	    // The full declaration with modifiers and result type is handed to UMLFactory, which
	    // creates the method from that text.
	    String methodDeclaration = getJavaMethodDeclaration(methodToBeImplemented, true, true, true);
	    
        UserMessage.log(SPinHelper.class, UserMessage.INFO, 
	    "creating method '" + methodDeclaration + "'");
	    
	    /* implement method */
	    UMLMethod generatedUMLMethod = UMLFactory.get().createMethod(paramUMLClass, methodDeclaration);
	    // The copied declaration may carry " abstract" from the source method, so the flag is
	    // cleared; the new method in the target class is then concrete.
	    if ( generatedUMLMethod.isAbstract() ) 
			generatedUMLMethod.setAbstract(false);
	}
	
	// Both Vectors are local to this call; clearing them has no effect outside it.
	methodsNotToImplement_vec.clear();
	methodsToImplement_vec.clear();
    }
    
    
    /**
     * returns whole Java-method-declaration of 'paramUMLMethod'
     * higher parts of declaration are only added to returned String, 
     * if corresponding boolean's are true<BR>
     * 
     *@param paramUMLMethod = UMLMethod where the complete declaration, parts of it or 
     *			... will be extracted from
     *@param get_miscModifiers = if true, results in 
     *		' <access-modifier>+<abstract-modifier>+<static->?<final>?<synchronized>?<native>? 
     *				<result-type> <method-name>(arg1,arg2,...)' 
     *		else results in 
     *		' <result-type> <method-name>(arg1,arg2,...)'
     *@param includeResultType = see 'result-type's' mention above
     *@param includeParamNames = see 'arg1,arg2's' mention above
     */
    public static String getJavaMethodDeclaration(UMLMethod paramUMLMethod, 
    boolean get_miscModifiers,
    boolean includeResultType, 
    boolean includeParamNames)
    {
    	// A null method gives an empty string.
    	if ( paramUMLMethod == null ) return ("");
		
		StringBuffer methodDeclaration = new StringBuffer();
	
		/* 1.) method access modifiers */
		if ( get_miscModifiers )
		{
			// The visibility text is appended with no leading space, while every later part starts
			// with a space. With modifiers off the result therefore begins with a space, e.g. "
			// Integer add(Integer a, Integer b)" for result and parameter names on.
			methodDeclaration.append(VisibilityHelper.getReadableVisibility(paramUMLMethod.getVisibility()));
		
			/* 2.) abstract */
			if ( paramUMLMethod.isAbstract() ) methodDeclaration.append(" abstract");
			
			/* 3.) static */
			if ( paramUMLMethod.isStatic() ) methodDeclaration.append(" static");
			
			/* 4.) final */
			if ( paramUMLMethod.isFinal() ) methodDeclaration.append(" final");
			
			/* 5.) synchronized */
			if ( paramUMLMethod.isSynchronized() ) methodDeclaration.append(" synchronized");
			
			/* 6.) native */
			if ( paramUMLMethod.isUmlNative() ) methodDeclaration.append(" native");
		}
	
		/* 7.) return-type */
		if ( includeResultType == true ) 
		{
			// The result type is written under its Fujaba name, not the Java name; a missing
			// result type prints as "Void".
			UMLType resultType = paramUMLMethod.getResultType();
	
			if ( resultType != null )
			{
				methodDeclaration.append(" " + resultType.getName());
			}
			else /* void-result */ methodDeclaration.append(" Void");
		}
	
		/* 8.) method name */
		methodDeclaration.append(" " + paramUMLMethod.getName());
	
		/* 9.) method arguments */
		methodDeclaration.append("(");
	
		Iterator it_methodDeclarationTokens = paramUMLMethod.iteratorOfParam();
		int count = 0;
		UMLParam tmpUMLParam = null;
		
		while ( it_methodDeclarationTokens.hasNext() )
		{
			count++;
			
			// The ", " separator comes before each parameter after the first, even when that
			// parameter then adds no text because it is null or has no type.
			if ( count > 1 ) methodDeclaration.append(", ");
			
			tmpUMLParam = (UMLParam) it_methodDeclarationTokens.next();
			if ( tmpUMLParam != null ) 
			{
				// A parameter without a type adds no name either, since the name is only written
				// after the type.
				if ( tmpUMLParam.getFParamType() != null )
				{
					methodDeclaration.append(tmpUMLParam.getFParamType().getName());
					
					if ( includeParamNames )
					{
						String paramName = tmpUMLParam.getName();
						methodDeclaration.append(" " + paramName); 
					}
				}
			}
		}
		
		methodDeclaration.append(")");
	
		return (methodDeclaration.toString());
    }
    
    
    /**
     * True only when the method has a story diagram and a start activity, that activity belongs to
     * the diagram, and it has at least one outgoing exit; every other case, including null, is
     * false.
     */
    public static boolean isImplemented(UMLMethod paramMethod)
    {
    	if ( paramMethod == null ) return (false);
    	UMLActivityDiagram activityDiag = paramMethod.getStoryDiagram();
    	if ( activityDiag == null ) return (false);
    	UMLStartActivity startActivity = paramMethod.getRevSpec();
    	if ( startActivity == null ) return (false);
		
    	// A start activity that is outside its own diagram is logged and counts as not
    	// implemented.
    	if ( activityDiag.hasInElements(startActivity) == false )
    	{
	        UserMessage.log(SPinHelper.class, UserMessage.WARNING, 
	    		"UMLStartActivity '" + startActivity.getStoryName() + "' is not an element of UMLActivityDiagram '" + 
	    			activityDiag.getFullName() + "', but should be!");
			return (false);
    	}
    	
    	// An exit from the start activity is taken as the sign that a body has been modeled.
    	if ( startActivity.sizeOfExit() > 0 )
    		return (true);
    	
    	return (false);
    }
    
    /**
     * Builds "name(T1,T2)" with no spaces, each parameter type turned into its Fujaba name without
     * a package; e.g. foo(java.lang.String) gives "foo(String)".
     */
    public static String getFullMethodName(Method m)
    {
    	if ( m == null ) return ("");
    	
    	String s = m.getName();
	
    	s += "(";
    	
    	Class parameters[] = m.getParameterTypes();
    	
    	for (int i = 0; i < parameters.length; i++)
    	{
    	    // getNameOfType first writes arrays as "component[]" before the Fujaba conversion; a
    	    // String[] parameter therefore becomes "StringArray".
    	    String umlTypeName = getUMLNameOfType(getNameOfType(parameters[i]));
	    
    	    s += getNameWithoutPackage(umlTypeName);

    	    if ( i !=  parameters.length-1 ) s += ",";
    	}
	
    	s += ")";
	
    	return (s);
    }
    
    
    /**
     * A constructor's name is its class name, so the package is cut first; e.g.
     * java.util.Vector(int) starts with "Vector(".
     */
    public static String getFullMethodName(Constructor c)
    {
    	if ( c == null ) return ("");
    	
    	String s = getNameWithoutPackage(c.getName());
	
    	s += "(";
    	
    	Class parameters[] = c.getParameterTypes();
    	
    	for (int i = 0; i < parameters.length; i++)
    	{
    	    // The Class overload converts getName directly, so the name is not first rewritten
    	    // into the "[]" form as in the Method variant.
    	    String umlTypeName = getUMLNameOfType(parameters[i]);
	    
    	    s += getNameWithoutPackage(umlTypeName);

    	    if ( i !=  parameters.length-1 ) s += ",";
    	}
	
    	s += ")";
	
    	return (s);
    }
    
    /**
     * Null association: no-op. A role that is missing is logged, and both roles are then left as
     * they were.
     */
    public static void setAssociationKind(UMLAssoc paramAssoc, String paramMode)
    {
    	if ( paramAssoc == null ) return;
	
    	UMLRole leftRole = paramAssoc.getLeftRole();
    	UMLRole rightRole = paramAssoc.getRightRole();
	
    	if ( leftRole == null )
    	{
            UserMessage.log(SPinHelper.class, UserMessage.WARNING, 
	    	"leftRole of UMLAssoc '" + paramAssoc.toString() + "' doesn't exist, but should!");
	    return;
    	}
    	if ( rightRole == null )
    	{
            UserMessage.log(SPinHelper.class, UserMessage.WARNING, 
	    	"rightRole of UMLAssoc '" + paramAssoc.toString() + "' doesn't exist, but should!");
	    return;
    	}
	
    	/* adornments: 0 = none, 1 = aggregation, 2 = composition, 3 = reference */
    	if ( paramMode == LEFT_AGG )
    	{
    	    leftRole.setAdornment(1);
    	    rightRole.setAdornment(0);
    	}
    	else if ( paramMode == LEFT_COMP )
    	{
    	    leftRole.setAdornment(2);
    	    rightRole.setAdornment(0);
    	}
    	else if ( paramMode == LEFT_REF )
    	{
    	    leftRole.setAdornment(3);
    	    rightRole.setAdornment(0);
    	}
    	else if ( paramMode == RIGHT_AGG )
    	{
    	    leftRole.setAdornment(0);
    	    rightRole.setAdornment(1);
    	}
    	else if ( paramMode == RIGHT_COMP )
    	{
    	    leftRole.setAdornment(0);
    	    rightRole.setAdornment(2);
    	}
    	else if ( paramMode == RIGHT_REF )
    	{
    	    leftRole.setAdornment(0);
    	    rightRole.setAdornment(3);
    	}
    	else 
    	{
    	    // Unknown or NORMAL mode clears the adornment on both roles.
    	    leftRole.setAdornment(0);
    	    rightRole.setAdornment(0);
    	}
    }

	     
	 
    /**
     * These separators are public and not final; changing one changes the splitting done by every
     * name helper below.
     */
    public static String PACKAGE_SEPARATOR = ".";
    public static String PACKAGE_CLASS_SEPARATOR = ".";
    public static String CLASS_INNERCLASS_SEPARATOR = "$";
    public static String INNERCLASS_SEPARATOR = "$";
    
    /**
     * BEGIN ends with a newline and END starts with one, so each marker sits on its own line
     * around the code.
     */
    public static final String GENERATED_CODE_BEGIN = "// GENERATED CODE, DON'T EDIT!\n";
    public static final String GENERATED_CODE_END = "\n" + "// GENERATED CODE, DON'T EDIT!";		
	
    /**
     * Splits at the last package separator: "a.b.C" gives "C", "C" stays "C", null gives "". Since
     * "$" is not the separator, "a.B$C" gives "B$C".
     */
    public static String getNameWithoutPackage(String paramFullClassName)
    {
	if ( paramFullClassName == null ) return ("");
	
	int index = paramFullClassName.lastIndexOf(PACKAGE_CLASS_SEPARATOR);
	if ( index != -1 ) return (paramFullClassName.substring(index+1));
	return (paramFullClassName);
    }
    
    /**
     * Counterpart of getNameWithoutPackage: "a.b.C" gives "a.b", and a name without a dot gives
     * "", the default package.
     */
    public static String getPackageWithoutName(String paramFullClassName)
    {
	if ( paramFullClassName == null ) return ("");
	
	int index = paramFullClassName.lastIndexOf(PACKAGE_CLASS_SEPARATOR);
	if ( index != -1 ) return (paramFullClassName.substring(0, index));
	return ("");
    }
    
    
    
    /** 
     * returns a full qualified name of class 'paramClassName' in package
     * 'paramPackageName'
     *
     *@param paramPackageName = package-name of class, can be 'package.package', 
     *			or '' (default-package), or a full qualified classname 
     *			of class paramClassName<BR>
     *@param paramClassName = class name of the class that shall be included in resulting 
     *			String (can be package-less or package-full classname)
     *@return String as above described
     */
    public static String createFullClassName(String paramPackageName, String paramClassName)
    {
	// A null package counts as the default package, so no separator is written.
	if ( paramPackageName == null ) paramPackageName = "";
	StringBuffer sb = new StringBuffer(paramPackageName);
	if ( sb.length() > 0 ) sb.append(PACKAGE_CLASS_SEPARATOR);
	// Any package part of the class name is dropped and replaced by the given package, e.g.
	// ("a.b", "x.Y") gives "a.b.Y" and ("", "Y") gives "Y".
	sb.append(getNameWithoutPackage(paramClassName));
	return (sb.toString());
    }

    
    
    /**
     * returns a String with first char of 'paramName' transformed to lower case
     * if 'paramName' begins with non-letter-char, no change is added to resulting String
     */
    public static String firstCharToLowerCase(String paramName)
    {
    	// Null and empty both give "", so callers never get null back.
    	if ( paramName == null ) return ("");
    	if ( paramName.length() == 0 ) return ("");
    	    	
    	// Only the first character changes, e.g. "FooBar" gives "fooBar"; characters with no case
    	// pass through unchanged.
    	return (paramName.substring(0, 1).toLowerCase() + paramName.substring(1));
    }
    
  
    /** 
     * returns a String with first char of 'paramName' transformed to upper case
     * if 'paramName' begins with non-letter-char, no change is added to resulting String
     */
    public static String firstCharToUpperCase(String paramName)
    {
    	// Null and empty both give "".
    	if ( paramName == null ) return ("");
    	if ( paramName.length() == 0 ) return ("");
    	    	
    	return (paramName.substring(0, 1).toUpperCase() + paramName.substring(1));
    }
    
    
    /**
     * Capitalizes only the simple name and keeps the package, e.g. "a.b.foo" gives "a.b.Foo".
     */
    public static String firstCharOfClassNameToUpperCase(String paramClassName)
    {
	String classNameWithoutPackage = getNameWithoutPackage(paramClassName);
	String packageWithoutClassName = getPackageWithoutName(paramClassName);
	
	return (createFullClassName(packageWithoutClassName, firstCharToUpperCase(classNameWithoutPackage)));
    }
    
    
    /**
     * adds one 'GENERATED_CODE_BEGIN' at begin, one 'GENERATED_CODE_END' at end of 
     * 'paramCode' if not already present<BR>
     * 	  
     *@param paramCode = code to surround with two-line comment: 
     *			<PRE><CODE>// GENERATED CODE, DON'T EDIT!</CODE></PRE>
     *@return comment-surrounded 'paramCode' (an empty code is used if 'paramCode' is null)
     */
    public static String markAsGeneratedCode(String paramCode)
    {
	// Null is wrapped as empty code, giving just the two marker lines.
	if ( paramCode == null ) paramCode = "";
	
	StringBuffer sb = new StringBuffer();
	
	// Each marker is added only if it is missing, so calling this again on its own result changes
	// nothing.
	if ( paramCode.startsWith(GENERATED_CODE_BEGIN) == false ) sb.append(GENERATED_CODE_BEGIN);
	sb.append(paramCode);	
	if ( paramCode.endsWith(GENERATED_CODE_END) == false ) sb.append(GENERATED_CODE_END);
	
	return (sb.toString());
    }
    
    
    /**
     * @param   paramCode = code to seek for 'GENERATED CODE, DON'T EDIT!'-markers in
     * @return  true, if both markers detected, false otherwise (one missing -> false)
     */
    public static boolean isGeneratedCode(String paramCode)
    {
	if ( paramCode == null ) return (false);
	
	// Both markers are required; code that only starts with the BEGIN marker still counts as not
	// generated.
	if ( paramCode.startsWith(GENERATED_CODE_BEGIN) && paramCode.endsWith(GENERATED_CODE_END) )
	    return (true);
	
	return (false);
    }

    
    /**
     * Lazily cached String class, filled by classForName the first time a name helper needs it.
     */
    static Class stringClass;
    
    /**
     * Primitive array classes, all null at first and filled by classForName the first time
     * getJavaNameOfType, getBasicJavaType or the array converter needs them; later calls reuse the
     * cached object.
     */
    static Class booleanArrayClass;
    static Class charArrayClass;
    static Class stringArrayClass;
    static Class intArrayClass;
    static Class byteArrayClass;
    static Class shortArrayClass;
    static Class longArrayClass;
    static Class floatArrayClass;
    static Class doubleArrayClass;
    
    /**
     * Recursive on the component type, so int[][] gives "int[][]" instead of Class.getName's
     * "[[I". A null argument throws.
     */
    public static String getNameOfType(Class paramClass)
    {
	if ( paramClass.isArray() == true )
	{
	    return (getNameOfType(paramClass.getComponentType()) + "[]");
	}
	else
	{
	    return (paramClass.getName());
	}
    }


    
     public static String getFullNameOfType(UMLType paramType)
     {
     	// The instanceof checks are ordered from most to least specific; null fails all three and
     	// gives the text "null".
     	if ( paramType instanceof UMLClass )		   return (((UMLClass) paramType).getFullClassName());
     	if ( paramType instanceof UMLArray ) 		   return (((UMLArray) paramType).getFullArrayName());
     	if ( paramType instanceof UMLType ) 	           return (paramType.getName());
		    
    		// paramType is null
     	return ("null");
    }
     
     
    
     public static String getUMLNameOfType(Class paramJavaClass)
     {
    	// Uses Class.getName, so array classes come in under their JVM descriptor names and not in
    	// "[]" form.
    	return (getUMLNameOfType(paramJavaClass.getName()));
     }
     
     
     /** 
      * converts a Java-name of type 'paramTypeName' from "Java-name" 
      * to "FUJABA-name"&nbsp;&nbsp;
      * (e.g. "String" will be returned instead of Java-typename "java.lang.String")<BR>
      * 
      *@param paramTypeName = name of Java-type, e.g. "java.lang.Integer", "java.lang.String"
      *@return FUJABA-name of the type, 
      *		null if 'paramTypeName' is null
      */
    public static String getUMLNameOfType(String paramTypeName)
    {
    	if ( paramTypeName == null ) return (null);
		
    	// java.lang.String becomes "String" and java.lang.String[] becomes "StringArray"; every
    	// other name goes to TextUtil.
    	if ( paramTypeName.equals( ( (stringClass == null) ?
    		(stringClass = classForName("java.lang.String")) : stringClass ).getName() ) )
    			return ("String");
    		
    	if ( paramTypeName.equals( ( (stringClass == null) ? 
    		(stringClass = classForName("java.lang.String")) : stringClass ).getName() + "[]" ) )
    			return ("StringArray");
    	
    	return (TextUtil.makeFujabaSuitable(paramTypeName));
    }
    
    
    /**
     * returns name of 'paramType' in Java-style&nbsp;&nbsp;
     * (e.g. "int" will be returned for FUJABA-type "Integer", etc.)<BR>
     * 
     */
    public static String getJavaNameOfType(UMLType paramType)
    {
	// Null is logged and turned into the text "null" instead of throwing.
	if ( paramType == null )
	{
        UserMessage.log(SPinHelper.class, UserMessage.WARNING, 
	    "you passed null-pointer to 'getJavaNameOfType(UMLType)': is this intended?");
	    return ("null");
	}
	
	// For a class, its own type name is used without conversion.
	if ( paramType instanceof UMLClass ) return (((UMLClass) paramType).getTypeName());
	if ( paramType instanceof UMLBaseTypes )
	{
	    String s = paramType.getName();
	    // Base types go through the string mapping, e.g. "Integer" gives "int".
	    return (getJavaNameOfType(s));
	}
	if ( paramType instanceof UMLArray )
	{
	    String fullArrayName = ((UMLArray) paramType).getFullArrayName();
	    // Splits at the first "[": e.g. "Integer[][]" gives "Integer" and "[][]", so the result is
	    // "int[][]". The full array name is assumed to contain "["; without one the substring call
	    // throws.
	    String componentTypeName = fullArrayName.substring(0, fullArrayName.indexOf("["));
	    String dimensions = fullArrayName.substring(fullArrayName.indexOf("["));
	    return (getJavaNameOfType(componentTypeName) + dimensions);
	}
	
	return (paramType.getName());
    }
    
    
    
    /** 
     * tries to convert a name of type 'paramTypeName' from FUJABA-classname to Java-classname&nbsp;&nbsp;
     * (e.g. "int" will be returned for "Integer", etc.)<BR>
     * 
     *@param paramTypeName = name of type FUJABA uses&nbsp;&nbsp;(e.g. "Integer", "String", "MyApplicationClass")
     *@return Java-name of corresponding class
     */
    public static String getJavaNameOfType(String paramTypeName)
    {
	// Fujaba base names map to Java primitives ("Integer" gives "int", "ShortInteger" gives
	// "short"), and "...Array" names map to "component[]" through getNameOfType, e.g.
	// "IntegerArray" gives "int[]". "Initializer", "constructor" and any unknown name come back
	// unchanged.
	if ( paramTypeName == null ) 
	{
        UserMessage.log(SPinHelper.class, UserMessage.WARNING, 
	    "you passed null-pointer to 'getJavaNameOfType(String)': is this intended?");
	    return ("null");
	}
	    
	    /* basic FUJABA-classes */
	if ( paramTypeName.equals("Initializer") ) return (paramTypeName);
	
	else if ( paramTypeName.equals("Boolean") ) return (boolean.class.getName());
	else if ( paramTypeName.equals("Character") ) return (char.class.getName());
	else if ( paramTypeName.equals("String") ) 
	    return ( (stringClass == null) ? 
    		(stringClass = classForName("java.lang.String")).getName() : stringClass.getName() ) ;
		    
	else if ( paramTypeName.equals("Integer") ) return (int.class.getName());
	else if ( paramTypeName.equals("Byte") ) return (byte.class.getName());
	else if ( paramTypeName.equals("ShortInteger") ) return (short.class.getName());
	else if ( paramTypeName.equals("LongInteger") ) return (long.class.getName());
	else if ( paramTypeName.equals("Float") ) return (float.class.getName());
	else if ( paramTypeName.equals("Double") ) return (double.class.getName());
	else if ( paramTypeName.equals("Void") ) return (void.class.getName());
	
	else if ( paramTypeName.equals("constructor") ) return (paramTypeName); 	/* constructors are of type 'constructor', don't touch it */
	
	    /* arrays (in Java-Style / always ending with []) */
	else if ( paramTypeName.equals("BooleanArray") ) 
	    return ( getNameOfType( (booleanArrayClass == null) ? ( booleanArrayClass = classForName("[Z") ) : booleanArrayClass) ) ;
		    
	else if ( paramTypeName.equals("CharacterArray") ) 
	    return ( getNameOfType( (charArrayClass == null) ? ( charArrayClass = classForName("[C") ) : charArrayClass) ) ;
		    
	else if ( paramTypeName.equals("StringArray") ) 
		return ( getNameOfType( (stringArrayClass == null) ? ( stringArrayClass = classForName("[Ljava.lang.String;") ) : stringArrayClass) ) ;

	else if ( paramTypeName.equals("IntegerArray") ) 
		return ( getNameOfType( (intArrayClass == null) ? ( intArrayClass = classForName("[I") ) : intArrayClass) ) ;
		    
	else if ( paramTypeName.equals("ByteArray") ) 
		return ( getNameOfType( (byteArrayClass == null) ? ( byteArrayClass = classForName("[B") ) : byteArrayClass) ) ;
		    
	else if ( paramTypeName.equals("ShortIntegerArray") ) 
		return ( getNameOfType( (shortArrayClass == null) ? ( shortArrayClass = classForName("[S") ) : shortArrayClass) ) ;
		    
	else if ( paramTypeName.equals("LongIntegerArray") ) 
		return ( getNameOfType( (longArrayClass == null) ? ( longArrayClass = classForName("[J") ) : longArrayClass) ) ;
		    
	else if ( paramTypeName.equals("FloatArray") ) 
		return ( getNameOfType( (floatArrayClass == null) ? ( floatArrayClass = classForName("[F") ) : floatArrayClass) ) ;
		    
	else if ( paramTypeName.equals("DoubleArray") ) 
		return ( getNameOfType( (doubleArrayClass == null) ? ( doubleArrayClass = classForName("[D") ) : doubleArrayClass) ) ;

	/* (only) general variables of type 'paramTypeName' don't need any Java-name-conversion here	*/
    
	return (paramTypeName);
    }
    
    
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * cache fills inside the conditional expressions above need no try block.
     */
    private static Class classForName(String paramName)
    {
	Class c = null;
	try { c = Class.forName(paramName); }
	catch (ClassNotFoundException exc) 
	{
	    throw new NoClassDefFoundError(exc.getMessage()); 
	}
	
	return (c);
    }
    
    
    /** 
     * returns Java-class of basic Java-type like "int" or "char" (not class-instances
     * like "java.lang.Integer")&nbsp;&nbsp;
     * (e.g. Class of Java-base-type 'int' apposite to 'java.lang.Integer'-
     * class)<BR>
     * 
     *@param paramBasicJavaType = basic Java-type, e.g. "byte[]", "int[]", "boolean"
     */
    public static Class getBasicJavaType(String paramBasicJavaType)
    {
	// Exact, case-sensitive names only; any other input, null included, gives null because the
	// literal is the receiver of equals.
	if ( "boolean".equals(paramBasicJavaType) ) return (boolean.class);
	else if ( "int".equals(paramBasicJavaType) ) return (int.class);
	else if ( "byte".equals(paramBasicJavaType) ) return (byte.class);
	else if ( "char".equals(paramBasicJavaType) ) return (char.class);
	else if ( "double".equals(paramBasicJavaType) ) return (double.class);
	else if ( "float".equals(paramBasicJavaType) ) return (float.class);
	else if ( "long".equals(paramBasicJavaType) ) return (long.class);
	else if ( "short".equals(paramBasicJavaType) ) return (short.class);
	else if ( "void".equals(paramBasicJavaType) ) return (void.class);
	
    else if ( "boolean[]".equals(paramBasicJavaType) ) 
	    return ( (booleanArrayClass == null) ? ( booleanArrayClass = classForName("[Z") ) : booleanArrayClass) ;
	else if ( "int[]".equals(paramBasicJavaType) ) 
	    return ( (intArrayClass == null) ? ( intArrayClass = classForName("[I") ) : intArrayClass ) ;
	else if ( "byte[]".equals(paramBasicJavaType) ) 
	    return ( (byteArrayClass == null) ? ( byteArrayClass = classForName("[B") ) : byteArrayClass ) ;
	else if ( "char[]".equals(paramBasicJavaType) ) 
	    return ( (charArrayClass == null) ? ( charArrayClass = classForName("[C") ) : charArrayClass ) ;
	else if ( "double[]".equals(paramBasicJavaType) ) 
	    return ( (doubleArrayClass == null) ? ( doubleArrayClass = classForName("[D") ) : doubleArrayClass ) ;
	else if ( "float[]".equals(paramBasicJavaType) ) 
	    return ( (floatArrayClass == null) ? ( floatArrayClass = classForName("[F") ) : floatArrayClass ) ;
	else if ( "long[]".equals(paramBasicJavaType) ) 
	    return ( (longArrayClass == null) ? ( longArrayClass = classForName("[J") ) : longArrayClass ) ;
	else if ( "short[]".equals(paramBasicJavaType) ) 
	    return ( (shortArrayClass == null) ? ( shortArrayClass = classForName("[S") ) : shortArrayClass ) ;
	
	else return (null);
    }
    
    
      
    /**
     * Java-primitive-types can't be passed to a Java-method which expects Object-parameters<br>
     * changes 'value' to non-primitive class, if 'value' is of primitive type<br>
     * usually used for passing values/command-line-args to Java-methods/constructors, etc.
     *
     *@param paramValue = Object to convert if of primitive Java-type
     *@return newly created non-primitive Java-type of 'paramValue', otherwise 'paramValue' itself
     */
    public static Object convertToNonPrimitiveJavaType(Object paramValue)
    {
	// A null value throws from getClass. Each matching branch rebuilds the wrapper from the
	// value's toString text; an object that matches no branch is returned as it is.
	if ( boolean.class.equals(paramValue.getClass()) ) return (new Boolean(paramValue.toString()));
	else if ( byte.class.equals(paramValue.getClass()) ) return (new Byte(paramValue.toString()));
	else if ( char.class.equals(paramValue.getClass()) ) return (new Character(paramValue.toString().charAt(0)));
	else if ( short.class.equals(paramValue.getClass()) ) return (new Short(paramValue.toString()));
	else if ( int.class.equals(paramValue.getClass()) ) return (new Integer(paramValue.toString()));
	else if ( long.class.equals(paramValue.getClass()) ) return (new Long(paramValue.toString()));
	else if ( float.class.equals(paramValue.getClass()) ) return (new Float(paramValue.toString()));
	else if ( double.class.equals(paramValue.getClass()) ) return (new Double(paramValue.toString()));
	else return (paramValue);
    }
    
    
    public static Object[] convertToArrayOfNonPrimitiveJavaType(Object paramValue)
    {
	// A non-array value is wrapped in a one-element Object array after the single-value
	// conversion.
	if ( paramValue.getClass().isArray() == false )
	{
	    Object p[] = new Object[1];
	    p[0] = convertToNonPrimitiveJavaType(paramValue);
	    return (p);
	}
	
	else if ( ( (booleanArrayClass == null) ? ( booleanArrayClass = classForName("[Z") ) : booleanArrayClass).equals(paramValue.getClass()) )
	{
	    // Each primitive array is boxed element by element into a wrapper-typed array of the same
	    // length, e.g. int[]{1,2} gives Integer[]{1,2}; an empty array gives an empty wrapper
	    // array.
	    boolean b[] = (boolean[]) paramValue;
	    Object p[] = new Boolean[b.length];
	    for (int i=0; i<b.length; i++) p[i] = new Boolean(b[i]);
	    return (p);
	}
	else if ( ( (byteArrayClass == null) ? ( byteArrayClass = classForName("[B") ) : byteArrayClass).equals(paramValue.getClass()) )
	{
	    // Byte elements are boxed one by one, keeping their order.
	    byte b[] = (byte[]) paramValue;
	    Object p[] = new Byte[b.length];
	    for (int i=0; i<b.length; i++) p[i] = new Byte(b[i]);
	    return (p);
	}
	else if ( ( (charArrayClass  == null) ? ( charArrayClass = classForName("[C") ) : charArrayClass).equals(paramValue.getClass()) )
	{
	    // Character elements are boxed one by one, keeping their order.
	    char c[] = (char[]) paramValue;
	    Object p[] = new Character[c.length];
	    for (int i=0; i<c.length; i++) p[i] = new Character(c[i]);
	    return (p);
	}
	else if ( ( (shortArrayClass == null) ? ( shortArrayClass = classForName("[S") ) : shortArrayClass).equals(paramValue.getClass()) )
	{
	    // Short elements are boxed one by one, keeping their order.
	    short s[] = (short[]) paramValue;
	    Object p[] = new Short[s.length];
	    for (int i=0; i<s.length; i++) p[i] = new Short(s[i]);
	    return (p);
	}
	else if ( ( (intArrayClass == null) ? ( intArrayClass = classForName("[I") ) : intArrayClass).equals(paramValue.getClass()) )
	{
	    // Integer elements are boxed one by one, keeping their order.
	    int in[] = (int[]) paramValue;
	    Object p[] = new Integer[in.length];
	    for (int i=0; i<in.length; i++) p[i] = new Integer(in[i]);
	    return (p);
	}
	else if ( ( (longArrayClass == null) ? ( longArrayClass = classForName("[J") ) : longArrayClass).equals(paramValue.getClass()) )
	{
	    // Long elements are boxed one by one, keeping their order.
	    long l[] = (long[]) paramValue;
	    Object p[] = new Long[l.length];
	    for (int i=0; i<l.length; i++) p[i] = new Long(l[i]);
	    return (p);
	}
	else if ( ( (floatArrayClass == null) ? ( floatArrayClass = classForName("[F") ) : floatArrayClass).equals(paramValue.getClass()) )
	{
	    // Float elements are boxed one by one, keeping their order.
	    float f[] = (float[]) paramValue;
	    Object p[] = new Float[f.length];
	    for (int i=0; i<f.length; i++) p[i] = new Float(f[i]);
	    return (p);
	}
	else if ( ( (doubleArrayClass == null) ? ( doubleArrayClass = classForName("[D") ) : doubleArrayClass).equals(paramValue.getClass()) )
	{
	    // Double elements are boxed one by one, keeping their order.
	    double d[] = (double[]) paramValue;
	    Object p[] = new Double[d.length];
	    for (int i=0; i<d.length; i++) p[i] = new Double(d[i]);
	    return (p);
	}
	else 
		return ((Object[]) paramValue);
    }
    
    
    /**
     * creates an exact copy of 'paramObjectToDuplicate' 
     * using serialization, returns it
     * 
     *@return exact copy of 'paramObjectToDuplicate' / 
     *		null if 'paramObjectToDuplicate' is null
     */
    public static Object serialCopy(Object paramObjectToDuplicate)
    	throws IOException, ClassNotFoundException
    {
	// A null object gives null without touching the streams.
	if ( paramObjectToDuplicate == null )
	    return (null);
	
	Object o = null;
	
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	ObjectOutputStream oos = new ObjectOutputStream(baos);
	
	// The whole object graph is serialized, so every object reachable from it must be
	// Serializable; otherwise writeObject throws NotSerializableException, an IOException that is
	// passed on to the caller.
	oos.writeObject(paramObjectToDuplicate);
	// Flushing pushes any buffered data into the byte array before toByteArray reads it.
	oos.flush();
	
	ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	ObjectInputStream ois = new ObjectInputStream(bais);
	
	// Reading the bytes back builds a separate graph of new objects, a deep copy, apart from any
	// object whose class swaps in a replacement during serialization.
	o = ois.readObject();
	
	// Both streams wrap in-memory byte arrays only, so closing them frees no outside resource; if
	// an exception is thrown before this point they are simply left to the garbage collector.
	ois.close();
	oos.close();
	
	return (o);
    }
    
}

/*
 * Creates and finds elements of the UML model for the plug-in and for the rules in the library:
 * class diagrams, classes, attributes and methods from Java declaration text, types for Java
 * classes, generalizations, associations with qualifiers, comments, imports, story diagrams with
 * their activities and transitions, and the objects, links and attribute conditions of story
 * patterns. Classes are looked up by full name and reused; three flags steer what happens to
 * classes that must be created: they become "reference" classes, they are shown in a class
 * diagram, they are synced with the Java class of the same name. The flags are saved and
 * restored through the memento manager, the same way as in VMSynchronizer.
 */
package de.dortario.SPin.util;

import de.dortario.SPin.preferences.VMSynchronizerPreferences;
import de.dortario.SPin.util.parser.AttributeDeclaration;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLActivity;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLAttrExprPair;
import de.uni_paderborn.fujaba.uml.UMLBaseTypes;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLCommentary;
import de.uni_paderborn.fujaba.uml.UMLGeneralization;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLLink;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLObject;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLQualifier;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStereotypeManager;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;
import de.uni_paderborn.fujaba.uml.UMLTransition;
import de.uni_paderborn.fujaba.uml.UMLTransitionGuard;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.uni_paderborn.fujaba.uml.UMLTypeList;
import de.uni_paderborn.tools.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One instance, reached through get(). Its flags hold for every later call until they are set
 * back, so callers push a memento first and pop it afterwards.
 */
public class UMLFactory {
	/** guard type of createTransition for no guard; 1 is [success], 2 [failure] */
	private static final int GUARD_NONE = 0;

	private static UMLFactory singleton = null;

	//flags, copied one-to-one by createMemento and setMemento
	private boolean createClassesAsReferenceIfNotExistent;
	private boolean showCreatedElements;
	private boolean syncWithVM;

	private UMLFactoryMementoManager mementoManager;

	public static UMLFactory get() {
		if (singleton == null) {
			singleton = new UMLFactory();
		}
		return singleton;
	}

	private UMLFactory() {
		setStandardFlags();
		setMementoManager(new UMLFactoryMementoManager());
	}

	// FLAGS AND MEMENTOS

	/**
	 * Standard state: missing classes are created as normal classes, shown, and not synced.
	 */
	public void setStandardFlags() {
		createClassesAsReferenceIfNotExistent = false;
		showCreatedElements = true;
		syncWithVM = false;
	}

	public boolean setCreateClassesAsReferenceIfNotExistent(boolean value) {
		boolean changed = (createClassesAsReferenceIfNotExistent != value);
		createClassesAsReferenceIfNotExistent = value;
		return changed;
	}

	public boolean setShowCreatedElements(boolean value) {
		boolean changed = (showCreatedElements != value);
		showCreatedElements = value;
		return changed;
	}

	public boolean setSyncWithVM(boolean value) {
		boolean changed = (syncWithVM != value);
		syncWithVM = value;
		return changed;
	}

	public UMLFactoryMemento createMemento() {
		UMLFactoryMemento memento = new UMLFactoryMemento();
		memento.createClassesAsReferenceIfNotExistent = createClassesAsReferenceIfNotExistent;
		memento.showCreatedElements = showCreatedElements;
		memento.syncWithVM = syncWithVM;
		return memento;
	}

	public void setMemento(UMLFactoryMemento memento) {
		if (memento != null) {
			setCreateClassesAsReferenceIfNotExistent(memento.createClassesAsReferenceIfNotExistent);
			setShowCreatedElements(memento.showCreatedElements);
			setSyncWithVM(memento.syncWithVM);
		}
	}

	public UMLFactoryMementoManager getMementoManager() {
		return mementoManager;
	}

	public boolean setMementoManager(UMLFactoryMementoManager value) {
		boolean changed = false;

		if (mementoManager != value) {
			UMLFactoryMementoManager oldValue = mementoManager;

			if (mementoManager != null) {
				// cleared before the old manager is told, so its call back returns at once
				mementoManager = null;
				oldValue.setUMLFactory(null);
			}
			mementoManager = value;

			if (value != null) {
				value.setUMLFactory(this);
			}
			changed = true;
		}

		return changed;
	}

	// CLASS DIAGRAMS AND CLASSES

	/**
	 * Returns the class diagram of that name in the current project, creating it if missing.
	 */
	public UMLClassDiagram createClassDiagram(String name) {
		UMLProject project = UMLProject.get();
		if (project == null) {
			return null;
		}
		for (Iterator it = project.iteratorOfDiags(); it.hasNext();) {
			Object diagram = it.next();
			if (diagram instanceof UMLClassDiagram && name.equals(((UMLClassDiagram) diagram).getName())) {
				return (UMLClassDiagram) diagram;
			}
		}
		UMLClassDiagram diagram = new UMLClassDiagram(name);
		project.addToDiags(diagram);
		return diagram;
	}

	/**
	 * Returns the class of that full name ("pkg.Name", or "Name" for the default package),
	 * creating it if missing, and adds it to the diagram if one is given. Null if the name is no
	 * valid class name or there is no project.
	 */
	public UMLClass createClass(UMLClassDiagram diagram, String fullClassName) {
		UMLProject project = UMLProject.get();
		if (project == null) {
			return null;
		}
		fullClassName = fullClassName.trim();
		UMLClass umlClass = project.getFromClasses(fullClassName);
		if (umlClass == null) {
			umlClass = newClass(fullClassName);
			if (umlClass == null) {
				return null;
			}
		}
		if (diagram != null && !umlClass.hasInDiagrams(diagram)) {
			umlClass.addToDiagrams(diagram);
		}
		if (syncWithVM) {
			VMSynchronizer.get().sync(umlClass, VMSynchronizerPreferences.get().getWhatToSync());
		}
		return umlClass;
	}

	/**
	 * Returns the type of a Java class: the base type of a basic type (and of String), the array
	 * type of an array, else the class of the same full name, created if missing. The same class
	 * always gives the same object.
	 */
	public UMLType createType(Class javaClass) {
		if (javaClass.isArray()) {
			return provideArray(createType(javaClass.getComponentType()));
		}
		String umlName = SPinHelper.getUMLNameOfType(javaClass.getName());
		if (!umlName.equals(javaClass.getName())) {
			return provideBaseType(umlName);
		}
		return provideClass(javaClass.getName(), null);
	}

	public void addToImportedPackages(UMLClass umlClass, String packageName) {
		umlClass.addToImportedPackages(packageName);
	}

	public void addToImportedClasses(UMLClass umlClass, String fullClassName) {
		umlClass.addToImportedClasses(fullClassName);
	}

	// ATTRIBUTES AND METHODS

	/**
	 * Creates the attribute of a Java field declaration such as "private static Foo singleton =
	 * null" in the class, or updates the attribute of that name if there is one. Null if the
	 * declaration is not valid.
	 */
	public UMLAttr createAttr(UMLClass umlClass, String declaration) {
		AttributeDeclaration parsed = new AttributeDeclaration(declaration);
		if (!parsed.isValid()) {
			UserMessage.log(this, UserMessage.ERROR, "can't create attribute '" + declaration + "' in '"
					+ umlClass.getFullClassName() + "': " + parsed.getErrorMessage());
			return null;
		}
		UMLType type = resolveType(parsed.getType(), umlClass);
		if (type == null) {
			UserMessage.log(this, UserMessage.ERROR, "can't create attribute '" + declaration + "': unknown type '" + parsed.getType() + "'");
			return null;
		}

		UMLAttr attr = umlClass.getFromAttrs(parsed.getName());
		if (attr == null) {
			attr = new UMLAttr();
			attr.setName(parsed.getName());
			attr.setParent(umlClass);
		}
		attr.setVisibility(parsed.getVisibility());
		attr.setStatic(parsed.isStatic());
		attr.setFinal(parsed.isFinal());
		attr.setTransient(parsed.isTransient());
		attr.setAttrType(type);
		attr.setInitialValue(parsed.getInitialValue());
		return attr;
	}

	/**
	 * Creates the method of a Java method header such as "public static Foo get()" or "private
	 * Foo()" (a constructor) in the class. A method of the same name and parameter types is
	 * returned as it is. Null if the header can't be read.
	 */
	public UMLMethod createMethod(UMLClass umlClass, String header) {
		int open = header.indexOf('(');
		int close = header.lastIndexOf(')');
		if (open < 0 || close < open) {
			UserMessage.log(this, UserMessage.ERROR, "can't create method '" + header + "': no parameter list");
			return null;
		}

		// modifiers, then result type (missing for constructors) and name
		int visibility = VisibilityHelper.PACKAGE;
		boolean isStatic = false, isAbstract = false, isFinal = false, isSynchronized = false, isNative = false;
		Vector rest = new Vector();
		StringTokenizer tokens = new StringTokenizer(header.substring(0, open));
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (!rest.isEmpty()) rest.add(token);
			else if (token.equals("private")) visibility = VisibilityHelper.PRIVATE;
			else if (token.equals("public")) visibility = VisibilityHelper.PUBLIC;
			else if (token.equals("protected")) visibility = VisibilityHelper.PROTECTED;
			else if (token.equals("package")) visibility = VisibilityHelper.PACKAGE;
			else if (token.equals("static")) isStatic = true;
			else if (token.equals("abstract")) isAbstract = true;
			else if (token.equals("final")) isFinal = true;
			else if (token.equals("synchronized")) isSynchronized = true;
			else if (token.equals("native")) isNative = true;
			else rest.add(token);
		}
		String name;
		UMLType resultType;
		if (rest.size() == 1) {
			name = (String) rest.get(0);
			resultType = provideBaseType("constructor");
		} else if (rest.size() == 2) {
			name = (String) rest.get(1);
			resultType = resolveType((String) rest.get(0), umlClass);
		} else {
			UserMessage.log(this, UserMessage.ERROR, "can't create method '" + header + "': result type and name expected");
			return null;
		}
		if (!TextUtil.isJavaIdentifier(name) || resultType == null) {
			UserMessage.log(this, UserMessage.ERROR, "can't create method '" + header + "': invalid name or result type");
			return null;
		}

		// parameters "Type name"
		ArrayList paramTypes = new ArrayList();
		ArrayList names = new ArrayList();
		String params = header.substring(open + 1, close).trim();
		if (params.length() > 0) {
			StringTokenizer paramTokens = new StringTokenizer(params, ",");
			for (int i = 0; paramTokens.hasMoreTokens(); i++) {
				Vector parts = new Vector();
				StringTokenizer words = new StringTokenizer(paramTokens.nextToken());
				while (words.hasMoreTokens()) {
					String word = words.nextToken();
					if (!word.equals("final")) parts.add(word);
				}
				if (parts.isEmpty()) {
					UserMessage.log(this, UserMessage.ERROR, "can't create method '" + header + "': empty parameter");
					return null;
				}
				UMLType type = resolveType((String) parts.get(0), umlClass);
				if (type == null) {
					UserMessage.log(this, UserMessage.ERROR, "can't create method '" + header + "': unknown type '" + parts.get(0) + "'");
					return null;
				}
				String paramName = (parts.size() > 1) ? (String) parts.get(1) : "p" + (i + 1);
				paramTypes.add(type);
				names.add(paramName);
			}
		}

		UMLMethod existing = findMethod(umlClass, name, paramTypes);
		if (existing != null) {
			return existing;
		}

		UMLMethod method = new UMLMethod();
		method.setName(name);
		method.setVisibility(visibility);
		method.setStatic(isStatic);
		method.setAbstract(isAbstract);
		method.setFinal(isFinal);
		method.setSynchronized(isSynchronized);
		method.setUmlNative(isNative);
		method.setResultType(resultType);
		for (int i = 0; i < paramTypes.size(); i++) {
			UMLParam param = new UMLParam();
			param.setName((String) names.get(i));
			param.setParamType((UMLType) paramTypes.get(i));
			method.addToParam(param);
		}
		// attached last, so the class knows the method under its full signature
		method.setParent(umlClass);
		return method;
	}

	/**
	 * Attaches a comment to an attribute or method. The meaning of the boolean is unknown; every
	 * caller passes false, and it is not used.
	 */
	public UMLCommentary createCommentary(UMLIncrement element, String text, boolean unused) {
		return new UMLCommentary(element, text);
	}

	// GENERALIZATIONS AND ASSOCIATIONS

	public UMLGeneralization createGeneralization(UMLClass subclass, UMLClass superclass) {
		if (subclass == superclass) {
			return null;
		}
		for (Iterator it = subclass.iteratorOfRevSubclass(); it.hasNext();) {
			UMLGeneralization generalization = (UMLGeneralization) it.next();
			if (generalization.getSuperclass() == superclass) {
				return generalization;
			}
		}
		UMLGeneralization generalization = new UMLGeneralization(subclass, superclass);
		addToCommonDiagrams(generalization, subclass, superclass);
		return generalization;
	}

	/**
	 * Creates an association whose left role is attached to left and named leftRole, and whose
	 * right role is attached to right and named rightRole; an equal association is reused.
	 */
	public UMLAssoc createAssoc(String name, UMLClass left, String leftRole, String leftCard,
			UMLClass right, String rightRole, String rightCard) {
		for (Iterator it = left.iteratorOfRoles(); it.hasNext();) {
			UMLRole role = (UMLRole) it.next();
			UMLRole partner = role.getPartnerRole();
			if (partner != null && partner.getTarget() == right && equal(role.getName(), leftRole)
					&& equal(partner.getName(), rightRole) && role.getAssoc() != null
					&& equal(role.getAssoc().getName(), name)) {
				return role.getAssoc();
			}
		}
		UMLRole umlLeftRole = new UMLRole(leftRole, left, leftCard);
		UMLRole umlRightRole = new UMLRole(rightRole, right, rightCard);
		UMLAssoc assoc = new UMLAssoc(name, umlLeftRole, umlRightRole);
		addToCommonDiagrams(assoc, left, right);
		return assoc;
	}

	/** Qualifies the role by an expression of the given type, e.g. "getName()" of "String". */
	public UMLQualifier createQualifier(UMLRole role, String expression, String typeName) {
		return provideQualifier(role, expression, resolveType(typeName, role.getTarget()));
	}

	/** Qualifies the role by an attribute. */
	public UMLQualifier createQualifier(UMLRole role, UMLAttr attr) {
		return provideQualifier(role, attr.getName(), attr.getAttrType());
	}

	private UMLQualifier provideQualifier(UMLRole role, String name, UMLType type) {
		UMLQualifier qualifier = null;
		for (Iterator it = role.iteratorOfQualifier(); it.hasNext() && qualifier == null;) {
			UMLQualifier next = (UMLQualifier) it.next();
			if (equal(next.getName(), name)) qualifier = next;
		}
		if (qualifier == null) {
			qualifier = new UMLQualifier(name, role);
		}
		qualifier.setType(type);
		return qualifier;
	}

	// STORY DIAGRAMS

	/**
	 * Gives the method a story diagram with a start activity whose spec is the method; an
	 * existing story diagram is cleared back to its start activity, as the callers build the body
	 * anew.
	 */
	public UMLActivityDiagram createActivityDiagram(UMLMethod method) {
		UMLActivityDiagram diagram = provideActivityDiagram(method);
		if (diagram != null) {
			clearBody(diagram, method.getRevSpec());
		}
		return diagram;
	}

	/** Like createActivityDiagram, but an existing story diagram is kept as it is. */
	private UMLActivityDiagram provideActivityDiagram(UMLMethod method) {
		UMLProject project = UMLProject.get();
		if (method == null || project == null) {
			return null;
		}
		UMLActivityDiagram diagram = method.getStoryDiagram();
		if (diagram == null) {
			String owner = (method.getParent() == null) ? "" : method.getParent().getName() + "::";
			diagram = new UMLActivityDiagram(owner + method.getName());
			project.addToDiags(diagram);
		}
		if (method.getRevSpec() == null) {
			UMLStartActivity start = new UMLStartActivity();
			diagram.addToElements(start);
			start.setSpec(method);
		}
		return diagram;
	}

	public UMLStoryActivity createStoryActivity(UMLActivityDiagram diagram, String name) {
		UMLStoryActivity activity = new UMLStoryActivity();
		activity.setName(name);
		activity.setStoryPattern(new UMLStoryPattern());
		diagram.addToElements(activity);
		return activity;
	}

	public UMLStatementActivity createStatementActivity(UMLActivityDiagram diagram, String name, String code) {
		UMLStatementActivity activity = new UMLStatementActivity();
		activity.setName(name);
		new UMLStatement(code, activity);
		diagram.addToElements(activity);
		return activity;
	}

	/**
	 * A transition from -> to; guard 0 = none, 1 = [success], 2 = [failure].
	 */
	public UMLTransition createTransition(UMLActivityDiagram diagram, UMLActivity from, UMLActivity to, int guard) {
		UMLTransitionGuard transitionGuard = (guard == GUARD_NONE) ? null : new UMLTransitionGuard(guard, null);
		UMLTransition transition = new UMLTransition(from, to, transitionGuard);
		diagram.addToElements(transition);
		return transition;
	}

	/**
	 * Makes the body start -> statement activity (empty statement) -> stop returning the value
	 * (no return for null) and returns the statement. A body of that shape is reused; any other
	 * body is replaced.
	 */
	public UMLStatement generateEmptyMethodBody(UMLMethod method, String returnValue) {
		UMLActivityDiagram diagram = provideActivityDiagram(method);
		if (diagram == null) {
			return null;
		}
		UMLStartActivity start = method.getRevSpec();
		UMLActivity first = getSuccessor(start);
		UMLActivity second = getSuccessor(first);
		if (first instanceof UMLStatementActivity && ((UMLStatementActivity) first).getState() != null
				&& second instanceof UMLStopActivity && getSuccessor(second) == null) {
			((UMLStopActivity) second).setReturnValue(returnValue);
			return ((UMLStatementActivity) first).getState();
		}

		clearBody(diagram, start);
		UMLStatementActivity body = createStatementActivity(diagram, "", "");
		UMLStopActivity stop = new UMLStopActivity(returnValue != null, returnValue);
		diagram.addToElements(stop);
		createTransition(diagram, start, body, GUARD_NONE);
		createTransition(diagram, body, stop, GUARD_NONE);
		return body.getState();
	}

	/**
	 * Makes the body start -> stop returning the value, unless the method has a body already,
	 * and returns the start activity.
	 */
	public UMLStartActivity generateMethodBody(UMLMethod method, String returnValue) {
		UMLActivityDiagram diagram = provideActivityDiagram(method);
		if (diagram == null) {
			return null;
		}
		UMLStartActivity start = method.getRevSpec();
		if (start.sizeOfExit() == 0) {
			UMLStopActivity stop = new UMLStopActivity(returnValue != null, returnValue);
			diagram.addToElements(stop);
			createTransition(diagram, start, stop, GUARD_NONE);
		}
		return start;
	}

	/**
	 * Inserts a statement activity named localID holding code directly after the start activity
	 * and returns its statement.
	 */
	public UMLStatement insertAtMethodStart(UMLMethod method, String localID, String code) {
		UMLStartActivity start = generateMethodBody(method, null);
		if (start == null) {
			return null;
		}
		UMLActivityDiagram diagram = method.getStoryDiagram();
		UMLStatementActivity activity = createStatementActivity(diagram, localID, code);
		UMLTransition exit = (UMLTransition) start.iteratorOfExit().next();
		UMLActivity oldTarget = exit.getTarget();
		exit.setTarget(activity);
		createTransition(diagram, activity, oldTarget, GUARD_NONE);
		return activity.getState();
	}

	// STORY PATTERNS

	/**
	 * An object in the pattern whose class is the project class of that full name (null if there
	 * is none). type and modifier are handed to the object as they are; 0 is the plain case.
	 */
	public UMLObject createObject(UMLStoryPattern pattern, String objectName, String fullTypeName,
			int type, boolean bound, int modifier) {
		UMLProject project = UMLProject.get();
		if (project == null) {
			return null;
		}
		UMLClass instanceOf = project.getFromClasses(fullTypeName);
		UMLObject object = new UMLObject(objectName, instanceOf, type, bound, modifier);
		pattern.addToElements(object);
		return object;
	}

	/**
	 * A link from source to target over the association whose role attached to the source's
	 * class (or a superclass) is roleAtSource and whose role attached to the target's class (or a
	 * superclass) is roleAtTarget. Null if there is no such association.
	 */
	public UMLLink createLink(UMLStoryPattern pattern, String roleAtSource, String roleAtTarget,
			int unused, UMLObject source, UMLObject target) {
		Vector targetClasses = classAndParents(target.getInstanceOf());
		for (Iterator classes = classAndParents(source.getInstanceOf()).iterator(); classes.hasNext();) {
			UMLClass umlClass = (UMLClass) classes.next();
			for (Iterator roles = umlClass.iteratorOfRoles(); roles.hasNext();) {
				UMLRole role = (UMLRole) roles.next();
				UMLRole partner = role.getPartnerRole();
				if (partner != null && equal(role.getName(), roleAtSource) && equal(partner.getName(), roleAtTarget)
						&& targetClasses.contains(partner.getTarget())) {
					UMLLink link = new UMLLink(source, target, role.getAssoc());
					pattern.addToElements(link);
					return link;
				}
			}
		}
		UserMessage.log(this, UserMessage.WARNING, "can't create link '" + roleAtSource + "'/'" + roleAtTarget
				+ "': no association between the classes of '" + source.getFullQualifiedName()
				+ "' and '" + target.getFullQualifiedName() + "'");
		return null;
	}

	/**
	 * A matching condition attrName == expression on the object; the attribute is looked up in
	 * the object's class and its superclasses. kind 1 is a condition, operator 0 is equality.
	 */
	public UMLAttrExprPair createAttrExprPair(UMLObject object, String attrName, int kind, int operator, String expression) {
		for (Iterator it = classAndParents(object.getInstanceOf()).iterator(); it.hasNext();) {
			UMLAttr attr = ((UMLClass) it.next()).getFromAttrs(attrName);
			if (attr != null) {
				UMLAttrExprPair pair = new UMLAttrExprPair(attr, kind, operator, expression);
				object.addToAttrs(pair);
				return pair;
			}
		}
		UserMessage.log(this, UserMessage.WARNING, "can't create condition on '" + object.getFullQualifiedName()
				+ "': no attribute '" + attrName + "'");
		return null;
	}

	// HELPERS

	private UMLClass newClass(String fullClassName) {
		boolean valid = fullClassName.length() > 0 && !fullClassName.startsWith(".")
				&& !fullClassName.endsWith(".") && fullClassName.indexOf("..") < 0;
		for (StringTokenizer parts = new StringTokenizer(fullClassName, "."); valid && parts.hasMoreTokens();) {
			valid = TextUtil.isJavaIdentifier(parts.nextToken());
		}
		if (!valid) {
			UserMessage.log(this, UserMessage.ERROR, "can't create class '" + fullClassName + "': no valid class name");
			return null;
		}
		UMLClass umlClass = new UMLClass(fullClassName);
		UMLProject.get().addToClasses(umlClass);
		if (createClassesAsReferenceIfNotExistent) {
			umlClass.addToStereotypes(UMLStereotypeManager.get().getFromStereotypes("reference"));
		}
		return umlClass;
	}

	/**
	 * Class of a type used by an element of context: reused if it exists, else created as a side
	 * effect, which the show and sync flags steer.
	 */
	private UMLClass provideClass(String fullClassName, UMLClass context) {
		UMLProject project = UMLProject.get();
		if (project == null) {
			return null;
		}
		UMLClass umlClass = project.getFromClasses(fullClassName);
		if (umlClass != null) {
			return umlClass;
		}
		umlClass = newClass(fullClassName);
		if (umlClass == null) {
			return null;
		}
		if (showCreatedElements) {
			ASGDiagram diagram = null;
			if (context != null) {
				for (Iterator it = context.iteratorOfDiagrams(); it.hasNext() && diagram == null;) {
					Object next = it.next();
					if (next instanceof UMLClassDiagram) diagram = (ASGDiagram) next;
				}
			}
			if (diagram == null && project.getCurrentDiagram() instanceof UMLClassDiagram) {
				diagram = project.getCurrentDiagram();
			}
			if (diagram != null) {
				umlClass.addToDiagrams(diagram);
			}
		}
		if (syncWithVM) {
			VMSynchronizer.get().sync(umlClass, VMSynchronizerPreferences.get().getWhatToSync());
		}
		return umlClass;
	}

	private UMLType provideBaseType(String name) {
		UMLProject project = UMLProject.get();
		UMLTypeList types = (project == null) ? null : project.getTypeList();
		if (types == null) {
			return null;
		}
		UMLType type = types.getFromTypes(name);
		return (type != null) ? type : types.provideType(name);
	}

	private UMLType provideArray(UMLType baseType) {
		UMLProject project = UMLProject.get();
		UMLTypeList types = (project == null) ? null : project.getTypeList();
		if (baseType == null || types == null) {
			return null;
		}
		for (Iterator it = types.iteratorOfTypes(); it.hasNext();) {
			Object type = it.next();
			if (type instanceof UMLArray && ((UMLArray) type).getBaseType() == baseType) {
				return (UMLArray) type;
			}
		}
		UMLArray array = new UMLArray(baseType);
		types.addToTypes(array);
		return array;
	}

	/**
	 * Type of a name in a declaration of context: "int", "String", "Integer" (base types), "X[]",
	 * "pkg.Name", or a simple class name, looked up in the project, then in java.lang, else
	 * created in the package of context.
	 */
	private UMLType resolveType(String name, UMLClass context) {
		UMLProject project = UMLProject.get();
		if (project == null || project.getTypeList() == null) {
			return null;
		}
		name = name.trim();
		if (name.endsWith("[]")) {
			return provideArray(resolveType(name.substring(0, name.length() - 2), context));
		}
		String umlName = SPinHelper.getUMLNameOfType(name);
		if (!umlName.equals(name)) {
			return provideBaseType(umlName);
		}
		if (name.indexOf('.') >= 0) {
			return provideClass(name, context);
		}
		UMLType type = project.getTypeList().getFromTypes(name);
		if (type != null && !(type instanceof UMLClass)) {
			return type;
		}
		// "IntegerArray" is the host's name of int[]
		UMLType arrayBase = name.endsWith("Array") ? project.getTypeList().getFromTypes(name.substring(0, name.length() - 5)) : null;
		if (arrayBase instanceof UMLBaseTypes) {
			return provideArray(arrayBase);
		}
		String contextPackage = (context == null) ? "" : SPinHelper.getPackageWithoutName(context.getFullClassName());
		UMLClass found = null;
		for (Iterator it = project.getTypeList().iteratorOfTypes(); it.hasNext();) {
			Object next = it.next();
			if (next instanceof UMLClass && name.equals(((UMLClass) next).getName())) {
				UMLClass umlClass = (UMLClass) next;
				if (found == null || contextPackage.equals(SPinHelper.getPackageWithoutName(umlClass.getFullClassName()))) {
					found = umlClass;
				}
			}
		}
		if (found != null) {
			return found;
		}
		String fullClassName = SPinHelper.createFullClassName(contextPackage, name);
		try {
			Class.forName("java.lang." + name, false, UMLFactory.class.getClassLoader());
			fullClassName = "java.lang." + name;
		} catch (Throwable e) {
			// not in java.lang, so a class of the context's package
		}
		return provideClass(fullClassName, context);
	}

	private UMLMethod findMethod(UMLClass umlClass, String name, ArrayList paramTypes) {
		for (Iterator methods = umlClass.iteratorOfMethods(); methods.hasNext();) {
			UMLMethod method = (UMLMethod) methods.next();
			if (!name.equals(method.getName()) || method.sizeOfParam() != paramTypes.size()) {
				continue;
			}
			boolean same = true;
			Iterator params = method.iteratorOfParam();
			for (int i = 0; same && params.hasNext(); i++) {
				same = ((UMLParam) params.next()).getParamType() == paramTypes.get(i);
			}
			if (same) {
				return method;
			}
		}
		return null;
	}

	/** The class followed by all its superclasses; empty for null. */
	private Vector classAndParents(UMLClass umlClass) {
		Vector classes = new Vector();
		if (umlClass != null) {
			classes.add(umlClass);
			classes.addAll(SPinHelper.vectorOfAllParentClasses(umlClass));
		}
		return classes;
	}

	private UMLActivity getSuccessor(UMLActivity activity) {
		if (activity == null) {
			return null;
		}
		Iterator exits = activity.iteratorOfExit();
		return exits.hasNext() ? ((UMLTransition) exits.next()).getTarget() : null;
	}

	/** Removes every element but the start activity from the story diagram. */
	private void clearBody(UMLActivityDiagram diagram, UMLStartActivity start) {
		Vector elements = new Vector();
		for (Iterator it = diagram.iteratorOfElements(); it.hasNext();) {
			elements.add(it.next());
		}
		for (Iterator it = elements.iterator(); it.hasNext();) {
			ASGElement element = (ASGElement) it.next();
			if (element != start) {
				diagram.removeFromElementsWithSideEffects(element);
				if (!element.iteratorOfDiagrams().hasNext()) {
					element.removeYou();
				}
			}
		}
	}

	/** Adds element to every diagram that shows both classes. */
	private void addToCommonDiagrams(ASGElement element, UMLClass first, UMLClass second) {
		for (Iterator it = first.iteratorOfDiagrams(); it.hasNext();) {
			ASGDiagram diagram = (ASGDiagram) it.next();
			if (second.hasInDiagrams(diagram)) {
				diagram.addToElements(element);
			}
		}
	}

	private static boolean equal(String first, String second) {
		return (first == null) ? second == null : first.equals(second);
	}
}

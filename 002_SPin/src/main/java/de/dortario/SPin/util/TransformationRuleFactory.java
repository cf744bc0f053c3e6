/*
 * Builds SPin transformation rules inside a Fujaba UML project through a lazily created singleton
 * that wraps UMLFactory. A static initializer fills three index-aligned tables: the three basic
 * rule types, their readable names and their class-name prefixes. It also fills the list of
 * classes a link may target. Each class is resolved with Class.forName and stored in a static
 * cache field, which every later lookup in this class reuses. createTransformationRule validates
 * its input, creates the prefixed class and calls provideMetamodel, which is guarded by a static
 * flag. It then adds imports, apply(), isApplicable() and the refinement-only methods. The
 * generate*Matching methods check an anchor object with isUMLObjectValid before adding objects and
 * links to a story pattern.
 */
package de.dortario.SPin.util;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.preferences.SPinPreferences;
import de.uni_paderborn.fujaba.app.ProgressBarWrapper;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSAContainer;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.uni_paderborn.fujaba.layout.MrLayout;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLConstraint;
import de.uni_paderborn.fujaba.uml.UMLDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLObject;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;

import java.rmi.AlreadyBoundException;
import java.security.InvalidParameterException;
import java.util.Iterator;

/**
 * Wrapper of UMLFactory. Looked-up classes are cached in static fields. This class creates
 * TransformationRule-implementations, the metamodel they require, and modifies code and design of
 * implementations.
 */
public class TransformationRuleFactory {
	/**
	 * Comment text marking the begin of the create hook spot.
	 * 
	 * @see	#CREATE_HOOKSPOT_END_COMMENTARY
	 */
	public static String CREATE_HOOKSPOT_BEGIN_COMMENTARY = "/* BEGIN CREATE HOOK SPOT */";
	/**
	 * Comment text marking the end of the create hook spot.
	 * 
	 * @see	#CREATE_HOOKSPOT_BEGIN_COMMENTARY
	 */
	public static String CREATE_HOOKSPOT_END_COMMENTARY = "/* END CREATE HOOK SPOT */";
	/**
	 * Comment text marking the begin of the generated code area.
	 * 
	 * @see	#CREATE_GENERATEDCODE_END_COMMENTARY
	 */
	public static String CREATE_GENERATEDCODE_BEGIN_COMMENTARY = "/* BEGIN CREATE GENERATED CODE */";
	/**
	 * Comment text marking the end of the generated code area.
	 * 
	 * @see	#CREATE_GENERATEDCODE_BEGIN_COMMENTARY
	 */
	public static String CREATE_GENERATEDCODE_END_COMMENTARY = "/* END CREATE GENERATED CODE */";
	/**
	 * Rule classes in a fixed order. Index i here belongs to index i in readableBasicRuleTypes and
	 * prefixesForBasicRuleTypes, so the three arrays must always be changed together. The static
	 * block fills it as TransformationRule, AbstractionRule, RefinementRule, and
	 * isTransformationRule depends on the common base type sitting at index 0.
	 */
	private static Class[] basicRuleTypes = new Class[0];
	/**
	 * Short names of the rule classes, kept index-aligned with basicRuleTypes. The static block
	 * derives each one from the class at the same position with SPinHelper.getNameWithoutPackage.
	 */
	private static String[] readableBasicRuleTypes = new String[0];
	/**
	 * Prefix strings placed in front of a new rule's class name, index-aligned with
	 * basicRuleTypes. Once the static block has run, index 0 holds TR, 1 holds AR and 2 holds RR.
	 */
	private static String[] prefixesForBasicRuleTypes = new String[0];
	/**
	 * Classes listed by the static block as link targets: ASGElement followed by eight Fujaba UML
	 * element classes. getSupportedLinkTargets hands out this very array.
	 */
	private static Class[] supportedLinkTargets = new Class[0];
	
	/**
	 * Returns the index of the ruletype in the supported list, that equals the given Class.
	 * 
	 * @param	ruleType		the class one wants to get the index of
	 * @return 	int				the index of the class within the list of supported classes
	 * @exception 	NullPointerException		if specified Class is null
	 * @exception		ClassNotFoundException		if rule is no supported type
	 * @see 	#getBasicRuleTypes()
	 */
	public static int getIndexOfBasicRuleType (Class ruleType) throws ClassNotFoundException, NullPointerException {
		// A null type is rejected here with an explicit message. Without this check the loop would
		// find no match, and the call would then fail on ruleType.getName() while building the
		// ClassNotFoundException text.
		if (ruleType == null)
			throw new NullPointerException ("failure calling TransformationRuleFactory.getIndexOfSupportedRuleType(Class): specified Class is null!");
		// The index is declared outside the loop, but it is only read inside it. Falling out of
		// the loop always means no entry matched.
		int i;
		//Compare the class with each supported class, in order to detect, whether
		//ruleType is a supported rule
		for (i=0; i<basicRuleTypes.length; i++) {
			// Class does not override equals, so this is an identity test and only the exact
			// classes in the table match. A subclass of AbstractionRule falls through to the
			// exception. With the table from the static block, AbstractionRule returns 1 and
			// RefinementRule returns 2.
			if (basicRuleTypes[i].equals(ruleType))
				return i;
		}
		//If execution comes to this point, specified class was no
		//supported rule
		throw new ClassNotFoundException ("rule of type '"+ruleType.getName()+"' is not a basic rule-type.");
	}
	
	/**
	 * Returns an array of all basic rule-types supported by this factory.
	 * 
	 * @return	Class[]			Supported basic rule-types (e.g. de.dortario.SPin.transformation.TransformationRule)
	 * @see		#getReadableBasicRuleTypes()
	 * @see		#getPrefixesForBasicRuleTypes()
	 * @see		#getBasicRuleType(int)
	 */
	public static Class[] getBasicRuleTypes () {
		// Returns the static array itself rather than a copy. A caller that writes into it changes
		// the table that every other method of this class reads.
		return basicRuleTypes;
	}
	
	/**
	 * Returns the class on position specified by index of the long-list of basic-rules
	 * supported by this factory.
	 * 
	 * @param	ruleType				the index of a type in the list
	 * @exception ArrayIndexOutOfBoundsException	if specified index is out of bounds
	 * @return	Class					the class of the basic rule, that is on position index in the long-list
	 * of basic rules supported by this factory (e.g. de.dortario.SPin.transformation.AbstractionRule)
	 * @see		#getBasicRuleTypes()
	 * @see		#getReadableBasicRuleType(int)
	 * @see		#getPrefixForBasicRuleType(int)
	 */
	public static Class getBasicRuleType (int ruleType) throws ArrayIndexOutOfBoundsException {
		// No bounds check of its own. An index outside 0 to length minus 1 surfaces as
		// ArrayIndexOutOfBoundsException from the array access, as declared.
		return basicRuleTypes[ruleType];
	}
	
	/**
	 * Returns an array of readable names for all rule-types supported by this factory. The name on
	 * position i of the long-list of names belongs to the class on position i of the long-list of classes. 
	 * 
	 * @return	String[]		Readable names for supported rule-types
	 * @see		#getBasicRuleTypes()
	 * @see		#getPrefixesForBasicRuleTypes()
	 * @see		#getReadableBasicRuleType(int)
	 */
	public static String[] getReadableBasicRuleTypes () {
		// Same array instance as the static field. Entries stay aligned by position with
		// getBasicRuleTypes(); for example, index 1 holds the short name of AbstractionRule.
		return readableBasicRuleTypes;
	}
	
	/**
	 * Returns the name of class on position specified by index of the long-list of basic-rules
	 * supported by this factory.
	 * 
	 * @param	ruleType				the index of a type in the list
	 * @exception ArrayIndexOutOfBoundsException	if specified index is out of bounds
	 * @return	String				the name of the basic rule, that is on position index in the long-list
	 * of basic rules supported by this factory (e.g. "AbstractionRule")
	 * @see		#getBasicRuleType(int)
	 * @see		#getPrefixForBasicRuleType(int)
	 * @see		#getReadableBasicRuleTypes()
	 */
	public static String getReadableBasicRuleType (int ruleType) throws ArrayIndexOutOfBoundsException {
		// Plain index lookup into readableBasicRuleTypes. Out-of-range indexes throw
		// ArrayIndexOutOfBoundsException.
		return readableBasicRuleTypes[ruleType];
	}
	
	/**
	 * Returns an array of prefixes used for rule-types supported by this factory (e.g. "TR" for de.dortario.SPin.transformation.TransformationRule). 
	 * These prefixes are put in front of the class name during creation of a new rule.
	 * The prefix on position i of the long-list of prefixes belongs to the class on position i of the long-list of classes. 
	 * 
	 * @return	String[]		Prefixes for supported rule-types
	 * @see		#createTransformationRule(UMLClassDiagram, Class, String)
	 * @see		#getBasicRuleTypes()
	 * @see		#getReadableBasicRuleTypes()
	 * @see		#getPrefixForBasicRuleType(Class)
	 */
	public static String[] getPrefixesForBasicRuleTypes () {
		// Returns the static array itself. createTransformationRule reads one entry of it through
		// getPrefixForBasicRuleType(Class).
		return prefixesForBasicRuleTypes;
	}
	
	/**
	 * Returns the prefix for the supported basic-rule-type specified by class
	 * 
	 * @param	ruleType				type of rule one wants to get prefix for
	 * @return	String				prefix for specified rule-type
	 * @exception 	NullPointerException		if specified Class is null
	 * @exception	ClassNotFoundException		if rule is no supported type
	 * @see		#createTransformationRule(UMLClassDiagram, Class, String)
	 * @see		#getPrefixesForBasicRuleTypes()
	 */
	public static String getPrefixForBasicRuleType (Class ruleType) throws ClassNotFoundException {
		// Linear scan that turns the class into its table index and then delegates to the int
		// overload. For example, RefinementRule is found at index 2 and yields RR. A null ruleType
		// matches no entry, so the call ends with a NullPointerException when the message calls
		// getName().
		int i;
		//Compare the class with each supported class, in order to detect, whether
		//ruleType is a supported rule
		for (i=0; i<basicRuleTypes.length; i++) {
			// Identity comparison, as in getIndexOfBasicRuleType, so only the three exact rule
			// classes produce a prefix.
			if (basicRuleTypes[i].equals(ruleType))
				return getPrefixForBasicRuleType(i);
		}
		//If execution comes to this point, specified class was no
		//supported rule
		throw new ClassNotFoundException ("rule of type '"+ruleType.getName()+"' is not a basic rule-type.");
	}
		
	/**
	 * Returns the prefix for the supported basic-rule-type specified by index 
	 * 
	 * @param	ruleType		The index of the prefix one wants to get
	 * @exception	ArrayIndexOutOfBoundsException			if index is no valid index in an array
	 * @return	String		The prefix as defined on position 'ruleType' within the list of supported basic rules
	 * @see	#getPrefixForBasicRuleType(Class)
	 * @see	#getPrefixesForBasicRuleTypes()
	 */
	public static String getPrefixForBasicRuleType (int ruleType) throws ArrayIndexOutOfBoundsException {
		// Index lookup into prefixesForBasicRuleTypes. Index 0 gives TR; an index of 3 or more
		// throws ArrayIndexOutOfBoundsException with the table from the static block.
		return prefixesForBasicRuleTypes[ruleType];
	}
	
	/**
	 * Returns an array of Classes some kind of link in fujaba can be attached to.
	 * 
	 * @return	Class[]			Supported target-types
	 */
	public static Class[] getSupportedLinkTargets () {
		// Returns the shared nine-element array built at the end of the static block.
		return supportedLinkTargets;
	}

	/**
	 * UMLFactory instance fetched once in the private constructor. Every model element this class
	 * creates goes through it. provideMetamodel and the setStandardFlags calls change its flags,
	 * so the order of flag calls before each create matters.
	 */
	private UMLFactory umlFactory;
	
	/**
	 * Created on the first call to get() and returned by every later call.
	 */
	private static TransformationRuleFactory singleton = null;
	/**
	 * Static, so it is shared by all callers. While it is true, provideMetamodel returns at once.
	 * enforceProvidingOfMetamodel clears it and disableProvidingOfMetamodel sets it.
	 * provideMetamodel also sets it in its finally block, so it becomes true even when building
	 * the metamodel throws.
	 */
	private static boolean isMetamodelProvided = false;//true if metamodel exists already
	
	/**
	 * One cache field per looked-up type. Each starts null, and the first code path that needs the
	 * type loads it with Class.forName. That path turns a ClassNotFoundException into
	 * NoClassDefFoundError and stores the Class here, so later lookups skip the reflection call.
	 * The fields are package-private and therefore visible to other classes in this package.
	 */
	static Class transformationRuleClassCache = null;
	static Class abstractionRuleClassCache = null;
	static Class refinementRuleClassCache = null;
	static Class asgElementClassCache = null;
	static Class umlClassClassCache = null;
	static Class umlAssocClassCache = null;
	static Class umlGeneralizationClassCache = null;
	static Class umlMethodClassCache = null;
	static Class umlParamClassCache = null;
	static Class umlAttrClassCache = null;
	static Class umlRoleClassCache = null;
	static Class umlStereotypeClassCache = null;
	static Class rAnnotationClassCache = null;
	/**
	 * Used only by provideMetamodel, where the BasicIncrement class carries the ID attribute that
	 * qualifies the two adapter associations.
	 */
	static Class basicIncrementClassCache = null;
	static Class asgElementRefClassCache = null;
	static Class asgDiagramClassCache = null;
	static Class asgProjectClassCache = null;
	static Class umlProjectClassCache = null;
	static Class umlDiagramClassCache = null;
	static Class umlClassDiagramClassCache = null;
	static Class umlIncrementClassCache = null;
	static Class umlDiagramItemClassCache = null;
	static Class umlConnectionClassCache = null;
	static Class umlDeclarationClassCache = null;
	static Class fDeclarationClassCache = null;
	static Class umlTypeClassCache = null;
	static Class umlTypeListClassCache = null;
	static Class umlBaseTypesClassCache = null;
	static Class fBaseTypesClassCache = null;
	static Class umlConstraintClassCache = null;
	static Class rElementClassCache = null;
	static Class rLinkClassCache = null;
	static Class rParameterClassCache = null;
	static Class rLinkToASGElementClassCache = null;
	static Class rAnnotationToASGElementClassCache = null;
	static Class suggestClassCache = null;
	static Class explanationClassCache = null;
	static Class infoClassCache = null;
	static Class ruleInfoClassCache = null;
	/**
	 * Caches for java.lang.Exception and java.lang.Error, which updateTRApply adds to the throws
	 * clause of the generated apply() method.
	 */
	static Class javaLangExceptionClassCache = null;
	static Class javaLangErrorClassCache = null;
	
	//initialize arrays
	static {
		// The tables are reset to empty first. If a class lookup below throws, the assignments at
		// the end of this block are never reached. Because the block throws an Error, class
		// initialization fails and the factory cannot be used at all, rather than working with
		// partial tables.
		basicRuleTypes = new Class[0];
		readableBasicRuleTypes = new String[0];
		prefixesForBasicRuleTypes = new String[0];
		//basic rule-types
		Class transformationRuleType = transformationRuleClassCache;
		if (transformationRuleType == null) {
			try {
				transformationRuleType = Class.forName("de.dortario.SPin.transformation.TransformationRule");
			} catch (ClassNotFoundException e) {
				// A static initializer cannot throw the checked ClassNotFoundException, so the
				// failure is rethrown as an Error carrying the original message.
				throw new NoClassDefFoundError(e.getMessage());
			}
			transformationRuleClassCache = transformationRuleType;
		}
		Class abstractionRuleType = abstractionRuleClassCache;
		if (abstractionRuleType == null) {
			try {
				abstractionRuleType = Class.forName("de.dortario.SPin.transformation.AbstractionRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			abstractionRuleClassCache = abstractionRuleType;
		}
		Class refinementRuleType = refinementRuleClassCache;
		if (refinementRuleType == null) {
			try {
				refinementRuleType = Class.forName("de.dortario.SPin.transformation.RefinementRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			refinementRuleClassCache = refinementRuleType;
		}
		// The order here defines the indexes used by every lookup method: 0 is TransformationRule,
		// 1 is AbstractionRule and 2 is RefinementRule.
		basicRuleTypes = new Class[]{transformationRuleType, abstractionRuleType,refinementRuleType};
		// Each readable name is derived from the class at the same position, so this array lines
		// up with basicRuleTypes by construction.
		readableBasicRuleTypes = new String[]{SPinHelper.getNameWithoutPackage(transformationRuleType.getName()), SPinHelper.getNameWithoutPackage(abstractionRuleType.getName()), SPinHelper.getNameWithoutPackage(refinementRuleType.getName())};
		// Prefixes by position. A new AbstractionRule named FileLOC becomes ARFileLOC, and a
		// RefinementRule of the same name becomes RRFileLOC.
		prefixesForBasicRuleTypes = new String[]{"TR", "AR", "RR"};
		supportedLinkTargets = new Class[0];
		// Nine slots, filled one by one below. The array becomes visible through
		// supportedLinkTargets only after all nine lookups have succeeded.
		Class[] targets = new Class[9];
		Class asgElementType = asgElementClassCache;
		if (asgElementType == null) {
			try {
				asgElementType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgElementClassCache = asgElementType;
		}
		targets[0] = asgElementType;
		Class umlClassType = umlClassClassCache;
		if (umlClassType == null) {
			try {
				umlClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLClass");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlClassClassCache = umlClassType;
		}
		targets[1] = umlClassType;
		Class umlAssocType = umlAssocClassCache;
		if (umlAssocType == null) {
			try {
				umlAssocType = Class.forName("de.uni_paderborn.fujaba.uml.UMLAssoc");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlAssocClassCache = umlAssocType;
		}
		targets[2] = umlAssocType;
		Class umlGeneralizationType = umlGeneralizationClassCache;
		if (umlGeneralizationType == null) {
			try {
				umlGeneralizationType = Class.forName("de.uni_paderborn.fujaba.uml.UMLGeneralization");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlGeneralizationClassCache = umlGeneralizationType;
		}
		targets[3] = umlGeneralizationType;
		Class umlMethodType = umlMethodClassCache;
		if (umlMethodType == null) {
			try {
				umlMethodType = Class.forName("de.uni_paderborn.fujaba.uml.UMLMethod");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlMethodClassCache = umlMethodType;
		}
		targets[4] = umlMethodType;
		Class umlParamType = umlParamClassCache;
		if (umlParamType == null) {
			try {
				umlParamType = Class.forName("de.uni_paderborn.fujaba.uml.UMLParam");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlParamClassCache = umlParamType;
		}
		targets[5] = umlParamType;
		Class umlAttrType = umlAttrClassCache;
		if (umlAttrType == null) {
			try {
				umlAttrType = Class.forName("de.uni_paderborn.fujaba.uml.UMLAttr");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlAttrClassCache = umlAttrType;
		}
		targets[6] = umlAttrType;
		Class umlRoleType = umlRoleClassCache;
		if (umlRoleType == null) {
			try {
				umlRoleType = Class.forName("de.uni_paderborn.fujaba.uml.UMLRole");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlRoleClassCache = umlRoleType;
		}
		targets[7] = umlRoleType;
		Class umlStereotypeType = umlStereotypeClassCache;
		if (umlStereotypeType == null) {
			try {
				umlStereotypeType = Class.forName("de.uni_paderborn.fujaba.uml.UMLStereotype");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlStereotypeClassCache = umlStereotypeType;
		}
		targets[8] = umlStereotypeType;
		supportedLinkTargets = targets;	
	}

	/**
	 * Returns the singleton of this class. 
	 * 
	 * @return	TransformationRuleFactory	singleton of this class
	 */
	public static TransformationRuleFactory get () {
		// Lazy creation: the constructor, and with it UMLFactory.get(), runs only on the first
		// call.
		if (singleton == null) {
			singleton = new TransformationRuleFactory();
		}
		return singleton;			
	}
	
	private TransformationRuleFactory () {
		// Binds the UMLFactory singleton once; all later factory calls in this class use this
		// reference.
		umlFactory = UMLFactory.get();
	}
	
	/**
	 * Use this function, if you want to force the method provideMetamodel() to create all
	 * required classes on its next call. Only has an effect if the VM-sync flag for providing
	 * the metamodel is activated in the SPin preferences.
	 * 
	 * @see	#disableProvidingOfMetamodel()
	 */
	public void enforceProvidingOfMetamodel () {
		// Without this preference provideMetamodel returns before doing anything, so clearing the
		// flag alone would achieve nothing. Instead the user is told how to enable the preference,
		// and the flag stays as it is.
		if (!SPinPreferences.get().isVMSyncForProvideMetamodelActivated()) {
			UserMessage.info(this, "To provide the metamodel required by\nSPin TransformationRule-developers\nplease first check the 'sync metamodel with Java-VM' flag\nin Menu 'Options->Plug-in Preferences->SPin'");
			return;
		}
		// The next provideMetamodel call will rebuild the three metamodel diagrams and resync the
		// Fujaba classes.
		isMetamodelProvided = false;	//force that after next call to provideMetamodel() fujaba-metamodel is provided
	}
	
	/**
	 * Use this function, if you're sure that the method provideMetamodel() should not
	 * create the required classes, e.g. because the metamodel exists anyways.
	 * 
	 * @see	#enforceProvidingOfMetamodel
	 */
	public void disableProvidingOfMetamodel () {
		// Marks the metamodel as present, so provideMetamodel returns immediately, including the
		// call made inside createTransformationRule.
		isMetamodelProvided = true;
	}
	
	/**
	 * Use this function, if you want to ensure, that the classes required by TransformationRules
	 * exist within the project and are synchronized with the java-vm.
	 * 
	 * @see	#isMetamodelProvided
	 */
	public void provideMetamodel () {
		// Both guards return before any window, flag or model changes. The preference guard leaves
		// isMetamodelProvided untouched, so a later call still runs once the preference is
		// switched on.
		if (isMetamodelProvided)//metamodel is provided already
			return;//no need to run this method again
		if (!SPinPreferences.get().isVMSyncForProvideMetamodelActivated()) {//user has deactivated the VM-sync for providing classes, that the players (TransformationRules) require
			return;
		}
		// The progress window is opened before the work starts and closed in the finally block
		// below, so it disappears even when a step throws.
		ProgressBarWrapper provideProgress = new ProgressBarWrapper (null, "SPin's metamodel-supporter", 13);
		provideProgress.openWindow();
		provideProgress.increment("providing metamodels...");
		//fujaba metamodel ...
		String fujabaClassDiagramName = "fujaba.metamodel.partForSPin";
		// Names for the three class diagrams requested below: Fujaba's own classes, SPin's
		// annotation metamodel and SPin's transformation metamodel.
		String annotationClassDiagramName = "SPin.metamodel";
		String transformationClassDiagramName = "SPin.transformation";
		// Passed to setSyncWithVM just before the SPin diagrams are built. The Fujaba classes
		// before that point are synced explicitly through VMSynchronizer instead.
		boolean bSyncSPinWithVM = true;//true -> SPin classes will be added to fujaba-project AND synced with vm
		//spin basic-elements
		String basicIncrementAttrDeclaration_ID = "private transient String ID = null";
		//fujaba uml metamodel
		String umlStereotypeAttrDeclaration_Text = "private String text = \"\"";
		// These strings are Java declarations that createAttr and createMethod receive as text
		// further down. Each one is applied only after its owning class has been created in a
		// diagram.
		String umlDeclarationAttrDeclaration_Visibility = "private int visibility";
		String umlClassAttrDeclaration_Name = "private String name";
		String umlAttrAttrDeclaration_Name = "private String name";
		String umlMethodAttrDeclaration_Name = "private String name";
		String umlMethodAttrDeclaration_FullMethodName = "private String fullMethodName";
		String umlRoleAttrDeclaration_Name = "private String name";
		//methods added to the metamodel classes UMLClass and UMLMethod
		String umlClassMethodDeclaration_getFullClassName = "public String getFullClassName()";
		String umlMethodMethodDeclaration_getFullMethodName = "public String getFullMethodName()";
		//uml for spin
		String elementAttrDeclaration_Name = "private String name";
		// The initializer names REF_VISIBILITY_EXPANDED without a qualifier, so generated code
		// must find that constant in the scope of the class that receives this attribute.
		String elementAttrDeclaration_Visibility = "private int visibility = REF_VISIBILITY_EXPANDED";
		String parameterAttrDeclaration_Name = "private String name";
		String parameterAttrDeclaration_Type = "private String type";
		String parameterAttrDeclaration_Value = "private String value";
		String linkAttrDeclaration_TargetRoleName = "private String targetRoleName";
		// The link source and target declarations embed the fully qualified names of RAnnotation
		// and ASGElement. For example, the target field reads private
		// de.uni_paderborn.fujaba.asg.ASGElement target, so the generated fields need no imports.
		StringBuffer linkSourceBuffer = new StringBuffer("private ");
		Class rAnnotationType = rAnnotationClassCache;
		if (rAnnotationType == null) {
			try {
				rAnnotationType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rAnnotationClassCache = rAnnotationType;
		}
		String linkAttrDeclaration_Source = linkSourceBuffer.append(rAnnotationType.getName()).append(" source").toString();
		StringBuffer linkTargetBuffer = new StringBuffer("private ");
		Class asgElementType = asgElementClassCache;
		if (asgElementType == null) {
			try {
				asgElementType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgElementClassCache = asgElementType;
		}
		String linkAttrDeclaration_Target = linkTargetBuffer.append(asgElementType.getName()).append(" target").toString();
		// Each adapter's name is built at run time from a fixed label followed by the result of
		// getID().
		String aSGAdapterAttrDeclaration_Name = "private String name = \"ASGAdapter \" + getID()";
		String targetAdapterAttrDeclaration_Name = "private String name = \"AnnotationTargetAdapter \" + getID()";
		//tr
		String suggestAttrDeclaration_Ready_For_Delete = "private boolean readyForDelete";
		String explanationAttrDeclaration_Textual = "private String textual";
		String explanationAttrDeclaration_Visual = "private javax.swing.JFrame visual";
		UMLClass[] fujabaClassesToSync;
		int whatToSync;
		
		// A saved state with standard flags is pushed onto both memento managers here. The
		// popMemento calls in the finally block restore the caller's flags, also after a failed
		// run, so the flag setters below apply to this run only.
		umlFactory.getMementoManager().pushMementoAndSetStandardFlags();
		VMSynchronizer vmSynchronizer = VMSynchronizer.get ();
		vmSynchronizer.getMementoManager().pushMementoAndSetStandardFlags();
		// During the first sync pass, synchronizing a class also creates its interfaces and
		// superclasses, recursively.
		vmSynchronizer.setCreateInterfaces(true);
		vmSynchronizer.setCreateInterfacesRecursively(true);
		vmSynchronizer.setCreateSuperClasses(true);
		vmSynchronizer.setCreateSuperClassesRecursively(true);
		
		try {
		// From here on, createClass is told to create classes that do not exist yet as references.
		umlFactory.setCreateClassesAsReferenceIfNotExistent(true);
		//create fujaba-basics (metamodel)
		provideProgress.increment("providing metamodels...Fujaba: basic-elements");
		// First of the three diagrams. Every Fujaba class below is placed in it before being
		// synced.
		UMLClassDiagram fujabaClassDiagram = umlFactory.createClassDiagram(fujabaClassDiagramName);
		Class basicIncrementType = basicIncrementClassCache;
		if (basicIncrementType == null) {
			try {
				basicIncrementType = Class.forName("de.uni_paderborn.fujaba.basic.BasicIncrement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			basicIncrementClassCache = basicIncrementType;
		}
		// BasicIncrement is modeled only to carry the ID attribute. basicIncrementID later serves
		// as the qualifier on the two adapter associations.
		UMLClass basicIncrement = umlFactory.createClass(fujabaClassDiagram, basicIncrementType.getName());
		UMLAttr basicIncrementID = umlFactory.createAttr(basicIncrement, basicIncrementAttrDeclaration_ID);
		//create fujaba asg-elements
		provideProgress.increment("providing metamodels...Fujaba: asg");
		// The same cached lookup as in the static block. That block normally filled
		// asgElementClassCache already, so the null branch is only a fallback.
		Class asgElementClassType = asgElementClassCache;
		if (asgElementClassType == null) {
			try {
				asgElementClassType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgElementClassCache = asgElementClassType;
		}
		UMLClass asgElement = umlFactory.createClass(fujabaClassDiagram, asgElementClassType.getName());
		Class asgElementRefType = asgElementRefClassCache;
		if (asgElementRefType == null) {
			try {
				asgElementRefType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElementRef");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgElementRefClassCache = asgElementRefType;
		}
		UMLClass asgElementRef = umlFactory.createClass(fujabaClassDiagram, asgElementRefType.getName());
		Class asgDiagramType = asgDiagramClassCache;
		if (asgDiagramType == null) {
			try {
				asgDiagramType = Class.forName("de.uni_paderborn.fujaba.asg.ASGDiagram");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgDiagramClassCache = asgDiagramType;
		}
		UMLClass asgDiagram = umlFactory.createClass(fujabaClassDiagram, asgDiagramType.getName());
		Class asgProjectType = asgProjectClassCache;
		if (asgProjectType == null) {
			try {
				asgProjectType = Class.forName("de.uni_paderborn.fujaba.asg.ASGProject");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgProjectClassCache = asgProjectType;
		}
		UMLClass asgProject = umlFactory.createClass(fujabaClassDiagram, asgProjectType.getName());
		//create fujaba uml-metamodel
		provideProgress.increment("providing metamodels...Fujaba: uml");
		Class umlProjectType = umlProjectClassCache;
		if (umlProjectType == null) {
			try {
				umlProjectType = Class.forName("de.uni_paderborn.fujaba.uml.UMLProject");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlProjectClassCache = umlProjectType;
		}
		UMLClass umlProject = umlFactory.createClass(fujabaClassDiagram, umlProjectType.getName());
		Class umlDiagramType = umlDiagramClassCache;
		if (umlDiagramType == null) {
			try {
				umlDiagramType = Class.forName("de.uni_paderborn.fujaba.uml.UMLDiagram");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlDiagramClassCache = umlDiagramType;
		}
		UMLClass umlDiagram = umlFactory.createClass(fujabaClassDiagram, umlDiagramType.getName());
		Class umlClassDiagramType = umlClassDiagramClassCache;
		if (umlClassDiagramType == null) {
			try {
				umlClassDiagramType = Class.forName("de.uni_paderborn.fujaba.uml.UMLClassDiagram");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlClassDiagramClassCache = umlClassDiagramType;
		}
		UMLClass umlClassDiagram = umlFactory.createClass(fujabaClassDiagram, umlClassDiagramType.getName());
		Class umlIncrementType = umlIncrementClassCache;
		if (umlIncrementType == null) {
			try {
				umlIncrementType = Class.forName("de.uni_paderborn.fujaba.uml.UMLIncrement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlIncrementClassCache = umlIncrementType;
		}
		UMLClass umlIncrement = umlFactory.createClass(fujabaClassDiagram, umlIncrementType.getName());
		Class umlDiagramItemType = umlDiagramItemClassCache;
		if (umlDiagramItemType == null) {
			try {
				umlDiagramItemType = Class.forName("de.uni_paderborn.fujaba.uml.UMLDiagramItem");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlDiagramItemClassCache = umlDiagramItemType;
		}
		UMLClass umlDiagramItem = umlFactory.createClass(fujabaClassDiagram, umlDiagramItemType.getName());
		Class umlConnectionType = umlConnectionClassCache;
		if (umlConnectionType == null) {
			try {
				umlConnectionType = Class.forName("de.uni_paderborn.fujaba.uml.UMLConnection");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlConnectionClassCache = umlConnectionType;
		}
		UMLClass umlConnection = umlFactory.createClass(fujabaClassDiagram, umlConnectionType.getName());
		Class umlDeclarationType = umlDeclarationClassCache;
		if (umlDeclarationType == null) {
			try {
				umlDeclarationType = Class.forName("de.uni_paderborn.fujaba.uml.UMLDeclaration");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlDeclarationClassCache = umlDeclarationType;
		}
		UMLClass umlDeclaration = umlFactory.createClass(fujabaClassDiagram, umlDeclarationType.getName());
		// FDeclaration and FBaseTypes come from the metamodel package while the neighbouring
		// classes come from uml. All of them go into the same Fujaba diagram.
		Class fDeclarationType = fDeclarationClassCache;
		if (fDeclarationType == null) {
			try {
				fDeclarationType = Class.forName("de.uni_paderborn.fujaba.metamodel.FDeclaration");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			fDeclarationClassCache = fDeclarationType;
		}
		UMLClass fDeclaration = umlFactory.createClass(fujabaClassDiagram, fDeclarationType.getName());
		Class umlTypeType = umlTypeClassCache;
		if (umlTypeType == null) {
			try {
				umlTypeType = Class.forName("de.uni_paderborn.fujaba.uml.UMLType");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlTypeClassCache = umlTypeType;
		}
		UMLClass umlType = umlFactory.createClass(fujabaClassDiagram, umlTypeType.getName());
		Class umlTypeListType = umlTypeListClassCache;
		if (umlTypeListType == null) {
			try {
				umlTypeListType = Class.forName("de.uni_paderborn.fujaba.uml.UMLTypeList");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlTypeListClassCache = umlTypeListType;
		}
		UMLClass umlTypeList = umlFactory.createClass(fujabaClassDiagram, umlTypeListType.getName());
		Class umlBaseTypesType = umlBaseTypesClassCache;
		if (umlBaseTypesType == null) {
			try {
				umlBaseTypesType = Class.forName("de.uni_paderborn.fujaba.uml.UMLBaseTypes");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlBaseTypesClassCache = umlBaseTypesType;
		}
		UMLClass umlBaseTypes = umlFactory.createClass(fujabaClassDiagram, umlBaseTypesType.getName());
		Class fBaseTypesType = fBaseTypesClassCache;
		if (fBaseTypesType == null) {
			try {
				fBaseTypesType = Class.forName("de.uni_paderborn.fujaba.metamodel.FBaseTypes");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			fBaseTypesClassCache = fBaseTypesType;
		}
		UMLClass fBaseTypes = umlFactory.createClass(fujabaClassDiagram, fBaseTypesType.getName());
		Class umlConstraintType = umlConstraintClassCache;
		if (umlConstraintType == null) {
			try {
				umlConstraintType = Class.forName("de.uni_paderborn.fujaba.uml.UMLConstraint");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlConstraintClassCache = umlConstraintType;
		}
		UMLClass umlConstraint = umlFactory.createClass(fujabaClassDiagram, umlConstraintType.getName());
		Class umlStereotypeClassType = umlStereotypeClassCache;
		if (umlStereotypeClassType == null) {
			try {
				umlStereotypeClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLStereotype");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlStereotypeClassCache = umlStereotypeClassType;
		}
		UMLClass umlStereotype = umlFactory.createClass(fujabaClassDiagram, umlStereotypeClassType.getName());
		Class umlAssocClassType = umlAssocClassCache;
		if (umlAssocClassType == null) {
			try {
				umlAssocClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLAssoc");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlAssocClassCache = umlAssocClassType;
		}
		UMLClass umlAssoc = umlFactory.createClass(fujabaClassDiagram, umlAssocClassType.getName());
		Class umlGeneralizationClassType = umlGeneralizationClassCache;
		if (umlGeneralizationClassType == null) {
			try {
				umlGeneralizationClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLGeneralization");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlGeneralizationClassCache = umlGeneralizationClassType;
		}
		UMLClass umlGeneralization = umlFactory.createClass(fujabaClassDiagram, umlGeneralizationClassType.getName());
		Class umlClassClassType = umlClassClassCache;
		if (umlClassClassType == null) {
			try {
				umlClassClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLClass");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlClassClassCache = umlClassClassType;
		}
		UMLClass umlClass = umlFactory.createClass(fujabaClassDiagram, umlClassClassType.getName());
		Class umlMethodClassType = umlMethodClassCache;
		if (umlMethodClassType == null) {
			try {
				umlMethodClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLMethod");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlMethodClassCache = umlMethodClassType;
		}
		UMLClass umlMethod = umlFactory.createClass(fujabaClassDiagram, umlMethodClassType.getName());
		Class umlParamClassType = umlParamClassCache;
		if (umlParamClassType == null) {
			try {
				umlParamClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLParam");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlParamClassCache = umlParamClassType;
		}
		UMLClass umlParam = umlFactory.createClass(fujabaClassDiagram, umlParamClassType.getName());
		Class umlAttrClassType = umlAttrClassCache;
		if (umlAttrClassType == null) {
			try {
				umlAttrClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLAttr");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlAttrClassCache = umlAttrClassType;
		}
		UMLClass umlAttr = umlFactory.createClass(fujabaClassDiagram, umlAttrClassType.getName());
		Class umlRoleClassType = umlRoleClassCache;
		if (umlRoleClassType == null) {
			try {
				umlRoleClassType = Class.forName("de.uni_paderborn.fujaba.uml.UMLRole");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			umlRoleClassCache = umlRoleClassType;
		}
		UMLClass umlRole = umlFactory.createClass(fujabaClassDiagram, umlRoleClassType.getName());
		//sync all classes with the VM
		fujabaClassesToSync = new UMLClass[]{
			asgElement, asgElementRef, asgDiagram, asgProject,
			umlProject, umlDiagram, umlClassDiagram, umlIncrement, umlDiagramItem, umlConnection, fDeclaration, umlDeclaration, umlType, umlTypeList, umlBaseTypes, fBaseTypes, umlConstraint, umlStereotype, umlAssoc, umlGeneralization, umlClass, umlMethod, umlParam, umlAttr, umlRole
		};
		// First pass: every Fujaba class is synced with the VM, using the recursive interface and
		// superclass options set above and 1 as the second argument.
		for (int i=0; i<fujabaClassesToSync.length; i++) {
			vmSynchronizer.sync(fujabaClassesToSync[i], VMSynchronizer.MODIFIERS);
		}
		// A second memento is pushed so the next three syncs create neither interfaces nor
		// superclasses. The popMemento below returns to the recursive settings of the first pass.
		vmSynchronizer.getMementoManager().pushMementoAndSetStandardFlags();//we don't want any superclasses or interfaces to be created with the following class-syncs
		vmSynchronizer.setCreateInterfaces(false);
		vmSynchronizer.setCreateSuperClasses(false);
		// FDeclaration, FBaseTypes and UMLBaseTypes get a second sync, with a different second
		// argument and with inheritance creation switched off.
		whatToSync = 3;
		vmSynchronizer.sync(fDeclaration, whatToSync);
		vmSynchronizer.sync(fBaseTypes, whatToSync);
		vmSynchronizer.sync(umlBaseTypes, whatToSync);
		vmSynchronizer.getMementoManager().popMemento();//restore the previous flags
		//add code for attrs
		UMLAttr umlStereotypeAttr_text = umlFactory.createAttr(umlStereotype, umlStereotypeAttrDeclaration_Text);
		umlFactory.createAttr(umlDeclaration, umlDeclarationAttrDeclaration_Visibility);
		//add attribute 'name' to umlClass and umlAttr
		umlFactory.createAttr(umlClass, umlClassAttrDeclaration_Name);
		// The name attribute of UMLAttr is the qualifier of hasInAttributes further down.
		UMLAttr umlAttrAttr_name = umlFactory.createAttr(umlAttr, umlAttrAttrDeclaration_Name);
		//add attributes 'name' and 'fullMethodName' to umlMethod
		umlFactory.createAttr(umlMethod, umlMethodAttrDeclaration_Name);
		UMLAttr umlMethodAttr_fullMethodName = umlFactory.createAttr(umlMethod, umlMethodAttrDeclaration_FullMethodName);
		// The commentary is attached to fullMethodName because that attribute, rather than the
		// getFullMethodName() method, is what qualifies hasInMethods below.
		umlFactory.createCommentary(umlMethodAttr_fullMethodName,
			"This is just a shadow of method 'getFullMethodName():String' and has been added because" + 
			" of a bug in fujaba's UML metamodel implementation!", false);
		//add attribute 'name' to umlRole
		umlFactory.createAttr(umlRole, umlRoleAttrDeclaration_Name);
		//add method 'getFullClassName()' to umlClass and method 'getFullMethodName()' to umlMethod
		umlFactory.createMethod(umlClass, umlClassMethodDeclaration_getFullClassName);
		// Both methods are modeled with signatures only; createMethod receives the declaration
		// text and no body.
		umlFactory.createMethod(umlMethod, umlMethodMethodDeclaration_getFullMethodName);
		provideProgress.increment("providing metamodels...Fujaba: creating inheritance structure");
		//create associations
		provideProgress.increment("providing metamodels...Fujaba: creating associations");
		// Each association is given a name and then, for each end, a class, a role name and a
		// multiplicity. The null checks guard qualifier creation in case createAssoc yields no
		// association. The role names element and elementReferences are the ones the matching
		// methods later link through.
		UMLAssoc asgElementToAsgElementRef = umlFactory.createAssoc("hasInReferences", asgElement, "element", "0..1", asgElementRef, "elementReferences", "0..1");
		// The left role is qualified by the expression getClass().getName(), of type String,
		// instead of by an attribute.
		if (asgElementToAsgElementRef != null)
			umlFactory.createQualifier(asgElementToAsgElementRef.getLeftRole(), "getClass().getName()", "String");
		umlFactory.createAssoc("hasInElements", asgDiagram, "diagrams", "0..*", asgElement, "elements", "0..*");
		umlFactory.createAssoc("hasInDiagrams", asgProject, "project", "0..1", asgDiagram, "diags", "0..*");
		umlFactory.createAssoc("hasCurrentDiagram", asgProject, "currentProject", "0..1", asgDiagram, "currentDiagram", "0..1");
		// Stereotypes are qualified by the text attribute created above.
		UMLAssoc umlIncrementToUMLStereotype = umlFactory.createAssoc("hasInStereotypes", umlIncrement, "increments", "0..*", umlStereotype, "stereotypes", "0..1");
		if (umlIncrementToUMLStereotype != null)
			umlFactory.createQualifier(umlIncrementToUMLStereotype.getLeftRole(), umlStereotypeAttr_text);
		umlFactory.createAssoc("hasInConstraints", umlIncrement, "increments", "0..*", umlConstraint, "constraints", "0..*");
		umlFactory.createAssoc("hasTypeList", umlProject, "project", "0..1", umlTypeList, "typeList", "0..1");
		// Types are qualified by getName(), of type String, on the left role of hasInTypes.
		UMLAssoc umlTypeListToUMLType = umlFactory.createAssoc("hasInTypes", umlTypeList, "revTypes", "1", umlType, "types", "1");
		if (umlTypeListToUMLType != null)
			umlFactory.createQualifier(umlTypeListToUMLType.getLeftRole(), "getName()", "String");
		umlFactory.createAssoc("isOfType", umlAttr, "revAttrType", "0..*", umlType, "attrType", "0..1");
		umlFactory.createAssoc("isOfType", umlParam, "revParamType", "0..*", umlType, "paramType", "0..1");
		umlFactory.createAssoc("hasResultType", umlMethod, "revResultType", "0..*", umlType, "resultType", "0..1");
		// The parameter association's constraints are edited next, so that exactly one ordered
		// constraint remains on it.
		UMLAssoc umlMethodToUMLParam = umlFactory.createAssoc("hasInParams", umlMethod, "revParam", "0..1", umlParam, "param", "0..*");
		//set constraint for order of parameter ...
		//...firstly remove any present constraints with this meaning
		Iterator iter = umlMethodToUMLParam.iteratorOfConstraints();
		UMLConstraint constraint;
		while (iter.hasNext()) {
			constraint = (UMLConstraint)iter.next();
			if (constraint.getText().equals("sorted") || constraint.getText().equals("ordered"))
				umlMethodToUMLParam.removeFromConstraints(constraint);
		}
		//...and set new constraint
		umlMethodToUMLParam.addToConstraints(new UMLConstraint("ordered"));
		// Attributes are qualified by their name attribute, and methods by the fullMethodName
		// attribute kept above.
		UMLAssoc umlClassToUMLAttr = umlFactory.createAssoc("hasInAttributes", umlClass, "parent", "0..1", umlAttr, "attrs", "0..1");
		if (umlClassToUMLAttr != null)
			umlFactory.createQualifier(umlClassToUMLAttr.getLeftRole(), umlAttrAttr_name);
		UMLAssoc umlClassToUMLMethod = umlFactory.createAssoc("hasInMethods", umlClass, "parent", "1", umlMethod, "methods", "0..1");
		if (umlClassToUMLMethod != null)
			umlFactory.createQualifier(umlClassToUMLMethod.getLeftRole(), umlMethodAttr_fullMethodName);
		// Generalizations are modeled as associations from UMLClass to UMLGeneralization: the
		// superclass sits on isEndOf and the subclass on isStartOf.
		umlFactory.createAssoc("isEndOf", umlClass, "superclass", "1", umlGeneralization, "revSuperclass", "0..*");
		umlFactory.createAssoc("isStartOf", umlClass, "subclass", "1", umlGeneralization, "revSubclass", "0..*");
		umlFactory.createAssoc("hasInRoles", umlClass, "target", "0..1", umlRole, "roles", "0..*");
		// The left and right roles of an association link UMLAssoc to UMLRole; both ends allow at
		// most one role.
		umlFactory.createAssoc("isLeftEndOf", umlAssoc, "revLeftRole", "0..1", umlRole, "leftRole", "0..1");
		umlFactory.createAssoc("isRightEndOf", umlAssoc, "revRightRole", "0..1", umlRole, "rightRole", "0..1");
		//add spin-elements, synced with the VM
		umlFactory.setSyncWithVM(bSyncSPinWithVM);
		UMLClassDiagram annotationClassDiagram = umlFactory.createClassDiagram(annotationClassDiagramName);
		//add metamodel
		provideProgress.increment("providing metamodels...SPin: annotation-metamodel");
		Class rElementType = rElementClassCache;
		if (rElementType == null) {
			try {
				rElementType = Class.forName("de.dortario.SPin.metamodel.RElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rElementClassCache = rElementType;
		}
		// The SPin annotation classes are RElement, RAnnotation, RLink, RParameter and the two
		// adapter classes RLinkToASGElement and RAnnotationToASGElement.
		UMLClass element = umlFactory.createClass(annotationClassDiagram, rElementType.getName());
		Class annotationType = rAnnotationClassCache;
		if (annotationType == null) {
			try {
				annotationType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rAnnotationClassCache = annotationType;
		}
		UMLClass annotation = umlFactory.createClass(annotationClassDiagram, annotationType.getName());
		Class linkType = rLinkClassCache;
		if (linkType == null) {
			try {
				linkType = Class.forName("de.dortario.SPin.metamodel.RLink");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rLinkClassCache = linkType;
		}
		UMLClass link = umlFactory.createClass(annotationClassDiagram, linkType.getName());
		Class parameterType = rParameterClassCache;
		if (parameterType == null) {
			try {
				parameterType = Class.forName("de.dortario.SPin.metamodel.RParameter");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rParameterClassCache = parameterType;
		}
		UMLClass parameter = umlFactory.createClass(annotationClassDiagram, parameterType.getName());
		Class aSGAdapterType = rLinkToASGElementClassCache;
		if (aSGAdapterType == null) {
			try {
				aSGAdapterType = Class.forName("de.dortario.SPin.metamodel.RLinkToASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rLinkToASGElementClassCache = aSGAdapterType;
		}
		UMLClass aSGAdapter = umlFactory.createClass(annotationClassDiagram, aSGAdapterType.getName());
		Class targetAdapterType = rAnnotationToASGElementClassCache;
		if (targetAdapterType == null) {
			try {
				targetAdapterType = Class.forName("de.dortario.SPin.metamodel.RAnnotationToASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rAnnotationToASGElementClassCache = targetAdapterType;
		}
		UMLClass targetAdapter = umlFactory.createClass(annotationClassDiagram, targetAdapterType.getName());
		//add code
		umlFactory.createAttr(element, elementAttrDeclaration_Name);
		umlFactory.createAttr(element, elementAttrDeclaration_Visibility);
		umlFactory.createAttr(link, linkAttrDeclaration_TargetRoleName);
		umlFactory.createAttr(link, linkAttrDeclaration_Source);
		umlFactory.createAttr(link, linkAttrDeclaration_Target);
		UMLAttr parameterName = umlFactory.createAttr(parameter, parameterAttrDeclaration_Name);
		umlFactory.createAttr(parameter, parameterAttrDeclaration_Type);
		umlFactory.createAttr(parameter, parameterAttrDeclaration_Value);
		umlFactory.createAttr(aSGAdapter, aSGAdapterAttrDeclaration_Name);
		umlFactory.createAttr(targetAdapter, targetAdapterAttrDeclaration_Name);
		//create inheritance
		provideProgress.increment("providing metamodels...SPin: annotation-metamodel...inheritance structure");
		// Inheritance: RElement and RParameter extend ASGElement, both adapters extend
		// ASGElementRef, and RAnnotation and RLink extend RElement. This makes an RAnnotation
		// object pass the RElement filter of generateParameterMatching, and lets the adapters use
		// the elementReferences/element roles.
		umlFactory.createGeneralization(element, asgElement);
		umlFactory.createGeneralization(parameter, asgElement);
		umlFactory.createGeneralization(aSGAdapter, asgElementRef);
		umlFactory.createGeneralization(targetAdapter, asgElementRef);
		umlFactory.createGeneralization(annotation, element);
		umlFactory.createGeneralization(link, element);
		//create associations
		provideProgress.increment("providing metamodels...SPin: annotation-metamodel...associations");
		// An annotation owns its links, with an ordered constraint. The role names source and
		// links are the ones generateLinkMatching uses.
		UMLAssoc annotationToLink = umlFactory.createAssoc("hasInLinks", annotation, "source", "1", link, "links", "0..*");
		if (annotationToLink != null)
			annotationToLink.addToConstraints(new UMLConstraint("ordered"));
		// Parameters are qualified by their name attribute. The role names owner and parameters
		// match the link built by generateParameterMatching.
		UMLAssoc elementToParameter = umlFactory.createAssoc("hasInParams", element, "owner", "0..1", parameter, "parameters", "0..1");
		if (elementToParameter != null)
			umlFactory.createQualifier(elementToParameter.getLeftRole(), parameterName);
		// The adapter on the right role is qualified by the BasicIncrement ID attribute.
		UMLAssoc umlAdapterToLink = umlFactory.createAssoc("haveASGAdapter", link, "links", "0..1", aSGAdapter, "aSGAdapter", "1");
		if (umlAdapterToLink != null)
			umlFactory.createQualifier(umlAdapterToLink.getRightRole(), basicIncrementID);
		// The role names annotations and aSGAdapter are the ones generateAnnotationTargetMatching
		// links through. The right role is again qualified by ID.
		UMLAssoc assocAdapterToAnnotation = umlFactory.createAssoc("haveTarget", annotation, "annotations", "0..1", targetAdapter, "aSGAdapter", "0..1");
		if (assocAdapterToAnnotation != null)
			umlFactory.createQualifier(assocAdapterToAnnotation.getRightRole(), basicIncrementID);
		// Third diagram: the three rule base classes plus the helper classes Suggest, Explanation,
		// Info and RuleInfo.
		UMLClassDiagram transformationClassDiagram = umlFactory.createClassDiagram(transformationClassDiagramName);
		//add metamodel
		provideProgress.increment("providing metamodels...SPin: transformation-metamodel");
		Class transformationRuleType = transformationRuleClassCache;
		if (transformationRuleType == null) {
			try {
				transformationRuleType = Class.forName("de.dortario.SPin.transformation.TransformationRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			transformationRuleClassCache = transformationRuleType;
		}
		UMLClass tr = umlFactory.createClass(transformationClassDiagram, transformationRuleType.getName());
		Class abstractionRuleType = abstractionRuleClassCache;
		if (abstractionRuleType == null) {
			try {
				abstractionRuleType = Class.forName("de.dortario.SPin.transformation.AbstractionRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			abstractionRuleClassCache = abstractionRuleType;
		}
		UMLClass ar = umlFactory.createClass(transformationClassDiagram, abstractionRuleType.getName());
		Class refinementRuleType = refinementRuleClassCache;
		if (refinementRuleType == null) {
			try {
				refinementRuleType = Class.forName("de.dortario.SPin.transformation.RefinementRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			refinementRuleClassCache = refinementRuleType;
		}
		UMLClass rr = umlFactory.createClass(transformationClassDiagram, refinementRuleType.getName());
		Class suggestType = suggestClassCache;
		if (suggestType == null) {
			try {
				suggestType = Class.forName("de.dortario.SPin.transformation.util.Suggest");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			suggestClassCache = suggestType;
		}
		UMLClass suggest = umlFactory.createClass(transformationClassDiagram, suggestType.getName());
		Class explanationType = explanationClassCache;
		if (explanationType == null) {
			try {
				explanationType = Class.forName("de.dortario.SPin.transformation.util.Explanation");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			explanationClassCache = explanationType;
		}
		UMLClass explanation = umlFactory.createClass(transformationClassDiagram, explanationType.getName());
		Class infoType = infoClassCache;
		if (infoType == null) {
			try {
				infoType = Class.forName("de.dortario.SPin.transformation.util.Info");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			infoClassCache = infoType;
		}
		UMLClass info = umlFactory.createClass(transformationClassDiagram, infoType.getName());
		Class ruleInfoType = ruleInfoClassCache;
		if (ruleInfoType == null) {
			try {
				ruleInfoType = Class.forName("de.dortario.SPin.transformation.util.RuleInfo");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			ruleInfoClassCache = ruleInfoType;
		}
		UMLClass ruleInfo = umlFactory.createClass(transformationClassDiagram, ruleInfoType.getName());
		//add code
		umlFactory.createAttr(suggest, suggestAttrDeclaration_Ready_For_Delete);
		umlFactory.createAttr(explanation, explanationAttrDeclaration_Textual);
		umlFactory.createAttr(explanation, explanationAttrDeclaration_Visual);
		//create inheritance
		provideProgress.increment("providing metamodels...SPin: transformation-metamodel...inheritance structure");
		// AbstractionRule and RefinementRule both extend TransformationRule, which matches
		// isTransformationRule treating index 0 as the common base.
		umlFactory.createGeneralization(ar, tr);
		umlFactory.createGeneralization(rr, tr);
		umlFactory.createGeneralization(ruleInfo, info);
		provideProgress.increment("providing metamodels...SPin: ...done");
		} finally {
			// Runs on success and on failure alike, so the progress window never stays open.
			provideProgress.closeWindow();
			// Set here rather than at the end of the try, so a run that threw is not repeated
			// until enforceProvidingOfMetamodel clears the flag.
			isMetamodelProvided = true;
			//restore mementoManager for VMSync
			vmSynchronizer.getMementoManager().popMemento();
			//restore umlFactorys mementomanager
			umlFactory.getMementoManager().popMemento();
		}
	}
	
	/**
	 * Creates a new TransformationRule-implementation in the given class diagram. The class name is
	 * prefixed with the prefix of the parent rule-type, the class inherits from the parent rule-type,
	 * and the imports as well as the methods apply(), isApplicable() and (for RefinementRules)
	 * getAnnotation() and matchingAnnotationPreDelete() are created.
	 * 
	 * @param	target			the class diagram to create the rule in, or null for the current class diagram
	 * @param	typeOfParentRule		one of the basic rule-types
	 * @param	name				the name of the new rule (without prefix)
	 * @return	UMLClass			the newly created rule
	 */
	public UMLClass createTransformationRule (UMLClassDiagram target, Class typeOfParentRule, String name) throws InvalidParameterException, ClassNotFoundException, NullPointerException, AlreadyBoundException {
		// The steps run in a fixed order: resolve the diagram, validate the parent type and the
		// name, build the prefixed name, and reject duplicates. Only then is the class created,
		// the metamodel provided, and the superclass, imports and methods added. Every check runs
		// before any model change, so a rejected call leaves the project as it was.
		UMLClass newClass = null;
		//extract target classdiagram
		if (target == null) {
			// With no target given, the project's current diagram is used, but only if it is a
			// class diagram. Otherwise the call fails with NullPointerException.
			UMLDiagram umlDiagram = UMLProject.get().getCurrentUMLDiagram ();
			if (umlDiagram instanceof UMLClassDiagram)
				target = (UMLClassDiagram)umlDiagram;
			else
				throw new NullPointerException ("failure calling TransformationRuleFactory#createImplementationOfTransformationRule(UMLClassDiagram, Class, String): don't know in which UMLClassDiagram new rule should be created!");
		}
		// This check comes before getIndexOfBasicRuleType so that a null type gets a message
		// naming this method. An unsupported type then fails there with ClassNotFoundException.
		if (typeOfParentRule == null)
			throw new NullPointerException("failure calling TransformationRuleFactory#createImplementationOfTransformationRule(UMLClassDiagram, Class, String): Class is null!");
		//throws an exception, if parentRule is not a supported type
		getIndexOfBasicRuleType(typeOfParentRule);
		//check specified String
		if (name.length() == 0)
			throw new InvalidParameterException("failure calling TransformationRuleFactory#createImplementationOfTransformationRule(UMLClassDiagram, Class, String): String is empty!");
		// A null name has already failed at length() with NullPointerException. The name is passed
		// through firstCharOfClassNameToUpperCase before it is split into package and simple name.
		name = SPinHelper.firstCharOfClassNameToUpperCase(name);
		//split class into its package and its name
		String className = SPinHelper.getNameWithoutPackage(name);
		String packageName = SPinHelper.getPackageWithoutName(name);
		//create correct class name (e.g. "FileLOC" -> "TRFileLOC")
		String rulePrefix = getPrefixForBasicRuleType(typeOfParentRule);
		// Example: RefinementRule with the name some.pkg.FileLOC gives the prefix RR and the
		// prefixed class name RRFileLOC. This becomes some.pkg.RRFileLOC after the package is put
		// back.
		String prefixedClassName = rulePrefix + className;
		//create class with prefixed packagename (e.g. "[somepackage.]FileLOC" + "TR" -> "[somepackage.]TRFileLOC")
		name = SPinHelper.createFullClassName(packageName, prefixedClassName);
		//test, if there is already a rule with the specified name
		if (UMLProject.get ().hasInClasses(name))
			throw new AlreadyBoundException("A UMLClass with the given name '"+name+"' already exists!");
		//create the rule
		umlFactory.setStandardFlags();
		// Flags are reset to standard before the rule class is created. The reference flag is only
		// switched on afterwards, for the superclass.
		newClass = umlFactory.createClass(target, name);
		// A null result stops the method before the metamodel is provided or any generalization is
		// added.
		if (newClass == null)
			throw new NullPointerException("UMLFactory failed to create UMLClass '"+name+"' in diagram '"+target.getName()+"'");
		//Metamodel should exist, before creating methods within the implementation
		provideMetamodel();
		//make the class inheriting the specified superclass
		umlFactory.setStandardFlags();
		// Flags are reset again because provideMetamodel has run in between. The parent rule class
		// is then fetched or created as a reference and made the superclass.
		umlFactory.setCreateClassesAsReferenceIfNotExistent(true);
		UMLClass superClass = umlFactory.createClass(target, typeOfParentRule.getName());
		umlFactory.createGeneralization(newClass, superClass);
		//add neccessary imports
		updateTRImports(newClass);
		//create implementation of apply() and the other generateable methods
		updateTRApply(newClass);
		// Order matters: each update method first checks isTransformationRule, which needs the
		// generalization added above. apply() is built before isApplicable() and the refinement
		// methods.
		updateTRAllMethods(newClass);
		//refresh display
		UMLProject.get().refreshDisplay();
		// Returns the rule class after the display refresh, so callers see the finished class.
		return newClass;
	}
	
	/**
	 * Creates a basic implementation of method 'getAnnotation()' for the given
	 * implementation of a RefinementRule.
	 * This method is for internal use only.
	 * 
	 * @param	target		the implementation you want to create standard getAnnotation()-method implementation for
	 * @see	#updateTRImports(UMLClass)
	 * @see	#createTransformationRule(UMLClassDiagram, Class, String)
	 */
	public void updateRRGetAnnotation (UMLActivityDiagram target) {
		// Rebuilds the story diagram of getAnnotation() so that it simply returns null. Each guard
		// logs and returns without touching the diagram: no diagram, no start activity, no owning
		// method, or a method other than getAnnotation().
		String baseErrorMessage = "Can't create implementation for method 'getAnnotation()': ";
		if (target == null) {
			UserMessage.log(this, UserMessage.ERROR, baseErrorMessage + "UMLActivityDiagram doesn't exist!");
			return;
		}
		UMLStartActivity startActivity = target.getStartActivity();
		if (startActivity == null) {
			UserMessage.log(this, UserMessage.ERROR, baseErrorMessage + "UMLStartActivity doesn't exist!");
			return;
		}
		UMLMethod method = startActivity.getSpec();
		if (method == null) {
			UserMessage.log(this, UserMessage.ERROR, baseErrorMessage + "no method is associated with implementation '" + target.getFullName() + "'!");
			return;
		} else {
			// The whole full method name is compared, so the diagram must belong to a method whose
			// full name is exactly getAnnotation().
			String fullMethodName = method.getFullMethodName();
			if (!fullMethodName.equals("getAnnotation()")) {
				UserMessage.log(this, UserMessage.ERROR, baseErrorMessage + "specified implementation '" + target.getFullName() + "' doesn't belong to method 'getAnnotation()' but to '" + fullMethodName + "'!");
				return;
			}
		}
		boolean foundAnnotation = false;
		// Every element except the start activity is detached from the diagram, including its side
		// effects. Elements that are then in no diagram at all are also removed from the project,
		// while elements still shown in another diagram survive.
		for (Iterator elements = target.iteratorOfElements(); elements.hasNext();) {
			ASGElement element = (ASGElement)elements.next();
			if (element != startActivity) {
				//purge all elements except the start activity
				target.removeFromElementsWithSideEffects(element);
				//remove elements, that don't belong to any diagram anymore, from the project
				Iterator diags = element.iteratorOfDiagrams();
				if (!diags.hasNext()) {
					element.removeYou();
				}
			}
		}
		// After the purge only the start activity remains, so the new stop node and its transition
		// make the method body return null.
		if (!foundAnnotation) {
			//create return-node returning null
			UMLStopActivity umlStopActivity = new UMLStopActivity(true, "null");
			target.addToElements(umlStopActivity);
			umlFactory.createTransition(target, startActivity, umlStopActivity, 0);
		}
		//restore layout
		FSAContainer pane = (FSAContainer) UnparseManager.get().unparse(target, target.getFromFsaObjects("@__null.entry"));
		MrLayout.get().reLayout(pane);
	}
	
	/**
	 * Creates a basic implementation of method 'apply()' for the given rule.
	 * This method is for internal use only.
	 * 
	 * @param	ruleClass		the rule you want to create standard implementation for
	 * @see	#updateRRGetAnnotation(UMLActivityDiagram)
	 * @see	#updateTRImports(UMLClass)
	 * @see	#createTransformationRule(UMLClassDiagram, Class, String)
	 */
	public void updateTRApply (UMLClass ruleClass) {
		// Null classes, and classes that are not rules, are ignored. For the latter a hint to
		// provide the metamodel is logged, as isTransformationRule checks ancestry against the
		// modeled rule classes.
		if (ruleClass == null)
			return;
		if (!isTransformationRule(ruleClass)) {
			UserMessage.log (this, UserMessage.WARNING,
					"Won't update '"+ruleClass.getFullClassName()+"#apply(ASGElement)'" + 
					", because it doesn't seem to be a valid TransformationRule!" +
					" Please check if the required metamodel exists in your project!" +
					" If not, you may provide it manually by selecting 'Tools --> SPin --> provide metamodel'");
			return;
		}
		umlFactory.setStandardFlags();
		//create the implementation according to the requested template
		StringBuffer applyBuffer = new StringBuffer("public boolean apply(");
		Class asgElementType = asgElementClassCache;
		if (asgElementType == null) {
			try {
				asgElementType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgElementClassCache = asgElementType;
		}
		// The declaration text uses ASGElement's full name, giving public boolean
		// apply(de.uni_paderborn.fujaba.asg.ASGElement element).
		String applyMethodDeclaration = applyBuffer.append(asgElementType.getName()).append(" element)").toString();
		UMLMethod applyMethod = umlFactory.createMethod (ruleClass, applyMethodDeclaration);
		// If the method or its story diagram cannot be created, the method stops before adding
		// throws types or nodes.
		if (applyMethod == null)
			return;
		UMLActivityDiagram storyDiagram = umlFactory.createActivityDiagram(applyMethod);
		if (storyDiagram == null)
			return;
		//apply method throws java.lang.Exception as well as java.lang.Error
		Class exceptionType = javaLangExceptionClassCache;
		if (exceptionType == null) {
			try {
				exceptionType = Class.forName("java.lang.Exception");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			javaLangExceptionClassCache = exceptionType;
		}
		// apply() is declared to throw java.lang.Exception and java.lang.Error, as types that
		// createType builds from the cached Class objects.
		applyMethod.addToThrowsTypes(umlFactory.createType(exceptionType));
		Class errorType = javaLangErrorClassCache;
		if (errorType == null) {
			try {
				errorType = Class.forName("java.lang.Error");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			javaLangErrorClassCache = errorType;
		}
		applyMethod.addToThrowsTypes(umlFactory.createType(errorType));
		UMLStartActivity startActivity = storyDiagram.getStartActivity();
		// The story diagram must already contain a start activity, because every transition below
		// begins from it.
		if (startActivity == null) {
			UserMessage.log(this, UserMessage.ERROR, "Can't create basic implementation for apply(ASGElement), UMLStartActivity doesn't exist: create it, before using this function!");
			return;
		}
		//create statementActivity
		String helpfulImplementation = "";
		// Source text for the textual step, with CRLF line ends. It sets up UMLFactory and
		// UMLActivityDiagramAcceptor for the rule author and leaves a placeholder comment.
		// UMLFactory resolves through the de.dortario.SPin.util import that updateTRImports adds.
		helpfulImplementation += "//**************************************************************************************\r\n";
		helpfulImplementation += "// some objects, that are very helpful modifying UMLClassDiagrams or UMLActivityDiagrams\r\n";
		helpfulImplementation += "// (if you don't want to use those objects however, just remove the following code)\r\n";
		helpfulImplementation += "// \r\n";
		helpfulImplementation += "UMLFactory umlFactory = UMLFactory.get();\r\n";
		helpfulImplementation += "UMLActivityDiagramAcceptor activityDiagramAcceptor = UMLActivityDiagramAcceptor.get();\r\n";
		helpfulImplementation += "//**************************************************************************************\r\n";
		helpfulImplementation += "\r\n";
		helpfulImplementation += "//" + "TODO: insert code that operates on 'element'\r\n";
		helpfulImplementation += "\r\n";
		//UMLStoryActivity create
		UMLStoryActivity patternmatching = umlFactory.createStoryActivity(storyDiagram, "pattern-matching");
		//UMLStatementActivity create
		UMLStatementActivity transformationTextual = umlFactory.createStatementActivity(storyDiagram, "transformation-textual", helpfulImplementation);
		//UMLStoryActivity transformationVisual create
		UMLStoryActivity transformationVisual = umlFactory.createStoryActivity(storyDiagram, "transformation-visual");
		//returnnodes create
		UMLStopActivity successfulStop = new UMLStopActivity(true, "true");
		// Two stop nodes, returning true and false. The textual statement node and both stops are
		// explicitly added to the diagram's elements.
		UMLStopActivity unsuccessfulStop = new UMLStopActivity(true, "false");
		//insert nodes into storyDiagram
		storyDiagram.addToElements(transformationTextual);
		storyDiagram.addToElements(successfulStop);
		storyDiagram.addToElements(unsuccessfulStop);
		//create workflow
		umlFactory.createTransition(storyDiagram, startActivity, patternmatching, 0);
		umlFactory.createTransition(storyDiagram, patternmatching, unsuccessfulStop, 2);
		umlFactory.createTransition(storyDiagram, patternmatching, transformationTextual, 1);
		umlFactory.createTransition(storyDiagram, transformationTextual, transformationVisual, 0);
		umlFactory.createTransition(storyDiagram, transformationVisual, successfulStop, 0);
		//insert filter depending on the rule-type
		String filterImplementation = "";
		//if rule should be a refinement, create pattern that matches an annotation in order to refine it
		Class refinementRuleType = refinementRuleClassCache;
		if (refinementRuleType == null) {
			try {
				refinementRuleType = Class.forName("de.dortario.SPin.transformation.RefinementRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			refinementRuleClassCache = refinementRuleType;
		}
		if (SPinHelper.instanceOf(ruleClass, refinementRuleType, true)) {
			filterImplementation += "// by creating a pattern that matches a special annotation-structure,\r\n";
			filterImplementation += "// you define how an annotation, that may be transformed by this rule\r\n";
			filterImplementation += "// must be constructed.\r\n";
			filterImplementation += "// Right-click on annotation-object and choose\r\n";
			filterImplementation += "//     \"SPin -> createXXX\"\r\n";
			filterImplementation += "// to create a pattern.";
			// The pattern-matching node carries a how-to comment whose text differs in each
			// branch.
			patternmatching.setTextComment (filterImplementation);
			//create UMLObject annotation
			UMLStoryPattern storyPattern = patternmatching.getStoryPattern();
			Class annotationType = rAnnotationClassCache;
			if (annotationType == null) {
				try {
					annotationType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				rAnnotationClassCache = annotationType;
			}
			// Refinement rules: the pattern contains an RAnnotation object named annotation. It is
			// marked bound and obtained by a checked type cast from the object named element, the
			// parameter of apply().
			UMLObject annotationObj = umlFactory.createObject(storyPattern, "annotation", annotationType.getName(), 0, false, 0);
			annotationObj.setCheckTypeCast(true);
			annotationObj.setTypeCastSource("element");
			annotationObj.setBound(true);
			//create matching constraint (c.f. generateParameterMatching)
			umlFactory.createAttrExprPair(annotationObj, "name", 1, 0, "this.getName()");
			//create object to return as annotation in transformationVisual
			UMLStoryPattern visualStoryPattern = transformationVisual.getStoryPattern();
			Class annotationVisualType = rAnnotationClassCache;
			if (annotationVisualType == null) {
				try {
					annotationVisualType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				rAnnotationClassCache = annotationVisualType;
			}
			// The transformation-visual pattern also gets an object named annotation of the same
			// type, created with different argument values from the matching one.
			umlFactory.createObject(visualStoryPattern, "annotation", annotationVisualType.getName(), 0, true, 1);
		} else {
			//if rule should be an abstraction, create 'generic' from-pattern
			Class abstractionRuleType = abstractionRuleClassCache;
			if (abstractionRuleType == null) {
				try {
					abstractionRuleType = Class.forName("de.dortario.SPin.transformation.AbstractionRule");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				abstractionRuleClassCache = abstractionRuleType;
			}
			// Abstraction rules: an element object and a diagram object joined by a link. Its role
			// names, diagrams and elements, are those of the hasInElements association made in
			// provideMetamodel.
			if (SPinHelper.instanceOf(ruleClass, abstractionRuleType, true)) {
				filterImplementation += "// 'element' and 'diagram' are abstract-syntax-graph-elements, though you might convert them\r\n";
				filterImplementation += "// to concrete elements before using them in the pattern-matching\r\n";
				filterImplementation += "// therefore right-click on UMLObject element/diagram and select 'Create / Edit Object ...'\r\n";
				filterImplementation += "//    1. check box 'Type cast'\r\n";
				filterImplementation += "//    2. choose element/diagram from combobox below\r\n";
				filterImplementation += "//    3. change name from element/diagram to a new name\r\n";
				filterImplementation += "//    4. select a new type";
				patternmatching.setTextComment (filterImplementation);
				//create UMLObject element;abstract-syntax-graph-element
				UMLStoryPattern storyPattern = patternmatching.getStoryPattern();
				Class elementType = asgElementClassCache;
				if (elementType == null) {
					try {
						elementType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					asgElementClassCache = elementType;
				}
				UMLObject elementObj = umlFactory.createObject(storyPattern, "element", elementType.getName(), 0, true, 0);
				//create UMLObject diagram;abstract-syntax-graph-diagram
				UMLStoryPattern diagramStoryPattern = patternmatching.getStoryPattern();
				Class asgDiagramType = asgDiagramClassCache;
				if (asgDiagramType == null) {
					try {
						asgDiagramType = Class.forName("de.uni_paderborn.fujaba.asg.ASGDiagram");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					asgDiagramClassCache = asgDiagramType;
				}
				UMLObject diagramObj = umlFactory.createObject(diagramStoryPattern, "diagram", asgDiagramType.getName(), 0, false, 0);
				//insert links
				umlFactory.createLink (patternmatching.getStoryPattern(), "diagrams", "elements", 0, diagramObj, elementObj);
			} else {
				//general rule-type: generate a skeleton matching any 'element'
				filterImplementation += "// 'element' is an abstract-syntax-graph-element, though you might convert it\r\n";
				filterImplementation += "// to a concrete element before using it in the pattern-matching\r\n";
				filterImplementation += "// therefore right-click on UMLObject 'element' and select 'Create / Edit Object ...'\r\n";
				filterImplementation += "//    1. check box 'Type cast'\r\n";
				filterImplementation += "//    2. choose 'element' from combobox below\r\n";
				filterImplementation += "//    3. change name from 'element' to a new name\r\n";
				filterImplementation += "//    4. select a new type";
				patternmatching.setTextComment (filterImplementation);
				//create UMLObject element;abstract-syntax-graph-element
				UMLStoryPattern storyPattern = patternmatching.getStoryPattern();
				Class elementType = asgElementClassCache;
				if (elementType == null) {
					try {
						elementType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					asgElementClassCache = elementType;
				}
				// Any other rule gets only the element object in its pattern, with no links.
				umlFactory.createObject(storyPattern, "element", elementType.getName(), 0, true, 0);
			}
		}
		//restore layout of storyboards
		FSAContainer pane = (FSAContainer) UnparseManager.get().unparse(storyDiagram, storyDiagram.getFromFsaObjects("@__null.entry"));
		MrLayout.get().reLayout(pane);
	}
	
	/**
	 * Creates a basic implementation of method 'isApplicable()' and, for RefinementRules, of the
	 * methods 'getAnnotation()' and 'matchingAnnotationPreDelete()' for the given rule.
	 * This method is for internal use only.
	 * 
	 * @param	ruleClass		the rule you want to create standard implementations for
	 * @see	#updateRRGetAnnotation(UMLActivityDiagram)
	 * @see	#updateTRApply(UMLClass)
	 * @see	#updateTRImports(UMLClass)
	 * @see	#createTransformationRule(UMLClassDiagram, Class, String)
	 */
	public void updateTRAllMethods (UMLClass ruleClass) {
		// The same guards as updateTRApply: null is ignored silently, and a class that is not a
		// rule is logged and left untouched.
		if (ruleClass == null)
			return;
		if (!isTransformationRule(ruleClass)) {
			UserMessage.log (this, UserMessage.WARNING, "Won't update generateable methods of '"+ruleClass.getFullClassName()+"', because it doesn't seem to be a valid TransformationRule!" + " Please check if the required metamodel exists in your project!" + " If not, you may provide it manually by selecting 'Tools --> SPin --> provide metamodel'");
			return;
		}
		//update isApplicable
		StringBuffer isApplicableBuffer = new StringBuffer("public boolean isApplicable(");
		Class asgElementType = asgElementClassCache;
		if (asgElementType == null) {
			try {
				asgElementType = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			asgElementClassCache = asgElementType;
		}
		// The declaration is public boolean isApplicable followed by the full ASGElement name and
		// element; the generated body returns true.
		String isApplicableDeclaration = isApplicableBuffer.append(asgElementType.getName()).append(" element)").toString();
		UMLMethod isApplicableMethod = umlFactory.createMethod (ruleClass, isApplicableDeclaration);
		umlFactory.createActivityDiagram(isApplicableMethod);
		// generateEmptyMethodBody receives the default return value as text: true here, and null
		// for matchingAnnotationPreDelete below.
		if (isApplicableMethod != null)
			umlFactory.generateEmptyMethodBody(isApplicableMethod, "true");
		//update methods that are required by rules that are refinement rules
		Class refinementRuleType = refinementRuleClassCache;
		if (refinementRuleType == null) {
			try {
				refinementRuleType = Class.forName("de.dortario.SPin.transformation.RefinementRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			refinementRuleClassCache = refinementRuleType;
		}
		// Refinement rules also get getAnnotation(), whose story diagram updateRRGetAnnotation
		// resets to return null. They also get matchingAnnotationPreDelete, which takes an
		// RAnnotation, returns a Suggest and has a body returning null.
		if (SPinHelper.instanceOf(ruleClass, refinementRuleType, true)) {
			//update method getAnnotation()
			StringBuffer getAnnotationBuffer = new StringBuffer("public ");
			Class annotationType = rAnnotationClassCache;
			if (annotationType == null) {
				try {
					annotationType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				rAnnotationClassCache = annotationType;
			}
			String getAnnotationDeclaration = getAnnotationBuffer.append(annotationType.getName()).append(" getAnnotation()").toString();
			UMLMethod getAnnotationMethod = umlFactory.createMethod (ruleClass, getAnnotationDeclaration);
			umlFactory.createActivityDiagram(getAnnotationMethod);
			// Passes the method's story diagram. updateRRGetAnnotation logs and returns if that
			// diagram, its start activity or its method is missing, or if the method is not
			// getAnnotation().
			updateRRGetAnnotation(getAnnotationMethod.getStoryDiagram());
			//create method matchingAnnotationPreDelete()
			StringBuffer suggestBuffer = new StringBuffer("public ");
			Class suggestType = suggestClassCache;
			if (suggestType == null) {
				try {
					suggestType = Class.forName("de.dortario.SPin.transformation.util.Suggest");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				suggestClassCache = suggestType;
			}
			// Builds public, the full Suggest name, matchingAnnotationPreDelete, and the full
			// RAnnotation name followed by annotation, as one declaration string.
			StringBuffer matchingBuffer = suggestBuffer.append(suggestType.getName()).append(" matchingAnnotationPreDelete(");
			Class annotationParamType = rAnnotationClassCache;
			if (annotationParamType == null) {
				try {
					annotationParamType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				rAnnotationClassCache = annotationParamType;
			}
			String matchingDeclaration = matchingBuffer.append(annotationParamType.getName()).append(" annotation)").toString();
			UMLMethod matchingMethod = umlFactory.createMethod (ruleClass, matchingDeclaration);
			umlFactory.createActivityDiagram(matchingMethod);
			if (matchingMethod != null)
				umlFactory.generateEmptyMethodBody(matchingMethod, "null");
		}
		//abstraction rules require no additional methods
		Class abstractionRuleType = abstractionRuleClassCache;
		if (abstractionRuleType == null) {
			try {
				abstractionRuleType = Class.forName("de.dortario.SPin.transformation.AbstractionRule");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			abstractionRuleClassCache = abstractionRuleType;
		}
		if (SPinHelper.instanceOf(ruleClass, abstractionRuleType, true)) {
		}
	}
	
	/**
	 * Adds imports of SPin's and fujaba's packages as well as java.util and javax.swing to the specified rule.
	 * This method is for internal use only.
	 * 
	 * @param	ruleClass		the rule, you want to add imports for specific packages to
	 * @see	#updateTRApply(UMLClass)
	 * @see	#updateRRGetAnnotation(UMLActivityDiagram)
	 * @see	#createTransformationRule(UMLClassDiagram, Class, String)
	 */
	public void updateTRImports (UMLClass ruleClass) {
		// Null classes and classes that are not rules get no imports.
		if (ruleClass == null)
			return;
		//only add imports to transformation rules
		if (!isTransformationRule(ruleClass))
			return;
		// Package imports for the generated rule class. The apply() template relies on them for
		// simple names such as UMLFactory from de.dortario.SPin.util and the types of the fujaba uml
		// and asg packages.
		umlFactory.addToImportedPackages (ruleClass, "de.dortario.SPin.core");
		umlFactory.addToImportedPackages (ruleClass, "de.dortario.SPin.metamodel");
		umlFactory.addToImportedPackages (ruleClass, "de.dortario.SPin.transformation");
		umlFactory.addToImportedPackages (ruleClass, "de.dortario.SPin.transformation.util");
		umlFactory.addToImportedPackages (ruleClass, "de.dortario.SPin.util");
		umlFactory.addToImportedPackages (ruleClass, "de.dortario.SPin.util.parser");
		umlFactory.addToImportedPackages (ruleClass, "de.dortario.SPin.util.visitors");
		umlFactory.addToImportedPackages (ruleClass, "de.uni_paderborn.fujaba.asg");
		umlFactory.addToImportedPackages (ruleClass, "de.uni_paderborn.fujaba.uml");
		umlFactory.addToImportedPackages (ruleClass, "de.uni_paderborn.fujaba.metamodel");
		umlFactory.addToImportedPackages (ruleClass, "java.util");
		umlFactory.addToImportedPackages (ruleClass, "javax.swing");
	}
	
	/**
	 * Checks whether the given UMLClass is a TransformationRule: it must not be one of the basic
	 * rule-types at index 1 and above, and must be an instance of the first basic rule-type.
	 * 
	 * @param	aClass		the class you want to check
	 * @return			true iff aClass is a TransformationRule
	 */
	public boolean isTransformationRule (UMLClass aClass) {
		// A null class is simply not a rule.
		if (aClass == null)
			return false;
		// The loop counts down from the last index to 1, so index 0, the base type, is never
		// excluded by name. With the static table, a class named
		// de.dortario.SPin.transformation.AbstractionRule returns false at i equal to 1. RRFileLOC
		// passes the loop and is then tested against TransformationRule.
		String umlClassName = aClass.getFullClassName();
		//first of all, make sure that the class is no basic-rule-type
		for (int i=basicRuleTypes.length-1; i>0; i--)
			if (umlClassName.equals(basicRuleTypes[i].getName()))
				return false;
		//second, make sure that the class is a child instance of the first basic-type
		if (SPinHelper.instanceOf(aClass, basicRuleTypes[0], true))
			return true;
		// Reached when the class is neither a basic rule class nor a descendant of the base rule
		// type.
		return false;
	}
	
	/**
	 * This method checks the given UMLObject, if it fulfills the constraints, that are
	 * neccessary for creating a valid TransformationRule.
	 * The following checks are performed:
	 * 	1. umlObject is not null
	 * 	2. filter not null and not empty and contains no null-values
	 * 	3. umlObject is an instanceof a Class specified by filter
	 * 	4. storypattern contains the given object
	 * 
	 * @param	storyPattern		the storyPattern that umlObject shall belong to
	 * @param	umlObject			the object to check
	 * @param	classFilter			the classes umlObject might be an instance of
	 * @exception	InvalidParameterException	if one of the checks fails
	 */
	public void isUMLObjectValid (UMLStoryPattern storyPattern, UMLObject umlObject, Class[] classFilter) throws InvalidParameterException {
		// The checks run in the listed order, and the first failure throws. Nothing is changed in
		// the pattern either way.
		if (umlObject == null)
			throw new InvalidParameterException("UMLObject 'annotation' points to null!");
		// A null or empty filter is refused, since no type could then satisfy the instance check.
		if (classFilter == null || classFilter.length == 0)
			throw new InvalidParameterException("no filter for a class the object should be an instanceof was defined");
		//filter null?
		for (int i=0; i<classFilter.length; i++) {
			// Null entries are reported with their index, so for a filter of RElement and null the
			// message names filter-element 1.
			if (classFilter[i] == null)
				throw new InvalidParameterException("invalid filter: filter-element " + i + " is null");
		}
		//ensure, that object is an instance of one of the filter classes
		boolean bObjectValid = false;
		String listOfClassesInFilter = "";
		// An object without a UML class never passes: bObjectValid stays false and the message
		// shows an empty class list.
		UMLClass instanceOfClass = umlObject.getInstanceOf();
		if (instanceOfClass != null) {
			boolean bFirst = true;
			listOfClassesInFilter += "{";
			// The loop stops at the first matching filter class. The class list is only shown when
			// nothing matched, and in that case it holds the whole filter. For example, a filter
			// of RElement alone and an unrelated object give {class
			// de.dortario.SPin.metamodel.RElement}.
			for (int i=0; i<classFilter.length; i++) {
				if (SPinHelper.instanceOf(instanceOfClass, classFilter[i], false)) {
					bObjectValid = true;
					break;
				}
				if (!bFirst)
					listOfClassesInFilter += ", ";
				listOfClassesInFilter += classFilter[i];
				bFirst = false;
			}
			listOfClassesInFilter += "}";
		}
		if (!bObjectValid)
			throw new InvalidParameterException("UMLObject '"+umlObject.getFullQualifiedName()+"' is not an instance of "+ listOfClassesInFilter +"!");
		//ensure that object is part of the story-pattern
		boolean bMemberOfStoryPattern = storyPattern.hasInElements(umlObject);
		if (!bMemberOfStoryPattern)
			throw new InvalidParameterException("UMLObject '"+umlObject.getFullQualifiedName()+"' is not part of the storypattern!");
	}
	
	/**
	 * Generates pattern that searches for a RLink with the given targetRoleName, whose source is the
	 * given annotation and which points to an element of the given target-type.
	 * 
	 * @param	storyPattern			the storyPattern, the new pattern should be placed in
	 * @param	annotation			the annotation that delivers links for matching
	 * @param	targetType			the type all adapted targets must have
	 * @param	targetRoleName			all elements being adapted by a given links must have this 'targetRoleName'
	 * @see	#getSupportedLinkTargets()
	 * @see	#generateAnnotationTargetMatching(UMLStoryPattern, UMLObject, Class)
	 */
	public void generateLinkMatching (UMLStoryPattern storyPattern, UMLObject annotation, Class targetType, String targetRoleName) throws InvalidParameterException {
		//filter to check, if annotation is really an RAnnotation
		Class annotationType = rAnnotationClassCache;
		// The annotation is validated first, then the target type and the role name. Only then is
		// anything created, so a rejected call leaves the pattern unchanged.
		if (annotationType == null) {
			try {
				annotationType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rAnnotationClassCache = annotationType;
		}
		Class[] filter = new Class[]{annotationType};
		isUMLObjectValid (storyPattern, annotation, filter);
		// RLink.isValidTarget decides whether the target type is accepted, before any object is
		// created.
		if (!RLink.isValidTarget(targetType))
			throw new InvalidParameterException(targetType.getName()+" is not a valid target for a RLink");
		// An empty role name would give objects named only after the type, such as Class, Link and
		// Adapter, so it is rejected.
		if (targetRoleName.length() == 0)
			throw new InvalidParameterException("Parameter 'targetRoleName' must not be empty!");
		//the target object is named after the role name and the pretty name of its type
		String nameOfTargetType = getPrettyTypeName(targetType);
		//create pattern
		//	target
		UMLObject linkTarget = umlFactory.createObject(storyPattern, targetRoleName+nameOfTargetType,
			targetType.getName(), 0, false, 0);
		//	link - RLink represents the specified links
		String linkObjectName = targetRoleName+"Link";
		Class linkType = rLinkClassCache;
		if (linkType == null) {
			try {
				linkType = Class.forName("de.dortario.SPin.metamodel.RLink");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rLinkClassCache = linkType;
		}
		UMLObject link = umlFactory.createObject(storyPattern, linkObjectName, linkType.getName(), 0, false, 0);
		//	adapter - spins translation-object
		String adapterObjectName = targetRoleName+"Adapter";
		Class adapterType = rLinkToASGElementClassCache;
		if (adapterType == null) {
			try {
				adapterType = Class.forName("de.dortario.SPin.metamodel.RLinkToASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rLinkToASGElementClassCache = adapterType;
		}
		UMLObject adapter = umlFactory.createObject(storyPattern, adapterObjectName,
			adapterType.getName(), 0, false, 0);
		//create associations
		umlFactory.createLink(storyPattern, "source", "links", 0, annotation, link);
		umlFactory.createLink(storyPattern, "links", "aSGAdapter", 0, link, adapter);
		umlFactory.createLink(storyPattern, "elementReferences", "element", 0, adapter, linkTarget);
		//restrict link to TargetRoleName
		umlFactory.createAttrExprPair(link, "targetRoleName",
			1, 0, "\""+targetRoleName+"\"");
		// Refreshes the display so the new objects and links are shown.
		UMLProject.get().refreshDisplay();
	}
		
	/**
	 * Generates pattern that matches the target of the given annotation, which must be of the
	 * given target-type.
	 * 
	 * @param	storyPattern			the storyPattern, the new pattern should be placed in
	 * @param	annotation			the annotation whose target is matched
	 * @param	targetType			the type the target must have
	 * @see	#generateLinkMatching(UMLStoryPattern, UMLObject, Class, String)
	 */
	public void generateAnnotationTargetMatching (UMLStoryPattern storyPattern, UMLObject annotation, Class targetType) throws InvalidParameterException {
		//filter to check, if annotation is really an RAnnotation
		Class annotationType = rAnnotationClassCache;
		if (annotationType == null) {
			try {
				annotationType = Class.forName("de.dortario.SPin.metamodel.RAnnotation");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rAnnotationClassCache = annotationType;
		}
		Class[] filter = new Class[]{annotationType};
		// Only after the annotation passes the RAnnotation filter, and RAnnotation.isValidTarget
		// accepts the target type, are the objects added.
		isUMLObjectValid (storyPattern, annotation, filter);
		if (!RAnnotation.isValidTarget(targetType))
			throw new InvalidParameterException(targetType.getName()+" is not a valid target for a RAnnotation");
		if (targetType == null)
			return;
		Class targetAdapterType = rAnnotationToASGElementClassCache;
		if (targetAdapterType == null) {
			try {
				targetAdapterType = Class.forName("de.dortario.SPin.metamodel.RAnnotationToASGElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rAnnotationToASGElementClassCache = targetAdapterType;
		}
		// Fixed object names targetAdapter and target, so a second call on the same pattern
		// creates objects with the same names.
		UMLObject targetAdapter = umlFactory.createObject(storyPattern, "targetAdapter", targetAdapterType.getName(), 0, false, 0);
		UMLObject target = umlFactory.createObject(storyPattern, "target", targetType.getName(), 0, false, 0);
		// Chain: the annotation links to targetAdapter through annotations and aSGAdapter, and
		// targetAdapter links to target through elementReferences and element. These match the
		// haveTarget and hasInReferences associations.
		umlFactory.createLink(storyPattern, "annotations", "aSGAdapter", 0, annotation, targetAdapter);
		umlFactory.createLink(storyPattern, "elementReferences", "element", 0, targetAdapter, target);
		UMLProject.get().refreshDisplay();
	}
	
	/**
	 * Helpermethod to get a readable typename without 'prefixes' like 'UML' or 'ASG'. 
	 * 
	 * @see	#generateLinkMatching(UMLStoryPattern, UMLObject, Class, String)
	 */
	protected String getPrettyTypeName (Class type) {
		// Null yields the text null, which would then become part of an object name.
		if (type == null)
			return "null";
		String prettyName = SPinHelper.getNameWithoutPackage(type.getName());
		// Only the first matching prefix is cut, and only at the start. UMLClass gives Class and
		// ASGElement gives Element, while RAnnotation keeps its name.
		String[] prefixes = new String[]{"UML", "ASG"};
		for (int i=0; i<prefixes.length; i++) {
			if (prettyName.startsWith(prefixes[i])) {
				prettyName = prettyName.substring(prefixes[i].length());
				break;
			}
		}
		// The first character is upper-cased so that, joined to a role name such as parent, the
		// object name reads parentClass.
		return SPinHelper.firstCharOfClassNameToUpperCase (prettyName);
	}
	
	/**
	 * Generates pattern for matching a parameter with the given name and type of a RElement. 
	 * 
	 * @param	storyPattern			the storyPattern, the new pattern should be placed in
	 * @param	refinementElement		the element to match the parameter from, a RElement only is a valid one
	 * @param	name				name of the parameter to be matched
	 * @param	type				type of the parameter to be matched
	 * @see	#generateAnnotationTargetMatching(UMLStoryPattern, UMLObject, Class)
	 */
	public void generateParameterMatching (UMLStoryPattern storyPattern, UMLObject refinementElement, String name, String type) throws InvalidParameterException {
		//filter to check, if refinementElement is really an RElement
		Class elementType = rElementClassCache;
		if (elementType == null) {
			try {
				elementType = Class.forName("de.dortario.SPin.metamodel.RElement");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rElementClassCache = elementType;
		}
		Class[] filter = new Class[]{elementType};
		// The element must pass the RElement filter, which the generalizations made in
		// provideMetamodel extend to RAnnotation and RLink.
		isUMLObjectValid (storyPattern, refinementElement, filter);
		// Empty names or types are rejected before any object is created. Null values fail with
		// NullPointerException at length().
		if (name.length() == 0)
			throw new InvalidParameterException("Parameter 'name' must not be empty!");
		if (type.length() == 0)
			throw new InvalidParameterException("Parameter 'type' must not be empty!");
		//create parameter UMLObject
		String parameterObjectName = name+"Param";
		Class parameterType = rParameterClassCache;
		if (parameterType == null) {
			try {
				parameterType = Class.forName("de.dortario.SPin.metamodel.RParameter");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			rParameterClassCache = parameterType;
		}
		// Example: name size and type int give an RParameter object named sizeParam, linked by
		// owner and parameters, with its name and type tied to the literals "size" and "int".
		UMLObject parameter = umlFactory.createObject(storyPattern, parameterObjectName, parameterType.getName(), 0, false, 0);
		//link new parameter with refinementElement
		umlFactory.createLink(storyPattern, "owner", "parameters", 0, refinementElement, parameter);
		//generate matching constraint for the parameter
		//	matching constraint for name
		umlFactory.createAttrExprPair(parameter, "name", 1, 0, "\""+name+"\"");
		//	matching constraint for type
		umlFactory.createAttrExprPair(parameter, "type", 1, 0, "\""+type+"\"");
		// Refreshes the display so the new parameter object and its link are shown.
		UMLProject.get().refreshDisplay();
	}
}

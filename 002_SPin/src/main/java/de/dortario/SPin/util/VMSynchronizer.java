/*
 * Keeps a UMLClass, and its attributes, constructors and methods, in step with the Java class of
 * the same name, which it loads through reflection from a class loader built over the preference
 * library folder and the plugin JARs. Entry points are the sync overloads: a type is sent to the
 * class form, an array to its base class, and a lone attribute or method is matched to its
 * reflected Field, Method or Constructor. The class form clears members as the keep flags say,
 * copies modifiers, builds generalizations to the superclass and interfaces (syncing them
 * recursively), then syncs each member. When reverseEngineerImplementation is set it also parses
 * the class file with jreversepro to copy parameter names and method bodies. Flag state is shared
 * by all calls on the one instance, so the recursive steps change flags between pushMemento and
 * popMemento on the memento manager, and UMLFactory flags are wrapped the same way.
 */
package de.dortario.SPin.util;

import de.dortario.SPin.preferences.SPinPreferences;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLGeneralization;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.uni_paderborn.fujaba.uml.UMLStereotypeManager;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.uni_paderborn.tools.util.MethodDeclaration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.List;

import jreversepro.common.Helper;
import jreversepro.parser.ClassParserException;
import jreversepro.parser.JClassParser;
import jreversepro.reflect.JClassInfo;
import jreversepro.reflect.JMethod;

/**
 * One instance, reached through get(), holds the flags that steer every sync call; any code that
 * changes a flag changes it for all later syncs until it is set back.
 */
public class VMSynchronizer
{
	//constants
	public static final int NOTHING = 0;

	/**
	 * Bit mask covering the four member bits below and higher bits as well; sync(UMLClass) passes
	 * it so that every "(whatToSync & X) == X" test succeeds.
	 */
	public static final int ALL = 0xffff;

	/**
	 * The four bits can be combined: for example ATTRIBUTES | METHODS is 0x000A, which syncs
	 * fields and methods but leaves the class modifiers and constructors untouched.
	 */
	public static final int MODIFIERS = 0x0001;

	public static final int ATTRIBUTES = 0x0002;

	public static final int CONSTRUCTORS = 0x0004;

	public static final int METHODS = 0x0008;

	//singleton instance of this class
	private static VMSynchronizer singleton = null;

	//flags
	private boolean createSuperClasses;
	/**
	 * Each of these flags is copied one-to-one by createMemento and setMemento; a new flag must be
	 * added to both and to setStandardFlags or it will not be saved and restored around recursive
	 * syncs.
	 */
	private boolean createInterfaces;
	private boolean showSuperClasses;
	private boolean showInterfaces;
	private boolean createSuperClassesRecursively;
	private boolean createInterfacesRecursively;
	private boolean syncSuperClasses;
	private boolean syncInterfaces;
	/**
	 * When set, only public members are taken (getFields, getConstructors, getMethods), which also
	 * return inherited public members; the declaring-class test in sync drops those again.
	 */
	private boolean syncPublicMembersOnly;
	private boolean keepSuperClasses;
	private boolean keepInterfaces;
	private boolean keepClassMembers;
	/**
	 * When false, every synced parameter is renamed p1, p2, ... by position, even if it already
	 * had a name.
	 */
	private boolean keepParameterNames;
	private boolean keepStereotypes;
	/**
	 * When set, synced classes, attributes and methods are marked with setParsed(true).
	 */
	private boolean makeAssocDetectionConform;
	/**
	 * Turns on reading the class file bytes and copying parameter names and method bodies; sync
	 * clears it before syncing a superclass or interface unless their full sync is requested.
	 */
	private boolean reverseEngineerImplementation;
	
	/**
	 * Linked both ways: setMementoManager also calls setVMSynchronizer on the manager, so the
	 * manager can reach the flags it saves.
	 */
	private VMSynchronizerMementoManager mementoManager;

	/**
	 * Creates the instance on the first call; later calls return the same object, with the flags
	 * it holds at that moment.
	 */
	public static VMSynchronizer get()
	{
		if (singleton == null)
		{
			singleton = new VMSynchronizer();
		}

		return singleton;
	}

	/**
	 * Builds a fresh URLClassLoader on every call, with this class's own loader as parent, so
	 * classes visible to the plugin are found first by delegation, then the library folder, then
	 * the plugin JARs.
	 */
	public static ClassLoader getClassLoader()
	{
		ClassLoader defaultClassLoader = get().getClass().getClassLoader();
		File[] pluginJARFiles = PluginHelper.getPluginJARFiles();
		URL[] additionalURLs = new URL[1];

		try
		{
			// The folder path comes from SPinPreferences at call time, so a changed preference
			// takes effect on the next sync without restarting.
			File libraryFolderFile = new File(SPinPreferences.get()
					.getTransformationLibraryFolder());

			//take library-folder as specified in preferences
			if (libraryFolderFile != null)
			{
				additionalURLs[0] = libraryFolderFile.toURI().toURL();
			}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			// A folder that cannot be turned into a URL leaves a null entry in slot 0 rather than
			// shrinking the array.
			additionalURLs[0] = null;
		}

		// The search path is library folder first, then JARs: with three plugin JARs the array has
		// four slots, slot 0 for the folder and slots 1 to 3 for the JARs.
		URL[] urlsToResolve = new URL[pluginJARFiles.length
				+ additionalURLs.length];

		//additional URLs will be resolved before PluginJARs
		for (int i = 0; i < additionalURLs.length; i++)
		{
			urlsToResolve[i] = additionalURLs[i];
		}

		//PluginJARs will be resolved after additional URLs
		for (int i = 0; i < pluginJARFiles.length; i++)
		{
			try
			{
				urlsToResolve[i+additionalURLs.length] = pluginJARFiles[i].toURL();
			}
			catch (MalformedURLException exception)
			{
				// A JAR that cannot be turned into a URL is logged and leaves a null slot; the
				// remaining JARs still get their own slots.
				urlsToResolve[i+additionalURLs.length] = null;
				UserMessage.log(VMSynchronizer.class, UserMessage.ERROR, "can't convert plugin-file '" + pluginJARFiles[i] + "' to URL: " + exception.getMessage());
			}
		}

		ClassLoader urlClassLoader = new URLClassLoader(urlsToResolve, defaultClassLoader);
		
		return urlClassLoader;
	}

	// CONSTRUCTORS

	private VMSynchronizer()
	{
		// Flags start at their standard values before the memento manager is linked, so a memento
		// taken right after construction holds the standard state.
		setStandardFlags();
		setMementoManager(new VMSynchronizerMementoManager());
	}

	//setter and getter methods

	public void setStandardFlags()
	{
		// Standard state: superclasses and interfaces are created one level deep but neither shown
		// nor fully synced, existing model content is kept, and neither the parsed marking, body
		// parsing nor the public-only filter is on.
		createInterfaces = true;
		createInterfacesRecursively = false;
		showInterfaces = false;
		syncInterfaces = false;

		createSuperClasses = true;
		createSuperClassesRecursively = false;
		showSuperClasses = false;
		syncSuperClasses = false;

		keepClassMembers = true;
		keepInterfaces = true;
		keepParameterNames = true;
		keepStereotypes = true;
		keepSuperClasses = true;

		makeAssocDetectionConform = false;
		reverseEngineerImplementation = false;
		syncPublicMembersOnly = false;
	}

	public boolean isCreateSuperClasses()
	{
		return createSuperClasses;
	}

	/**
	 * All flag setters follow this pattern: the field is written only when the value differs, and
	 * the return value tells the caller whether anything changed.
	 */
	public boolean setCreateSuperClasses(boolean value)
	{
		boolean changed = false;
		
		if(this.createSuperClasses != value)
		{
			this.createSuperClasses = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isCreateInterfaces()
	{
		return createInterfaces;
	}

	public boolean setCreateInterfaces(boolean value)
	{
		boolean changed = false;
		
		if(this.createInterfaces != value)
		{
			this.createInterfaces = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isShowSuperClasses()
	{
		return showSuperClasses;
	}

	public boolean setShowSuperClasses(boolean value)
	{
		boolean changed = false;
		
		if(this.showSuperClasses != value)
		{
			this.showSuperClasses = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isShowInterfaces()
	{
		return showInterfaces;
	}

	public boolean setShowInterfaces(boolean value)
	{
		boolean changed = false;
		
		if(this.showInterfaces != value)
		{
			this.showInterfaces = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isCreateSuperClassesRecursively()
	{
		return createSuperClassesRecursively;
	}

	public boolean setCreateSuperClassesRecursively(boolean value)
	{
		boolean changed = false;
		
		if(this.createSuperClassesRecursively != value)
		{
			this.createSuperClassesRecursively = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isCreateInterfacesRecursively()
	{
		return createInterfacesRecursively;
	}

	public boolean setCreateInterfacesRecursively(boolean value)
	{
		boolean changed = false;
		
		if(this.createInterfacesRecursively != value)
		{
			this.createInterfacesRecursively = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isSyncSuperClasses()
	{
		return syncSuperClasses;
	}

	public boolean setSyncSuperClasses(boolean value)
	{
		boolean changed = false;
		
		if(this.syncSuperClasses != value)
		{
			this.syncSuperClasses = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isSyncInterfaces()
	{
		return syncInterfaces;
	}

	public boolean setSyncInterfaces(boolean value)
	{
		boolean changed = false;
		
		if(this.syncInterfaces != value)
		{
			this.syncInterfaces = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isSyncPublicMembersOnly()
	{
		return syncPublicMembersOnly;
	}

	public boolean setSyncPublicMembersOnly(boolean value)
	{
		boolean changed = false;
		
		if(this.syncPublicMembersOnly != value)
		{
			this.syncPublicMembersOnly = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isKeepSuperClasses()
	{
		return keepSuperClasses;
	}

	public boolean setKeepSuperClasses(boolean value)
	{
		boolean changed = false;
		
		if(this.keepSuperClasses != value)
		{
			this.keepSuperClasses = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isKeepInterfaces()
	{
		return keepInterfaces;
	}

	public boolean setKeepInterfaces(boolean value)
	{
		boolean changed = false;
		
		if(this.keepInterfaces != value)
		{
			this.keepInterfaces = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isKeepClassMembers()
	{
		return keepClassMembers;
	}

	public boolean setKeepClassMembers(boolean value)
	{
		boolean changed = false;
		
		if(this.keepClassMembers != value)
		{
			this.keepClassMembers = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isKeepParameterNames()
	{
		return keepParameterNames;
	}

	public boolean setKeepParameterNames(boolean value)
	{
		boolean changed = false;
		
		if(this.keepParameterNames != value)
		{
			this.keepParameterNames = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isKeepStereotypes()
	{
		return keepStereotypes;
	}

	public boolean setKeepStereotypes(boolean value)
	{
		boolean changed = false;
		
		if(this.keepStereotypes != value)
		{
			this.keepStereotypes = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isMakeAssocDetectionConform()
	{
		return makeAssocDetectionConform;
	}

	public boolean setMakeAssocDetectionConform(boolean value)
	{
		boolean changed = false;
		
		if(this.makeAssocDetectionConform != value)
		{
			this.makeAssocDetectionConform = value;
			changed = true;
		}
		
		return changed;
	}

	public boolean isReverseEngineerImplementation()
	{
		return reverseEngineerImplementation;
	}

	public boolean setReverseEngineerImplementation(boolean value)
	{
		boolean changed = false;
		
		if(this.reverseEngineerImplementation != value)
		{
			this.reverseEngineerImplementation = value;
			changed = true;
		}
		
		return changed;
	}

	public VMSynchronizerMemento createMemento()
	{
		// Copies all sixteen flags into a new memento; the memento manager pushes such snapshots
		// before sync changes flags for a recursive call.
		VMSynchronizerMemento memento = new VMSynchronizerMemento();

		memento.createInterfaces = this.createInterfaces;
		memento.createInterfacesRecursively = this.createInterfacesRecursively;

		memento.createSuperClasses = this.createSuperClasses;
		memento.createSuperClassesRecursively = this.createSuperClassesRecursively;

		memento.keepClassMembers = this.keepClassMembers;
		memento.keepInterfaces = this.keepInterfaces;
		memento.keepParameterNames = this.keepParameterNames;
		memento.keepStereotypes = this.keepStereotypes;
		memento.keepSuperClasses = this.keepSuperClasses;

		memento.makeAssocDetectionConform = this.makeAssocDetectionConform;
		memento.reverseEngineerImplementation = this.reverseEngineerImplementation;

		memento.showInterfaces = this.showInterfaces;
		memento.showSuperClasses = this.showSuperClasses;

		memento.syncInterfaces = this.syncInterfaces;
		memento.syncPublicMembersOnly = this.syncPublicMembersOnly;

		memento.syncSuperClasses = this.syncSuperClasses;

		return memento;
	}

	public void setMemento(VMSynchronizerMemento memento)
	{
		// A null memento leaves the flags as they are; otherwise every flag is written through its
		// setter, so the state equals the snapshot afterwards.
		if (memento != null)
		{
			setCreateInterfaces(memento.createInterfaces);
			setCreateInterfacesRecursively(memento.createInterfacesRecursively);

			setCreateSuperClasses(memento.createSuperClasses);
			setCreateSuperClassesRecursively(memento.createSuperClassesRecursively);

			setKeepClassMembers(memento.keepClassMembers);
			setKeepInterfaces(memento.keepInterfaces);
			setKeepParameterNames(memento.keepParameterNames);
			setKeepStereotypes(memento.keepStereotypes);
			setKeepSuperClasses(memento.keepSuperClasses);

			setMakeAssocDetectionConform(memento.makeAssocDetectionConform);
			setReverseEngineerImplementation(memento.reverseEngineerImplementation);

			setShowInterfaces(memento.showInterfaces);
			setShowSuperClasses(memento.showSuperClasses);

			setSyncInterfaces(memento.syncInterfaces);
			setSyncPublicMembersOnly(memento.syncPublicMembersOnly);

			setSyncSuperClasses(memento.syncSuperClasses);
		}
	}

	public VMSynchronizerMementoManager getMementoManager()
	{
		return this.mementoManager;
	}

	public boolean setMementoManager(VMSynchronizerMementoManager value)
	{
		boolean changed = false;

		// Same manager again returns false without touching either side.
		if (this.mementoManager != value)
		{
			VMSynchronizerMementoManager oldValue = this.mementoManager;

			if (this.mementoManager != null)
			{
				// The field is cleared before the old manager is told, so if that manager calls
				// back into setMementoManager the identity test above returns false at once
				// instead of looping.
				this.mementoManager = null;
				oldValue.setVMSynchronizer(null);
			}

			this.mementoManager = value;

			if (value != null)
			{
				// The new manager is told after the field is set, so a call back into this method
				// with this value also returns false.
				value.setVMSynchronizer(this);
			}

			changed = true;
		}

		return changed;
	}

	public void removeYou()
	{
		// Detaches the memento manager from both sides; the flags themselves are not reset.
		VMSynchronizerMementoManager tmpMementoManager = this.getMementoManager();

		if (tmpMementoManager != null)
		{
			this.setMementoManager(null);
		}
	}

	public boolean sync(UMLType instanceToSync)
	{
		boolean bSuccess = false;

		// Dispatches on the runtime type, since only classes and arrays have a Java class to
		// compare against; any other UMLType yields false.
		if (instanceToSync instanceof UMLClass)
		{
			bSuccess = this.sync((UMLClass) instanceToSync);
		}
		else if (instanceToSync instanceof UMLArray)
		{
			bSuccess = this.sync((UMLArray) instanceToSync);
		}
		else
		{
			//UMLStereotype and others are not of interest, so do nothing
			bSuccess = false;
		}

		return bSuccess;
	}

	public boolean sync(UMLArray instanceToSync)
	{
		if (instanceToSync == null)
		{
			return false;
		}

		boolean bSuccess = false;
		// An array of a class is synced through its base class; an array of a basic type or of
		// another array has no UMLClass base and yields false.
		UMLType umlBaseType = instanceToSync.getBaseType();

		if (umlBaseType instanceof UMLClass)
		{
			// sync the base class, not the array
			bSuccess = this.sync((UMLClass) umlBaseType);
		}
		else
		{
			bSuccess = false;
		}

		return bSuccess;
	}

	public boolean sync(UMLClass instanceToSync)
	{
		// Syncs everything, because ALL sets every member bit.
		return sync(instanceToSync, VMSynchronizer.ALL);
	}

	public boolean sync(UMLClass instanceToSync, int whatToSync)
	{
		// Returns false when the matching Java class cannot be found; once it is found the method
		// returns true even if single members fail, since those failures are only logged.
		if (instanceToSync == null)
		{
			return false;
		}

		String fullClassName = instanceToSync.getFullClassName();

		Class correspondingJavaClass = null;
		Class containerJavaClass = null;
		boolean bIsInnerClass = false;
		String innerClassName = "";
		// A non-empty result marks an inner class; its prefix length is used below to cut out the
		// inner part of the name.
		String outerClassName = UMLProject
				.getOuterClassOfFullQualifiedType(fullClassName);

		//handle inner-classes
		if (!"".equals(outerClassName))
		{
			bIsInnerClass = true;
			// For "pkg.Outer.Inner" with outer name "pkg.Outer", the substring after the outer
			// name and its dot is "Inner", which is then joined back with the separator used for
			// reflected inner class names.
			innerClassName = fullClassName.substring(outerClassName.length()+1);
			fullClassName = outerClassName
					+ SPinHelper.CLASS_INNERCLASS_SEPARATOR + innerClassName;
			// class architecture:
			// package.containerClass.innerClass

			containerJavaClass = SPinHelper.loadClassByName(outerClassName,
					VMSynchronizer.getClassLoader());

			if (containerJavaClass == null)
			{
				return false;
			}

			// Inner classes are not loaded by name; the outer class is loaded and its declared
			// classes are searched for one whose getName() equals the rebuilt name, so the
			// separator must match the one Class.getName() uses.
			Class[] innerClasses = containerJavaClass.getDeclaredClasses();

			for (int i = 0; i < innerClasses.length; i++)
			{
				String tmpInnerClassName = innerClasses[i].getName();
				if (tmpInnerClassName.equals(fullClassName))
				{
					correspondingJavaClass = innerClasses[i];
					break;
				}
			}
		}
		else
		{
			// package.hLevelClass
			containerJavaClass = correspondingJavaClass = SPinHelper
					.loadClassByName(fullClassName, VMSynchronizer
							.getClassLoader());
		}

		// Covers both a top-level class that could not be loaded and an inner class that is not
		// among the outer class's declared classes.
		if (correspondingJavaClass == null)
		{
			return false;
		}

		//get necessary class-file-name that contains byte-code of class to
		// reverse-engineer
		String nameOfClass = SPinHelper.getNameWithoutPackage(containerJavaClass.getName());
		// The resource name has no package, so getResourceAsStream resolves it next to the class:
		// "pkg.Outer" gives "Outer.class"; for an inner class this is the outer class's file,
		// since containerJavaClass is used.
		String nameOfClassFile = nameOfClass+".class";

		List jMethods = null;

		if (reverseEngineerImplementation)
		{
			// The stream is looked up relative to the container class, so the file must be found
			// by that class's own loader.
			InputStream javaClassInputStream = containerJavaClass.getResourceAsStream(nameOfClassFile);
			JClassParser myClassParser = new JClassParser();
			JClassInfo jClassInfo = null;

			try
			{
				int iAvailable = 0;
				int iRead = 0;
				int iCurrentRead = 0;
				byte[] availableBuffer;
				byte[] byteCodeBuffer = new byte[0];

				// Each round reads as many bytes as available() reports, looping until that many
				// have arrived or read returns -1, appends them to byteCodeBuffer, and repeats
				// while available() still reports more.
				do
				{
					//first get count of bytes to read (and saved in stream)
					iAvailable = javaClassInputStream.available();
					// A zero count gives an empty buffer, the inner loop does not run, and the
					// round adds nothing.
					availableBuffer = new byte[iAvailable];
					iRead = 0;
					iCurrentRead = 0;
					
					while ( (iAvailable > iRead) && (iCurrentRead != -1))
					{

						//now get available bytes from stream
						iCurrentRead = javaClassInputStream.read(availableBuffer,iRead,iAvailable-iRead);

						// Only positive counts advance the offset; a -1 from read ends the inner
						// loop because of the second loop condition.
						if (iCurrentRead > 0)
						{
							iRead += iCurrentRead;
						}
					}

					// The first round takes the buffer as is; later rounds copy old and new bytes
					// into a new array, for example 1000 existing bytes plus 200 new give a
					// 1200-byte buffer.
					if (byteCodeBuffer.length > 0)
					{
						//save read byte-code
						UserMessage.log(this, UserMessage.DEBUG, "merging "
								+ availableBuffer.length
								+ " available bytes with "
								+ byteCodeBuffer.length + " existing bytes!");
						byte[] tmpBuffer = new byte[byteCodeBuffer.length+availableBuffer.length];
						System.arraycopy(byteCodeBuffer, 0, tmpBuffer, 0,
								byteCodeBuffer.length);
						System.arraycopy(availableBuffer, 0, tmpBuffer,
								byteCodeBuffer.length, availableBuffer.length);
						byteCodeBuffer = tmpBuffer;
					}
					else
					{
						byteCodeBuffer = availableBuffer;
					}

					//check for further available bytes
					iAvailable = javaClassInputStream.available();
				}
				while (iAvailable > 0);

				UserMessage.log(this, UserMessage.DEBUG, byteCodeBuffer.length + " bytes read from class-file '" + nameOfClassFile + "'");

				//parse read byte-code
				UserMessage.log(this, UserMessage.DEBUG, "parsing class-file");
				// The parser receives the whole class file at once; its class info is then asked
				// to process methods with false, which the log line here states means variable
				// types are not processed.
				myClassParser.parse(byteCodeBuffer);
				jClassInfo = myClassParser.getClassInfo();
				//process methods, but not var types
				UserMessage.log(this, UserMessage.DEBUG,
						"processing methods of class-file");
				// After this call jClassInfo.getMethods() supplies the JMethod list that
				// parseImplementation searches for each member.
				jClassInfo.processMethods(false);

			}
			catch (IOException e)
			{
				// On a read or parse failure the stack trace is printed and jMethods stays null.
				jClassInfo = null;
				e.printStackTrace();
			}
			catch (ClassParserException e)
			{
				jClassInfo = null;
				e.printStackTrace();
			}

			if (jClassInfo != null)
			{
				jMethods = jClassInfo.getMethods();
			}
		}

		//remove stuff specified by the user
		cleanUp(instanceToSync);
		//if wanted, then set instance to be considered by FUJABA's
		// assoc-detection
		if (makeAssocDetectionConform)
		{
			// Marking happens before members are synced; attributes and methods are marked again
			// in their own sync methods.
			instanceToSync.setParsed(true);
		}

		// The interface stereotype is added after cleanUp so that clearing stereotypes cannot
		// remove it.
		if (correspondingJavaClass.isInterface())
		{
			UMLStereotype interfaceStereotype = UMLStereotypeManager.get()
					.getFromStereotypes("interface");
			instanceToSync.addToStereotypes(interfaceStereotype);
		}

		// The class's own visibility, abstract and static modifiers are copied only when the
		// MODIFIERS bit is set; superclass and interface syncs always include it.
		if ((whatToSync & VMSynchronizer.MODIFIERS) == VMSynchronizer.MODIFIERS)
		{
			int modifiers = correspondingJavaClass.getModifiers();
			instanceToSync
					.setVisibility(VisibilityHelper
							.getVisibility(correspondingJavaClass));
			instanceToSync.setAbstract(Modifier.isAbstract(modifiers));
			instanceToSync.setStatic(Modifier.isStatic(modifiers));
		}

		// The factory flags are saved and reset to standard, then set so that missing types are
		// created as references and not shown; popMemento near the end restores the caller's
		// factory flags.
		UMLFactory umlFactory = UMLFactory.get();
		umlFactory.getMementoManager().pushMementoAndSetStandardFlags();
		umlFactory.setCreateClassesAsReferenceIfNotExistent(true);
		umlFactory.setShowCreatedElements(false);
		// The current diagram is read once here and used to decide whether new superclasses and
		// interfaces are shown.
		ASGDiagram currentDiagram = UMLProject.get().getCurrentDiagram();

		// createSuperClasses may already be false here because an outer sync cleared it before
		// recursing, which is how recursion stops after one level.
		if (createSuperClasses)
		{
			Class superClass = correspondingJavaClass.getSuperclass();

			if (superClass != null)
			{
				UMLType superClassUMLType = umlFactory.createType(superClass);

				if (superClassUMLType instanceof UMLClass)
				{
					UMLClass superUMLClass = (UMLClass) superClassUMLType;

					if (showSuperClasses)
					{
						// A superclass is placed in the diagram only when the synced class itself
						// is in that diagram.
						if (this.showSuperClasses
								&& instanceToSync.hasInDiagrams(currentDiagram))
						{
							superUMLClass.addToDiagrams(currentDiagram);
						}
					}

					// The generalization is created before the superclass is synced, so the
					// superclass is linked even if its own sync returns false.
					umlFactory.createGeneralization(instanceToSync,
							superUMLClass);

					// The flags changed below are snapshot first and restored by popMemento after
					// the recursive sync, so the changes affect the superclass sync only.
					mementoManager.pushMemento();

					int whatToSyncInSuperClasses;

					// With syncSuperClasses set, the superclass gets the caller's mask plus
					// MODIFIERS, for example METHODS (0x0008) becomes 0x0009; otherwise only
					// MODIFIERS (0x0001) is synced and body parsing is switched off.
					if (this.syncSuperClasses)
					{
						whatToSyncInSuperClasses = whatToSync
								| VMSynchronizer.MODIFIERS;
					}
					else
					{
						whatToSyncInSuperClasses = VMSynchronizer.MODIFIERS;
						// do NOT parse method bodies of super-class methods
						reverseEngineerImplementation = false;
					}

					// Clearing createSuperClasses stops the nested sync from going up another
					// level; with createSuperClassesRecursively set the whole chain is created.
					if (!createSuperClassesRecursively)
					{
						createSuperClasses = false;
					}

					// The return value of the nested sync is ignored; a superclass that cannot be
					// loaded leaves only the generalization behind.
					sync(superUMLClass, whatToSyncInSuperClasses);
					mementoManager.popMemento();
				}
			}

		}

		// Checked once before the loop, so clearing createInterfaces inside the loop affects only
		// the nested syncs, not the remaining interfaces of this class.
		if (createInterfaces)
		{
			Class[] interfaces = correspondingJavaClass.getInterfaces();

			for (int i = 0; i < interfaces.length; i++)
			{
				// Each interface is handled like the superclass: created as a type, optionally
				// shown, linked by a generalization, then synced under its own pushed memento.
				if (interfaces[i] != null)
				{
					UMLType interfaceType = umlFactory.createType(interfaces[i]);

					if (interfaceType instanceof UMLClass)
					{
						UMLClass umlInterface = (UMLClass) interfaceType;

						if (showInterfaces)
						{
							if (this.showInterfaces
									&& instanceToSync.hasInDiagrams(currentDiagram))
							{
								umlInterface.addToDiagrams(currentDiagram);
							}
						}

						umlFactory
								.createGeneralization(instanceToSync, umlInterface);
						// The snapshot is taken per interface, so each nested sync starts from the
						// flags this class had before its first nested sync changed them.
						mementoManager.pushMemento();

						int whatToSyncInInterfaces;

						if (this.syncInterfaces)
						{
							whatToSyncInInterfaces = whatToSync
									| VMSynchronizer.MODIFIERS;
						}
						else
						{
							whatToSyncInInterfaces = VMSynchronizer.MODIFIERS;
							// do NOT parse MethodBodies of interface-methods
							reverseEngineerImplementation = false;
						}

						// Without the recursive flag, interfaces of interfaces are not created
						// during the nested sync.
						if (!createInterfacesRecursively)
						{
							createInterfaces = false;
						}

						sync(umlInterface, whatToSyncInInterfaces);
						mementoManager.popMemento();
					}
				}
			}
		}

		// javaDefinition stays empty, so error messages name only the class followed by "::".
		if ((whatToSync & VMSynchronizer.ATTRIBUTES) == VMSynchronizer.ATTRIBUTES)
		{
			String javaDefinition = "";
			//attributes
			Field[] fields;

			if (syncPublicMembersOnly)
			{
				// Public-only mode includes inherited public fields; the declaring-class test
				// below keeps only those declared in this class.
				fields = correspondingJavaClass.getFields();
			}
			else
			{
				fields = correspondingJavaClass.getDeclaredFields();
			}

			for (int i = 0; i < fields.length; i++)
			{
				// For inner classes fullClassName was rebuilt above, so it matches the binary name
				// that getName() returns here.
				String declaredInClass = fields[i].getDeclaringClass().getName();

				//sync only field defined in "this" class, not inherited ones
				if (declaredInClass.equals(fullClassName))
				{
					try
					{
						UMLAttr attrToSync = instanceToSync.getFromAttrs(fields[i].getName());

						// A missing attribute is created with the field's name and attached to the
						// class before it is synced, so the lookup by name in the next sync finds
						// it.
						if (attrToSync == null)
						{
							attrToSync = new UMLAttr();
							attrToSync.setName(fields[i]
									.getName());
							attrToSync.setParent(instanceToSync);
						}

						// Exceptions and Errors of a single field are logged and the loop goes on
						// with the next field.
						sync(attrToSync, fields[i]);
					}
					catch (Exception exception)
					{
						UserMessage.log(this, UserMessage.ERROR,
								"can't sync attribute '" + fullClassName + "::"
										+ javaDefinition
										+ "' with java-attribute: "
										+ exception.getMessage());
					}
					catch (Error error)
					{
						UserMessage.log(this, UserMessage.ERROR,
								"can't sync attribute '" + fullClassName + "::"
										+ javaDefinition
										+ "' with java-attribute: "
										+ error.getMessage());
					}
				}
			}
		}

		if ((whatToSync & VMSynchronizer.CONSTRUCTORS) == VMSynchronizer.CONSTRUCTORS)
		{
			boolean bCreated = false;
			//constructors
			Constructor[] constructors;

			if (syncPublicMembersOnly)
			{
				constructors = correspondingJavaClass.getConstructors();
			}
			else
			{
				constructors = correspondingJavaClass.getDeclaredConstructors();
			}

			for (int i = 0; i < constructors.length; i++)
			{
				String declaredInClass = constructors[i].getDeclaringClass().getName();

				if (declaredInClass.equals(fullClassName))
				{
					// Existing constructors are looked up by the full method name that SPinHelper
					// builds from the reflected constructor, so overloads are kept apart.
					String fullFujabaMethodName = SPinHelper.getFullMethodName(constructors[i]);

					try
					{
						UMLMethod methodToSync = instanceToSync.getFromMethods(fullFujabaMethodName);

						if (methodToSync == null)
						{
							methodToSync = new UMLMethod();
							bCreated = true;
							// Constructor.getName() returns the qualified class name; the package
							// is cut so "pkg.Foo" becomes "Foo".
							methodToSync.setName(SPinHelper.getNameWithoutPackage(constructors[i].getName()));
						}
						else
						{
							bCreated = false;
						}

						sync(methodToSync, constructors[i]);

						// A new method is attached only after its result type and parameters are
						// set, so it joins the class with its full signature; an existing one was
						// already attached.
						if (bCreated)
						{
							methodToSync.setParent(instanceToSync);
						}

						// jMethods is the list built from the class file above; the constructor
						// flag makes the match use the "<init>" name and skip the return type
						// test.
						if (reverseEngineerImplementation)
						{
							UserMessage.log(this, UserMessage.DEBUG,
									"parsing implementation of method '"
											+ fullFujabaMethodName + "'");
							parseImplementation(methodToSync, jMethods, true);
						}
					}
					catch (Exception exception)
					{
						UserMessage
								.log(this, UserMessage.ERROR,
										"can't sync method '" + fullClassName
												+ "::" + fullFujabaMethodName
												+ "' with java-constructor: "
												+ exception.getMessage());
					}
					catch (Error error)
					{
						UserMessage
								.log(this, UserMessage.ERROR,
										"can't sync method '" + fullClassName
												+ "::" + fullFujabaMethodName
												+ "' with java-constructor: "
												+ error.getMessage());
					}
				}
			}
		}

		if ((whatToSync & VMSynchronizer.METHODS) == VMSynchronizer.METHODS)
		{
			boolean bCreated = false;
			Method[] methods;

			if (syncPublicMembersOnly)
			{
				methods = correspondingJavaClass.getMethods();
			}
			else
			{
				methods = correspondingJavaClass.getDeclaredMethods();
			}

			for (int i = 0; i < methods.length; i++)
			{
				String declaredInClass = methods[i].getDeclaringClass().getName();

				if (declaredInClass.equals(fullClassName))
				{
					// Methods are matched by full name including parameters, so an overloaded Java
					// method is paired with the UMLMethod of the same signature.
					String fullFujabaMethodName = SPinHelper
							.getFullMethodName(methods[i]);

					try
					{
						UMLMethod methodToSync = instanceToSync
								.getFromMethods(fullFujabaMethodName);

						if (methodToSync == null)
						{
							methodToSync = new UMLMethod();
							bCreated = true;
							// Unlike constructors, a method's reflected name has no package, so it
							// is used unchanged.
							methodToSync.setName(methods[i].getName());
						}
						else
						{
							bCreated = false;
						}

						sync(methodToSync, methods[i]);

						if (bCreated)
						{
							// Same ordering as for constructors: signature first, then parent.
							methodToSync.setParent(instanceToSync);
						}

						if (reverseEngineerImplementation)
						{
							UserMessage.log(this, UserMessage.DEBUG,
									"parsing implementation of method '"
											+ fullFujabaMethodName + "'");
							parseImplementation(methodToSync, jMethods, false);
						}
					}
					catch (Exception exception)
					{
						UserMessage.log(this, UserMessage.ERROR,
								"can't sync method '" + fullClassName + "::"
										+ fullFujabaMethodName
										+ "' with java-method: "
										+ exception.getMessage());
					}
					catch (Error error)
					{
						UserMessage.log(this, UserMessage.ERROR,
								"can't sync method '" + fullClassName + "::"
										+ fullFujabaMethodName
										+ "' with java-method: "
										+ error.getMessage());
					}
				}
			}
		}

		// Restores the factory flags saved before the superclass step; nested syncs push and pop
		// their own, so the stack is balanced.
		umlFactory.getMementoManager().popMemento();

		// Looked up only for the log message; it uses the same class file name that the parser
		// read.
		URL classLocation = containerJavaClass.getResource(nameOfClassFile);

		UserMessage
				.log(this, UserMessage.INFO, "UMLClass '" + fullClassName
						+ "' synchronized with corresponding java-class"
						+ " located in '" + classLocation.toString() + "'");

		//"refresh" tree if classParser was utilized
		if( reverseEngineerImplementation )
		{
			// The tree is rebuilt only when bodies were parsed, since those change method content
			// shown there.
			FrameMain.get().createNewTreeItems();
		}

		// Reached for any class that could be loaded, whatever the outcome of single members.
		return true;
	}

	private boolean parseImplementation(UMLMethod umlMethod, List jMethods,
			boolean isConstructor)
	{

		// Linear search: the first JMethod that matches name, return type and parameter types
		// supplies the names and body. Without a parsed class file nothing is parsed.
		if (jMethods == null) return false;
		Iterator it = jMethods.iterator();
		boolean parsed = false;
		
		//search JMethod corresponding to given UMLMethod
		while (it.hasNext())
		{
			JMethod jMethod = (JMethod) it.next();
			
			if (equals(umlMethod, jMethod, isConstructor))
			{

				//parse parameter names
				String methodHeader = jMethod.getMethodHeader(false);
				// The header is cut after its first ")", so for "public int add(int a, int b)
				// throws X" only "public int add(int a, int b)" is handed to MethodDeclaration.
				methodHeader = methodHeader.substring(0,methodHeader.indexOf(")")+1);
				MethodDeclaration mDecl = new MethodDeclaration(methodHeader);
				String[] paramNames = mDecl.getParameterVariables();
				Iterator umlParams = umlMethod.iteratorOfParam();
				// A count mismatch is logged at level 2 but the names are still assigned in order.
				if(paramNames.length != umlMethod.sizeOfParam())
				{
					UserMessage.log(this, UserMessage.WARNING, "Parameter names in JMethod '" + methodHeader.trim() + "' are not specified correctly!");
				}
				
				// Names are assigned by position; an empty name leaves the UML parameter with its
				// current name, which after a first sync is p1, p2, ... as set in the member sync.
				for(int i=0;i<paramNames.length;i++)
				{
					UMLParam umlParam = (UMLParam)umlParams.next();
					if(paramNames[i].length() > 0)
					{
						umlParam.setName(paramNames[i]);
					}
					else
					{
						UserMessage.log(this, UserMessage.WARNING, "No name specified for parameter " + i + " in JMethod '" + methodHeader.trim() + "'");
					}
				}
				
				//parse implementation
				String decompiledCode = jMethod.getBlock().toString();
				decompiledCode = decompiledCode.trim();
				// The block text is trimmed and stored as the method body, replacing any body the
				// UMLMethod had.
				umlMethod.setMethodBody(decompiledCode, true);
				parsed = true;
				break;
			}
		}

		// Not finding a match is logged but does not fail the member sync; the caller ignores the
		// return value.
		if (!parsed)
		{
			UserMessage.log(this, UserMessage.WARNING, "method '" + umlMethod
					+ "' not parsed");
		}

		return parsed;
	}

	private boolean equals(UMLMethod umlMethod, JMethod jMethod, boolean isConstructor)
	{

		String umlName;
		if (isConstructor)
		{
			// Constructors appear in the class file under the JVM name "<init>", so the UML name
			// is replaced for the comparison.
			umlName = "<init>";
		}
		else
		{
			umlName = umlMethod.getName();
		}
		String jName = jMethod.getName();

		//check names
		if (!umlName.equals(jName))
		{
			return false;
		}

		//check return types
		if (!isConstructor)
		{
			// Both return types are turned into Java source names before comparing, the class file
			// descriptor through JTypeToJavaType.
			String umlResultType = SPinHelper.getJavaNameOfType(umlMethod
					.getResultType());
			String jResultType = JTypeToJavaType(jMethod.getReturnType());
			if (!umlResultType.equals(jResultType))
			{
				return false;
			}
		}
		
		//check parameter count
		List jParamsList = jMethod.getArgList();
		int ijParams = jParamsList.size();
		int iumlParams = umlMethod.sizeOfParam();

		// Equal counts are checked first so that the loop below can step both iterators together
		// without running one dry.
		if (iumlParams != ijParams)
		{
			return false;
		}

		Iterator umlParams = umlMethod.iteratorOfParam();
		Iterator jParams = jParamsList.iterator();
		//check parameter type order
		// Types are compared position by position; the first difference rejects the candidate.
		while (umlParams.hasNext())
		{
			UMLParam umlParam = (UMLParam) umlParams.next();
			String umlParamName = SPinHelper.getJavaNameOfType(umlParam
					.getParamType());
			String jParamName = JTypeToJavaType(jParams.next().toString());

			if (!umlParamName.equals(jParamName))
			{
				return false;
			}

		}

		return true;
	}

	private String JTypeToJavaType(String jType)
	{
		// A leading "[" marks a descriptor as an array, and "[]" is appended once at the end.
		boolean isArray = false;
		if (jType.startsWith("["))
		{
			isArray = true;
		}

		// A descriptor is treated as basic when it does not start with "L" and is either not an
		// array or an array of at most two characters, such as "[I"; for "Ljava/lang/String;" the
		// test gives false.
		boolean isBasicType = !jType.startsWith("L")
				&& (!jType.startsWith("[") || jType.length() <= 2);

		String javaType = Helper.getJavaDataType(jType, true);

		if (!isBasicType)
		{
			// Only non-basic names get their slashes turned into dots, so a name returned with
			// "java/lang/String" becomes "java.lang.String".
			javaType = javaType.replace('/', '.');
		}
		if (isArray)
		{
			javaType = javaType + "[]";
		}
		return javaType;
	}

	//cleans the given class
	private void cleanUp(UMLClass instanceToSync)
	{
		// With keepStereotypes off, all stereotypes are removed except "reference", which is added
		// back if the class had it.
		if (!keepStereotypes)
		{
			UMLStereotype referenceStereotype = UMLStereotypeManager.get()
					.getFromStereotypes("reference");
			// remove all stereotypes but reference
			boolean isReference = instanceToSync
					.hasInStereotypes(referenceStereotype);

			instanceToSync.removeAllFromStereotypes();

			if (isReference)
			{
				instanceToSync.addToStereotypes(referenceStereotype);
			}
		}

		// Generalizations are sorted by whether their superclass carries the interface stereotype,
		// so superclasses and interfaces can be kept or dropped separately.
		UMLStereotype interfaceStereotype = UMLStereotypeManager.get()
				.getFromStereotypes("interface");

		// super-classes, not interfaces:
		// remove all UMLGeneralizations except those to
		// UMLClasses representing interfaces
		if (!keepSuperClasses)
		{
			// Outgoing generalizations are those where this class is the subclass; with
			// keepSuperClasses off, each one to a class without the interface stereotype is
			// removed.
			Iterator outgoingGeneralizations = instanceToSync.iteratorOfRevSubclass();

			while (outgoingGeneralizations.hasNext())
			{
				UMLGeneralization outgoingGeneralization = (UMLGeneralization) outgoingGeneralizations
						.next();

				if (!outgoingGeneralization.getSuperclass().hasInStereotypes(
						interfaceStereotype))
				{
					outgoingGeneralization.removeYou();
				}
			}
		}

		// interfaces only
		if (!keepInterfaces)
		{
			// The mirror case: with keepInterfaces off, only the generalizations to interfaces are
			// removed.
			Iterator outgoingGeneralizations = instanceToSync.iteratorOfRevSubclass();

			while (outgoingGeneralizations.hasNext())
			{
				UMLGeneralization outgoingGeneralization = (UMLGeneralization) outgoingGeneralizations
						.next();

				if (outgoingGeneralization.getSuperclass().hasInStereotypes(
						interfaceStereotype))
				{
					outgoingGeneralization.removeYou();
				}
			}
		}

		// With keepClassMembers off, attributes, then methods whose result type is the project's
		// "constructor" type, then all remaining methods are removed; with it on, sync reuses
		// existing members by name.
		if (!keepClassMembers)
		{
			instanceToSync.removeAllFromAttrs();
		}

		// remove constructors
		if (!keepClassMembers)
		{
			Iterator methodIterator = instanceToSync.iteratorOfMethods();

			while (methodIterator.hasNext())
			{
				UMLMethod umlMethod = (UMLMethod) methodIterator.next();
				UMLType methodResultType = umlMethod.getResultType();

				if ((methodResultType != null)
						&& methodResultType
								.equals(UMLProject.get().getTypeList()
										.getFromTypes("constructor")))
				{
					umlMethod.removeYou();
				}
			}
		}

		if (!keepClassMembers)
		{
			instanceToSync.removeAllFromMethods();
		}
	}

	//sync attribute
	public boolean sync(UMLAttr instanceToSync)
	{
		// Returns false for an attribute without a parent, since the Java class is found through
		// the parent's name.
		if (instanceToSync == null)
		{
			return false;
		}

		UMLClass parentClass = instanceToSync.getParent();

		if (parentClass == null)
		{
			return false;
		}

		String parentClassName = parentClass.getFullClassName();
		String instanceName = instanceToSync.getName();

		// Loaded by the parent's full name, so this path does not handle inner classes the way
		// sync(UMLClass, int) does.
		Class javaClass = SPinHelper.loadClassByName(parentClassName,VMSynchronizer.getClassLoader());

		if (javaClass == null)
		{
			return false;
		}

		Field theField = null;

		try
		{
			// getDeclaredField finds fields of any visibility but only those declared in that
			// class, not inherited ones.
			theField = javaClass.getDeclaredField(instanceName);
		}
		catch (Exception exception)
		{
			String postFix = "";

			// A missing field and a denied access get distinct messages; other exceptions are
			// logged with an empty reason.
			if (exception instanceof NoSuchFieldException)
			{
				postFix = "field not found in declared-fields: "
						+ exception.getMessage();
			}

			if (exception instanceof SecurityException)
			{
				postFix = "access to field denied, might be protected or private!";
			}

			UserMessage.log(this, UserMessage.WARNING, "can't sync attribute '"
					+ parentClassName + "::" + instanceName
					+ "' with java-attribute: " + postFix);

			return false;
		}

		return sync(instanceToSync, theField);
	}

	//sync method
	public boolean sync(UMLMethod instanceToSync)
	{
		// Finds the Java method by the UML name and parameter types, then copies its modifiers,
		// types and exceptions through sync(UMLMethod, Method).
		if (instanceToSync == null)
		{
			return false;
		}

		UMLClass parentClass = instanceToSync.getParent();

		if (parentClass == null)
		{
			return false;
		}

		String parentClassName = parentClass.getFullClassName();
		Class javaClass = SPinHelper.loadClassByName(parentClassName,
				VMSynchronizer.getClassLoader());

		if (javaClass == null)
		{
			return false;
		}

		String instanceName = instanceToSync.getName();

		// gather list of parameters from instance
		int sizeOfParameters = instanceToSync.sizeOfParam();
		// Parameter classes are collected in order, for example (int, pkg.Foo) becomes {
		// int.class, the loaded pkg.Foo class }.
		Iterator umlParameters = instanceToSync.iteratorOfParam();
		Class[] javaParameters = new Class[sizeOfParameters];
		int i = 0;

		//now analyze current parameter
		while (umlParameters.hasNext())
		{
			UMLParam currentUMLParameter = (UMLParam) umlParameters.next();
			String currentParameterName = currentUMLParameter.getName();
			String currentParameterType = SPinHelper
					.getJavaNameOfType(currentUMLParameter.getParamType());

			//check whether current type is a basic Java-type and get
			// appropriate Java-class
			Class javaTypeOfCurrentParameter = SPinHelper
					.getBasicJavaType(currentParameterType);

			// A null means the type is not a basic Java type, so the class is loaded by name
			// instead; if that also fails the method logs the 1-based parameter position and
			// returns false.
			if (javaTypeOfCurrentParameter == null)
			{
				//currentType is not a basic type -> load compound java-class
				// (has to exist in classloader)
				javaTypeOfCurrentParameter = SPinHelper.loadClassByName(
						currentParameterType, VMSynchronizer.getClassLoader());

				if (javaTypeOfCurrentParameter == null)
				{
					UserMessage.log(this, UserMessage.ERROR,
							"can't sync method '" + parentClassName + "::"
									+ instanceName
									+ "' with java-method: parameter " + (i + 1)
									+ " '" + currentParameterName + ":"
									+ currentParameterType
									+ "' has no corresponding java-type");

					return false;
				}
			}

			javaParameters[i] = javaTypeOfCurrentParameter;
			i++;
		}

		//try to get corresponding method by using parameter names and types
		Method method = null;

		try
		{
			// getDeclaredMethod needs an exact match of name and parameter classes and does not
			// see inherited methods.
			method = javaClass.getDeclaredMethod(instanceName, javaParameters);
		}
		catch (Exception exception)
		{
			UserMessage.log(this, UserMessage.ERROR,
					"can't sync method '" + parentClassName + "::"
							+ instanceName + "' with java-method: "
							+ exception.getMessage());

			return false;
		}

		return sync(instanceToSync, method);
	}

	//synchronizes the attribute-information available through the java-language
	protected boolean sync(UMLAttr instanceToSync, Field theField)
	{
		// Fills modifiers, type and initial value of the attribute from the reflected field;
		// returns true whenever both arguments are given, even if the initial value could not be
		// read.
		if ((instanceToSync == null) || (theField == null))
		{
			return false;
		}

		// The parsed mark is set here as well as on the class, so an attribute synced on its own
		// is also marked.
		if (makeAssocDetectionConform)
		{
			instanceToSync.setParsed(true);
		}

		String initialValue = "";
		int modifier = 0;

		String fieldName = theField.getName();

		//get initial value for field if final
		modifier = theField.getModifiers();

		// Only final fields get an initial value; for all others the empty string is stored,
		// replacing any earlier value.
		if (Modifier.isFinal(modifier))
		{
			String declaringClassName = theField.getDeclaringClass().getName();
			declaringClassName = SPinHelper
					.getNameWithoutPackage(declaringClassName);

			try
			{
				Object value = null;

				// A static field is read with a null receiver; an instance field is read from a
				// new object made by the declaring class's no-argument constructor.
				if (Modifier.isStatic(modifier))
				{
					value = theField.get(null);
				}
				else
				{
					value = theField.get(theField.getDeclaringClass().newInstance());
				}

				if (value != null) // -> initial value set
				{
					Object[] valueAsArray;

					// Array values are written as "{...}" with ", " between items; a final String
					// array holding x and y becomes {"x", "y"}.
					if (value.getClass().isArray())
					{
						if (value.getClass().isArray())
						{
							valueAsArray = SPinHelper.convertToArrayOfNonPrimitiveJavaType(value);
						}
						else
						{
							valueAsArray = (Object[]) value;
						}

						// Each item gets double quotes if it is a String and single quotes if it
						// is a Character; other values use toString() as they are.
						initialValue = "{";

						for (int i = 0; i < valueAsArray.length; i++)
						{
							if (valueAsArray[i].getClass().isPrimitive())
							{
								value = SPinHelper.convertToNonPrimitiveJavaType(valueAsArray[i]);
							}
							else
							{
								value = (valueAsArray[i]);
							}

							if (value instanceof String)
							{
								initialValue += "\"";
							}
							else if (value instanceof Character)
							{
								initialValue += "'";
							}

							initialValue += value.toString();

							if (value instanceof String)
							{
								initialValue += "\"";
							}
							else if (value instanceof Character)
							{
								initialValue += "'";
							}

							// No separator after the last item, so an empty array gives "{}".
							if (i < (valueAsArray.length - 1))
							{
								initialValue += ", ";
							}
						}

						initialValue += "}";
					}
					else
					{
						// Single values use the same quoting: a final char c gives 'c', a final
						// String s gives "s", a final int 5 gives 5.
						if (value.getClass().isPrimitive())
						{
							value = SPinHelper.convertToNonPrimitiveJavaType(value);
						}

						if (value instanceof String)
						{
							initialValue += "\"";
						}
						else if (value instanceof Character)
						{
							initialValue += "'";
						}

						initialValue += value.toString();

						if (value instanceof String)
						{
							initialValue += "\"";
						}
						else if (value instanceof Character)
						{
							initialValue += "'";
						}
					}
				}
			}
			catch (Exception exception)
			{
				String postFix = "";

				if (exception instanceof IllegalArgumentException)
				{
					postFix = "illegal argument";
				}

				if (exception instanceof IllegalAccessException)
				{
					postFix = "field or declaring-class inaccessible";
				}

				if (exception instanceof InstantiationException)
				{
					postFix = "instantiation of class failed";
				}

				// A failure to read the value is logged at level 2 with a reason chosen by
				// exception type; the attribute is still synced, with an empty initial value.
				initialValue = "";
				UserMessage.log(this, UserMessage.WARNING,
						"can't get initial-value for attribute '"
								+ declaringClassName + "::" + fieldName + "', "
								+ postFix + ": " + exception.getMessage());
			}
			catch (Error error)
			{
				UserMessage.log(this, UserMessage.ERROR,
						"can't get initial-value for attribute '"
								+ declaringClassName + "::" + fieldName + "': "
								+ error.getMessage());
			}
		}

		// These modifiers are copied for every field, final or not.
		instanceToSync.setStatic(Modifier.isStatic(modifier));
		instanceToSync.setFinal(Modifier.isFinal(modifier));

		instanceToSync.setVisibility(VisibilityHelper.getVisibility(theField));

		instanceToSync.setTransient(Modifier.isTransient(modifier));
		UMLFactory umlFactory = UMLFactory.get();
		// The type is created under standard factory flags with missing classes made as references
		// and not shown, then the caller's factory flags are restored.
		umlFactory.getMementoManager().pushMementoAndSetStandardFlags();
		umlFactory.setShowCreatedElements(false);
		umlFactory.setCreateClassesAsReferenceIfNotExistent(true);

		UMLType umlAttrType = umlFactory.createType(theField.getType());
		umlFactory.getMementoManager().popMemento();

		instanceToSync.setAttrType(umlAttrType);
		// Set last, after the type, so the value always matches this field.
		instanceToSync.setInitialValue(initialValue);

		return true;
	}

	//sync method
	protected boolean sync(UMLMethod instanceToSync, Method theMethod)
	{
		// Copies modifiers, result type, parameters and thrown types from the reflected method,
		// and returns true whenever both arguments are given.
		if ((instanceToSync == null) || (theMethod == null))
		{
			return false;
		}

		if(makeAssocDetectionConform)
		{
			instanceToSync.setParsed(true);
		}

		boolean signatureOfMethodChanged = false;
		//check flags
		int modifier = theMethod.getModifiers();

		instanceToSync.setVisibility(VisibilityHelper.getVisibility(theMethod));
		instanceToSync.setAbstract(Modifier.isAbstract(modifier));
		instanceToSync.setStatic(Modifier.isStatic(modifier));
		instanceToSync.setFinal(Modifier.isFinal(modifier));
		instanceToSync.setSynchronized(Modifier.isSynchronized(modifier));
		instanceToSync.setUmlNative(Modifier.isNative(modifier));
		// Signal and result-type-pointer flags have no counterpart in a Java method and are always
		// cleared.
		instanceToSync.setSignal(false);
		instanceToSync.setResultTypeIsPointer(false);
		UMLFactory umlFactory = UMLFactory.get();
		// The factory state is saved here and restored by the popMemento at the end of this
		// method.
		umlFactory.getMementoManager().pushMementoAndSetStandardFlags();
		umlFactory.setShowCreatedElements(false);
		umlFactory.setCreateClassesAsReferenceIfNotExistent(true);

		//sync result-type
		UMLType umlMethodReturnType = umlFactory.createType(theMethod.getReturnType());
		// Return types that do not exist in the project yet are created as references by the
		// factory.
		instanceToSync.setResultType(umlMethodReturnType);

		/*-- sync parameters
		 * - reuse existing parameter or create new one
		 * - synchronize its type (and name)
		 * - attach new parameter to method
		 */

		// synchronize parameters -- get parameters from java
		Class[] parameters = theMethod.getParameterTypes();

		Iterator umlParameters = instanceToSync.iteratorOfParam();
		UMLParam currentUMLParameter = null;
		UMLType currentParameterType = null;
		boolean newParameter = false;

		// Existing UML parameters are reused by position; extra Java parameters get new UMLParams,
		// and each new one marks the signature as changed.
		for (int i = 0; i < parameters.length; i++)
		{
			if (umlParameters.hasNext())
			{
				currentUMLParameter = (UMLParam) umlParameters.next();
				newParameter = false;
			}
			else
			{
				currentUMLParameter = new UMLParam();
				newParameter = true;
				signatureOfMethodChanged = true;
			}

			//get parameter-type from java
			UMLType parameterType = umlFactory.createType(parameters[i]);

			//sync parameters
			currentParameterType = currentUMLParameter.getParamType();

			// Types are compared by identity, which relies on createType returning the same
			// UMLType object for the same class.
			if (currentParameterType != parameterType)
			{
				currentUMLParameter.setParamType(parameterType);
				signatureOfMethodChanged = true;
			}

			//now set parameter name
			if (newParameter || !keepParameterNames)
			{
				// Parameter names are positional: the third parameter becomes p3. New parameters
				// always get such a name; existing ones keep theirs only while keepParameterNames
				// is set.
				currentUMLParameter.setName("p" + (i + 1));
			}

			//attach new parameter to method
			if (newParameter)
			{
				// New parameters are added in loop order, so their positions follow the Java
				// parameter order.
				instanceToSync.addToParam(currentUMLParameter);
			}
		}

		//remove old parameters which are not existing any longer
		while (umlParameters.hasNext())
		{
			((UMLParam) umlParameters.next()).removeYou();
			// UML parameters left over after the Java list ends are removed, for example three UML
			// parameters against two Java ones removes the third.
			signatureOfMethodChanged = true;
		}

		//first: remove all exceptions from previous sync
		instanceToSync.removeAllFromThrowsTypes();

		// now analyze current exception
		Class[] exceptions = theMethod.getExceptionTypes();

		// Thrown types are rebuilt from scratch after the clear above, in the order reflection
		// reports them.
		for (int i = 0; i < exceptions.length; i++)
		{
			UMLType exceptionType = umlFactory.createType(exceptions[i]);

			instanceToSync.addToThrowsTypes(exceptionType);
		}

		// Only a changed signature triggers the detach and reattach, and only for a method that
		// already has a parent; a new method is attached by the caller afterwards.
		if (signatureOfMethodChanged)
		{
			//trick to make parent-class recognize changed signature of
			// UMLMethod
			if (instanceToSync.getParent() != null)
			{
				UMLClass ownerOfMethod = instanceToSync.getParent();

				//detach method
				instanceToSync.setParent(null);
				//and reattach again
				instanceToSync.setParent(ownerOfMethod);
			}
		}

		// Balances the push at the start; the method has no early return in between.
		umlFactory.getMementoManager().popMemento();

		return true;
	}

	//sync constructor
	protected boolean sync(UMLMethod instanceToSync, Constructor theConstructor)
	{
		// Same as the method form, except that the result type is always the project's
		// "constructor" type and modifiers come from the constructor.
		if ((instanceToSync == null) || (theConstructor == null))
		{
			return false;
		}

		if(makeAssocDetectionConform)
		{
			instanceToSync.setParsed(true);
		}

		boolean signatureOfMethodChanged = false;
		//check flags
		int modifier = theConstructor.getModifiers();
		instanceToSync.setVisibility(VisibilityHelper
				.getVisibility(theConstructor));
		instanceToSync.setAbstract(Modifier.isAbstract(modifier));
		instanceToSync.setStatic(Modifier.isStatic(modifier));
		instanceToSync.setFinal(Modifier.isFinal(modifier));
		instanceToSync.setSynchronized(Modifier.isSynchronized(modifier));
		instanceToSync.setUmlNative(Modifier.isNative(modifier));
		instanceToSync.setSignal(false);
		instanceToSync.setResultTypeIsPointer(false);
		UMLFactory umlFactory = UMLFactory.get();
		umlFactory.getMementoManager().pushMementoAndSetStandardFlags();
		umlFactory.setShowCreatedElements(false);
		// The result type "constructor" is what cleanUp later checks to find and remove
		// constructors.
		umlFactory.setCreateClassesAsReferenceIfNotExistent(true);

		//sync result-type
		instanceToSync.setResultType(UMLProject.get().getTypeList().getFromTypes("constructor"));

		/*-- sync parameters
		 * - reuse existing parameter or create new one
		 * - synchronize its type (and name)
		 * - attach new parameter to method
		 */

		// synchronize parameters -- get parameters from java
		Class[] parameters = theConstructor.getParameterTypes();
		Iterator umlParameters = instanceToSync.iteratorOfParam();
		UMLParam currentUMLParameter = null;
		UMLType currentParameterType = null;
		boolean newParameter = false;

		// Parameters are reused, created and named exactly as in the method form: positional
		// reuse, new ones named p1, p2, ... and attached in order.
		for (int i = 0; i < parameters.length; i++)
		{
			if (umlParameters.hasNext())
			{
				currentUMLParameter = (UMLParam) umlParameters.next();
				newParameter = false;
			}
			else
			{
				currentUMLParameter = new UMLParam();
				newParameter = true;
				signatureOfMethodChanged = true;
			}

			//get parameter-type from java
			UMLType parameterType = umlFactory.createType(parameters[i]);

			//sync parameters
			currentParameterType = currentUMLParameter.getParamType();

			if (currentParameterType != parameterType)
			{
				currentUMLParameter.setParamType(parameterType);
				signatureOfMethodChanged = true;
			}

			//now set parameter name
			if (newParameter || !keepParameterNames)
			{
				currentUMLParameter.setName("p" + (i + 1));
			}

			//attach new parameter to method
			if (newParameter)
			{
				instanceToSync.addToParam(currentUMLParameter);
			}
		}

		//remove old parameters which are not existing any longer
		while (umlParameters.hasNext())
		{
			((UMLParam) umlParameters.next()).removeYou();
			signatureOfMethodChanged = true;
		}

		//first: remove all exceptions from previous sync
		instanceToSync.removeAllFromThrowsTypes();

		// now analyze current exception
		Class[] exceptions = theConstructor.getExceptionTypes();

		for (int i = 0; i < exceptions.length; i++)
		{
			UMLType exceptionType = umlFactory.createType(exceptions[i]);

			instanceToSync.addToThrowsTypes(exceptionType);
		}

		// As for methods, a changed signature makes the constructor detach from and reattach to
		// its class.
		if (signatureOfMethodChanged)
		{
			//trick to make parent-class recognize changed signature of
			// UMLMethod
			if (instanceToSync.getParent() != null)
			{
				UMLClass ownerOfMethod = instanceToSync.getParent();

				//detach method
				instanceToSync.setParent(null);
				//and reattach again
				instanceToSync.setParent(ownerOfMethod);
			}
		}

		// Restores the factory flags pushed before the result type was set.
		umlFactory.getMementoManager().popMemento();

		return true;
	}
}

package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.preferences.SPinPreferences;
import de.dortario.SPin.transformation.TransformationLibrary;
import de.dortario.SPin.util.PluginHelper;
import de.dortario.SPin.util.TransformationRuleFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.codegen.CodeGenFactory;
import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.metamodel.FPackage;
import de.uni_paderborn.fujaba.preferences.GeneralPreferences;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;

/**
 * Exports and compiles the specified TransformationRule
 */
public class ExportAndCompileTransformationRuleAction extends AbstractAction {


	public ExportAndCompileTransformationRuleAction() {
		super();
	}



	public void actionPerformed(ActionEvent e) {

		Processor processor = new Processor();

		Object originalSource = e.getSource();
		HashSet umlClasses = new HashSet();
		HashSet tmpSourceSet = new HashSet();

		Object source;
		if (!(originalSource instanceof Iterator)) {
			tmpSourceSet.add(originalSource);
			source = tmpSourceSet.iterator();
		}
		else {
			source = originalSource;
		}

		for (Iterator iter=(Iterator)source; iter.hasNext();) {

			source = iter.next();

			if (source instanceof UMLClassDiagram) {

				// find all classes in all class-diagrams and add them to 'umlClasses'
				UMLClassDiagram classDiagram = (UMLClassDiagram)source;
				Iterator elements = classDiagram.iteratorOfElements();
				Object element = null;
				while (elements.hasNext()) {
					element = elements.next();
					if (element instanceof UMLClass) {
						umlClasses.add(element);
					}
				}

			}
			else if (source instanceof UMLClass) {

				umlClasses.add(source);

			}
			else if (source instanceof UMLActivityDiagram) {

				// add the corresponding class for every method to 'umlClasses'
				UMLStartActivity startActivity = ((UMLActivityDiagram)source).getStartActivity();
				if (startActivity==null) {
					continue;
				}
				UMLMethod storyMethod = startActivity.getSpec();
				if (storyMethod==null) {
					continue;
				}
				UMLClass correspondingUMLClass = storyMethod.getParent();
				if (correspondingUMLClass!=null) {
					umlClasses.add(correspondingUMLClass);
				}

			}

		}

		Iterator classIterator = umlClasses.iterator();
		boolean bAtLeastOneClassCompiled = processor.process(classIterator); // 'process' is called for every approprate class in 'umlClasses' and exports and compiles it if possible
		if (bAtLeastOneClassCompiled) {
			// because we have compiled new RuleMethods, we will reinitialize the TransformationLibrary
			TransformationLibrary.get().initialize();
		}

	}




	// this private class exports and compiles the Java-source for a UMLClass
	private class Processor {


		UMLClass classToProcess = null;
		String javaFileName = "";



		public Processor() {
			// noop
		}



		public boolean process(UMLClass classToProcess) {
			HashSet set = new HashSet();
			if (classToProcess!=null) {
				set.add(classToProcess);
				return process(set.iterator());
			}
			return false;
		}



		public boolean process(Iterator classesToProcess) {

			if (classesToProcess==null) {
				throw new InvalidParameterException("Processor: classesToProcess may not be null!");
			}

			FrameMain frameMain = FrameMain.get();

			frameMain.setCursorWait();

			boolean bSuccess = false;

			String message = "";

			while (classesToProcess.hasNext()) {

				boolean isImplementation = false;

				Object iteratorObject = classesToProcess.next();

				if (!(iteratorObject instanceof UMLClass)) {
					continue;
				}
				classToProcess = (UMLClass)iteratorObject;

				if (classToProcess.isAbstract()) {
					UserMessage.log(this, UserMessage.ERROR, new StringBuffer( "The specified class (").append(classToProcess.getName()).append(") won't be exported, because it is abstract.").toString());
					continue;
				}

				isImplementation = TransformationRuleFactory.get().isTransformationRule(classToProcess);
				if (isImplementation) {

					try {
						export();
						try {
							compile();
							bSuccess |= true;
							message = new StringBuffer("class ").append(classToProcess.getName()).append(" exported and compiled").toString();
							UserMessage.log(this, UserMessage.INFO, message);
						} catch (Exception exception) {
							UserMessage.error(this, new StringBuffer("Error compiling ").append(javaFileName).append(":\n").append(exception.getMessage()).toString());
						}
					} catch (Exception exception) {
							UserMessage.log(this, UserMessage.ERROR, new StringBuffer("Can't generate java-sourcecode from ").append(classToProcess.getName()).append(":\n").toString());
							exception.printStackTrace();
					}

				} else {
					Class[] basicRules = TransformationRuleFactory.getBasicRuleTypes();
					String basicRulesVisualString = "\n[";
					for (int i=0; i<basicRules.length; i++) {
						basicRulesVisualString = new StringBuffer(basicRulesVisualString).append(basicRules[i].getName()).append("\n").toString();
					}
					basicRulesVisualString = new StringBuffer(basicRulesVisualString).append("]\n").toString();
					UserMessage.log(this, UserMessage.ERROR, new StringBuffer("The specified class (").append(classToProcess.getName()).append(") won't be exported, because it's no implementation of ").append(basicRulesVisualString).toString());
				}
			}

			frameMain.setCursorDefault();

			return bSuccess;

		}



		CodeGenFactory codeGenFactory = CodeGenFactory.get();

		protected void export() throws Exception {

			if (codeGenFactory.hasKeyInCodeGenTarget("java")) {

				//select the codeGenFactory
				codeGenFactory.setCurrentTarget("java");

				// now do the export:
				// i.e. generate the Java-source of the class
				FFile outputFile = classToProcess.getFFile();
				FPackage thePackage = outputFile.getFPackage();
				codeGenFactory.generateFElement(outputFile, true);
				File exportedFile = codeGenFactory.getCurrentOOVisitor().getCurrentFile();

				UserMessage.log(this, UserMessage.INFO, new StringBuffer().append(classToProcess).append(" exported to: ").append(exportedFile.getPath()).toString());

				// Now, that we have exported, we have to move the ruleMethods-file to the rulelibrary
				String fileNameInLibrary = SPinPreferences.get().getTransformationLibraryFolder();
				if ((thePackage!=null) && (!thePackage.getPackagePath().equals("."))) {
					fileNameInLibrary = new StringBuffer(String.valueOf(fileNameInLibrary)).append(File.separator).append(thePackage.getPackagePath()).toString();
				}
				fileNameInLibrary = new StringBuffer(String.valueOf(fileNameInLibrary)).append(File.separator).append(exportedFile.getName()).toString();
				File fileInLibrary = new File(fileNameInLibrary);

				// if file in library already exists, then delete it:
				if (fileInLibrary.exists() && fileInLibrary.isFile()) {
					fileInLibrary.delete();
				}

				// move the exported file to the file in library:
				exportedFile.renameTo(fileInLibrary);
				UserMessage.log(this, UserMessage.INFO, new StringBuffer("file moved to library: ").append(fileInLibrary.getPath()).toString());
				javaFileName = fileInLibrary.getPath();

			} else {
				// unknown output-target
				UserMessage.log(this, UserMessage.ERROR, new StringBuffer().append(classToProcess).append(" can't be exported to java-file!!!").toString());
				throw new Exception("java codegeneration is not supported in this version of fujaba!");
			}

		}



		protected void compile() throws Exception {

			// compiles the exported file with 'javac -g -classpath <fujaba class path> <file>'

			boolean win32 = System.getProperty("os.name").startsWith("Windows");

			String jdkFolder = GeneralPreferences.get().getJDKFolder();

			// if (jdkFolder.length()==0) ==> jdkFolder wasn't set in Preferences/General
			String binFolder = (jdkFolder.length()>0) ? new StringBuffer(jdkFolder).append(File.separator).append("bin").append(File.separator).toString() : "";
			String userCmdLine = new StringBuffer(binFolder).append("javac").toString();
			userCmdLine = new StringBuffer(userCmdLine).append(" -g").toString();
			userCmdLine = new StringBuffer(userCmdLine).append(" -classpath ").toString();
			if (win32) {
				// open quotes for the class path
				userCmdLine = new StringBuffer(userCmdLine).append("\"").toString();
			}

			String fujabaClassPath = System.getProperty("java.class.path");
			String fujabaDir = getFujabaDir();
			// add RuntimeTools.jar if necessary:
			if (fujabaClassPath.indexOf("RuntimeTools.jar") == -1) { // RuntimeTools.jar is not on the class path
				if (fujabaDir.length()>0) {
					// The resulting path will be: ".../Fujaba/libs/RuntimeTools.jar"
					fujabaClassPath = new StringBuffer(fujabaClassPath).append(File.pathSeparator).append(fujabaDir).append("libs").append(File.separator).append("RuntimeTools.jar").toString();
				} else {
					// fujaba-dir unknown, so RuntimeTools.jar can't be added
					String fujabaClassPathReadable = getReadableClassPath(fujabaClassPath);
					UserMessage.error(this, new StringBuffer("Can't find fujaba-dir in class-path:\n").append(fujabaClassPathReadable).append("\n\nRuntimeTools.jar can't be added to classpath!\nMaybe compiling won't work.").toString());
				}
			}

			// add libCoObRA.jar if necessary:
			if (fujabaClassPath.indexOf("libCoObRA.jar") == -1) { // libCoObRA.jar is not on the class path
				if (fujabaDir.length()>0) {
					// The resulting path will be: ".../Fujaba/libs/libCoObRA.jar"
					fujabaClassPath = new StringBuffer(fujabaClassPath).append(File.pathSeparator).append(fujabaDir).append("libs").append(File.separator).append("libCoObRA.jar").toString();
				} else {
					// fujaba-dir unknown, so libCoObRA.jar can't be added
					String fujabaClassPathReadable = getReadableClassPath(fujabaClassPath);
					UserMessage.error(this, new StringBuffer("Can't find fujaba-dir in class-path:\n").append(fujabaClassPathReadable).append("\n\nlibCoObRA.jar can't be added to classpath!\nMaybe compiling won't work.").toString());
				}
			}
			userCmdLine = new StringBuffer(userCmdLine).append(fujabaClassPath).toString();
			// add the JARs of the plugins
			String pluginJARs = PluginHelper.getPluginJARLocations();
			if (pluginJARs.length()>0) {
				userCmdLine = new StringBuffer(userCmdLine).append(File.pathSeparator).append(pluginJARs).toString();
			}

			if (win32) {
				// close quotes and add a blank
				userCmdLine = new StringBuffer(userCmdLine).append("\" ").toString();
			} else {
				userCmdLine = new StringBuffer(userCmdLine).append(" ").toString();
			}

			if (win32) {
				// open quotes for the file name
				userCmdLine = new StringBuffer(userCmdLine).append("\"").toString();
			}

			// then the file to compile:
			userCmdLine = new StringBuffer(userCmdLine).append(javaFileName).toString();
			if (win32) {
				// close quotes
				userCmdLine = new StringBuffer(userCmdLine).append("\"").toString();
			}

			try{

				UserMessage.log(this, UserMessage.INFO, new StringBuffer("compiling file: ").append(javaFileName).toString());
				Process process = Runtime.getRuntime().exec(userCmdLine);

				StreamPoller errorPoller = new StreamPoller(process.getErrorStream());

				try {
					new Thread(errorPoller).start();
					process.waitFor();  // wait until the compiler has finished
					errorPoller.stop();
				}
				catch (InterruptedException exception) {
					exception.printStackTrace();
				}

				int iExitValue = process.exitValue();
				if (iExitValue!=0) {
					UserMessage.log(this, UserMessage.INFO, new StringBuffer("commandline-string: ").append(userCmdLine).toString());
					// an error occured while compiling
					String compilerErrorMessage = errorPoller.getCollectedData();
					throw new Exception(compilerErrorMessage);
				}

			}
			catch (IOException exception) {
				exception.printStackTrace();
			}

		}



		// returns the directory of fujaba.jar (or startFujaba.jar) by evaluating the java-class-path
		public String getFujabaDir() {
			String fujabaClassPath = System.getProperty("java.class.path");
			String fujabaDir = "";

			// find fujaba.jar on the classpath
			int iEndIndex = fujabaClassPath.indexOf("fujaba.jar");
			if (iEndIndex == -1) {
			// fujaba.jar not found on classpath. Search for startFujaba.jar
				iEndIndex = fujabaClassPath.indexOf("startFujaba.jar");
			}
			if (iEndIndex != -1) { // found fujaba.jar or startFujaba.jar on the class path
				String subString = fujabaClassPath.substring(0, iEndIndex);
				int iStartIndex = subString.lastIndexOf(File.pathSeparator);
				if (iStartIndex == -1) {
					fujabaDir = subString;
				} else {
					fujabaDir = subString.substring(iStartIndex+1);
				}
			}
			return fujabaDir;
		}

		// inserts newlines into fujabaClassPath; ";" is replaced by ";\n" for better reading in message-dialogs
		public String getReadableClassPath(String classPath) {
			int iPos = -1;
			String fujabaClassPathReadable = classPath;

			do {
				iPos = fujabaClassPathReadable.indexOf(";", iPos+1);
				if (iPos != -1) {
					String first = fujabaClassPathReadable.substring(0, iPos+1);
					String second = fujabaClassPathReadable.substring(iPos+1);
					fujabaClassPathReadable = new StringBuffer(first).append("\n").append(second).toString();
				}
			} while (iPos != -1);
			return fujabaClassPathReadable;
		}



		// the name is not determined: it depends on the target. For Java, this would be <classfile>.java or <classfile>.class
		protected String getExportedFileName() {
			return "";
		}


	} // private class Processor



	class StreamPoller implements Runnable {

	  private InputStreamReader inReader = null;
	  private String out = "";
	  private boolean stopped = false;

		public StreamPoller(InputStream in) {
			inReader = new InputStreamReader(in);
		}

	  public synchronized void stop() {
			stopped = true;
	  }

	  public synchronized String getCollectedData() {
	    String dataTillNow = out;
	    out = "";
	    return dataTillNow;
	  }

	  public void run() {
			int BUFFERSIZE = 4000;
			int len = 0;
			char[] buffer = new char[BUFFERSIZE];

	    while (!stopped) {
	      try {
					len = inReader.read(buffer, 0, BUFFERSIZE);
	      	if (len>0) {
	        	out = new StringBuffer(out).append(new String(buffer, 0, len)).toString();
	      	}
	      } catch (IOException e) { }
	    }
	  }

	}

} // class ExportAndCompileTransformationRuleAction

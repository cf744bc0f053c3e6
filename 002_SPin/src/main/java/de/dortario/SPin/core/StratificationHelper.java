package de.dortario.SPin.core;

import de.dortario.SPin.util.FileHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.Version;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.preferences.GeneralPreferences;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.actions.RemoveBackupDiagramsAction;

import java.io.File;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class StratificationHelper {

	/**
	 * Mark in the file name of a stratification project:
	 * <p><code>PROJECTNAME<b>_stratum_</b>N<b>.fpr</b></code>
	 */
	public static String PROJECT_STRATUM_MARK = "_stratum_";

	/**
	 * Tries to find a ASGProject that the ASGElement belongs to. 
	 * Returns null if none could be found.
	 */
	public static ASGProject getProject(ASGElement element) {
		if (element == null) {
			return null;
		}
		else if (element instanceof ASGProject) {
			return (ASGProject)element;
		}

        ASGProject project = null;
        ASGElement tmpElement = null;
        
		if(element instanceof StratificationLevel) {
			tmpElement = ((StratificationLevel)element).getElement();  
			if (tmpElement instanceof ASGProject) {
				//Root-StratificationLevels are hooked to a ASGProject.
				project = (ASGProject)tmpElement;
			} 
			else {
				//StratificationLevel is not hooked to a ASGProject --> problem!
				//issue a warning
				if (Version.get().getMajor() >= 5) {
					
					if (tmpElement == null) { 
					UserMessage.log(StratificationHelper.class, UserMessage.ERROR, new StringBuffer(
						"StratificationLevel '").append(element).append(
						"' is not attached to an instance of ").append(ASGProject.class).append(
						": it is not attached to any element").toString());
					} else {
					UserMessage.log(StratificationHelper.class, UserMessage.ERROR, new StringBuffer(
						"StratificationLevel '").append(element).append(
						"' is not attached to an instance of ").append(ASGProject.class).append(
						" but to an instance of '").append(tmpElement.getClass()).append(
						"': '").append(tmpElement).toString());								
					}
				}
			}
		}
		else {
            if(element instanceof StratificationID) {
                //get the element this StratificationID refers to,
                //and continue with it  
                tmpElement = ((StratificationID)element).getElement();
                if(tmpElement == null) {
                    //issue a message
                    UserMessage.log(StratificationHelper.class, UserMessage.WARNING, new StringBuffer(
                        "getProject(): StratificationID '").append(element).append(
                        "' is not attached to an element.").toString());
                    return null;
                }
            }
            else if(element instanceof StratificationIDRegistry){
                //get the element this StratificationIDRegistry belongs to,
                //and continue with it  
                tmpElement = ((StratificationIDRegistry)element).getElement();
                if(tmpElement == null) {
                    //issue a message
                    UserMessage.log(StratificationHelper.class, UserMessage.WARNING, new StringBuffer(
                        "getProject(): StratificationIDRegistry '").append(element).append(
                        "' is not attached to an element.").toString());
                    return null;
                }
            }
            else {
                tmpElement = element;
            }
            //look for the first diagram the element is in,
            //and ask this diagram for its project.
            ASGDiagram diagram = null;
            if(tmpElement instanceof ASGProject)
                return (ASGProject)tmpElement;
            if(tmpElement instanceof ASGDiagram) {
		        diagram = (ASGDiagram)tmpElement;
		    } else {
			    Iterator iterator = tmpElement.iteratorOfDiagrams();
			    if (iterator.hasNext()) {
				    diagram = (ASGDiagram)iterator.next();
			    }
		    }
		    if (diagram != null) {
			    project = diagram.getProject();
			    if (project == null) {
                    //issue a warning
			        UserMessage.log(StratificationHelper.class, UserMessage.ERROR, new StringBuffer(
		                "Can't find project for element '").append(element).append(
		                "' of type '").append(element.getClass()).append(
		                "': the diagram this element is into is not assigned to a project!").toString()); 
			    }
		    }
		    else {
 		        //issue a warning
		        UserMessage.log(StratificationHelper.class, UserMessage.ERROR, new StringBuffer(
		                "Can't find project for element '").append(element).append(
		                "' of type '").append(element.getClass()).append(
		                "': the element is not contained in a diagram!").toString());
		    }

		}

		return project;
	}

	/**
	 * Returns the project file name without the last stratification mark and
	 * everything following it, keeping the project extension,
	 * e.g. 'projectname_stratum_2.fpr' will return 'projectname.fpr'.
	 */
	public static String getProjectFileNameWithoutStratificationMark(String projectFileName){
		String projectFileSuffix = getProjectExtension(projectFileName); 
		projectFileName = FileHelper.getFileNameWithoutExtension(projectFileName, projectFileSuffix);
		
		int markPosition = projectFileName.lastIndexOf(PROJECT_STRATUM_MARK);
		if (markPosition != -1) {
			projectFileName = projectFileName.substring(0, markPosition);
		}
		projectFileName = projectFileName + projectFileSuffix;
		return projectFileName;
	}

	/**
	 * Returns the Fujaba project file extension, e.g. either '.cxr', '.fpr', '.fpr.gz'
	 * or '.cxr.gz'.
	 */
	public static String getProjectExtension(String projectFileName){
		if (projectFileName == null) {
			return "";
		}
		String projectExtension = "";  
		if (projectFileName.endsWith(".gz")) {
			projectFileName = projectFileName.substring(0, projectFileName.length()-3);
			projectExtension = ".gz" + projectExtension;
		}
		if (projectFileName.endsWith(".fpr")) {
			projectFileName = projectFileName.substring(0, projectFileName.length()-4);
			projectExtension = ".fpr" + projectExtension;
		}
		if (projectFileName.endsWith(".cxr")) {
			projectFileName = projectFileName.substring(0, projectFileName.length()-4);
			projectExtension = ".cxr" + projectExtension;
		}
		return projectExtension;
	}

	/**
	 * Removes the Fujaba project file extension, e.g. either '.cxr', '.fpr', '.fpr.gz'
	 * or '.cxr.gz'. 
	 */
	public static String removeProjectExtension(String projectFileName){
		String extension = getProjectExtension(projectFileName);
		return FileHelper.getFileNameWithoutExtension(projectFileName, extension);
	}

	/**
	 * Returns the project-file, estimated from the workspace folder if the
	 * project has no file yet, or null if the project is no UMLProject.
	 */
	public static File getProjectFile(ASGProject project) {
		//some kind of a heuristic... 
		File file = null;
		//is the project some kind of UMLProject at all?
		if (!(project instanceof UMLProject)) {
			return null;
		}
		//try to get the file the project was last edited in (at least saved)
		file = ((UMLProject)project).getFile();
		if (file == null) {
			//project has no associated file, probably not saved.   
			//we estimate from the workspace folder
			file = new File(GeneralPreferences.get().getWorkspaceFolder(), project.getName()); 
		}
		return file;
	}

	/**
	 * Loads the given project in the current Fujaba instance, and returns the
	 * ASGProject instance, or null if loading failed.
	 * @param projectFileName
	 */
	public static ASGProject loadProject(String projectFileName){
		ASGProject project = null;
		//open desired file
		File file = new File(projectFileName);
    	FrameMain myFrame = FrameMain.get();
		//load the saved project
        try {
        	myFrame.setCursorWait();
        	try {
				myFrame.openFile(file);
				//set the loaded project to saved, since we just loaded it.
		      	project = UMLProject.get();
		    	if (project != null) {
					UMLProject.get().setSaved(true);
		    	}
					
			} finally {
				myFrame.setCursorDefault();
			}
        }
        catch (Exception except) {
            except.printStackTrace();
        }
		return project;
	}

	/**
     * Saves the project to the specified file. Returns the file the
     * project was finally saved into (might be different than the 
     * given file e.g. for automatically adding the .fpr extension
     * to your file), or null if it could not be saved.
	 * @param projectFileName
	 */
    public static File saveProjectAs(ASGProject project, String projectFileName){
    	//make sure, that we were given a project
    	if (project == null) {
    		return null;
    	}
        
        //make sure, we were given a filename
    	if ((projectFileName == null) || (projectFileName.length() == 0)) {
    		return null;
    	}
        
    	//only UMLProjects can be saved
    	if (!(project instanceof UMLProject)) {
    		return null;
    	}
        
        FrameMain myFrame = FrameMain.get();
        //when filename equals <something>.fpr & the .gz extension is not there,
        //then add a .gz to the filename to create .fpr.gz
        String filename = projectFileName;
        if ((filename.toLowerCase().indexOf(".fpr") > 0) && (filename.toLowerCase().indexOf(".fpr.gz") < 0)) {
        	filename = filename + ".gz";
        }
        else if (filename.toLowerCase().indexOf(".fpr.gz") < 0) {
            //add extension .fpr.gz
        	filename = filename + ".fpr.gz";
        }
        
        File projectFile = new File(filename);
        try {
            myFrame.setCursorWait();
            try {
                removeParseTrees();
                ((UMLProject)project).saveProject(projectFile);
            }
            catch (Exception tmpException) {
                projectFile = null;
                tmpException.printStackTrace();
            }
            myFrame.showTitle();
        }
        catch (Exception except) {
            projectFile = null;
            JOptionPane.showMessageDialog(myFrame.getFrame(),
                        except.getMessage(),
                        "Warning: Can't save",
                        JOptionPane.WARNING_MESSAGE);
        }
        finally {
            myFrame.setCursorDefault();
        }
        return projectFile;
    }

	/**
	 * Invokes the Fujaba-Action to remove all parse-trees.
	 */
	protected static void removeParseTrees() {
		Action action = new RemoveBackupDiagramsAction();
		action.actionPerformed(null);
    }
}

package de.dortario.SPin.core.persistency;

import de.dortario.SPin.core.StratificationHelper;
import de.dortario.SPin.core.StratificationID;
import de.dortario.SPin.core.StratificationIDRegistry;
import de.dortario.SPin.util.FileHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * <p>This is a base class for StratificationIDWriter's.<br><br>
 * 
 * StratificationIDWriter's register as a listener to different element handler
 * and do write the associated content to a file.</p>
 */
public abstract class StratificationIDWriter implements PropertyChangeListener {

	/**
	 * The StratificationIDRegistry which notifies this StratificationIDWriter of the existance
	 * of a new stratification ID and notifies also about a project save operation.
	 * During the project save operation this StratificationIDWriter writes the associated
	 * content of all stratification IDs to a file (through the StratificationIDRegistry).
	 */
	private StratificationIDRegistry iDRegistry;

	/**
	 * Returns the base directory of the stratification ids of
	 * a specifed project. The base directory has the following form:<br>
	 * <b>[project file parent directory]/SPin/StratificationID/[project-name]/</b><br><br>
	 *
	 * The user.home directory will be used instead of the [project file parent directory]
	 * -segment when the project has no valid project file.
	 *
	 * @param project An instance of the ASGProject class. The name of this project is used
	 * to determine the name of the returned stratification id directory.
	 * @return A string which represents the stratification id directory. Returns null if
	 * an error has been occured, e.g. the project is null.
	 * @see getStratificationIDDirectory(File, String)
	 */
	public static String getStratificationIDDirectory(ASGProject project) {
		if (project == null) {
			return null;
		}

		return getStratificationIDDirectory(project, project.getName());
	}

	/**
	 * Returns the base directory of the stratification ids of
	 * a specifed project. The base directory has the following form:<br>
	 * <b>[project file parent directory]/SPin/StratificationID/[project-name]/</b><br><br>
	 *
	 * The user.home directory will be used instead of the [project file parent directory]
	 * -segment when the project has no valid project file.
	 *
	 * @param project An instance of the ASGProject class. The name of this project is not used
	 * to determine the name of the returned stratification id directory.
	 * @param projectName A String which represents the name of the specified project file.
	 * @return A string which represents the stratification id directory. Returns null if
	 * an error has been occured, e.g. the project is null.
	 * @see getStratificationIDDirectory(File, String)
	 */
	public static String getStratificationIDDirectory(ASGProject project, String projectName) {
		if (project == null) {
			return null;
		}

		File projectFile = StratificationHelper.getProjectFile(project);
		return StratificationIDWriter.getStratificationIDDirectory(projectFile, projectName);
	}

	/**
	 * Returns the base directory of the stratification ids of
	 * a specifed project. The base directory has the following form:<br>
	 * <b>[project file parent directory]/SPin/StratificationID/[project-name]/</b><br><br>
	 *
	 * The user.home directory will be used instead of the [project file parent directory]
	 * -segment when the projectfile is null.
	 *
	 * @param projectFile An instance of the File class which represents a project file.
	 * The parent directory of this file is used to determine the parent path of the
	 * returned stratification id directory.
	 * @param projectName A String which represents the name of the specified project file.
	 * @return A string which represents the stratification id directory. Returns null if
	 * the project name is null or empty.
	 */
	public static String getStratificationIDDirectory(File projectFile, String projectName) {
		if ((projectName == null) || (projectName.length() < 1)) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();

		if (projectFile == null) {
			buffer.append(System.getProperty("user.home"));
			buffer.append(File.separator);
		} else {
			buffer.append(projectFile.getParent());
			buffer.append(File.separator);
		}

		buffer.append("SPin");
		buffer.append(File.separator);
		buffer.append("StratificationID");
		buffer.append(File.separator);
		buffer.append(projectName);
		buffer.append(File.separator);

		return buffer.toString();
	}

	/**
	 * Returns the file of a given StratificationID. The file name is built from
	 * the string representation of the StratificationID for its introducing level
	 * and the file extension.
	 *
	 * @param sID Identifies a specific stratification ID.
	 * @return The file of the stratification ID inside the stratification id directory
	 * of its project, or null if it can't be determined.
	 */
	public static File getFile(StratificationID sID) {
		if (sID == null) {
			return null;
		}

		String sIDString = StratificationID.toString(sID.getIntroducingLevel(), sID);

		return StratificationIDWriter.getFile(StratificationHelper.getProject(sID),
				sIDString + StratificationIDWriter.getFileExtension());
	}

	/**
	 * Returns a file to store a content of a StratificationID. The given
	 * argument for the child file represents this StratificationID. Missing
	 * parent directories are created.
	 *
	 * @param project The project to which the StratificationID belongs.
	 * @param child Identifies a specific stratification ID.
	 * @return The file inside the stratification id directory of the project, or null
	 * if an argument is null or the parent directory can't be created.
	 */
	public static File getFile(ASGProject project, String child) {
		if (child == null) {
			return null;
		}

		if (project == null) {
			return null;
		}

		String fileBaseDirectory = StratificationIDWriter.getStratificationIDDirectory(project);
		File sIDFile = new File(fileBaseDirectory + child);

		// create directories or test. must return true:
		String parentDirName = sIDFile.getParent();

		if (parentDirName != null) {
			File parentDir = new File(parentDirName);

			if (parentDir.exists() == false) {
				if (parentDir.mkdirs() == false) {
					return null;
				}
			}
			if (parentDir.isDirectory() == false) {
				return null;
			}
		}

		return sIDFile;
	}

	/**
	 * Returns the extension of the files of stratification ids.
	 *
	 * @return File extension
	 */
	public static String getFileExtension() {
		return ".ssID";
	}

	/**
	 * This method will be invoked by the whole implementation of stratification
	 * to inform us for specific events. This means if we got a project saved event
	 * we have to write every stratification ID of the registry to its file.
	 * 
	 * @param evt The property change event.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();

		if ((source instanceof UMLProject) && 
			("saved".equals(evt.getPropertyName())) && 
			(((Boolean) evt.getOldValue()).booleanValue() == false) && 
			(((Boolean) evt.getNewValue()).booleanValue() == true)) {
			
			Iterator idIt = this.iDRegistry.iteratorOfIDs();
			StratificationID id = null;

			while (idIt.hasNext()) {
				id = (StratificationID) idIt.next();
				write(id);
			}
		} else if ((source instanceof ASGElement) && ("removeYou".equals(evt.getPropertyName()))) {
			// nothing is done on removal of an element
		}
	}

	/**
	 * Returns whether this writer is responsible for the specified
	 * stratification ID.
	 * 
	 * @param sID stratification ID
	 * @return <code>true</code> if this writer is responsible for the ID.
	 */
	protected abstract boolean isResponsible(StratificationID sID);

	/**
	 * Returns the content to be written for the specified stratification ID, or
	 * <code>null</code> if there is nothing to write. <code>getWriteString</code> is
	 * supposed to return the content for the file instead of the <code>write</code> method.
	 * 
	 * @param sID stratification ID
	 * @return The content to be written, or <code>null</code>.
	 */
	protected abstract String getWriteString(StratificationID sID);

	/**
	 * Writes the associated content of a stratification ID to a file.
	 * The content is got through the abstract method <code>getWriteString</code>. If
	 * the file exists with the same content, nothing is written; otherwise an existing
	 * file is deleted and created again.
	 * 
	 * @param sID stratification ID where
	 *        the content can be got from
	 * @return <code>true</code> if the file holds the content afterwards.
	 */
	public boolean write(StratificationID sID) {
		if (isResponsible(sID) == false) {
			return false;
		}

		String writeString = getWriteString(sID);

		if (writeString == null) {
			return false;
		}

		// --------------------------------
		// Here, we know that we are responsible for the given writer
		// --------------------------------

		// retrieve the file of the stratification id
		File file = StratificationIDWriter.getFile(sID);

		if (file == null) {
			return false;
		}
		if (file.exists() == true) {
			// When the same file for one elements exists, we have to check if anything 
			// has changed:
			String fileContent = FileHelper.readFromFile(file);
			
			if (	(fileContent != null) &&
					(fileContent.equals(writeString) == true)	) {
				
				//writerString is equal to file content
				UserMessage.log(FileHelper.class, UserMessage.DEBUG, 
						"skip writing stratification id to file '" + file +
						"': file exists and content didn't change");
				return true;
			} else if (file.delete() == false) {
				//can't recreate the file when it already exists
				UserMessage.log(FileHelper.class, UserMessage.ERROR, 
						"can't write stratification id to file '" + file +
						"': file can't be recreated: file already exists but can't be deleted");
				
				return false;
			}

			// file has been successfully deleted
		}

		try {
			if (file.createNewFile() == false) {
				//file can't be created, abort
				return false;
			}
		} catch (IOException e) {
			UserMessage.log(FileHelper.class, UserMessage.ERROR, 
					"can't write stratification id to file '" + file +
					"': file can't be created");
			e.printStackTrace();
			return false;
		}

		if (file.canWrite() == false) {
			UserMessage.log(FileHelper.class, UserMessage.ERROR, 
					"can't write stratification id to file '" + file +
					"': no write access");
			return false;
		}

		return FileHelper.writeToFile(writeString, file, false);
	}

	/**
	 * Returns the current StratificationIDRegistry which is associated to this
	 * StratificationIDWriter.
	 * 
	 * @return The current StratificationIDRegistry which is associated to this
	 *      StratificationIDWriter.
	 */
	public StratificationIDRegistry getIDRegistry() {
		return this.iDRegistry;
	}

	/**
	 * Sets the reference to the current StratificationIDRegistry which is
	 * associated to this StratificationIDWriter. Please note that this value
	 * can be <i>null</i>.
	 * 
	 * @param value StratificationIDRegistry which is associated to this StratificationIDWriter.
	 * @return <code>true</code> if the specified value isn't the old IDRegistry means
	 *      the value of the variable has been changed by this method. 
	 */
	public boolean setIDRegistry(StratificationIDRegistry value) {
		boolean changed = false;

		if (this.iDRegistry != value) {
			StratificationIDRegistry oldValue = this.iDRegistry;

			if (this.iDRegistry != null) {
				this.iDRegistry = null;
				oldValue.removeFromIDWriters(this);
			}

			this.iDRegistry = value;

			if (value != null) {
				value.addToIDWriters(this);
			}

			changed = true;
		}

		return changed;
	}
	
	/**
	 * Removes the current IDRegistry the StratificationIDWriter is registered to
	 * from the references of the registry. This has to be done to delete the
	 * dependency of the StratificationIDRegistry and the StratificationIDWriter.
	 */
	
	public void removeYou() {
		StratificationIDRegistry tmpIDRegistry = getIDRegistry();
		
		if (tmpIDRegistry != null) {
			setIDRegistry(null);
		}
	}
}

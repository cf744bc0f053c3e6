package de.dortario.SPin.core.persistency;

import de.dortario.SPin.core.StratificationID;
import de.dortario.SPin.core.StratificationIDHelper;
import de.dortario.SPin.core.StratificationLevel;
import de.dortario.SPin.core.StratificationLevelHelper;
import de.dortario.SPin.util.FileHelper;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.io.File;

/**
 * <p>This class helps to load the content of the files associated to StratificationIDs.</p>
 */
public class StratificationIDLoader {

	public static String load(StratificationID sID) {
		if (sID == null) {
			return null;
		}

		return load(sID.toString());
	}

	/**
	 * Loads the content associated to a specified <code>sID</code> from a file.
	 * If the stratification level of the <code>sID</code> doesn't match the stratification
	 * level of the active project, the file named by the <code>sID</code> is loaded directly.<br><br>
	 * Otherwise the level portion of the <code>sID</code> is replaced level by level, starting
	 * with the lowest level and going up through the predecessors, until an associated file
	 * is found.
	 *
	 * @param sID A string which represents a stratification id.
	 * @return Content of the associated file or null if no one exists.
	 */
	public static String load(String sID) {
		if(StratificationIDHelper.isValidStratificationID(sID) == false) {
			return null;
		}

		// -----------------------------------------------------------------
		// load directly if the level of the sID differs from the level of the active project
		// -----------------------------------------------------------------
		String stratificationLevelString = StratificationIDHelper.getStratificationLevelAsString(sID);
		ASGProject project = UMLProject.get();
		StratificationLevel correspondingLevel = StratificationLevelHelper.getStratificationLevel(project);

		if (stratificationLevelString.equals(correspondingLevel.toString()) == false) {
			return _load(project, sID);
		}

		//------------------------------------------------------------------
		// search for a match, starting at the lowest level
		//------------------------------------------------------------------
		StratificationLevel currentLevel = correspondingLevel;
		String content = null;

		while(currentLevel.getSuccessor() != null) {
			currentLevel = currentLevel.getSuccessor();
		}

		String annotationIDPortion = StratificationIDHelper.getAnnotationIDAsString(sID);
		String localIDPortion = StratificationIDHelper.getLocalID(sID);

		while((content == null) && (currentLevel != null)) {
			String tmpSID = StratificationID.toString(currentLevel, annotationIDPortion,
                                              localIDPortion);
			content = _load(project, tmpSID);
			currentLevel = currentLevel.getPredecessor();
		}

		return content;
	}

	private static String _load(ASGProject project, String sID) {
		File file = StratificationIDWriter.getFile(project, sID + StratificationIDWriter.getFileExtension());

		if (file == null) {
			return null;
		}
		
		if (file.exists() == false) {
			return null;
		}
		
		if (file.canRead() == false) {
			return null;
		}
		
		return FileHelper.readFromFile(file);
	}
}

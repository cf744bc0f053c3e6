package de.dortario.SPin.core;

import de.dortario.SPin.core.persistency.StratificationIDWriter;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGProject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * Contains a reference to a certain stratification level, helping me to keep track of 
 * events from its corresponding project.  
 */
public class ProjectListener implements PropertyChangeListener {

	//######################## StratificationLevel ########################
	private StratificationLevel stratificationLevel;
	/**
	 * Returns the value of {@link #stratificationLevel stratificationLevel}.
	 */
	public StratificationLevel getStratificationLevel() { return stratificationLevel; }
	/**
	 * Sets the value of {@link #stratificationLevel stratificationLevel}.
	 */
	public boolean setStratificationLevel(StratificationLevel value){
		boolean changed = false;
		if (stratificationLevel != value) {
			StratificationLevel oldValue = stratificationLevel;
			if (stratificationLevel != null) {
				stratificationLevel = null;
				oldValue.setProjectListener(null);
			}
			stratificationLevel = value;
			if (value != null) {
				value.setProjectListener(this);
			}
			changed = true;
		}
		return changed;
	}

	/*
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		if (!(source instanceof ASGProject)) {
			//we only want to listen to ASGProject events.
			return;
		}
		ASGProject sourceProject = (ASGProject)source;
		String propertyName = event.getPropertyName();
		Object oldValue = event.getOldValue();
		Object newValue = event.getNewValue(); 
		if (oldValue == newValue) {
			//we are only interested in real changes.
			return;
		}
		//is the event from an other project, or is there no project at all?
		ASGProject project = StratificationHelper.getProject(stratificationLevel);
		if (source != project) {
			//issue a warning, when the event is from another project.
			if (project != null) {
				UserMessage.log(this, UserMessage.ERROR, new StringBuffer(
					"received a property change for project '").append(sourceProject.getName()).append(
					"', but I am responsible for project '").append(project.getName()).append(
					"'").toString());
			}
			return;
		}
		
		if ("name".equals(propertyName)) {
			StratificationLevel stratificationLevel = StratificationLevelHelper.getStratificationLevel(project);
			if (!StratificationLevelHelper.isAbstractestLevel(stratificationLevel)) {
				UserMessage.warning(this, new StringBuffer(
					"The name of project '").append(oldValue).append("' changed.").append(
					"\nChanging the name of a project is only allowed on the abstractest level.").append(
					"\nOtherwise data from more concrete levels").append(
					"\ncan't get up to more abstract levels!").append(
					"\n\nPlease rename the project to '").append(oldValue).append(
					"'").toString());
			}
			else {
				UserMessage.info(this, new StringBuffer(
					"The name of project '").append(oldValue).append("' changed.").append(
					"\n\nTo keep stratification data, you have to rename").append(
					"\nthe former stratification-folder to").append(
					"\n'").append(StratificationIDWriter.getStratificationIDDirectory(project)).append("'").append(
					"\n").toString());
			}
		}
		else if ("file".equals(propertyName) && oldValue != null) {
			//a first save (no old file) leaves no stratification-folder behind.
			//we have to do something now, only if the project was saved to an 
			//other directory than before: if the parents of oldValue and newValue
			//are different, or if one of the parents are null, while the other
			//is not null.
			File oldFile = (File)oldValue;
			File newFile = (File)newValue;  
			String oldParent = oldFile.getParent();
			String newParent = newFile.getParent();
			if ((oldParent != null && !oldParent.equals(newParent))
					|| (newParent != null && !newParent.equals(oldParent))) {
				String oldDirectory =
					StratificationIDWriter.getStratificationIDDirectory(
						oldFile, project.getName());
				String newDirectory = StratificationIDWriter.getStratificationIDDirectory(project);
				UserMessage.info(this, new StringBuffer(
					"You have saved project '").append(project.getName()).append(
					"' to a different location.").append(
					"\n\nTo keep stratification data, you have to move").append(
					"\nthe former stratification-folder").append(
					"\n'").append(oldDirectory).append("'").append(
					"\nand all other corresponding stratification projects to").append(
					"\n'").append(newDirectory).append("'").append(
					"\n").toString());
			}
		}
		else if ("removeYou".equals(propertyName)) {
			project.removePropertyChangeListener(this);
			UserMessage.log(this, UserMessage.DEBUG, new StringBuffer(
				"removed from project '").append(project.getName()).append(
				"_").append(project.getID()).append("'").toString());
		}
	}

	public void removeYou() {
		StratificationLevel tmpStratificationLevel = getStratificationLevel();
		if(tmpStratificationLevel != null) {
			setStratificationLevel(null);
		}
	}
}

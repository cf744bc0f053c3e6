/*
 * Refines the UML project holding a selected element into a new, more concrete stratification
 * level. Before the inherited processing runs, process saves the project under a file name tagged
 * with the current stratum and points it at a name tagged with a newly created refined stratum. If
 * that processing fails, the tagged copy is reloaded, given back its original file, and the
 * element's first diagram is selected again. getRulesForTransformator narrows the library's rules
 * to RefinementRule instances, and get() hands out one shared instance.
 */
package de.dortario.SPin.transformation;

import de.dortario.SPin.core.StratificationHelper;
import de.dortario.SPin.core.StratificationLevel;
import de.dortario.SPin.core.StratificationLevelHelper;
import de.dortario.SPin.util.FileHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.Version;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.preferences.GeneralPreferences;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public class TransformatorRefinement extends Transformator {

  /**
   * Shared instance, created on the first call to get() and returned by every later call.
   */
  private static TransformatorRefinement singleton = null;


	public static TransformatorRefinement get() {
		if (singleton==null)
			singleton = new TransformatorRefinement();
		return singleton;
	}


  /**
   * Private so that instances come only through get().
   */
  private TransformatorRefinement() {
    // noop
  }


  /**
   * Gathers the library rules that are RefinementRule instances into a HashSet, so the returned
   * iterator has no defined order.
   */
  protected Iterator getRulesForTransformator() {
    HashSet possibleRules = new HashSet();
    Iterator iter = TransformationLibrary.get().iteratorOfRules();

    while (iter.hasNext()) {
      Object rule = iter.next();

      if (rule instanceof RefinementRule) {
        possibleRules.add(rule);
      }
    }

    return possibleRules.iterator();
  }


  /**
   * Returns false without transforming when the element's project is missing, is not a UMLProject
   * or has no file, or when saving fails and the user does not answer yes; otherwise it returns
   * the result of the inherited process.
   */
  public boolean process(ASGElement element) {
    // warning for older Fujaba versions in which stratification IDs are only persistent with versioning:
    if (   (Version.get().getMajor()<=4)
        && (Version.get().getMinor()<=3)
        && (Version.get().getRevision()<=2)
        && (Version.get().getBuild()<20060115))
    {
      // The warning only informs the user; refinement continues either way.
      if (GeneralPreferences.get().isRepositoryActivated()) {
        // it works with repository activated:
        // noop
      } else {
        UserMessage.warning(this,
          "Because of a bug in your Fujaba version, you have to\n"+
          "activate versioning before you are able to get data from refined strata\n"+
          "back to higher strata. Otherwise elements marked with a StratificationID\n"+
          "(e.g., hook spots) can't be made persistent.\n\n"+
          "Versioning can be activated in 'Options->Preferences->General'.\n"+
          "After activating, you have to restart Fujaba.");
      }
    }

    // set the original abstract stratificationLevel:
    ASGProject originalProject = StratificationHelper.getProject(element);
    if (originalProject==null) {
      return false;
    }
    if (!(originalProject instanceof UMLProject)) {
      // project types other than UMLProject are not supported
      return false;
    }
    // Read before the refined level is created, so abstractID names the stratum the element is in
    // now.
    StratificationLevel currentStratum = StratificationLevelHelper.getStratificationLevel(originalProject);
    File oldProjectFile = StratificationHelper.getProjectFile(originalProject);
    if (oldProjectFile==null) {
      return false;
    }
    String originalProjectFileName = oldProjectFile.getAbsolutePath();
    String unmarkedProjectFileSuffix = StratificationHelper.getProjectExtension(originalProjectFileName);
    // The stratification mark and then the extension are stripped, leaving a base path to which
    // each stratum's ID and the original extension are appended.
    String unmarkedProjectFileName = StratificationHelper.getProjectFileNameWithoutStratificationMark(originalProjectFileName);
    unmarkedProjectFileName = FileHelper.getFileNameWithoutExtension(unmarkedProjectFileName, unmarkedProjectFileSuffix);
    String abstractID  = new StringBuffer(String.valueOf(StratificationHelper.PROJECT_STRATUM_MARK)).append(currentStratum.toString()).toString();
    File    tmpFile    = new File(unmarkedProjectFileName);
    String  tmpPath    = tmpFile.getParent();
    String  tmpName    = tmpFile.getName();
    String  newOriginalProjectFileName = new StringBuffer(String.valueOf(tmpPath)).append(File.separator).append(tmpName).append(abstractID).append(unmarkedProjectFileSuffix).toString();
    // The failure branch reloads this saved copy; a null result is treated as a failed save.
    File    originalProjectFile = StratificationHelper.saveProjectAs(originalProject, newOriginalProjectFileName);
    if (originalProjectFile==null) {
      int answer = UserMessage.question(this, "The current project can not be saved.\nIf you continue with the refinement process,\nyou won't be able to restore the current project\nand abstract information will be lost.\n\nDo you want to proceed with the refinement process?\n");
      if (answer!=UserMessage.ANSWER_YES) {
        return false;
      }
    }

    ASGProject refinedProject = StratificationHelper.getProject(element);

    // set the refined stratification level:
    StratificationLevel nextStratum = StratificationLevelHelper.createRefinedStratificationLevel(originalProject);
    nextStratum.setElement(refinedProject);
    String concreteID  = new StringBuffer(String.valueOf(StratificationHelper.PROJECT_STRATUM_MARK)).append(nextStratum.toString()).toString();
    // Built the same way as the abstract name, so both files share directory, base name and
    // extension and differ only in the stratum ID.
    String refinedProjectFileName = new StringBuffer(String.valueOf(tmpPath)).append(File.separator).append(tmpName).append(concreteID).append(unmarkedProjectFileSuffix).toString();
    File   refinedProjectFile = new File(refinedProjectFileName);
    // Only the project's file reference is changed; nothing is saved at this point.
    if (refinedProject instanceof UMLProject) {
      ((UMLProject)refinedProject).setFile(refinedProjectFile);
      FrameMain.get().showTitle();
    }
    // The ID of the element's first diagram, if it has one, is kept so that diagram can be
    // selected again after a restore; the ID stays null when the element has no diagrams.
    String diagramID = null;
    Iterator diagrams = element.iteratorOfDiagrams();
    ASGDiagram diagram = diagrams.hasNext() ? (ASGDiagram)diagrams.next() : null;
    if (diagram!=null) {
      diagramID = diagram.getID();
    }

    boolean success = super.process(element);
    if (!success) {
      // restore the former project:
      UserMessage.info(this,
          new StringBuffer("The selected element '").append(element.getName()).append("' can't be refined!")
            .append("\nThe former StratificationLevel will be restored.").toString());
      ASGProject restoredProject = StratificationHelper.loadProject(newOriginalProjectFileName);
      if (restoredProject instanceof UMLProject) {
        ((UMLProject)restoredProject).setFile(oldProjectFile);
        FrameMain.get().showTitle();
      }
      if (diagramID!=null) {
        // A null result from loadProject skips the selection; the first diagram with a matching ID
        // is selected in the tree.
        if (restoredProject!=null) {
          Iterator diagramIterator = restoredProject.iteratorOfDiags();
          while (diagramIterator.hasNext()) {
            Object candidate = diagramIterator.next();
            if (diagramID.equals(((ASGDiagram)candidate).getID())) {
              FrameMain.get().selectTreeItem(candidate);
              break;
            }
          }
        }
      }
    }

    return success;
  }


}

/*
 * Refines the RAnnotations in the current selection. When the selection holds none, the user picks
 * them in the selection dialog first. Either way, the chosen annotations reach the refinement
 * transformator together as one iterator.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.dialogs.AnnotationsBySelectionDialog;
import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.transformation.TransformatorRefinement;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;

public class RefineSelectedAnnotationsAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    HashSet annotations = new HashSet();

    // null-Test fuer SourceNEW
    HashSet sourceSet = new HashSet();
    Iterator iter;
    // A non-Iterator source is wrapped in a one-element set so that one loop handles both forms;
    // items that are not annotations are skipped.
    if (!(src instanceof Iterator)) 
    {
      sourceSet.add(src);
      src = sourceSet.iterator();
    }
    iter = (Iterator) src;
    
    // Alle selektierten Annotationen in ein Set legen
    while (iter.hasNext())
    {
      src = iter.next();
      if (src instanceof RAnnotation)
      {
        annotations.add(src);
      }
    }
    
    // A selection with at least one annotation bypasses the dialog entirely.
    if (annotations.iterator().hasNext())
    {
      // Selektierte Annoationen mit Transformationsregeln verfeinern
      TransformatorRefinement.get().process(annotations.iterator());
    }
    else
    {
      // Dialog zur selektion der zu verfeinernden Annotationen zeigen
      AnnotationsBySelectionDialog annBySelDlg = AnnotationsBySelectionDialog.get();
      // The dialog is refreshed before it is shown, and nothing is refined unless OK was pressed.
      annBySelDlg.refreshData();
      annBySelDlg.showCentered();
      // 1 = OK button
      if (annBySelDlg.getPressedButton() == 1)
      {
        Set annotationsSet = annBySelDlg.getSelectedAnnotations();
        // Selektierte Annoationen mit Transformationsregeln verfeinern
        TransformatorRefinement.get().process(annotationsSet.iterator());
      }    
    }
  }
}

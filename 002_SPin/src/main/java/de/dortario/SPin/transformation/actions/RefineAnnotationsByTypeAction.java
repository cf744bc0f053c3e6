/*
 * Refines every annotation chosen in the annotation-by-type dialog, with an RAnnotation from the
 * event source preselected when one is given.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.dialogs.AnnotationsByTypeDialog;
import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.transformation.TransformatorRefinement;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;

public class RefineAnnotationsByTypeAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    RAnnotation annotation = null;

    // null-Test fuer Source
    if ((src instanceof Iterator) && (((Iterator) src).hasNext())) 
    {
      src = ((Iterator) src).next();
    }
    if (src instanceof RAnnotation) 
    {
      annotation = (RAnnotation) src;
    }
    
    AnnotationsByTypeDialog annotationsByTypeDialog = AnnotationsByTypeDialog.get();
    // The shared dialog is refreshed before each display so that it lists current data.
    annotationsByTypeDialog.refreshData();
    annotationsByTypeDialog.setSelectedAnnotation(annotation);
    annotationsByTypeDialog.showCentered();
    // 1 = OK button
    if (annotationsByTypeDialog.getPressedButton() == 1)
    {
      Set annotationsSet = annotationsByTypeDialog.getAnnotations();
      Iterator iterator = annotationsSet.iterator();
      while (iterator.hasNext())
      {
        // Annotations go to the refinement transformator one at a time, in the set's iteration
        // order.
        TransformatorRefinement.get().process((RAnnotation) iterator.next());
      }
    }
  }
}

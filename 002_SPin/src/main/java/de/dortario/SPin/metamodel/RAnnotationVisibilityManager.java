/*
 * Holds one lazily created instance that shows or hides every annotation attached to a UML
 * association. It scans the association's element references for RAnnotationToASGElement adapters
 * and sets all of their annotations to the requested value. RAnnotation then passes that value on
 * to its links. Expanding and collapsing differ only in the value they pass, 1 or 0.
 */
package de.dortario.SPin.metamodel;

import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.uml.UMLAssoc;

import java.util.Iterator;

public class RAnnotationVisibilityManager {

   /**
    * The singleton instance of this class.
    */
   private static RAnnotationVisibilityManager singleton = null;


   /**
    * Creates or returns the singleton instance of this class.
    * 
    * @return the singleton instance.
    */
   public static RAnnotationVisibilityManager get() {
      // Created on the first call and reused by every later call.
      if (singleton == null) {
         singleton = new RAnnotationVisibilityManager();
      }
      return singleton;
   }


   /**
    * Private constructor of the singleton.
    */
   private RAnnotationVisibilityManager() {}


   ////////////////////////////////
   // Implementations            //
   ////////////////////////////////


   /**
    * Expands all RAnnotationAdapters and RAnnotations that are connected to the given association.
    * 
    * @param association the association to be searched.
    */
   public void expandAnnotations(UMLAssoc association) {
      // 1: visible
      setVisibilityOfAnnotations(association, RElement.REF_VISIBILITY_EXPANDED);
   }


   /**
    * Collapses all RAnnotationAdapters and RAnnotations that are connected to the given
    * association.
    * 
    * @param association the association to be searched.
    */
   public void collapseAnnotations(UMLAssoc association) {
      // 0: invisible
      setVisibilityOfAnnotations(association, RElement.REF_VISIBILITY_COLLAPSED);
   }


   protected void setVisibilityOfAnnotations(UMLAssoc association, int visibility) {
      // Local variables for the iteration method:
      ASGElementRef elementRef = null;
      RAnnotationToASGElement targetAdapter = null;
      Iterator annotations;
      RAnnotation annotation = null;

      Iterator it = association.iteratorOfElementReferences();
      while (it.hasNext()) {
         elementRef = (ASGElementRef)it.next();

         // Search for RAnnotationAdapters:
         if (elementRef instanceof RAnnotationToASGElement) {
            targetAdapter = (RAnnotationToASGElement)elementRef;

            annotations = targetAdapter.iteratorOfAnnotations();
            while (annotations.hasNext()) {
               annotation = (RAnnotation)annotations.next();
               // Every annotation bound through the same adapter receives the same value.
               annotation.setVisibility(visibility);
            }
         }
      }
   }
}

// Stand-in of the host's API: an object of a story pattern, an instance of a class.
package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.uni_paderborn.fujaba.asg.ASGDiagram;

public class UMLObject extends UMLDiagramItem {
   private String objectName;

   private UMLClass instanceOf;

   private List attrs = new ArrayList();

   /**
    * The stub keeps only the name and class, dropping type, bound and modifier here and in
    * setBound, whereas Fujaba's story objects store them.
    */
   public UMLObject(String objectName, UMLClass instanceOf, int type, boolean bound, int modifier) {
      this.objectName = objectName;
      this.instanceOf = instanceOf;
   }

   public String getObjectName() {
      return objectName;
   }

   public void setObjectName(String value) {
      String old = objectName;
      objectName = value;
      firePropertyChange("objectName", old, value);
   }

   public UMLClass getInstanceOf() {
      return instanceOf;
   }

   public String getFullQualifiedName() {
      return objectName + ":" + (instanceOf == null ? "?" : instanceOf.getFullClassName());
   }

   public ASGDiagram getCurrentActiveDiagram() {
      Iterator it = iteratorOfDiagrams();
      return it.hasNext() ? (ASGDiagram) it.next() : null;
   }

   public void addToAttrs(UMLAttrExprPair value) {
      if (value != null && !attrs.contains(value)) {
         attrs.add(value);
      }
   }

   public Iterator iteratorOfAttrs() {
      return new ArrayList(attrs).iterator();
   }

   public void setBound(boolean value) {
   }

   public void setCheckTypeCast(boolean value) {
   }

   public void setTypeCastSource(String value) {
   }

   /** A story object is shown by its name and its type. */
   public String toString() {
      return objectName + " : " + (instanceOf == null ? "?" : instanceOf.getName());
   }
}

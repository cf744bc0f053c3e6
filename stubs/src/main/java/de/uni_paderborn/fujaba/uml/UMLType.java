// Stand-in of the host's API: a type; knows the attributes, parameters, methods and qualifiers typed with it.
package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UMLType extends UMLIncrement {
   private List revAttrType = new ArrayList();

   private List revParamType = new ArrayList();

   private List revResultType = new ArrayList();

   private List revType = new ArrayList();

   UMLTypeList revTypes;

   public Iterator iteratorOfRevAttrType() {
      return new ArrayList(revAttrType).iterator();
   }

   public int sizeOfRevAttrType() {
      return revAttrType.size();
   }

   public Iterator iteratorOfRevParamType() {
      return new ArrayList(revParamType).iterator();
   }

   public int sizeOfRevParamType() {
      return revParamType.size();
   }

   public Iterator iteratorOfRevResultType() {
      return new ArrayList(revResultType).iterator();
   }

   public int sizeOfRevResultType() {
      return revResultType.size();
   }

   public Iterator iteratorOfRevType() {
      return new ArrayList(revType).iterator();
   }

   public int sizeOfRevType() {
      return revType.size();
   }

   // the other sides call these when they change their type
   List revAttrType() {
      return revAttrType;
   }

   List revParamType() {
      return revParamType;
   }

   List revResultType() {
      return revResultType;
   }

   List revType() {
      return revType;
   }

   public void removeYou() {
      for (Iterator it = iteratorOfRevAttrType(); it.hasNext();) {
         ((UMLAttr) it.next()).setAttrType(null);
      }
      for (Iterator it = iteratorOfRevParamType(); it.hasNext();) {
         ((UMLParam) it.next()).setParamType(null);
      }
      for (Iterator it = iteratorOfRevResultType(); it.hasNext();) {
         ((UMLMethod) it.next()).setResultType(null);
      }
      for (Iterator it = iteratorOfRevType(); it.hasNext();) {
         ((UMLQualifier) it.next()).setType(null);
      }
      if (revTypes != null) {
         revTypes.removeFromTypes(this);
      }
      super.removeYou();
   }
}

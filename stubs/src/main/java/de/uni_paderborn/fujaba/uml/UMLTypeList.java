// Stand-in of the host's API: the types of a project: base types, classes and arrays, looked up by name.
package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UMLTypeList extends UMLIncrement {
   private static final String[] BASE_TYPES = {"Boolean", "Character", "String", "Integer", "Byte",
      "ShortInteger", "LongInteger", "Float", "Double", "Void", "Initializer", "constructor"};

   private List types = new ArrayList();

   private UMLProject project;

   public UMLTypeList(UMLProject project) {
      this.project = project;
      for (int i = 0; i < BASE_TYPES.length; i++) {
         addToTypes(new UMLBaseTypes(BASE_TYPES[i]));
      }
   }

   public void addToTypes(UMLType value) {
      if (value != null && !types.contains(value)) {
         if (value.revTypes != null) {
            value.revTypes.removeFromTypes(value);
         }
         types.add(value);
         value.revTypes = this;
      }
   }

   public void removeFromTypes(UMLType value) {
      if (types.remove(value)) {
         value.revTypes = null;
      }
   }

   public UMLType getFromTypes(String name) {
      for (Iterator it = types.iterator(); it.hasNext();) {
         UMLType type = (UMLType) it.next();
         if (name != null && name.equals(type.getName())) {
            return type;
         }
      }
      return null;
   }

   public Iterator iteratorOfTypes() {
      return new ArrayList(types).iterator();
   }

   public Iterator sortedIteratorOfTypes() {
      List sorted = new ArrayList(types);
      Collections.sort(sorted, new Comparator() {
         public int compare(Object o1, Object o2) {
            String n1 = String.valueOf(((UMLType) o1).getName());
            String n2 = String.valueOf(((UMLType) o2).getName());
            return n1.compareTo(n2);
         }
      });
      return sorted.iterator();
   }

   /** Returns the type of that name; an unknown name becomes a new class of the project. */
   public UMLType provideType(String name) {
      UMLType type = getFromTypes(name);
      if (type == null) {
         UMLClass umlClass = new UMLClass(name);
         if (project != null) {
            project.addToClasses(umlClass);
         }
         addToTypes(umlClass);
         type = umlClass;
      }
      return type;
   }
}

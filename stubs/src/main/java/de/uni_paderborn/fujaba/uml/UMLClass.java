// Stand-in of the host's API: a class with package, attributes, methods, generalizations, roles, stereotypes and imports; it is also its own generated file.
package de.uni_paderborn.fujaba.uml;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.metamodel.FPackage;
import de.upb.tools.sdm.Path;

public class UMLClass extends UMLType implements FFile {
   private String packageName = "";

   private List attrs = new ArrayList();

   private List methods = new ArrayList();

   private List revSubclass = new ArrayList();

   private List revSuperclass = new ArrayList();

   private List roles = new ArrayList();

   private List stereotypes = new ArrayList();

   private List importedPackages = new ArrayList();

   private List importedClasses = new ArrayList();

   private boolean umlAbstract;

   UMLProject project;

   public UMLClass() {
   }

   /** fullName is "pkg.Name" or a simple name. */
   public UMLClass(String fullName) {
      int dot = fullName.lastIndexOf('.');
      if (dot >= 0) {
         packageName = fullName.substring(0, dot);
      }
      setName(fullName.substring(dot + 1));
   }

   public String getFullClassName() {
      return packageName.length() == 0 ? getName() : packageName + "." + getName();
   }

   public String getTypeName() {
      return getFullClassName();
   }

   public FFile getFFile() {
      return this;
   }

   public FPackage getFPackage() {
      return new FPackage() {
         public String getPackagePath() {
            return packageName.length() == 0 ? "." : packageName.replace('.', File.separatorChar);
         }
      };
   }

   // ----- attributes and methods (other sides: UMLAttr/UMLMethod.setParent)

   List attrs() {
      return attrs;
   }

   List methods() {
      return methods;
   }

   public Iterator iteratorOfAttrs() {
      return new ArrayList(attrs).iterator();
   }

   public UMLAttr getFromAttrs(String name) {
      for (Iterator it = attrs.iterator(); it.hasNext();) {
         UMLAttr attr = (UMLAttr) it.next();
         if (name != null && name.equals(attr.getName())) {
            return attr;
         }
      }
      return null;
   }

   public void removeAllFromAttrs() {
      for (Iterator it = iteratorOfAttrs(); it.hasNext();) {
         ((UMLAttr) it.next()).removeYou();
      }
   }

   public Iterator iteratorOfMethods() {
      return new ArrayList(methods).iterator();
   }

   /** fullMethodName as "name(T1,T2)" with simple type names. */
   public UMLMethod getFromMethods(String fullMethodName) {
      for (Iterator it = methods.iterator(); it.hasNext();) {
         UMLMethod method = (UMLMethod) it.next();
         if (method.getFullMethodName().equals(fullMethodName)) {
            return method;
         }
      }
      return null;
   }

   public void removeAllFromMethods() {
      for (Iterator it = iteratorOfMethods(); it.hasNext();) {
         ((UMLMethod) it.next()).removeYou();
      }
   }

   // ----- generalizations (other side: UMLGeneralization)

   List revSubclass() {
      return revSubclass;
   }

   List revSuperclass() {
      return revSuperclass;
   }

   public Iterator iteratorOfRevSubclass() {
      return new ArrayList(revSubclass).iterator();
   }

   public Iterator iteratorOfRevSuperclass() {
      return new ArrayList(revSuperclass).iterator();
   }

   public Path iteratorOfSuperClasses() {
      List result = new ArrayList();
      for (Iterator it = revSubclass.iterator(); it.hasNext();) {
         result.add(((UMLGeneralization) it.next()).getSuperclass());
      }
      return new Path(result);
   }

   public Path iteratorOfSubClasses() {
      List result = new ArrayList();
      for (Iterator it = revSuperclass.iterator(); it.hasNext();) {
         result.add(((UMLGeneralization) it.next()).getSubclass());
      }
      return new Path(result);
   }

   // ----- roles (other side: UMLRole.setTarget)

   List roles() {
      return roles;
   }

   public Iterator iteratorOfRoles() {
      return new ArrayList(roles).iterator();
   }

   // ----- stereotypes

   public void addToStereotypes(UMLStereotype value) {
      if (value != null && !stereotypes.contains(value)) {
         stereotypes.add(value);
         firePropertyChange("stereotypes", null, value);
      }
   }

   public boolean hasInStereotypes(UMLStereotype value) {
      return stereotypes.contains(value);
   }

   public void removeAllFromStereotypes() {
      stereotypes.clear();
      firePropertyChange("stereotypes", null, null);
   }

   // ----- imports written into the generated file

   public void addToImportedPackages(String value) {
      if (value != null && !importedPackages.contains(value)) {
         importedPackages.add(value);
      }
   }

   public Iterator iteratorOfImportedPackages() {
      return new ArrayList(importedPackages).iterator();
   }

   public void addToImportedClasses(String value) {
      if (value != null && !importedClasses.contains(value)) {
         importedClasses.add(value);
      }
   }

   public Iterator iteratorOfImportedClasses() {
      return new ArrayList(importedClasses).iterator();
   }

   // ----- flags

   public boolean isAbstract() {
      return umlAbstract;
   }

   public void setAbstract(boolean value) {
      boolean old = umlAbstract;
      umlAbstract = value;
      firePropertyChange("abstract", Boolean.valueOf(old), Boolean.valueOf(value));
   }

   /**
    * This setter and setVisibility below ignore their values in this stub, whereas a Fujaba class
    * keeps its static flag and visibility.
    */
   public void setStatic(boolean value) {
   }

   public void setParsed(boolean value) {
   }

   public void setVisibility(int value) {
   }

   public void removeYou() {
      removeAllFromAttrs();
      removeAllFromMethods();
      for (Iterator it = iteratorOfRevSubclass(); it.hasNext();) {
         ((UMLGeneralization) it.next()).removeYou();
      }
      for (Iterator it = iteratorOfRevSuperclass(); it.hasNext();) {
         ((UMLGeneralization) it.next()).removeYou();
      }
      for (Iterator it = iteratorOfRoles(); it.hasNext();) {
         UMLRole role = (UMLRole) it.next();
         if (role.getAssoc() != null) {
            role.getAssoc().removeYou();
         } else {
            role.removeYou();
         }
      }
      if (project != null) {
         project.removeFromClasses(this);
      }
      super.removeYou();
   }

   public String toString() {
      return getFullClassName();
   }
}

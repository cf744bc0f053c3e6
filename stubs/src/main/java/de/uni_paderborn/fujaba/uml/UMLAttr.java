// Stand-in of the host's API: an attribute of a class.
package de.uni_paderborn.fujaba.uml;

public class UMLAttr extends UMLDeclaration {
   private UMLClass parent;

   private UMLType attrType;

   private String initialValue;

   private int createAccessMethods;

   private boolean umlFinal;

   private boolean umlStatic;

   private boolean umlTransient;

   public UMLAttr() {
   }

   public UMLClass getParent() {
      return parent;
   }

   public void setParent(UMLClass value) {
      if (parent == value) {
         return;
      }
      UMLClass old = parent;
      if (old != null) {
         old.attrs().remove(this);
      }
      parent = value;
      if (value != null) {
         value.attrs().add(this);
      }
      firePropertyChange("parent", old, value);
   }

   public UMLType getAttrType() {
      return attrType;
   }

   public void setAttrType(UMLType value) {
      if (attrType == value) {
         return;
      }
      UMLType old = attrType;
      if (old != null) {
         old.revAttrType().remove(this);
      }
      attrType = value;
      if (value != null) {
         value.revAttrType().add(this);
      }
      firePropertyChange("attrType", old, value);
   }

   public String getInitialValue() {
      return initialValue;
   }

   public void setInitialValue(String value) {
      initialValue = value;
   }

   public int getCreateAccessMethods() {
      return createAccessMethods;
   }

   public void setCreateAccessMethods(int value) {
      createAccessMethods = value;
   }

   public boolean isFinal() {
      return umlFinal;
   }

   public void setFinal(boolean value) {
      umlFinal = value;
   }

   public boolean isStatic() {
      return umlStatic;
   }

   public void setStatic(boolean value) {
      umlStatic = value;
   }

   public boolean isTransient() {
      return umlTransient;
   }

   public void setTransient(boolean value) {
      umlTransient = value;
   }

   public void setParsed(boolean value) {
   }

   public void removeYou() {
      setParent(null);
      setAttrType(null);
      super.removeYou();
   }
}

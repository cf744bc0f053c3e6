// Stand-in of the host's API: a method with ordered parameters, result and thrown types, flags, a text body and a story diagram (via its start activity).
package de.uni_paderborn.fujaba.uml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UMLMethod extends UMLDeclaration {
   private UMLClass parent;

   private List param = new ArrayList();

   private List throwsTypes = new ArrayList();

   private UMLType resultType;

   UMLStartActivity revSpec;

   private String methodBody;

   private boolean umlAbstract;

   private boolean umlFinal;

   private boolean umlStatic;

   private boolean umlSynchronized;

   private boolean umlNative;

   public UMLMethod() {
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
         old.methods().remove(this);
      }
      parent = value;
      if (value != null) {
         value.methods().add(this);
      }
      firePropertyChange("parent", old, value);
   }

   /** "name(T1,T2)" with the simple names of the parameter types. */
   public String getFullMethodName() {
      StringBuffer buf = new StringBuffer(String.valueOf(getName())).append('(');
      for (Iterator it = param.iterator(); it.hasNext();) {
         UMLType type = ((UMLParam) it.next()).getParamType();
         buf.append(type == null ? "" : type.getName());
         if (it.hasNext()) {
            buf.append(',');
         }
      }
      return buf.append(')').toString();
   }

   public void addToParam(UMLParam value) {
      if (value == null || param.contains(value)) {
         return;
      }
      if (value.revParam != null) {
         value.revParam.removeFromParam(value);
      }
      param.add(value);
      value.revParam = this;
      firePropertyChange("param", null, value);
   }

   public void removeFromParam(UMLParam value) {
      if (param.remove(value)) {
         value.revParam = null;
         firePropertyChange("param", value, null);
      }
   }

   public Iterator iteratorOfParam() {
      return new ArrayList(param).iterator();
   }

   public int sizeOfParam() {
      return param.size();
   }

   public void addToThrowsTypes(UMLType value) {
      if (value != null && !throwsTypes.contains(value)) {
         throwsTypes.add(value);
      }
   }

   public Iterator iteratorOfThrowsTypes() {
      return new ArrayList(throwsTypes).iterator();
   }

   public void removeAllFromThrowsTypes() {
      throwsTypes.clear();
   }

   public UMLType getResultType() {
      return resultType;
   }

   public void setResultType(UMLType value) {
      if (resultType == value) {
         return;
      }
      UMLType old = resultType;
      if (old != null) {
         old.revResultType().remove(this);
      }
      resultType = value;
      if (value != null) {
         value.revResultType().add(this);
      }
      firePropertyChange("resultType", old, value);
   }

   public UMLStartActivity getRevSpec() {
      return revSpec;
   }

   public UMLActivityDiagram getStoryDiagram() {
      return revSpec == null ? null : revSpec.getActivityDiagram();
   }

   /** The text body, null if the body is the story diagram. */
   public String getMethodBody() {
      return methodBody;
   }

   public void setMethodBody(String body, boolean parsed) {
      methodBody = body;
   }

   public boolean isAbstract() {
      return umlAbstract;
   }

   public void setAbstract(boolean value) {
      umlAbstract = value;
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

   public boolean isSynchronized() {
      return umlSynchronized;
   }

   public void setSynchronized(boolean value) {
      umlSynchronized = value;
   }

   public boolean isUmlNative() {
      return umlNative;
   }

   public void setUmlNative(boolean value) {
      umlNative = value;
   }

   public void setSignal(boolean value) {
   }

   public void setResultTypeIsPointer(boolean value) {
   }

   public void setParsed(boolean value) {
   }

   public void removeYou() {
      UMLActivityDiagram diagram = getStoryDiagram();
      if (revSpec != null) {
         revSpec.setSpec(null);
      }
      if (diagram != null) {
         diagram.removeYou();
      }
      for (Iterator it = iteratorOfParam(); it.hasNext();) {
         ((UMLParam) it.next()).removeYou();
      }
      removeAllFromThrowsTypes();
      setResultType(null);
      setParent(null);
      super.removeYou();
   }
}

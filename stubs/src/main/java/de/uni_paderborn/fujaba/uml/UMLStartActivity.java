// Stand-in of the host's API: the start of an activity diagram; its spec is the method the diagram implements.
package de.uni_paderborn.fujaba.uml;

public class UMLStartActivity extends UMLActivity {
   private UMLMethod spec;

   public UMLMethod getSpec() {
      return spec;
   }

   public void setSpec(UMLMethod value) {
      if (spec == value) {
         return;
      }
      UMLMethod old = spec;
      if (old != null) {
         old.revSpec = null;
      }
      spec = value;
      if (value != null) {
         if (value.revSpec != null) {
            value.revSpec.setSpec(null);
         }
         value.revSpec = this;
      }
      firePropertyChange("spec", old, value);
   }

   public String getStoryName() {
      return spec != null ? spec.getFullMethodName() : getName();
   }

   public void removeYou() {
      setSpec(null);
      super.removeYou();
   }
}

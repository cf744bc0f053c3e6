// Stand-in of the host's API: a transition from a source activity to a target activity, with an optional guard.
package de.uni_paderborn.fujaba.uml;

public class UMLTransition extends UMLConnection {
   private UMLActivity source;

   private UMLActivity target;

   private UMLTransitionGuard guard;

   public UMLTransition(UMLActivity source, UMLActivity target, UMLTransitionGuard guard) {
      setSource(source);
      setTarget(target);
      this.guard = guard;
   }

   public UMLActivity getSource() {
      return source;
   }

   public void setSource(UMLActivity value) {
      if (source == value) {
         return;
      }
      UMLActivity old = source;
      if (old != null) {
         old.exit().remove(this);
      }
      source = value;
      if (value != null) {
         value.exit().add(this);
      }
      firePropertyChange("source", old, value);
   }

   public UMLActivity getTarget() {
      return target;
   }

   public void setTarget(UMLActivity value) {
      if (target == value) {
         return;
      }
      UMLActivity old = target;
      if (old != null) {
         old.entry().remove(this);
      }
      target = value;
      if (value != null) {
         value.entry().add(this);
      }
      firePropertyChange("target", old, value);
   }

   public UMLTransitionGuard getGuard() {
      return guard;
   }

   public void removeYou() {
      setSource(null);
      setTarget(null);
      super.removeYou();
   }
}

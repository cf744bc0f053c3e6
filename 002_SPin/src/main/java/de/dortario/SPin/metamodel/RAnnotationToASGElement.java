/*
 * Sits between an ASG element and the annotations bound to it: the adapter is found among the
 * element's references and holds the annotations in a map keyed by their ID. The map and
 * RAnnotation.setASGAdapter form a two-sided association. Every add or remove here calls
 * setASGAdapter on the annotation, which calls back into this class and stops once it finds the
 * state already updated. An adapter lives only while it holds annotations, because removing the
 * last one through removeFromAnnotations destroys it and unbinds its element. Binding changes are
 * logged and announced as element property changes.
 */
package de.dortario.SPin.metamodel;

import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.metamodel.FElement;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FPropHashMap;

import java.util.Iterator;
import java.util.Map;

public class RAnnotationToASGElement extends ASGElementRef {

   /**
    * A default name for this object representing the object internal ID.
    */
   private String name = "AnnotationTargetAdapter " + getID();

   /**
    * annotations: this attribute provides all annotations that are linked to this object.
    */
   private FPropHashMap annotations;

   ///////////////////
   // Constructors  //
   ///////////////////

   /**
    * Creates an instance of RAnnotationToASGElement.
    */
   public RAnnotationToASGElement() {
      super();
      UserMessage.log(this, UserMessage.INFO, name + ": created ");
   }


   /**
    * Creates an instance of RAnnotationToASGElement.
    */
   public RAnnotationToASGElement(boolean bPersistent) {
      // Unlike the no-argument constructor, this one logs nothing.
      super(bPersistent);
   }


   /**
    * Sets the ASGElement to which this adapter refers.
    * 
    * @param value Element to be referenced
    */
   public boolean setElement(FElement value) {
      // Check if we get a good element:
      Class type = null;
      // A null value yields a null type, which isValidTarget accepts, so unbinding is always
      // allowed.
      if (value != null) {
         type = value.getClass();
      }
      if (!RAnnotation.isValidTarget(type)) {
         // Set the name to 'null', if the element bound to this adapter is null
         String currentTargetName = "null";
         if (getElement() != null) {
            currentTargetName = getElement().getClass().getName();
         }
         // value is non-null here, because a null type always passes the check.
         UserMessage.log(this, UserMessage.ERROR, (value.getClass().getName()
            + " is not a valid target: current target '" + currentTargetName
            + "' won't be changed!"));
         return false;
      }

      if (getElement() != null) {
         UserMessage.log(this, UserMessage.INFO, name
            + ": unbound from " + getElement().toString());
      }
      if (value != null) {
         UserMessage.log(this, UserMessage.INFO, name
            + ": bound   to   " + value.toString());
      }

      // The old element is captured before the base setter runs, so the event carries both the old
      // and the new target.
      ASGElement oldTarget = getElement();
      boolean bChanged = super.setElement(value);
      firePropertyChange("element", oldTarget, getElement());
      return bChanged;
   }


   /**
    * Gets this objects name.
    * 
    * @return The name of the object.
    */
   public String getName() {
      return name;
   }


   /**
    * Sets this objects name.
    * 
    * @param newName new name of the object.
    */
   public void setName(String newName) {
      name = newName;
   }


   ////////////////////////
   // Role attributes    //
   ////////////////////////


   /**
    * Helper method which adds a mapped RAnnotation object to annotations.
    * 
    * @param entry the MapEntry to be added.
    */
   protected boolean addToAnnotations(Map.Entry entry) {
      Object key = entry.getKey();
      // A key that is an RAnnotation is replaced by its ID; any other key type is ignored and
      // yields false.
      if (key instanceof RAnnotation) {
         return addToAnnotations(((RAnnotation)key).getID(), (RAnnotation)entry.getValue());
      } else if (key instanceof String) {
         return addToAnnotations((String)key, (RAnnotation)entry.getValue());
      }
      return false;
   }


   /**
    * Helper method which adds a mapped RAnnotation object to annotations.
    * 
    * @param key the key.
    * @param value the value to be added.
    */
   protected boolean addToAnnotations(String key, RAnnotation value) {
      boolean changed = false;

      if (key != null) {
         if (annotations == null) {
            annotations = new FPropHashMap(this, "aSGAdapter");
         }

         // put replaces whatever annotation was previously stored under the key.
         RAnnotation oldValue = (RAnnotation) annotations.put(key, value);

         // Re-adding the same annotation under its key changes nothing and fires nothing, which is
         // what ends the call cycle with setASGAdapter.
         if (oldValue != value) {
            ASGElement oldTarget = null;
            if (oldValue != null) {
               RAnnotationToASGElement oldAdapter = oldValue.getASGAdapter();
               if (oldAdapter != null) {
                  oldTarget = oldAdapter.getElement();
               }
               // The displaced annotation is unbound; its setASGAdapter calls back into
               // removeFromAnnotations, which finds the key now mapped to value and leaves the
               // entry alone.
               oldValue.setASGAdapter(null);
            }

            if (value != null) {
               // If value already points to this adapter, the call is a no-op; otherwise value
               // leaves its previous adapter and reenters addToAnnotations, which then sees no
               // change.
               value.setASGAdapter(this);
            }
            changed = true;
            // The old value of the event is the element of the displaced annotation's adapter, or
            // null when nothing was displaced.
            firePropertyChange("element", oldTarget, getElement());
         }
      }
      return changed;
   }


   /**
    * Adds an RAnnotation to the annotations attribute.
    * 
    * @param value the RAnnotation to be added.
    */
   public boolean addToAnnotations(RAnnotation value) {
      return addToAnnotations(getKeyForAnnotations(value), value);
   }


   /**
    * For iterating through all MapEntries at once.
    * 
    * @return an Iterator<MapEntry> over all annotations of this object, or an empty Iterator if
    *         there are no annotations defined.
    */
   public Iterator entriesOfAnnotations() {
      return (annotations == null ? FEmptyIterator.get() : annotations.entrySet().iterator());
   }


   /**
    * Helpers method which returns a RAnnotation for the given key.
    * 
    * @param key the key.
    * @return the RAnnotation linked to the given key.
    */
   public RAnnotation getFromAnnotations(String key) {
      return (annotations != null && key != null) ? (RAnnotation)annotations.get(key) : null;
   }


   /**
    * Determination of the key used for the given RAnnotation in the Map annotations. Default
    * implementation returns the value of the ID-Attribute used by order classes in graphical
    * representations.
    * 
    * @return the key for an RAnnotation object.
    */
   public String getKeyForAnnotations(RAnnotation value) {
      return value == null ? null : value.getID();
   }


   /**
    * Checks whether value is linked via the key with the given Mapping to annotations.
    * 
    * @param key the key.
    * @param value the value.
    * @return whether value is linked via the key.
    */
   protected boolean hasInAnnotations(String key, RAnnotation value) {
      // A null value counts as contained only when the key is present and mapped to null.
      if (annotations != null && (value != null || annotations.containsKey(key)) && key != null) {
         return (annotations.get(key) == value);
      }
      return false;
   }


   /**
    * Checks whether value linked to annotations mapped via getKeyForAnnotation(RAnnotation).
    * 
    * @return whether value is linked via the keyForAnnotation().
    */
   public boolean hasInAnnotations(RAnnotation value) {
      return hasInAnnotations(getKeyForAnnotations(value), value);
   }


   /**
    * Helpers method returning whether a key already is used in the HashMap annotations.
    * 
    * @param key the key.
    * @return whether key is known in the HashMap annotations.
    */
   public boolean hasKeyInAnnotations(String key) {
      if (annotations != null && key != null && annotations.containsKey(key)) {
         return true;
      } else {
         return false;
      }
   }


   /**
    * Iterator over the annotation values.
    * 
    * @return an Iterator<RAnnotation> over all annotations values of this object, or an empty
    *         Iterator if there are no annotations defined.
    */
   public Iterator iteratorOfAnnotations() {
      return (annotations == null ? FEmptyIterator.get() : annotations.values().iterator());
   }


   /**
    * Moves the RAnnotation object stored under oldKey to its current key.
    * 
    * @param value the RAnnotation object.
    * @param oldKey the old key used to store the RAnnotation object value.
    */
   public void keyChangedInAnnotations(String oldKey, RAnnotation value) {
      // The keys are compared by reference; when oldKey still maps to value, the entry moves to
      // the current ID, and an annotation already stored there is unbound.
      if (annotations != null && oldKey != getKeyForAnnotations(value)) {
         RAnnotation oldValue = (RAnnotation) annotations.get(oldKey);
         if (oldValue == value) {
            annotations.remove(oldKey);
            oldValue = (RAnnotation) annotations.put(getKeyForAnnotations(value), value);
            if (oldValue != null) {
               oldValue.setASGAdapter(null);
            }
         }
      }
   }


   /**
    * Iterator over the keys for the Map annotations.
    * 
    * @return an Iterator<String> over all keys of this object, or an empty Iterator if there are no
    *         keys defined.
    */
   public Iterator keysOfAnnotations() {
      return (annotations == null ? FEmptyIterator.get() : annotations.keySet().iterator());
   }


   /**
    * remove all entries from annotations
    */
   public void removeAllFromAnnotations() {
      Iterator iter = entriesOfAnnotations();
      while (iter.hasNext()) {
         Map.Entry entry = (Map.Entry)iter.next();
         removeFromAnnotations((String) entry.getKey(), (RAnnotation) entry.getValue());
      }
   }


   /**
    * Removes the RAnnotation value from the Map value using the given key.
    * 
    * @return whether value was removed from the Map annotations using given key.
    */
   protected boolean removeFromAnnotations(String key, RAnnotation value) {
      boolean changed = false;
      if (annotations != null && key != null) {
         RAnnotation oldValue = (RAnnotation) annotations.get(key);
         // The stored entry must be exactly value; a null value matches only a key that is present
         // with null.
         if (oldValue == value && (oldValue != null || annotations.containsKey(key))) {
            annotations.remove(key);
            if (value != null) {
               RAnnotationToASGElement responsibleAdapter = value.getASGAdapter();
               // Either way the annotation is unbound, and its setASGAdapter then calls
               // removeFromAnnotations on its former adapter, which for this adapter finds the key
               // already gone.
               if (responsibleAdapter == this) {
                  value.setASGAdapter(null);
               } else if (responsibleAdapter != null) {
                  value.setASGAdapter(null);
               }
            }
            changed = true;

            // Update listeners, if elements were removed:
            firePropertyChange("element", getElement(), null);

            // Last link removed?
            if (this.sizeOfAnnotations() == 0) {
               // Then the adapter can be destroyed:
               removeYou();
            }
         }
      }
      return changed;
   }


   /**
    * Removes the RAnnotation value if it is part of the Map annotations.
    * 
    * @return whether value was removed from the Map annotations.
    */
   public boolean removeFromAnnotations(RAnnotation value) {
      return removeFromAnnotations(getKeyForAnnotations(value), value);
   }


   /**
    * Removes key and the mapped value from the Map annotations.
    * 
    * @return whether key was part of the Map annotations.
    */
   public boolean removeKeyFromAnnotations(String key) {
      boolean changed = false;
      if (annotations != null && key != null) {
         // Unlike removeFromAnnotations, this path fires no property change and never destroys the
         // adapter when the map becomes empty.
         changed = annotations.containsKey(key);
         if (changed) {
            RAnnotation tmpValue = (RAnnotation) annotations.remove(key);
            if (tmpValue != null) {
               tmpValue.setASGAdapter(null);
            }
         }
      }
      return changed;
   }


   /**
    * Returns the actual number of elements.
    * 
    * @return The integer-value for the actual counter for annotations.sizeOfAnnotations.
    */
   public int sizeOfAnnotations() {
      return annotations == null ? 0 : annotations.size();
   }


   ////////////////////////////////
   // Adaptions for distribution //
   ////////////////////////////////

   /**
    * Removes this object from the metamodel.
    */
   public void removeYou() {
      // Annotations are released while the element is still set, so their events still report it;
      // setElement(null) always passes validation.
      removeAllFromAnnotations();

      // Deselect ASG element (this call removes the reference to this object from the ASG element):
      setElement(null);

      UserMessage.log(this, UserMessage.INFO, name + ": removeYou() was called");

      super.removeYou();
   }
}

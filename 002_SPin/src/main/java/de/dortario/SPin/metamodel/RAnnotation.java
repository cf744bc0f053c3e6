/*
 * Models an annotation of the refinement metamodel that can be bound to one ASG element and owns
 * an ordered list of RLink objects. The binding is indirect: setTarget finds or creates a
 * RAnnotationToASGElement adapter on the target, and setASGAdapter registers this annotation in
 * that adapter's map, so all annotations of one element share one adapter. Both the adapter
 * association and the link association (through RLink.setSource) are kept two-sided, with fields
 * updated before the counterpart is called so its callback finds nothing left to do. Visibility is
 * stored in realVisibility and pushed to every link, and an unbound annotation never reports
 * itself as hidden.
 */
package de.dortario.SPin.metamodel;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.upb.tools.fca.FEmptyListIterator;
import de.upb.tools.fca.FPropLinkedList;

import java.util.Iterator;
import java.util.ListIterator;

public class RAnnotation extends RElement {

   /**
    * The visibility last set via setVisibility (0: invisible, 1: visible). While no target is
    * bound, getVisibility reports an invisible annotation as visible.
    */
   private int realVisibility = super.getVisibility();
   /**
    * Adapter binding this annotation to its target, null while unbound; only setASGAdapter writes
    * it and keeps the adapter's map in step.
    */
   private RAnnotationToASGElement aSGAdapter;
   /**
    * Ordered, duplicate-free list of links, created lazily on the first insertion with this
    * element as owner and the property name source; null means empty, and every accessor checks
    * for it.
    */
   private FPropLinkedList links;

   // Cached class objects for the reflective lookups below:
   static Class annotationAdapterClassCache;
   /**
    * Both caches are filled on first use and then shared by all instances.
    */
   static Class elementClassCache;

   ///////////////////
   // Constructors  //
   ///////////////////

   /**
    * Creates an instance of RAnnotation.
    */
   public RAnnotation() {
      super();
   }


   /**
    * Creates an instance of RAnnotation.
    */
   public RAnnotation(boolean coobraPersistent) {
      super(coobraPersistent);
   }


   /**
    * Returns the visibility of this element.
    * 
    * @return the visibility.
    */
   public int getVisibility() {
      // An invisible annotation without target is reported as visible:
      if (realVisibility == REF_VISIBILITY_COLLAPSED && getTarget() == null) {
         // For example, realVisibility 0 with no adapter yields 1, and once a target is bound the
         // same annotation reports 0.
         return REF_VISIBILITY_EXPANDED;
      }
      return realVisibility;
   }


   /**
    * Sets the visibility of this element and of its links (0: invisible, 1: visible). The value is
    * always stored into the member realVisibility. If this element has no target, setting it to
    * invisible only fires a property change and leaves the visibility of the base class untouched.
    * 
    * @param value the visibility to be set.
    */
   public void setVisibility(int value) {
      // Unbound and asked to hide: only realVisibility records the request, and the event
      // announces 1, the value getVisibility will keep returning. The base class keeps its value
      // until setASGAdapter reapplies the state once a target is bound.
      if (value == REF_VISIBILITY_COLLAPSED && getTarget() == null) {
         realVisibility = REF_VISIBILITY_COLLAPSED;
         firePropertyChange("visibility", new Integer(REF_VISIBILITY_COLLAPSED), new Integer(REF_VISIBILITY_EXPANDED));
      } else {
         // When the base class already holds the value, an event with the opposite state as old
         // value is fired instead of calling the base setter, so listeners are still notified;
         // e.g. value 1 already set fires 0 to 1, value 0 fires 1 to 0.
         if (super.getVisibility() == value) {
            int iAnotherValidVisibilityState;
            if (value == REF_VISIBILITY_EXPANDED) {
               iAnotherValidVisibilityState = REF_VISIBILITY_COLLAPSED;
            } else {
               // Any other state besides VISIBLE is taken as HIDDEN for this operation!
               iAnotherValidVisibilityState = REF_VISIBILITY_EXPANDED;
            }
            firePropertyChange("visibility", new Integer(iAnotherValidVisibilityState), new Integer(
               value));
         } else {
            super.setVisibility(value);
         }
         realVisibility = value;
      }

      // Set visibility of links, too:
      Iterator it = iteratorOfLinks();

      // Links receive the requested value even while the annotation itself is unbound and still
      // reported as visible.
      while (it.hasNext()) {
         RLink link = (RLink)it.next();
         link.setVisibility(value);
      }
   }


   ////////////////////////
   // Role attributes    //
   ////////////////////////


   /**
    * @return the RAnnotationToASGElement associated to this object.
    */
   public RAnnotationToASGElement getASGAdapter() {
      return aSGAdapter;
   }


   /**
    * set aSGAdapter to value
    * 
    * @param value the RAnnotationToASGElement associated to this object.
    */
   public boolean setASGAdapter(RAnnotationToASGElement value) {
      boolean changed = false;

      if (aSGAdapter != value) {
         RAnnotationToASGElement oldValue = aSGAdapter;
         // The field is cleared before removeFromAnnotations and assigned before addToAnnotations
         // because the adapter calls back into setASGAdapter; finding the field already at the
         // expected value turns that nested call into a no-op instead of an endless
         // back-and-forth.
         if (aSGAdapter != null) {
            aSGAdapter = null;
            oldValue.removeFromAnnotations(this);
         }
         aSGAdapter = value;
         if (value != null) {
            value.addToAnnotations(this);
         }

         // Reapply the invisible state, which depends on whether a target is bound:
         if (realVisibility == REF_VISIBILITY_COLLAPSED) {
            // Binding or unbinding changes whether getTarget is null, so a stored invisible state
            // is routed through setVisibility again to reach or leave the base class; a visible
            // state needs no rework.
            setVisibility(REF_VISIBILITY_COLLAPSED);
         }

         changed = true;
         // The event fires only after both sides of the association agree.
         firePropertyChange("aSGAdapter", oldValue, value);
      }
      return changed;
   }


   /**
    * Adds an entry to links. The new entry link will be added after the element refObject.
    * 
    * @param refObject reference object to add the new element after.
    * @param value the entry to be added.
    */
   public boolean addAfterOfLinks(RLink refObject, RLink value) {
      boolean changed;
      if (links == null) {
         changed = false;
      } else {
         int index = links.indexOf(refObject);
         // Example: with links [a,b,c] and refObject b at index 1, value is inserted at 2, giving
         // [a,b,value,c]; an absent refObject gives index -1 and no insertion.
         changed = index >= 0 && addToLinks(++index, value);
      }
      return changed;
   }


   /**
    * Adds an entry to links. The new entry link will be added before the element refObject.
    * 
    * @param refObject reference object to add the new element before.
    * @param value the entry to be added.
    */
   public boolean addBeforeOfLinks(RLink refObject, RLink value) {
      boolean changed;
      if (links == null) {
         changed = false;
      } else {
         int index = links.indexOf(refObject);
         // Inserting at refObject's own index shifts it one place right; e.g. [a,b,c] with
         // refObject b inserts at 1, giving [a,value,b,c].
         changed = addToLinks(index, value);
      }
      return changed;
   }


   /**
    * Adds an entry to links.
    * 
    * @param index Where the element is to be inserted.
    * @param value The RLink to be added.
    */
   public boolean addToLinks(int index, RLink value) {
      boolean changed = false;

      if (value != null) {
         // A link already in the list is never added twice, and the duplicate check runs before
         // the list is lazily created.
         if (!hasInLinks(value)) {
            if (links == null) {
               links = new FPropLinkedList(this, "source");
            }

            try {
               links.add(index, value);
               value.setSource(this);
               changed = true;
            } catch (IndexOutOfBoundsException ex) {
               return false;
            }
         }
      }
      return changed;
   }


   /**
    * Adds an RLink to links.
    * 
    * @param value the RLink entry to be added.
    */
   public boolean addToLinks(RLink value) {
      boolean changed = false;

      if (value != null) {
         if (!hasInLinks(value)) {
            if (links == null) {
               links = new FPropLinkedList(this, "source");
            }
            changed = links.add(value);
            if (changed) {
               // setSource runs only after the add succeeded, so hasInLinks already reports the
               // link as present while setSource executes.
               value.setSource(this);
            }
         }
      }
      return changed;
   }


   /**
    * getFirst() the first entry of the ordered set links.
    */
   public RLink getFirstOfLinks() {
      if (links == null) {
         return null;
      }
      return (RLink)links.getFirst();
   }


   /**
    * getLast() the last entry of the ordered set links.
    */
   public RLink getLastOfLinks() {
      if (links == null) {
         return null;
      }
      return (RLink)links.getLast();
   }


   /**
    * Returns one entry of links.
    * 
    * @param index The index at which the entry should be returned.
    */
   public RLink getLinksAt(int index) {

      // sizeOfLinks is 0 for a null list, so every index is rejected with IllegalArgumentException
      // before the null list could be touched.
      if (index >= 0 && index < sizeOfLinks()) {
         return (RLink)links.get(index);
      } else {
         throw new IllegalArgumentException("getLinksAt(" + index + ")");
      }
   }


   /**
    * Returns RLink Object being linked after object the parameter object.
    */
   public RLink getNextOfLinks(RLink object) {
      if (links == null) {
         return null;
      }

      return (RLink)links.getNextOf(object);
   }


   /**
    * Returns RLink Object being linked index places before object.
    */
   public RLink getPreviousIndexOfLinks(RLink object, int index) {
      if (links == null) {
         return null;
      }

      return (RLink)links.getPreviousOf(object, index);
   }


   /**
    * Returns RLink Object being linked before object.
    */
   public RLink getPreviousOfLinks(RLink object) {
      if (links == null) {
         return null;
      }

      return (RLink)links.getPreviousOf(object);
   }


   /**
    * Returns true if the specified value is already linked to this element.
    * 
    * @param value Object to be checked uniqueness for.
    * @return boolean
    */
   public boolean hasInLinks(RLink value) {
      // A null value is never reported as contained, even though the list is never asked.
      if (links == null || value == null) {
         return false;
      }

      return links.contains(value);
   }


   /**
    * is the object rightObject after the object leftObject ?.
    */
   public boolean isAfterOfLinks(RLink leftObject, RLink rightObject) {
      if (links == null) {
         return false;
      }

      return links.isAfter(leftObject, rightObject);
   }


   /**
    * is the object leftObject before the object rightObject ?.
    */
   public boolean isBeforeOfLinks(RLink leftObject, RLink rightObject) {
      if (links == null) {
         return false;
      }

      return links.isBefore(leftObject, rightObject);
   }


   /**
    * Iterator method providing ListIterator.
    */
   public ListIterator iteratorOfLinks() {
      return (links == null ? FEmptyListIterator.get() : links.listIterator());
   }


   /**
    * Iterator method providing ListIterator. ListIterator will start iteration at specified index.
    * 
    * @param index The starting index.
    */
   public ListIterator iteratorOfLinks(int index) {
      // The index is clamped into 0..size; e.g. with three links, 7 starts at the end (3) and -2
      // at the front (0).
      return (links == null ? FEmptyListIterator.get() : links.listIterator(Math.max(0, Math.min(
         index, links.size()))));
   }


   /**
    * ListIterator on link beginning from the Object lowerBound.
    * 
    * @param lowerBound The object at which iteration starts.
    */
   public ListIterator iteratorOfLinks(RLink lowerBound) {
      ListIterator result = FEmptyListIterator.get();

      if (links != null && lowerBound != null) {
         // Iteration begins just after lowerBound; an absent lowerBound gives indexOf -1, hence 0,
         // so iteration starts at the front just as for a null lowerBound.
         int index = links.indexOf(lowerBound) + 1;
         result = links.listIterator(index);
      } else if (links != null && lowerBound == null) {
         result = links.listIterator(0);
      }
      return result;
   }


   /**
    * Returns position of the first instance of value in links.
    * 
    * @param value The value to be searched for.
    */
   public int indexOfLinks(RLink value) {
      return (links == null ? -1 : links.indexOf(value));
   }


   /**
    * Returns position of the last instance of value in links.
    * 
    * @param value The value to be searched for.
    */
   public int lastIndexOfLinks(RLink value) {
      return (links == null ? -1 : links.lastIndexOf(value));
   }


   /**
    * remove all entries from link
    */
   public void removeAllFromLinks() {
      Iterator iter = iteratorOfLinks();
      while (iter.hasNext()) {
         RLink tmpValue = (RLink)iter.next();
         removeFromLinks(tmpValue);
      }
   }


   /**
    * Removes the entry specified by the position index at the ordered set links.
    * 
    * @param index The position of the entry to be removed.
    */
   public boolean removeFromLinks(int index) {
      boolean changed = false;
      if (links != null && index >= 0 && index < links.size()) {
         // Clearing the source detaches the link on the RLink side too; a null entry counts as no
         // change.
         RLink tmpValue = (RLink)links.remove(index);
         if (tmpValue != null) {
            tmpValue.setSource(null);
            changed = true;
         }
      }
      return changed;
   }


   /**
    * Removes value from links at position index
    * 
    * @param index the position from which to remove. the value
    * @param value the element expected at position index
    */
   public boolean removeFromLinks(int index, RLink value) {
      boolean changed = false;
      if (links != null && value != null) {
         if (index >= 0 && index < links.size()) {
            RLink oldValue = (RLink)links.get(index);
            // Identity, not equals, decides whether the entry at index is the expected one; on a
            // mismatch nothing is removed.
            if (oldValue == value) {
               changed = removeFromLinks(index);
            }
         }
      }
      return changed;
   }


   /**
    * Removes the RLink value if it is part of the ordered list links.
    * 
    * @param value The RLink to be removed.
    */
   public boolean removeFromLinks(RLink value) {
      boolean changed = false;
      if (links != null && value != null) {
         // The source is cleared only when the list actually held the link.
         changed = links.remove(value);
         if (changed) {
            value.setSource(null);
         }
      }
      return changed;
   }


   /**
    * Sets the entry at index given by the parameter index.
    * 
    * @param index The index at which an entry is to be set.
    * @param value The new value that is to be set.
    */
   public boolean setInLinks(int index, RLink value) {
      boolean changed = false;

      if (value != null) {
         // A link already in the list is refused, so setInLinks cannot create duplicates; the
         // replaced link loses its source and the new one gets this annotation.
         if (!hasInLinks(value)) {
            if (links == null) {
               links = new FPropLinkedList(this, "source");
            }

            try {
               RLink oldValue = (RLink)links.set(index, value);

               if (oldValue != value) {
                  if (oldValue != null) {
                     oldValue.setSource(null);
                  }
                  value.setSource(this);
                  changed = true;
               }
            } catch (IndexOutOfBoundsException ex) {
               // An index outside 0..size-1 returns false, which includes any index on a list
               // created just above and still empty.
               return false;
            }
         }
      }
      return changed;
   }


   /**
    * size() of attribute links
    */
   public int sizeOfLinks() {
      return (links == null ? 0 : links.size());
   }


   ////////////////////
   // helper methods //
   ////////////////////

   /**
    * Removes this object from the metamodel.
    */
   public void removeYou() {
      // Call removeFromLinks on all RLinks and call removeYou on them:
      Iterator it = iteratorOfLinks();

      RLink link = null;
      while (it.hasNext()) {
         link = (RLink)it.next();
         removeFromLinks(link);
         link.removeYou();
      }

      // Deselect AnnotationToASG Adapter
      RAnnotationToASGElement tmpAssocAdapter = getASGAdapter();
      // Releasing the adapter lets RAnnotationToASGElement drop this annotation from its map, and
      // the adapter destroys itself once that map is empty.
      if (tmpAssocAdapter != null) {
         this.setASGAdapter(null);
      }

      // Call the base class removeYou()
      super.removeYou();
   }


   /**
    * Swaps the entries of links at the two given positions. Invalid indices are ignored.
    */
   public void swapLinkEntries(int indexOfEntryA, int indexOfEntryB) {
      if (links == null) {
         return;
      }

      if (indexOfEntryA == indexOfEntryB) {
         return;
      }

      if (indexOfEntryA >= 0 && indexOfEntryA < sizeOfLinks() && indexOfEntryB >= 0
         && indexOfEntryB < sizeOfLinks()) {
         RLink entryA = (RLink)links.get(indexOfEntryA);
         RLink entryB = (RLink)links.get(indexOfEntryB);

         // Both entries are removed and re-inserted lower index first, so each insertion lands at
         // its final place; e.g. [a,b,c,d,e] with A=1, B=3: removing b gives [a,c,d,e], removing d
         // gives [a,c,e], inserting d at 1 gives [a,d,c,e], inserting b at 3 gives [a,d,c,b,e].
         links.remove(indexOfEntryA);

         int iTmpIndex;

         // entryB is searched again because removing entry A may have shifted its index by one.
         iTmpIndex = links.indexOf(entryB);
         links.remove(iTmpIndex);

         if (indexOfEntryA < indexOfEntryB) {
            links.add(indexOfEntryA, entryB);
            links.add(indexOfEntryB, entryA);
         } else {
            links.add(indexOfEntryB, entryA);
            links.add(indexOfEntryA, entryB);
         }

      } else {

         return;
      }
   }


   /**
    * The target to which this annotation is bound. This is a helper method which avoids direct
    * access to the aSGAdapter of this object. The target of an RAnnotation object is not saved
    * directly, but indirectly by creating an instance of RAnnotationToASGElement and pointing to a
    * real target within the UML world.
    * 
    * @param target the UML target element to which this annotation is bound.
    * @return whether this object was changed during this call to setTarget.
    */
   public boolean setTarget(ASGElement target) {
      boolean changed = false;

      // Passing the current target again is a no-op that returns false.
      if (getTarget() != target) {
         // Unbind from current target (if existing):
         boolean hadTarget = setASGAdapter(null);

         // Bind to new target:
         RAnnotationToASGElement newAdapter = null;
         Class adapterClass = null;

         // The old binding is released before the new one is looked up; with a null target the
         // result is whether an adapter was actually released.
         if (target != null) {
            adapterClass = annotationAdapterClassCache;
            if (null == adapterClass) {
               try {
                  adapterClass = Class
                     .forName("de.dortario.SPin.metamodel.RAnnotationToASGElement");
               } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
               }
               annotationAdapterClassCache = adapterClass;
            }
            // An adapter already referenced by the target, found under the adapter class name, is
            // reused, so every annotation of one element shares that adapter and its map.
            newAdapter = (RAnnotationToASGElement)target.getFromElementReferences(adapterClass.getName());
            if (newAdapter == null) {
               // no adapter attached to the target, create one!
               newAdapter = new RAnnotationToASGElement();
               // setElement accepts only targets that isValidTarget allows.
               newAdapter.setElement(target);
            }
            // setASGAdapter also registers this annotation in the adapter's map.
            changed = setASGAdapter(newAdapter);
         } else {
            changed = hadTarget;
         }
      }

      return changed;
   }


   /**
    * @return the UML target to which this annotation is bound or null of no target is set.
    * @see #setTarget(ASGElement target)
    */
   public ASGElement getTarget() {
      RAnnotationToASGElement targetAdapter = getASGAdapter();
      if (targetAdapter == null) {
         return null;
      }
      // Null results both while unbound and while the adapter has no element.
      return targetAdapter.getElement();
   }


   /**
    * Helper which returns whether objects of the given class is a valid target for an RAnnotation.
    * 
    * @return whether typeToCheck is a valid target use to create instances of this object as target
    *         for RAnnotation objects.
    */
   static public boolean isValidTarget(Class typeToCheck) {
      // null is by definition a valid target:
      if (typeToCheck == null) {
         return true;
      } else {
         // Other Refinement model objects (RAnnotation etc.) are not valid: 
         if (RElement.isElementOfRefinementMetamodel(typeToCheck)) {
            // This test runs before the ASGElement test, so refinement classes are rejected even
            // if they also extend ASGElement.
            return false;
         } else {
            Class elementClass = elementClassCache;
            if (null == elementClass) {
               try {
                  elementClass = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
               } catch (ClassNotFoundException e) {
                  throw new NoClassDefFoundError(e.getMessage());
               }
               elementClassCache = elementClass;
            }
            // All other elements that extend ASGElement are valid:
            if (elementClass.isAssignableFrom(typeToCheck)) {
               return true;
            } else {
               // Unknown objects are no valid targets for RAnnotation:
               return false;
            }
         }
      }

   }
}

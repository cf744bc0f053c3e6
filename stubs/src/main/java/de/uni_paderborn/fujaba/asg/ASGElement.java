// Stand-in of the host's API: base of all model elements (id, name, listeners, diagrams, references).
package de.uni_paderborn.fujaba.asg;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.uni_paderborn.fujaba.basic.BasicIncrement;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.unparse.FSAInterface;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.metamodel.FElement;

public class ASGElement extends BasicIncrement implements FElement, LogicUnparseInterface {
   private static final String ID_PREFIX = Long.toString(System.currentTimeMillis(), 36)
      + Integer.toString((int) (Math.random() * 1296), 36);

   private static long idCounter = 0;

   private static synchronized String newID() {
      return ID_PREFIX + "." + (++idCounter);
   }

   private String id = newID();

   private String name;

   private List diagrams = new ArrayList();

   private Map elementReferences = new HashMap();

   private transient List fsaObjects;

   private transient PropertyChangeSupport listeners;

   public ASGElement() {
   }

   public ASGElement(boolean coobraPersistent) {
   }

   public String getID() {
      return id;
   }

   public String getName() {
      return name;
   }

   public void setName(String value) {
      String old = name;
      name = value;
      firePropertyChange("name", old, value);
   }

   // ----- property change support (transient)

   private PropertyChangeSupport listeners() {
      if (listeners == null) {
         listeners = new PropertyChangeSupport(this);
      }
      return listeners;
   }

   public void addPropertyChangeListener(PropertyChangeListener l) {
      listeners().addPropertyChangeListener(l);
   }

   public void addPropertyChangeListener(String property, PropertyChangeListener l) {
      listeners().addPropertyChangeListener(property, l);
   }

   public void removePropertyChangeListener(PropertyChangeListener l) {
      listeners().removePropertyChangeListener(l);
   }

   public void removePropertyChangeListener(String property, PropertyChangeListener l) {
      listeners().removePropertyChangeListener(property, l);
   }

   public boolean addToPropertyChangeListeners(PropertyChangeListener l) {
      listeners().addPropertyChangeListener(l);
      return true;
   }

   public boolean removeFromPropertyChangeListeners(PropertyChangeListener l) {
      listeners().removePropertyChangeListener(l);
      return true;
   }

   public void firePropertyChange(String property, Object oldValue, Object newValue) {
      if (listeners != null) {
         listeners.firePropertyChange(property, oldValue, newValue);
      }
   }

   // ----- FSA objects showing this element (transient)

   private List fsaObjects() {
      if (fsaObjects == null) {
         fsaObjects = new ArrayList();
      }
      return fsaObjects;
   }

   public void addToFsaObjects(FSAObject value) {
      if (value != null && !fsaObjects().contains(value)) {
         fsaObjects().add(value);
      }
   }

   public void removeFromFsaObjects(FSAObject value) {
      fsaObjects().remove(value);
   }

   public Iterator iteratorOfFsaObjects() {
      return new ArrayList(fsaObjects()).iterator();
   }

   public FSAObject getFirstFromFSAObjects() {
      return fsaObjects().isEmpty() ? null : (FSAObject) fsaObjects().get(0);
   }

   public FSAObject getFromFsaObjects(String qualifiedName) {
      for (Iterator it = fsaObjects().iterator(); it.hasNext();) {
         FSAObject fsa = (FSAObject) it.next();
         if (qualifiedName != null && qualifiedName.equals(fsa.getQualifiedName())) {
            return fsa;
         }
      }
      return null;
   }

   public FSAInterface getFSAInterface() {
      return new FSAInterface(this);
   }

   // ----- element references, keyed by the reference's class name

   public ASGElementRef getFromElementReferences(String key) {
      return (ASGElementRef) elementReferences.get(key);
   }

   public Iterator iteratorOfElementReferences() {
      return new ArrayList(elementReferences.values()).iterator();
   }

   /** One ref per class name: a ref displaced by another of its class is unbound from this element. */
   void addToElementReferences(ASGElementRef ref) {
      ASGElementRef old = (ASGElementRef) elementReferences.put(ref.getClass().getName(), ref);
      if (old != null && old != ref) {
         old.setElement(null);
      }
   }

   void removeFromElementReferences(ASGElementRef ref) {
      if (elementReferences.get(ref.getClass().getName()) == ref) {
         elementReferences.remove(ref.getClass().getName());
      }
   }

   // ----- diagrams containing this element (other side of ASGDiagram.elements)

   public Iterator iteratorOfDiagrams() {
      return new ArrayList(diagrams).iterator();
   }

   public void addToDiagrams(ASGDiagram diagram) {
      if (diagram != null) {
         diagram.addToElements(this);
      }
   }

   public boolean hasInDiagrams(ASGDiagram diagram) {
      return diagrams.contains(diagram);
   }

   public int sizeOfDiagrams() {
      return diagrams.size();
   }

   List diagramList() {
      return diagrams;
   }

   /** Elements are shown by their names, in the plug-in's lists and tables as in the tree. */
   public String toString() {
      return getName();
   }

   // ----- deletion

   public void removeYou() {
      for (Iterator it = iteratorOfDiagrams(); it.hasNext();) {
         ((ASGDiagram) it.next()).removeFromElements(this);
      }
      for (Iterator it = iteratorOfElementReferences(); it.hasNext();) {
         ((ASGElementRef) it.next()).setElement(null);
      }
      fsaObjects().clear();
      firePropertyChange("removeYou", this, null);
   }
}

// Stand-in of the host's API: wraps one Swing component that shows a logic element, with its FSA parent and updaters.
package de.uni_paderborn.fujaba.fsa;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.update.AbstractUpdater;

public abstract class FSAObject
{
   private static final String KEY = "FSAObject";

   private LogicUnparseInterface logic;

   private String name;

   private JComponent jComponent;

   private FSAObject parent;

   private List children = new ArrayList();

   private List updaters = new ArrayList();

   protected FSAObject(LogicUnparseInterface logic, String name, JComponent parent)
   {
      this.logic = logic;
      this.name = name;
      jComponent = createJComponent();
      jComponent.putClientProperty(KEY, this);
      setParentOfJComponent(parent);
      if (logic instanceof ASGElement)
      {
         ((ASGElement) logic).addToFsaObjects(this);
      }
   }

   protected abstract JComponent createJComponent();

   /** The FSAObject whose component is c or the nearest Swing ancestor of c, null if none. */
   public static FSAObject getFSAObject(Component c)
   {
      while (c != null)
      {
         if (c instanceof JComponent && ((JComponent) c).getClientProperty(KEY) != null)
         {
            return (FSAObject) ((JComponent) c).getClientProperty(KEY);
         }
         c = c.getParent();
      }
      return null;
   }

   public LogicUnparseInterface getLogic()
   {
      return logic;
   }

   public FSAObject getParent()
   {
      return parent;
   }

   public JComponent getJComponent()
   {
      return jComponent;
   }

   public String getQualifiedName()
   {
      return (parent == null ? "@__null" : parent.getID()) + "." + name;
   }

   public String getID()
   {
      return getQualifiedName();
   }

   /** Moves the component into the Swing parent (null: out of any) and takes that parent's FSAObject as FSA parent. */
   public void setParentOfJComponent(JComponent newParent)
   {
      Container old = jComponent.getParent();
      if (old != null)
      {
         old.remove(jComponent);
         old.validate();
         old.repaint();
      }
      if (parent != null)
      {
         parent.children.remove(this);
      }
      parent = getFSAObject(newParent);
      if (parent != null)
      {
         parent.children.add(this);
      }
      if (newParent != null)
      {
         newParent.add(jComponent);
         newParent.revalidate();
      }
   }

   public boolean addToUpdater(AbstractUpdater updater)
   {
      if (updater == null || updaters.contains(updater))
      {
         return false;
      }
      updaters.add(updater);
      updater.setFsaObject(this);
      return true;
   }

   /** Takes this object and its FSA children off the display, the logic element and the selection. */
   public void removeYou()
   {
      for (Iterator it = new ArrayList(children).iterator(); it.hasNext();)
      {
         ((FSAObject) it.next()).removeYou();
      }
      for (Iterator it = updaters.iterator(); it.hasNext();)
      {
         ((AbstractUpdater) it.next()).setFsaObject(null);
      }
      updaters.clear();
      SelectionManager.get().removeFromSelection(new FSAObject[] {this});
      setParentOfJComponent(null);
      if (logic instanceof ASGElement)
      {
         ((ASGElement) logic).removeFromFsaObjects(this);
      }
   }

   public String toString()
   {
      return getClass().getName() + "[" + getQualifiedName() + "]";
   }
}

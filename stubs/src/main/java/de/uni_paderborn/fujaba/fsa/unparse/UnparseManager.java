// Stand-in of the host's API: maps logic classes to unparse modules and unparses elements and whole diagrams.
package de.uni_paderborn.fujaba.fsa.unparse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSAContainer;
import de.uni_paderborn.fujaba.fsa.FSALabel;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.FSAPanel;
import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.uml.UMLAssoc;

public class UnparseManager
{
   public static final String ENTRY = "@__null.entry";

   private static UnparseManager instance;

   private Map modules = new HashMap();

   /** The host's own look of a model element: a panel with its name (an association's in a "textPanel"). */
   private static class PlainModule extends AbstractUnparseModule
   {
      public FSAObject create(FSAObject parent, LogicUnparseInterface logic)
      {
         FSAPanel panel = new FSAPanel(logic, getMainFsaName(), parent == null ? null : parent.getJComponent());
         JComponent text = panel.getJComponent();
         if (logic instanceof UMLAssoc)
         {
            // an association shows its name in a text panel, which also takes collapsed annotations
            text = new FSAPanel(logic, "textPanel", text).getJComponent();
         }
         FSALabel label = new FSALabel(logic, "name", text);
         label.addToUpdater(label.createDefaultUpdater());
         return panel;
      }
   }

   /**
    * Lays a diagram's elements out at their preferred sizes in rows of three, a line's end points
    * (grabs of no size) aside, and then its lines between their ends.
    */
   private static class DiagramLayout implements LayoutManager
   {
      private static final int GAP = 40;

      public void addLayoutComponent(String name, Component comp)
      {
      }

      public void removeLayoutComponent(Component comp)
      {
      }

      public Dimension minimumLayoutSize(Container parent)
      {
         return preferredLayoutSize(parent);
      }

      /** Places the elements (if place is set) and returns the size they take. */
      private Dimension layout(Container parent, boolean place)
      {
         int x = GAP / 2, y = GAP / 2, rowHeight = 0, width = 0, count = 0;
         Component[] children = parent.getComponents();
         for (int i = 0; i < children.length; i++)
         {
            Dimension d = children[i].getPreferredSize();
            if (children[i] instanceof JBendLine || d.width == 0 && d.height == 0)
            {
               continue;
            }
            if (place)
            {
               children[i].setBounds(x, y, d.width, d.height);
            }
            x += d.width + GAP;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, d.height);
            if (++count % 3 == 0)
            {
               x = GAP / 2;
               y += rowHeight + GAP;
               rowHeight = 0;
            }
         }
         return new Dimension(width - GAP / 2, y + rowHeight + GAP / 2);
      }

      public Dimension preferredLayoutSize(Container parent)
      {
         return layout(parent, false);
      }

      public void layoutContainer(Container parent)
      {
         layout(parent, true);
         Component[] children = parent.getComponents();
         for (int i = 0; i < children.length; i++)
         {
            if (children[i] instanceof JBendLine)
            {
               ((JBendLine) children[i]).placeBetweenEnds();
            }
         }
      }
   }

   private UnparseManager()
   {
      modules.put(ASGElement.class, new PlainModule());
   }

   public static UnparseManager get()
   {
      if (instance == null)
      {
         instance = new UnparseManager();
      }
      return instance;
   }

   public void addToUnparseModules(Class logicClass, AbstractUnparseModule module)
   {
      modules.put(logicClass, module);
   }

   /**
    * The module registered for logicClass or its nearest superclass, null if none. Model
    * elements without a module of their own get a plain one (registered for ASGElement).
    */
   public AbstractUnparseModule getFromUnparseModules(Class logicClass)
   {
      for (Class c = logicClass; c != null; c = c.getSuperclass())
      {
         AbstractUnparseModule module = (AbstractUnparseModule) modules.get(c);
         if (module != null)
         {
            return module;
         }
      }
      return null;
   }

   /**
    * Returns the FSAObject that shows logic directly below parent, creating it with the logic's
    * module if there is none yet (null if no module). A diagram without a module of its own is
    * unparsed anew as a whole (see unparseDiagram) in the place of its old display.
    */
   public FSAObject unparse(LogicUnparseInterface logic, FSAObject parent)
   {
      if (logic == null)
      {
         return null;
      }
      AbstractUnparseModule module = getFromUnparseModules(logic.getClass());
      if (logic instanceof ASGDiagram && module == modules.get(ASGElement.class))
      {
         return unparseDiagram((ASGDiagram) logic, null);
      }
      if (module == null)
      {
         return null;
      }
      if (logic instanceof ASGElement)
      {
         FSAObject found = null;
         for (Iterator it = ((ASGElement) logic).iteratorOfFsaObjects(); it.hasNext();)
         {
            FSAObject fsa = (FSAObject) it.next();
            if (fsa.getParent() == parent)
            {
               String main = (parent == null ? "@__null" : parent.getID()) + "." + module.getMainFsaName();
               if (main.equals(fsa.getQualifiedName()))
               {
                  return fsa;
               }
               if (found == null)
               {
                  found = fsa;
               }
            }
         }
         if (found != null)
         {
            return found;
         }
      }
      return module.create(parent, logic);
   }

   /**
    * Shows the diagram anew: drops its old display, makes a container "@__null.entry" for it,
    * unparses every element into it and adds it to target (null: to the Swing parent of the
    * old display, if any).
    */
   public FSAObject unparseDiagram(ASGDiagram diagram, Container target)
   {
      FSAObject old = diagram.getFromFsaObjects(ENTRY);
      if (old != null)
      {
         if (target == null)
         {
            target = old.getJComponent().getParent();
         }
         for (Iterator it = diagram.iteratorOfElements(); it.hasNext();)
         {
            for (Iterator fsas = ((ASGElement) it.next()).iteratorOfFsaObjects(); fsas.hasNext();)
            {
               FSAObject fsa = (FSAObject) fsas.next();
               if (fsa.getParent() == null)
               {
                  fsa.removeYou();
               }
            }
         }
         old.removeYou();
      }
      FSAContainer entry = new FSAContainer(diagram, "entry", null);
      entry.getJComponent().setLayout(new DiagramLayout());
      for (Iterator it = diagram.iteratorOfElements(); it.hasNext();)
      {
         unparse((ASGElement) it.next(), entry);
      }
      if (target != null)
      {
         target.add(entry.getJComponent());
         target.validate();
         target.repaint();
      }
      return entry;
   }
}

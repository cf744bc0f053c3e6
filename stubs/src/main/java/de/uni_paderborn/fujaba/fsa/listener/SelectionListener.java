// Stand-in of the host's API: common type of the highlighters; keeps the components it highlights.
package de.uni_paderborn.fujaba.fsa.listener;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

public abstract class SelectionListener
{
   private Map highlighted = new WeakHashMap();

   public void selectionChanged(JComponent component, boolean selected)
   {
      if (selected)
      {
         highlighted.put(component, Boolean.TRUE);
      }
      else
      {
         highlighted.remove(component);
      }
      component.repaint();
   }
}

// Stand-in of the host's API: attaches selection listeners to components and tells them of selection changes.
package de.uni_paderborn.fujaba.fsa.listener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class SelectionListenerHelper
{
   private static final String KEY = "SelectionListeners";

   public static void addSelectionListener(JComponent component, SelectionListener listener)
   {
      List listeners = (List) component.getClientProperty(KEY);
      if (listeners == null)
      {
         listeners = new ArrayList();
         component.putClientProperty(KEY, listeners);
      }
      if (!listeners.contains(listener))
      {
         listeners.add(listener);
      }
   }

   public static void fireSelectionChanged(JComponent component, boolean selected)
   {
      List listeners = component == null ? null : (List) component.getClientProperty(KEY);
      if (listeners != null)
      {
         for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();)
         {
            ((SelectionListener) it.next()).selectionChanged(component, selected);
         }
      }
   }
}

// Stand-in of the host's API: remembers the components whose grabs sit on an oval outline.
package de.uni_paderborn.fujaba.fsa.swing;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

public class OvalGrabLayouter
{
   private static OvalGrabLayouter instance;

   private Map components = new WeakHashMap();

   public static OvalGrabLayouter get()
   {
      if (instance == null)
      {
         instance = new OvalGrabLayouter();
      }
      return instance;
   }

   public void registerLayouterWithJComponent(JComponent component)
   {
      components.put(component, Boolean.TRUE);
   }
}

// Stand-in of the host's API: the layouter of grabs on an oval outline (plain: it lays nothing out).
package de.uni_paderborn.fujaba.fsa.swing;

import javax.swing.JComponent;

public class OvalGrabLayouter
{
   private static OvalGrabLayouter instance;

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
   }
}

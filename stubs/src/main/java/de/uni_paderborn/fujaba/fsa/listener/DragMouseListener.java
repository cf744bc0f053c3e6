// Stand-in of the host's API: the mouse listener that moves components by dragging (plain: no job moves them).
package de.uni_paderborn.fujaba.fsa.listener;

import javax.swing.event.MouseInputAdapter;

public class DragMouseListener extends MouseInputAdapter
{
   private static DragMouseListener instance;

   public static DragMouseListener get()
   {
      if (instance == null)
      {
         instance = new DragMouseListener();
      }
      return instance;
   }
}

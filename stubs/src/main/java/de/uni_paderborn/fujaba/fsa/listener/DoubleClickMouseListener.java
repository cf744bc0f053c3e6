// Stand-in of the host's API: shared listener for double clicks (plain: no job uses them).
package de.uni_paderborn.fujaba.fsa.listener;

import javax.swing.event.MouseInputAdapter;

public class DoubleClickMouseListener extends MouseInputAdapter
{
   private static DoubleClickMouseListener instance;

   public static DoubleClickMouseListener get()
   {
      if (instance == null)
      {
         instance = new DoubleClickMouseListener();
      }
      return instance;
   }
}

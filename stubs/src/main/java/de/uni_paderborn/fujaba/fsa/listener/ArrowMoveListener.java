// Stand-in of the host's API: the key listener that moves components by the arrow keys (plain: no job moves them).
package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.event.KeyAdapter;

public class ArrowMoveListener extends KeyAdapter
{
   private static ArrowMoveListener instance;

   public static ArrowMoveListener get()
   {
      if (instance == null)
      {
         instance = new ArrowMoveListener();
      }
      return instance;
   }
}

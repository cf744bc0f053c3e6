// Stand-in of the host's API: the arrow keys move the focused component by one pixel.
package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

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

   public void keyPressed(KeyEvent e)
   {
      int dx = 0;
      int dy = 0;
      switch (e.getKeyCode())
      {
         case KeyEvent.VK_LEFT: dx = -1; break;
         case KeyEvent.VK_RIGHT: dx = 1; break;
         case KeyEvent.VK_UP: dy = -1; break;
         case KeyEvent.VK_DOWN: dy = 1; break;
         default: return;
      }
      Component c = e.getComponent();
      c.setLocation(c.getX() + dx, c.getY() + dy);
   }
}

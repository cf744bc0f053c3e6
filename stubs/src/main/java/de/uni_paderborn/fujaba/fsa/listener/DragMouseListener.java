// Stand-in of the host's API: dragging moves the dragged component.
package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class DragMouseListener extends MouseInputAdapter
{
   private static DragMouseListener instance;

   private Point start;

   public static DragMouseListener get()
   {
      if (instance == null)
      {
         instance = new DragMouseListener();
      }
      return instance;
   }

   public void mousePressed(MouseEvent e)
   {
      start = e.getPoint();
   }

   public void mouseDragged(MouseEvent e)
   {
      if (start != null)
      {
         Component c = e.getComponent();
         c.setLocation(c.getX() + e.getX() - start.x, c.getY() + e.getY() - start.y);
      }
   }

   public void mouseReleased(MouseEvent e)
   {
      start = null;
   }
}

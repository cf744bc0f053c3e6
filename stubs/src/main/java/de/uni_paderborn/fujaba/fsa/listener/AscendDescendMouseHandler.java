// Stand-in of the host's API: adds a mouse input listener to a component.
package de.uni_paderborn.fujaba.fsa.listener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

public class AscendDescendMouseHandler
{
   public static void addMouseInputListener(JComponent component, MouseInputListener listener)
   {
      component.addMouseListener(listener);
      component.addMouseMotionListener(listener);
   }
}

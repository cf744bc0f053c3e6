// Stand-in of the host's API: shared listener for double clicks; it keeps the last double-clicked component.
package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class DoubleClickMouseListener extends MouseInputAdapter
{
   private static DoubleClickMouseListener instance;

   private Component lastDoubleClicked;

   public static DoubleClickMouseListener get()
   {
      if (instance == null)
      {
         instance = new DoubleClickMouseListener();
      }
      return instance;
   }

   public void mouseClicked(MouseEvent e)
   {
      if (e.getClickCount() == 2)
      {
         lastDoubleClicked = e.getComponent();
      }
   }
}

// Stand-in of the host's API: look of a grab (a small filled square).
package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class GrabUI extends ComponentUI
{
   public GrabUI()
   {
   }

   public Dimension getPreferredSize(JComponent c)
   {
      return new Dimension(5, 5);
   }

   public void paint(Graphics g, JComponent c)
   {
      g.setColor(c.getForeground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
   }
}

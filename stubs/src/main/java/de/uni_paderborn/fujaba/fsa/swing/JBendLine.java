// Stand-in of the host's API: a line from a start component to an end component (usually grabs).
package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class JBendLine extends JComponent
{
   private JComponent startBend;

   private JComponent endBend;

   public JComponent getStartBend()
   {
      return startBend;
   }

   public void setStartBend(JComponent value)
   {
      JComponent old = startBend;
      startBend = value;
      firePropertyChange("startBend", old, value);
      repaint();
   }

   public JComponent getEndBend()
   {
      return endBend;
   }

   public void setEndBend(JComponent value)
   {
      JComponent old = endBend;
      endBend = value;
      firePropertyChange("endBend", old, value);
      repaint();
   }

   protected void paintComponent(Graphics g)
   {
      if (startBend != null && endBend != null && startBend.getParent() != null && endBend.getParent() != null)
      {
         Point a = SwingUtilities.convertPoint(startBend, startBend.getWidth() / 2, startBend.getHeight() / 2, this);
         Point b = SwingUtilities.convertPoint(endBend, endBend.getWidth() / 2, endBend.getHeight() / 2, this);
         g.setColor(getForeground());
         g.drawLine(a.x, a.y, b.x, b.y);
      }
   }
}

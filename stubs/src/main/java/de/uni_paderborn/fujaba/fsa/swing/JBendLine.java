// Stand-in of the host's API: a line from a start component to an end component (usually grabs).
package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class JBendLine extends JComponent
{
   private JComponent startBend;

   private JComponent endBend;

   public void setStartBend(JComponent value)
   {
      JComponent old = startBend;
      startBend = value;
      firePropertyChange("startBend", old, value);
      repaint();
   }

   public void setEndBend(JComponent value)
   {
      JComponent old = endBend;
      endBend = value;
      firePropertyChange("endBend", old, value);
      repaint();
   }

   /** The centre of what the bend stands for (a grab's target) in c, null if it is not shown in c's parent. */
   private Point centre(JComponent bend, Component c)
   {
      JComponent shown = bend instanceof JGrab && ((JGrab) bend).getTarget() != null ? ((JGrab) bend).getTarget() : bend;
      return bend == null || getParent() == null || !SwingUtilities.isDescendingFrom(shown, getParent()) ? null
         : SwingUtilities.convertPoint(shown, shown.getWidth() / 2, shown.getHeight() / 2, c);
   }

   /** A line takes no room beside the diagram's elements; placeBetweenEnds gives it its bounds. */
   public Dimension getPreferredSize()
   {
      return new Dimension(0, 0);
   }

   /**
    * Lays the line out in its parent as a straight line between the centres of its ends: its grabs
    * sit on them, its other children (the labels) at its middle, and its bounds take them all in.
    */
   public void placeBetweenEnds()
   {
      Point a = centre(startBend, getParent());
      Point b = centre(endBend, getParent());
      if (a == null || b == null)
      {
         return;
      }
      Rectangle bounds = new Rectangle(a);
      bounds.add(b);
      Component[] children = getComponents();
      Rectangle[] places = new Rectangle[children.length];
      for (int i = 0; i < children.length; i++)
      {
         Dimension d = children[i].getPreferredSize();
         Point at = children[i] == startBend ? a : children[i] == endBend ? b : null;
         places[i] = at != null ? new Rectangle(at.x - d.width / 2, at.y - d.height / 2, d.width, d.height)
            : new Rectangle((a.x + b.x) / 2 + 4, (a.y + b.y) / 2 + 4, d.width, d.height);
         bounds.add(places[i]);
      }
      bounds.setSize(bounds.width + 1, bounds.height + 1);
      setBounds(bounds);
      for (int i = 0; i < children.length; i++)
      {
         places[i].translate(-bounds.x, -bounds.y);
         children[i].setBounds(places[i]);
         children[i].validate();
      }
   }

   protected void paintComponent(Graphics g)
   {
      Point a = centre(startBend, this);
      Point b = centre(endBend, this);
      if (a != null && b != null)
      {
         g.setColor(getForeground());
         g.drawLine(a.x, a.y, b.x, b.y);
      }
   }
}

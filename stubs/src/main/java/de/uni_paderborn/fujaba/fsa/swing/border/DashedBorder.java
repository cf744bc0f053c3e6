// Stand-in of the host's API: a dashed rectangular border.
package de.uni_paderborn.fujaba.fsa.swing.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class DashedBorder extends AbstractBorder
{
   private Color color;

   public DashedBorder(Color color)
   {
      this.color = color;
   }

   public Insets getBorderInsets(Component c)
   {
      return new Insets(2, 2, 2, 2);
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setColor(color);
      g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {3, 3}, 0));
      g2.drawRect(x, y, width - 1, height - 1);
      g2.dispose();
   }
}

// Stand-in of the host's API: an oval border with colour, thickness and an optional dash.
package de.uni_paderborn.fujaba.fsa.swing.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

public class OvalBorder extends AbstractBorder
{
   private boolean antialiased;

   private Color color = Color.black;

   private boolean dashed;

   private int thickness = 1;

   public OvalBorder(boolean antialiased)
   {
      this.antialiased = antialiased;
   }

   public void setBorderColor(Color color)
   {
      this.color = color;
   }

   public void setBorderDashed(boolean dashed)
   {
      this.dashed = dashed;
   }

   public void setThickness(int thickness)
   {
      this.thickness = thickness;
   }

   public Insets getBorderInsets(Component c)
   {
      return new Insets(thickness, thickness, thickness, thickness);
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      Graphics2D g2 = (Graphics2D) g.create();
      if (antialiased)
      {
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }
      g2.setColor(color);
      g2.setStroke(dashed
         ? new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 4}, 0)
         : new BasicStroke(thickness));
      g2.drawOval(x, y, width - thickness, height - thickness);
      g2.dispose();
   }
}

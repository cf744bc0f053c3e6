// Stand-in of the host's API: lays the children out as a centred column inside an oval.
package de.uni_paderborn.fujaba.fsa.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class OvalLayout implements LayoutManager
{
   private int gap;

   private int hMargin;

   private int vMargin;

   public OvalLayout(int gap, int hMargin, int vMargin)
   {
      this.gap = gap;
      this.hMargin = hMargin;
      this.vMargin = vMargin;
   }

   public void addLayoutComponent(String name, Component comp)
   {
   }

   public void removeLayoutComponent(Component comp)
   {
   }

   public Dimension preferredLayoutSize(Container parent)
   {
      Insets in = parent.getInsets();
      int w = 0;
      int h = 0;
      Component[] children = parent.getComponents();
      for (int i = 0; i < children.length; i++)
      {
         Dimension d = children[i].getPreferredSize();
         w = Math.max(w, d.width);
         h += d.height + (i > 0 ? gap : 0);
      }
      return new Dimension(w + 2 * hMargin + in.left + in.right, h + 2 * vMargin + in.top + in.bottom);
   }

   public Dimension minimumLayoutSize(Container parent)
   {
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent)
   {
      Insets in = parent.getInsets();
      int width = parent.getWidth() - in.left - in.right;
      int y = in.top + vMargin;
      Component[] children = parent.getComponents();
      for (int i = 0; i < children.length; i++)
      {
         Dimension d = children[i].getPreferredSize();
         children[i].setBounds(in.left + (width - d.width) / 2, y, d.width, d.height);
         y += d.height + gap;
      }
   }
}

// Stand-in of the host's API: the internal frame showing one diagram, with room for diagram tool bars.
package de.uni_paderborn.fujaba.app;

import de.uni_paderborn.fujaba.asg.ASGDiagram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class FujabaInternalFrame extends JInternalFrame
{
   final ASGDiagram diagram;

   /** Holds the diagram's components (no layout: they keep their own bounds). */
   final JPanel content = new JPanel(null);

   private final JPanel toolBars = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

   FujabaInternalFrame(ASGDiagram diagram)
   {
      super(diagram.getName(), true, true, true, true);
      this.diagram = diagram;
      getContentPane().add(toolBars, BorderLayout.NORTH);
      getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
      setSize(500, 400);
   }

   public void addDiagramToolBar(JToolBar toolBar)
   {
      if (toolBar.getParent() != toolBars)
      {
         toolBars.add(toolBar);
         toolBars.revalidate();
         toolBars.repaint();
      }
   }

   public void removeDiagramToolBar(JToolBar toolBar)
   {
      if (toolBar.getParent() == toolBars)
      {
         toolBars.remove(toolBar);
         toolBars.revalidate();
         toolBars.repaint();
      }
   }

   /** Gives components without a size their preferred size, one below the other, and sizes the content to fit. */
   void placeComponents()
   {
      int y = 10;
      Rectangle all = new Rectangle();
      Component[] children = content.getComponents();
      for (int i = 0; i < children.length; i++)
      {
         if (children[i].getWidth() == 0 && children[i].getHeight() == 0)
         {
            Dimension size = children[i].getPreferredSize();
            children[i].setBounds(10, y, size.width, size.height);
            y += size.height + 10;
         }
         all = all.union(children[i].getBounds());
      }
      content.setPreferredSize(new Dimension(all.x + all.width + 10, all.y + all.height + 10));
      content.revalidate();
      content.repaint();
   }
}

// Stand-in of the host's API: a list with a caption, as used by PETypeSelection.
package de.uni_paderborn.fujaba.gui;

import de.uni_paderborn.fujaba.asg.ASGElement;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PEHeaderComponent extends JPanel
{
   private final JLabel header = new JLabel(" ");

   final DefaultListModel model = new DefaultListModel();

   final JList list = new JList(model);

   PEHeaderComponent()
   {
      super(new BorderLayout());
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setCellRenderer(new DefaultListCellRenderer()
         {
            public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected,
                                                          boolean focus)
            {
               if (value instanceof ASGElement)
               {
                  value = ((ASGElement) value).getName();
               }
               return super.getListCellRendererComponent(l, value, index, selected, focus);
            }
         });
      add(header, BorderLayout.NORTH);
      add(new JScrollPane(list), BorderLayout.CENTER);
   }

   public void setHeader(String text)
   {
      header.setText(text);
   }
}

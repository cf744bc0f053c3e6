// Stand-in of the host's API: a panel FSAObject with border and layout.
package de.uni_paderborn.fujaba.fsa;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.border.Border;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

public class FSAPanel extends FSAContainer
{
   public FSAPanel(LogicUnparseInterface logic, String name, JComponent parent)
   {
      super(logic, name, parent);
   }

   /** doubleBuffered is handed to the JPanel. */
   public FSAPanel(LogicUnparseInterface logic, String name, JComponent parent, boolean doubleBuffered)
   {
      this(logic, name, parent);
      getJComponent().setDoubleBuffered(doubleBuffered);
   }

   public void setBorder(Border border)
   {
      getJComponent().setBorder(border);
   }

   public void setLayout(LayoutManager layout)
   {
      getJComponent().setLayout(layout);
   }
}

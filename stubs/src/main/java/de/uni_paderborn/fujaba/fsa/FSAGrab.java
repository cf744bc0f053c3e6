// Stand-in of the host's API: an FSAObject shown by a JGrab (an end point attached to a target component).
package de.uni_paderborn.fujaba.fsa;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import de.uni_paderborn.fujaba.fsa.swing.JGrab;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

public class FSAGrab extends FSAObject
{
   public FSAGrab(LogicUnparseInterface logic, String name, JComponent parent)
   {
      super(logic, name, parent);
   }

   protected JComponent createJComponent()
   {
      return new JGrab();
   }

   public void setUI(ComponentUI ui)
   {
      ((JGrab) getJComponent()).setUI(ui);
   }
}

// Stand-in of the host's API: an FSAObject shown by a JBendLine from a start to an end component.
package de.uni_paderborn.fujaba.fsa;

import javax.swing.JComponent;

import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

public class FSAPolyLine extends FSAObject
{
   public FSAPolyLine(LogicUnparseInterface logic, String name, JComponent parent)
   {
      super(logic, name, parent);
   }

   protected JComponent createJComponent()
   {
      return new JBendLine();
   }

   public void setStartBend(JComponent bend)
   {
      ((JBendLine) getJComponent()).setStartBend(bend);
   }

   public void setTransientProperties(boolean value)
   {
   }
}

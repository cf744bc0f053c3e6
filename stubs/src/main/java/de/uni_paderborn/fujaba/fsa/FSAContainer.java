// Stand-in of the host's API: an FSAObject shown by a plain JPanel that holds other FSAObjects.
package de.uni_paderborn.fujaba.fsa;

import javax.swing.JComponent;
import javax.swing.JPanel;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

public class FSAContainer extends FSAObject
{
   public FSAContainer(LogicUnparseInterface logic, String name, JComponent parent)
   {
      super(logic, name, parent);
   }

   protected JComponent createJComponent()
   {
      return new JPanel();
   }
}

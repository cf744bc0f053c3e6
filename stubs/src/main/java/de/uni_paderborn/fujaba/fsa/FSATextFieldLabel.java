// Stand-in of the host's API: an FSALabel shown by a JTextFieldLabel.
package de.uni_paderborn.fujaba.fsa;

import javax.swing.JComponent;

import de.uni_paderborn.fujaba.fsa.swing.JTextFieldLabel;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;

public class FSATextFieldLabel extends FSALabel
{
   public FSATextFieldLabel(LogicUnparseInterface logic, String property, JComponent parent)
   {
      super(logic, property, parent);
   }

   protected JComponent createJComponent()
   {
      return new JTextFieldLabel();
   }
}

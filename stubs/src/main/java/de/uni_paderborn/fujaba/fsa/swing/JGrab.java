// Stand-in of the host's API: an end point of a line, attached to a target component.
package de.uni_paderborn.fujaba.fsa.swing;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class JGrab extends JComponent
{
   private JComponent target;

   public JGrab()
   {
      setUI(new GrabUI());
   }

   public void setUI(ComponentUI ui)
   {
      super.setUI(ui);
   }

   public JComponent getTarget()
   {
      return target;
   }

   public void setTarget(JComponent value)
   {
      JComponent old = target;
      target = value;
      firePropertyChange("target", old, value);
      repaint();
   }
}

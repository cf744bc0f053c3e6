// Stand-in of the host's API: common type of the highlighters; a selection change repaints the component.
package de.uni_paderborn.fujaba.fsa.listener;

import javax.swing.JComponent;

public abstract class SelectionListener
{
   public void selectionChanged(JComponent component, boolean selected)
   {
      component.repaint();
   }
}

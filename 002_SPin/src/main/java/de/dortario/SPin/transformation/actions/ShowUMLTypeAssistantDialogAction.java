/*
 * Opens a new type assistant dialog on a class, owned by the main frame. An iterator source gives
 * its first element. Any source other than a UMLClass opens nothing.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.dialogs.UMLTypeAssistantDialog;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.uml.UMLClass;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

/**
 * Opens the type assistant on the selected class.
 */
public class ShowUMLTypeAssistantDialogAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source instanceof Iterator && ((Iterator)source).hasNext())
      source = ((Iterator)source).next();
    if (source instanceof UMLClass)
      new UMLTypeAssistantDialog(FrameMain.get().getFrame(), (UMLClass)source).showCentered();
  }
}

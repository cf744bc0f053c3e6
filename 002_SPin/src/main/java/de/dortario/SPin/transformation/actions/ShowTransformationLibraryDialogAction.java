/*
 * Creates a new transformation library dialog owned by the main frame on every event and shows it
 * centred; the event itself is not read.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.dialogs.TransformationLibraryDialog;
import de.uni_paderborn.fujaba.app.FrameMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowTransformationLibraryDialogAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    TransformationLibraryDialog dlg = new TransformationLibraryDialog(FrameMain.get());
    dlg.showCentered();
  }
}

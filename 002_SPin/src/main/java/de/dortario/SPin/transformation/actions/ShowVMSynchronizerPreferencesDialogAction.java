/*
 * Shows the VMSynchronizer preferences dialog reached through get(). The event is not used.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.dialogs.VMSynchronizerPreferencesDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the preferences dialog of the VMSynchronizer.
 */
public class ShowVMSynchronizerPreferencesDialogAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    VMSynchronizerPreferencesDialog.get().show();
  }
}

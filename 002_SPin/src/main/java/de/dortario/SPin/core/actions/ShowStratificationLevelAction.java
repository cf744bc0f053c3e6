package de.dortario.SPin.core.actions;

import de.dortario.SPin.core.dialogs.StratificationLevelDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>Shows the dialog with the strata of the active project.</p>
 */
public class ShowStratificationLevelAction extends AbstractAction {
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		StratificationLevelDialog dialog = de.dortario.SPin.core.dialogs.StratificationLevelDialog.get();
		dialog.refreshData();
		dialog.showCentered();
	}
}

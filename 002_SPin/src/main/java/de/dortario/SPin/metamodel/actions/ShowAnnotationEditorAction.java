/*
 * Opens a new annotation editor dialog owned by the host's main frame, centered on screen. The
 * event is not used.
 */
package de.dortario.SPin.metamodel.actions;

import de.dortario.SPin.dialogs.AnnotationEditorDialog;
import de.uni_paderborn.fujaba.app.FrameMain;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the annotation editor on the current diagram.
 */
public class ShowAnnotationEditorAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
	    AnnotationEditorDialog dlg = new AnnotationEditorDialog(FrameMain.get().getFrame());
	    dlg.showCentered();
	}
}

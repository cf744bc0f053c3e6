// Stand-in of the host's API: removes backup (parse-tree) diagrams; the stand-in keeps none, so there is nothing to remove.
package de.uni_paderborn.fujaba.uml.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RemoveBackupDiagramsAction extends AbstractAction {
   public RemoveBackupDiagramsAction() {
      super("Remove Backup Diagrams");
   }

   public void actionPerformed(ActionEvent e) {
   }
}

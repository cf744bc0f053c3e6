/*
 * Shows the SPin menu and attaches the SPin refinement toolbar to a diagram's internal frame when
 * the frame enters a diagram. When the frame leaves the diagram, it hides the menu and detaches
 * the toolbar again. Both hooks go through one helper that looks the widgets up by name in the
 * shared UserInterfaceManager, so enter and leave calls are expected in pairs for the same
 * diagram. The decorator adds no tree node of its own and only supplies its tab title.
 */
package de.dortario.SPin.gui;

import de.uni_paderborn.fujaba.app.FrameDecorator;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.upb.lib.userinterface.UserInterfaceManager;

import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

public class SPinFrameDecorator extends FrameDecorator {

   /**
    * The title for this frame decorators tab in the ASG view.
    */
   public static final String TAB_TITLE = "SPin Domain";

   //~ Methods ------------------------------------------------------------------------------------


   /**
    * Called whenever the frame enters a diagram.
    * 
    * @param diag The diagram being entered.
    */
   public void enterDiagram(ASGDiagram diag) {
      setVisibilityOfUserInterface(diag, true);
   }


   /**
    * Called whenever the frame leaves a diagram.
    * 
    * @param diag The diagram being left.
    */
   public void leaveDiagram(ASGDiagram diag) {
      setVisibilityOfUserInterface(diag, false);
   }


   /**
    * Each widget is fetched by its registered name and skipped when the manager returns null, so a
    * missing menu or toolbar never raises an error. The instanceof checks are false only for a
    * null diagram, which keeps FrameMain from being asked for the internal frame of null.
    */
   private void setVisibilityOfUserInterface(ASGDiagram diag, boolean visible) {
      // Get User Interface Manager for GUI - Elements:
      UserInterfaceManager uiManager = UserInterfaceManager.get();

      if (diag instanceof ASGDiagram) {
         JMenu menu = uiManager.getFromMenus("SPinMenu");

         if (menu != null) {
            menu.setVisible(visible);
            // The enabled state follows the visibility, so a hidden menu is also disabled.
            menu.setEnabled(visible);
         }
      }

      if (diag instanceof ASGDiagram) {
         JToolBar transformationToolBar = uiManager.getFromToolBars("SPinRefinementToolBar");

         if (transformationToolBar != null) {
            if (visible) {
               // The toolbar goes onto the frame of this particular diagram, so leaveDiagram must
               // receive the same diagram to take it off again.
               FrameMain.get().getInternalFrame(diag).addDiagramToolBar(transformationToolBar);
            } else {
               FrameMain.get().getInternalFrame(diag).removeDiagramToolBar(transformationToolBar);
            }
         }
      }
   }


   /**
    * Returns the DefaultMutableTreeNode that shall be added to the tab in the ASG view. If no node
    * is selected or no node shall be added, simply return null.
    * 
    * @param diagEnum Enumeration containing all diagrams.
    * @see de.uni_paderborn.fujaba.app.FrameDecorator#getTreeNode(Enumeration)
    */
   public DefaultMutableTreeNode getTreeNode(Enumeration diagEnum) {
      // Returning null means nothing is added under this decorator's tab.
      return null;
   }


   /**
    * Returns the title for this frame decorator
    * 
    * @return The title
    * @see de.uni_paderborn.fujaba.app.FrameDecorator#getDestTabTitle
    */
   public String getDestTabTitle() {
      return TAB_TITLE;
   }
}

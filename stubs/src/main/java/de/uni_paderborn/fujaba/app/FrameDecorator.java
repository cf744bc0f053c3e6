// Stand-in of the host's API: a plug-in's hook into the main frame, told when a diagram is entered and left.
package de.uni_paderborn.fujaba.app;

import de.uni_paderborn.fujaba.asg.ASGDiagram;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class FrameDecorator
{
   public abstract void enterDiagram(ASGDiagram diagram);

   public abstract void leaveDiagram(ASGDiagram diagram);

   /** A node to show in the project tree under getDestTabTitle(), or null. */
   public abstract DefaultMutableTreeNode getTreeNode(Enumeration diagrams);

   public abstract String getDestTabTitle();
}

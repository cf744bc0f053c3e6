// Stand-in of the host's API: a button of a property editor component, reporting its identifier to its owner.
package de.uni_paderborn.fujaba.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class PEButton extends JButton
{
   /** What an owner's buttonActionPerformed returns when it has handled the event. */
   public static boolean caughtEvent = true;

   public PEButton(final Object owner, final String identifier)
   {
      super(identifier);
      addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               if (owner instanceof PETypeSelection)
               {
                  ((PETypeSelection) owner).buttonActionPerformed(identifier, e);
               }
            }
         });
   }
}

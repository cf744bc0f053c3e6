// Stand-in of the host's API: an OK/Cancel dialog that fills itself from the model (unparse) and reads back (parse).
package de.uni_paderborn.fujaba.gui.comp;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class FujabaDialog extends JDialog
{
   /** 0 = closed without a button, 1 = OK, 2 = Cancel. */
   private int pressedButton;

   private JButton buttonOk;

   public FujabaDialog(JFrame owner, String title, boolean modal)
   {
      super(owner, title, modal);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
   }

   public JButton getButtonOk()
   {
      if (buttonOk == null)
      {
         buttonOk = new JButton("OK");
         buttonOk.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  actionOkButton();
               }
            });
      }
      return buttonOk;
   }

   public JPanel guiPanelOkCancelHelp()
   {
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               pressedButton = 2;
               setVisible(false);
               dispose();
            }
         });
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      panel.add(getButtonOk());
      panel.add(cancel);
      return panel;
   }

   public int getPressedButton()
   {
      return pressedButton;
   }

   /** Reads the dialog into the model and closes it. */
   public void actionOkButton()
   {
      pressedButton = 1;
      parse();
      setVisible(false);
      dispose();
   }

   /** Fills the dialog from the model. */
   public void unparse()
   {
   }

   /** Writes the dialog's values into the model. */
   public void parse()
   {
   }

   /** Fills the dialog, then shows it centred on its owner (modal dialogs block until closed). */
   public void showCentered()
   {
      pressedButton = 0;
      unparse();
      pack();
      setLocationRelativeTo(getOwner());
      setVisible(true);
   }
}

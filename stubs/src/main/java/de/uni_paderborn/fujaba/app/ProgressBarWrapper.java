// Stand-in of the host's API: a small window showing the progress of a task of known steps.
package de.uni_paderborn.fujaba.app;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressBarWrapper
{
   private final JDialog window;

   private final JProgressBar bar;

   private final JLabel label = new JLabel(" ");

   public ProgressBarWrapper(Frame owner, String title, int steps)
   {
      window = new JDialog(owner, title, false);
      bar = new JProgressBar(0, steps);
      bar.setStringPainted(true);
      JPanel panel = new JPanel(new BorderLayout(5, 5));
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      panel.add(label, BorderLayout.NORTH);
      panel.add(bar, BorderLayout.CENTER);
      window.getContentPane().add(panel);
   }

   public void openWindow()
   {
      window.pack();
      window.setSize(Math.max(window.getWidth(), 350), window.getHeight());
      window.setLocationRelativeTo(window.getOwner());
      window.setVisible(true);
   }

   public void increment(String text)
   {
      bar.setValue(bar.getValue() + 1);
      label.setText(text);
   }

   public void closeWindow()
   {
      window.setVisible(false);
      window.dispose();
   }
}

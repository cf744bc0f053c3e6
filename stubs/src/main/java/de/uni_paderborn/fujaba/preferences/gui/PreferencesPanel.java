// Stand-in of the host's API: one tab of the preferences dialog.
package de.uni_paderborn.fujaba.preferences.gui;

import javax.swing.JPanel;

public abstract class PreferencesPanel extends JPanel
{
   public abstract String getPreferredTabName();

   /** Fills the widgets from the stored preferences; called when the dialog is shown. */
   public abstract void setPreferences();

   public abstract void setDefaults();

   /** Writes the widgets back into the preferences; called on OK. */
   public abstract void okPressed();
}

// Stand-in of the host's API: base of a preferences class with a modified flag.
package de.uni_paderborn.fujaba.preferences;

import java.beans.PropertyChangeListener;

public abstract class AbstractPreferences
{
   private boolean modified;

   public boolean isModified()
   {
      return modified;
   }

   public void setModified(boolean modified)
   {
      this.modified = modified;
   }

   public abstract void setDefaults();

   public abstract void addPropertyChangeListener(String name, PropertyChangeListener listener);

   public abstract void removePropertyChangeListener(String name, PropertyChangeListener listener);
}

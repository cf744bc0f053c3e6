// Stand-in of the host's API: base of a preferences class with a modified flag.
package de.uni_paderborn.fujaba.preferences;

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
}

// Stand-in of the host's API: a jar file loaded for a plug-in.
package de.upb.lib.plugins;

import java.io.File;

public class PluginJarFile
{
   private final File file;

   public PluginJarFile(File file)
   {
      this.file = file;
   }

   public File getFile()
   {
      return file;
   }

   public String toString()
   {
      return file.getAbsolutePath();
   }
}

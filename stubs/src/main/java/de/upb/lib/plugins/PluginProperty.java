// Stand-in of the host's API: what the host knows of one loaded plug-in.
package de.upb.lib.plugins;

public class PluginProperty
{
   private final PluginInterface plugin;

   private final PluginJarFile jarFile;

   public PluginProperty(PluginInterface plugin, PluginJarFile jarFile)
   {
      this.plugin = plugin;
      this.jarFile = jarFile;
   }

   public PluginInterface getPlugin()
   {
      return plugin;
   }

   public Object getPluginJarFile()
   {
      return jarFile;
   }

   /** The plug-in's jar; its folder is the plug-in's installation folder. */
   public String getAbsolutePath()
   {
      return jarFile.getFile().getAbsolutePath();
   }
}

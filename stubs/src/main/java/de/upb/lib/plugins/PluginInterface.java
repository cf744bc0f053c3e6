// Stand-in of the host's API: what a plug-in class offers to the host.
package de.upb.lib.plugins;

public interface PluginInterface
{
   /** Called once after the plug-in class is loaded and its PluginProperty registered. */
   void initialize();

   String getInstallationPath();

   String getKey();
}

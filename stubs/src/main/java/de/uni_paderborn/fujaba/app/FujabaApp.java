// Stand-in of the host's API: the start of the host; shows the main frame and loads the plug-ins.
package de.uni_paderborn.fujaba.app;

import de.uni_paderborn.fujaba.uml.UMLProject;
import de.upb.lib.plugins.PluginManager;

import java.io.File;

import javax.swing.SwingUtilities;

public class FujabaApp
{
   private static PluginManager pluginManager;

   public static synchronized PluginManager getPluginManager()
   {
      if (pluginManager == null)
      {
         pluginManager = new PluginManager();
      }
      return pluginManager;
   }

   /**
    * Shows the main frame with an empty project named "New Project", loads the plug-ins from the folder named by the system
    * property "fujaba.plugins" (else ./plugins) and puts their menus into the frame; returns afterwards.
    */
   public static void main(String[] args) throws Exception
   {
      UMLProject project = new UMLProject();
      project.setName("New Project");
      UMLProject.setCurrent(project);
      SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
            {
               FrameMain frame = FrameMain.get();
               frame.createNewTreeItems();
               frame.showTitle();
               frame.setVisible(true);
            }
         });
      String folder = System.getProperty("fujaba.plugins");
      getPluginManager().loadPlugins(new File(folder != null ? folder : "plugins"));
      final ClassLoader pluginLoader = Thread.currentThread().getContextClassLoader();
      SwingUtilities.invokeAndWait(new Runnable()
         {
            public void run()
            {
               Thread.currentThread().setContextClassLoader(pluginLoader);
               FrameMain.get().installMenus();
               FrameMain.get().createNewTreeItems();
            }
         });
   }
}

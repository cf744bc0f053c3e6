// Stand-in of the host's API: loads the plug-ins from the plug-ins folder.
package de.upb.lib.plugins;

import de.upb.lib.userinterface.UserInterfaceManager;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Each sub folder of the plug-ins folder holds a descriptor plugin.xml:
 * <plugin class="de.dortario.SPin.SPin" jar="SPin.jar" ui="de/dortario/SPin/SPin.ui.xml"/>
 * (ui is optional and names a resource of the plug-in's class loader).
 */
public class PluginManager
{
   private final Map properties = new HashMap();

   private final List jarFiles = new ArrayList();

   public PluginProperty getFromProperties(String className)
   {
      return (PluginProperty) properties.get(className);
   }

   public Iterator iteratorOfJarFiles()
   {
      return new ArrayList(jarFiles).iterator();
   }

   public int sizeOfJarFiles()
   {
      return jarFiles.size();
   }

   /** Loads every plug-in found in the sub folders of folder; a broken plug-in is reported and skipped. */
   public void loadPlugins(File folder)
   {
      File[] dirs = folder.listFiles();
      if (dirs == null)
      {
         return;
      }
      Arrays.sort(dirs);
      for (int i = 0; i < dirs.length; i++)
      {
         File descriptor = new File(dirs[i], "plugin.xml");
         if (descriptor.isFile())
         {
            try
            {
               loadPlugin(descriptor);
            }
            catch (Exception e)
            {
               System.err.println("Can't load plug-in " + descriptor + ": " + e);
               e.printStackTrace();
            }
         }
      }
   }

   private void loadPlugin(File descriptor) throws Exception
   {
      File dir = descriptor.getParentFile();
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor).getDocumentElement();
      String className = root.getAttribute("class");
      File mainJar = new File(dir, root.getAttribute("jar"));
      if (!mainJar.isFile())
      {
         throw new Exception("missing jar " + mainJar);
      }

      List urls = new ArrayList();
      urls.add(mainJar.toURI().toURL());
      PluginJarFile pluginJar = new PluginJarFile(mainJar.getAbsoluteFile());
      jarFiles.add(pluginJar);
      File[] files = dir.listFiles();
      Arrays.sort(files);
      for (int i = 0; i < files.length; i++)
      {
         if (files[i].getName().endsWith(".jar") && !files[i].equals(mainJar))
         {
            urls.add(files[i].toURI().toURL());
            jarFiles.add(new PluginJarFile(files[i].getAbsoluteFile()));
         }
      }
      ClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]),
         PluginManager.class.getClassLoader());

      // projects holding the plug-in's model classes are read through the context class loader
      Thread.currentThread().setContextClassLoader(loader);
      PluginInterface plugin = (PluginInterface) loader.loadClass(className).getDeclaredConstructor().newInstance();
      properties.put(className, new PluginProperty(plugin, pluginJar));
      plugin.initialize();

      String ui = root.getAttribute("ui");
      if (ui.length() > 0)
      {
         URL url = loader.getResource(ui);
         if (url == null)
         {
            throw new Exception("missing UI description " + ui);
         }
         UserInterfaceManager.get().loadUI(url, loader);
      }
   }
}

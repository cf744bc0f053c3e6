package de.dortario.SPin.util;

import de.dortario.SPin.SPin;
import de.uni_paderborn.fujaba.app.FujabaApp;
import de.upb.lib.plugins.PluginInterface;
import de.upb.lib.plugins.PluginJarFile;
import de.upb.lib.plugins.PluginManager;
import de.upb.lib.plugins.PluginProperty;

import java.io.File;
import java.util.Iterator;

/**
 * Helps to gather information from the PluginManager of Fujaba
 * regarding plugin and installation path of SPin.
 * 
 */
public class PluginHelper
{
	public static File[] getPluginJARFiles()
	{
		PluginManager manager = FujabaApp.getPluginManager();
		
		File[] jarFiles = new File[manager.sizeOfJarFiles()];
		Iterator jarFilesIt = manager.iteratorOfJarFiles();
		int index = 0;
		while (jarFilesIt.hasNext())
		{
			jarFiles[index] = ((PluginJarFile)jarFilesIt.next()).getFile();
			index++;
		}
		
		return jarFiles;
	}
	
	public static String getPluginJARLocations()
	{
		String pluginJARs = "";
		PluginManager manager = FujabaApp.getPluginManager();
		
		Iterator jarFiles = manager.iteratorOfJarFiles();
		boolean firstFile = true;
		while (jarFiles.hasNext())
		{
			if (!firstFile)
				pluginJARs += File.pathSeparator;
			else
				firstFile = false;
			PluginJarFile jarFile = (PluginJarFile)jarFiles.next();
			pluginJARs += jarFile.getFile().getAbsolutePath();
		}
		
		return pluginJARs;
	}
	
	/**
	 * Reads information out of Fujabas PluginManager to  
	 * get the installation folder of the SPin plugin.
	 * 
	 * @return	the absolute path string to the installation folder of SPin
	 * @throws Exception
	 * 			if the folder can't be determined, doesn't exist or isn't a directory
	 */
	public static String getSPinFolder() throws Exception
	{
		String pluginClassName = SPin.class.getName();
		PluginManager manager = FujabaApp.getPluginManager();
		PluginProperty property = manager.getFromProperties(pluginClassName);
		
		if (property == null)
			throw new Exception("Can't get PluginProperty of '"+pluginClassName+"' from plugin-manager!");

		String installationPath = null;

		PluginInterface pluginInterface = property.getPlugin();
		
		if (pluginInterface != null)
		{
			installationPath = pluginInterface.getInstallationPath();

			if (installationPath == null)
				// unable to get installation path
				UserMessage.log(
					PluginHelper.class,
					UserMessage.WARNING,
					"Can't get installation-path of plugin from PluginInterface '"+
						pluginInterface.getKey()+"': maybe something is wrong with Fujaba?!");
		}
		else
			// unable to get PluginInterface from the PluginProperty
			UserMessage.log(
				PluginHelper.class,
				UserMessage.WARNING,
				"Can't get PluginInterface from PluginProperty '"+
					pluginClassName+"': maybe something is wrong with Fujaba?!");
		
		if (installationPath == null)
		{
			// fall back to the folder containing the jar-file loaded by the plugin-manager
			installationPath = property.getAbsolutePath();
			File pluginPath = new File(installationPath);
			// make sure the path is absolute
			installationPath = pluginPath.getAbsolutePath();
			int iIndex = installationPath.lastIndexOf(File.separator);
			if (iIndex == -1)
				throw new Exception("Can't get installation path of '"+property.getPluginJarFile()+"': VERY STRANGE!");
			installationPath = installationPath.substring(0,iIndex);
		}
		
		File installationPathFile = new File(installationPath);
		if (!installationPathFile.exists())
			throw new Exception("Can't get installation path of '"+property.getPluginJarFile()+"': extracted path '"+installationPath+"' doesn't exist!");

		if (!installationPathFile.isDirectory())
			throw new Exception("Can't get installation path of '"+property.getPluginJarFile()+"': extracted path '"+installationPath+"' isn't a directory!");

		// all the tests went successfully!
		return installationPathFile.getAbsolutePath();
	}
	
}

/*
 * Plug-in entry point. initialize registers a frame decorator, an unparse module for each of three
 * metamodel classes, and two preferences panels. It then loads the user's VMSynchronizer memento
 * and initializes the transformation library. getInstallationPath finds the plug-in's property by
 * its key, the class's full name.
 */
package de.dortario.SPin;

import de.dortario.SPin.gui.SPinFrameDecorator;
import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.metamodel.RLinkToASGElement;
import de.dortario.SPin.metamodel.unparse.UMRAnnotation;
import de.dortario.SPin.metamodel.unparse.UMRLink;
import de.dortario.SPin.metamodel.unparse.UMRLinkToASGElement;
import de.dortario.SPin.preferences.VMSynchronizerPreferences;
import de.dortario.SPin.preferences.gui.SPinPreferencesPanel;
import de.dortario.SPin.preferences.gui.VMSynchronizerPreferencesPanel;
import de.dortario.SPin.transformation.TransformationLibrary;
import de.dortario.SPin.util.VMSynchronizer;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.FujabaApp;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.upb.lib.plugins.PluginInterface;
import de.upb.lib.plugins.PluginProperty;

import java.io.File;

/**
 * The plug-in class that the host loads: registers the plug-in's parts with the host and
 * initializes the transformation library.
 */
public class SPin implements PluginInterface
{
	public void initialize()
	{
		FrameMain.get().addToDecorators(new SPinFrameDecorator());
		// Each metamodel class is paired with its own unparse module.
		UnparseManager.get().addToUnparseModules(RAnnotation.class, new UMRAnnotation());
		UnparseManager.get().addToUnparseModules(RLink.class, new UMRLink());
		UnparseManager.get().addToUnparseModules(RLinkToASGElement.class, new UMRLinkToASGElement());
		FrameMain.get().addToPreferencesPanels(new SPinPreferencesPanel());
		FrameMain.get().addToPreferencesPanels(new VMSynchronizerPreferencesPanel());
		// Loads the user's saved synchronizer settings from the preferences before the library is
		// initialized.
		VMSynchronizer.get().setMemento(VMSynchronizerPreferences.get().getUserMemento());
		TransformationLibrary.get().initialize();
	}

	/**
	 * The folder that holds the plug-in's jar, as the host's plug-in manager knows it.
	 */
	public String getInstallationPath()
	{
		PluginProperty property = FujabaApp.getPluginManager().getFromProperties(getKey());
		// Null when the plug-in manager has no property under this key; otherwise the parent
		// folder of the absolute path.
		return property == null ? null : new File(property.getAbsolutePath()).getParent();
	}

	public String getKey()
	{
		return SPin.class.getName();
	}
}

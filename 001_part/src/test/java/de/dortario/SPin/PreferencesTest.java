/*
 * Changes preferences through the host's dialogs, checks they take effect in the running host,
 * then reads them again through a fresh class loader over the ../dist jars. That loader makes the
 * singletons load their stores from the same preferences folder. The first test uses the plug-in
 * preferences behind the Options menu's first entry. The second uses the VM synchronizer dialog
 * from the SPin menu and shows its flags shaping a class reverse engineered from the VM. Both
 * tests end by pressing Set Defaults and confirming the defaults are back.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.dialogs.VMSynchronizerPreferencesDialog;
import de.dortario.SPin.preferences.SPinPreferences;
import de.dortario.SPin.util.UMLFactory;
import de.dortario.SPin.util.VMSynchronizer;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JList;

import org.junit.Test;

/** Plug-in preferences and synchronizer preferences: saved, back after a restart, reset. */
public class PreferencesTest {
    /**
     * The key that names the colour both in the dialog's list and in getColor.
     */
    private static final String COLOR = "REFINEMENT_ANNOTATION";

    @Test
    public void pluginPreferencesComeBackAfterRestartAndReset() throws Exception {
        Host.start();
        TestUI.on(d -> {
            TestUI.find(d, JList.class).setSelectedValue(COLOR, false);
            TestUI.find(d, JColorChooser.class).setColor(Color.RED);
            TestUI.button(d, "sync metamodel with Java-VM").setSelected(true);
            TestUI.button(d, "OK").doClick();
        });
        // The handler above is registered first, so it answers the dialog this click opens.
        Host.onEDT(() -> preferencesItem().doClick());
        assertEquals(Color.RED, SPinPreferences.get().REFINEMENT_ANNOTATION);
        // The restarted classes are distinct from the ones this test links against, so they can be
        // reached only by reflection.
        Object prefs = get(restart(), "de.dortario.SPin.preferences.SPinPreferences");
        assertEquals(Color.RED, prefs.getClass().getMethod("getColor", String.class).invoke(prefs, COLOR));
        assertEquals(true, prefs.getClass().getMethod("isVMSyncForProvideMetamodelActivated").invoke(prefs));

        TestUI.on(d -> {
            TestUI.button(d, "Set Defaults").doClick();
            TestUI.button(d, "OK").doClick();
        });
        Host.onEDT(() -> preferencesItem().doClick());
        // After Set Defaults the colour is back to RGB 0, 0, 188 and VM sync is off again.
        assertEquals(new Color(0, 0, 188), SPinPreferences.get().getColor(COLOR));
        assertFalse(SPinPreferences.get().isVMSyncForProvideMetamodelActivated());
    }

    @Test
    public void synchronizerFlagSavedInItsDialogIsInForceAndSurvivesRestart() throws Exception {
        Host.start();
        List<Boolean> applyEnabled = new ArrayList<>();
        TestUI.on(d -> {
            TestUI.button(d, "implementation").doClick();
            TestUI.button(d, "constructors").doClick();
            // Apply is read after the two toggles, when the dialog holds unsaved changes.
            applyEnabled.add(TestUI.button(d, "Apply").isEnabled());
            TestUI.button(d, "OK").doClick();
        });
        // A second handler waits for the confirmation dialog that follows OK.
        TestUI.on(d -> TestUI.button(d, "Yes").doClick()); // the warning about reverse engineering
        Host.menu("VM synchronizer preferences...", null);
        // The dialog hides asynchronously, so the test polls before reading the synchronizer.
        waitUntilHidden();
        assertEquals("[true]", applyEnabled.toString());
        assertTrue(VMSynchronizer.get().createMemento().reverseEngineerImplementation);
        UMLClassDiagram diagram = Host.newProject();
        UMLClass[] annotation = new UMLClass[1];
        Host.onEDT(() -> {
            // Sync is on only around this one creation, so the class is reverse engineered from
            // the running VM's RAnnotation and nothing else is.
            UMLFactory.get().setSyncWithVM(true);
            annotation[0] = UMLFactory.get().createClass(diagram, "de.dortario.SPin.metamodel.RAnnotation");
            UMLFactory.get().setSyncWithVM(false);
        });
        assertNotNull(annotation[0].getFromMethods("getTarget()"));
        // With constructors unticked no constructor is imported, while methods such as getTarget()
        // are.
        assertNull(annotation[0].getFromMethods("RAnnotation()")); // constructors unticked
        ClassLoader restarted = restart();
        get(restarted, "de.dortario.SPin.preferences.VMSynchronizerPreferences");
        Object sync = get(restarted, "de.dortario.SPin.util.VMSynchronizer");
        Object memento = sync.getClass().getMethod("createMemento").invoke(sync);
        // The memento's field is read by reflection because its class comes from the other loader.
        assertEquals(true, memento.getClass().getField("reverseEngineerImplementation").get(memento));

        TestUI.on(d -> {
            TestUI.button(d, "Set Defaults").doClick();
            TestUI.button(d, "OK").doClick();
        });
        Host.menu("VM synchronizer preferences...", null);
        waitUntilHidden();
        assertFalse(VMSynchronizer.get().createMemento().reverseEngineerImplementation);
    }

    /**
     * "Restart": the host's and the plug-in's classes loaded afresh from the runnable tree, so the
     * preferences stores are read again from the same folder.
     */
    private static ClassLoader restart() throws Exception {
        List<URL> urls = new ArrayList<>();
        urls.add(new File("../dist/fujaba.jar").toURI().toURL());
        urls.add(new File("../dist/plugins/SPin/SPin.jar").toURI().toURL());
        for (File lib : new File("../dist/libs").listFiles()) urls.add(lib.toURI().toURL());
        // The platform class loader cannot see the test's class path, so every host and plug-in
        // class is loaded again from these jars.
        return new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
    }

    private static Object get(ClassLoader loader, String singletonClass) throws Exception {
        // Calls the class's static get() and returns the singleton it gives.
        return loader.loadClass(singletonClass).getMethod("get").invoke(null);
    }

    /**
     * Takes the first entry of the Options menu and throws AssertionError if there is no Options
     * menu.
     */
    private static javax.swing.JMenuItem preferencesItem() {
        for (int i = 0; i < FrameMain.get().getJMenuBar().getMenuCount(); i++)
            if ("Options".equals(FrameMain.get().getJMenuBar().getMenu(i).getText()))
                return FrameMain.get().getJMenuBar().getMenu(i).getItem(0);
        throw new AssertionError("no Options menu");
    }

    private static void waitUntilHidden() throws Exception {
        // Polls every 50 ms for at most 100 rounds, about five seconds, then fails if the dialog
        // is still showing.
        for (int i = 0; i < 100 && VMSynchronizerPreferencesDialog.get().isShowing(); i++) Thread.sleep(50);
        assertFalse(VMSynchronizerPreferencesDialog.get().isShowing());
    }
}

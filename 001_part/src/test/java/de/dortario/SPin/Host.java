package de.dortario.SPin;

import de.dortario.SPin.preferences.SPinPreferences;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.FujabaApp;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the host stand-in once, as the README's start command does, with the plug-in from the
 * runnable tree in ../dist and preferences in a temporary folder, and works its menu.
 */
public class Host {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        System.setProperty("fujaba.preferences.dir", Files.createTempDirectory("prefs").toString());
        System.setProperty("fujaba.plugins", new File("../dist/plugins").getAbsolutePath());
        FujabaApp.main(new String[0]);
    }

    /** Starts the host if needed and makes a fresh project with one class diagram current. */
    public static UMLClassDiagram newProject() throws Exception {
        start();
        UMLProject project = new UMLProject();
        UMLProject.setCurrent(project);
        UMLClassDiagram diagram = new UMLClassDiagram("diagram");
        project.addToDiags(diagram);
        onEDT(() -> FrameMain.get().createNewTreeItems());
        return diagram;
    }

    /** A fresh project with the metamodel provided (that needs the VM sync preference on). */
    public static UMLClassDiagram metamodelProject() throws Exception {
        UMLClassDiagram diagram = newProject();
        SPinPreferences.get().setVMSyncForProvideMetamodelActivated(true);
        TestUI.reset();
        menu("Provide metamodel", diagram);
        return diagram;
    }

    /** Selects the item in the project tree (none for null) and clicks the SPin menu entry. */
    public static void menu(String text, Object selection) throws Exception {
        onEDT(() -> {
            FrameMain.get().createNewTreeItems();
            if (selection != null) FrameMain.get().selectTreeItem(selection);
            item(text).doClick();
        });
    }

    /** A rule made from the menu in the diagram; type is its row in the dialog's list (TR, AR, RR). */
    public static UMLClass createRule(UMLClassDiagram diagram, String name, int type) throws Exception {
        TestUI.on(d -> {
            TestUI.find(d, JTextField.class).setText(name);
            TestUI.find(d, JList.class).setSelectedIndex(type);
            TestUI.button(d, "OK").doClick();
        });
        menu("Create transformation rule...", diagram);
        return UMLProject.get().getFromClasses(new String[] {"TR", "AR", "RR"}[type] + name);
    }

    public static JMenuItem item(String text) {
        JMenu menu = null;
        for (int i = 0; i < FrameMain.get().getJMenuBar().getMenuCount(); i++)
            if ("SPin".equals(FrameMain.get().getJMenuBar().getMenu(i).getText()))
                menu = FrameMain.get().getJMenuBar().getMenu(i);
        for (Component c : menu.getMenuComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
        throw new AssertionError("no menu entry " + text);
    }

    public static void onEDT(Runnable r) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeAndWait(r);
    }
}

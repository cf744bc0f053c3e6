/*
 * Tests the "Export and compile rule" menu entry and the transformation library, using the library
 * folder named in the preferences. Each test starts from a provided metamodel. Afterwards
 * removeFromLibrary, which ApplyRulesTest also calls, deletes the named rules' .java and .class
 * files, rescans the library and turns the VM-sync preference off again. The tests check three
 * things: a compiled rule is listed in the library dialog and drops out once its class file is
 * deleted and the library reloaded; a compile error is reported and leaves no class file; and a
 * class compiled by hand into a package subfolder is loaded under its qualified name.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.preferences.SPinPreferences;
import de.dortario.SPin.transformation.TransformationLibrary;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Exporting and compiling a rule into the library, and the library dialog. */
public class ExportTest {
    private File library;
    private UMLClassDiagram diagram;

    @Before
    public void provideMetamodel() throws Exception {
        diagram = Host.metamodelProject();
        library = new File(SPinPreferences.get().getTransformationLibraryFolder());
    }

    @After
    public void removeExportedRules() {
        removeFromLibrary("RRLogging", "RRBroken");
    }

    /** Deletes the exported rules from the library folder, rescans it and turns the VM sync off again. */
    static void removeFromLibrary(String... rules) {
        // Files that are already missing make delete return false, which is ignored, so names may
        // be passed whether or not they were exported.
        File library = new File(SPinPreferences.get().getTransformationLibraryFolder());
        for (String name : rules) {
            new File(library, name + ".java").delete();
            new File(library, name + ".class").delete();
        }
        // The rescan drops the deleted rules from the library so later tests do not see them.
        TransformationLibrary.get().initialize();
        // Host.metamodelProject switched this preference on, so it is reset here.
        SPinPreferences.get().setVMSyncForProvideMetamodelActivated(false);
    }

    @Test
    public void exportedRuleIsListedAndReloadRescans() throws Exception {
        // Type 2 is the refinement row, so the rule class is RRLogging.
        Host.createRule(diagram, "Logging", 2);
        Host.menu("Export and compile rule", diagram); // the diagram also holds RefinementRule, which is skipped
        assertEquals("[]", TestUI.messages.toString());
        // The source and its compiled class both land directly in the library folder.
        assertTrue(new File(library, "RRLogging.java").isFile() && new File(library, "RRLogging.class").isFile());

        List<String> seen = new ArrayList<>();
        TestUI.on(d -> {
            try {
                JList refinement = TestUI.all(d, JList.class).get(2); // other, abstraction, refinement
                seen.add(names(refinement));
                for (int i = 0; i < refinement.getModel().getSize(); i++)
                    if ("Logging".equals(String.valueOf(refinement.getModel().getElementAt(i)))) refinement.setSelectedIndex(i);
                seen.add(TestUI.all(d, JTextArea.class).get(0).getText());
                // Once the class file is gone, the reload no longer finds Logging, so the third
                // snapshot lacks it.
                new File(library, "RRLogging.class").delete();
                TestUI.button(d, "reload library").doClick();
                seen.add(names(refinement));
            } finally {
                // Disposing in finally closes the dialog even if a check inside fails, so the menu
                // call returns.
                d.dispose();
            }
        });
        Host.menu("Transformation library...", null);
        assertEquals(Arrays.asList("[Logging, Observer, Singleton, Visitor]",
                "classname:\t\tRRLogging\ninstanceof:\t\tde.dortario.SPin.transformation.RefinementRule",
                "[Observer, Singleton, Visitor]"), seen);
    }

    /** javac's error is shown and no rule is added. */
    @Test
    public void compileErrorIsShown() throws Exception {
        UMLClass rule = Host.createRule(diagram, "Broken", 2);
        ((UMLMethod) rule.iteratorOfMethods().next()).setMethodBody("return undefinedName;", false);
        Host.menu("Export and compile rule", rule);
        assertEquals(1, TestUI.messages.size());
        // The single message carries javac's own diagnostic text.
        assertTrue(TestUI.messages.get(0), TestUI.messages.get(0).contains("cannot find symbol"));
        assertFalse(new File(library, "RRBroken.class").exists());
    }

    /** A rule compiled into a package folder of the library is loaded under its full name. */
    @Test
    public void ruleInAPackageFolderIsLoaded() throws Exception {
        // The source goes into a subfolder named after its package, extra, so the library has to
        // resolve extra.RRExtra.
        File src = new File(library, "extra/RRExtra.java");
        src.getParentFile().mkdirs();
        Files.writeString(src.toPath(), "package extra; import de.dortario.SPin.metamodel.RAnnotation;"
            + " public class RRExtra extends de.dortario.SPin.transformation.RefinementRule { public RAnnotation getAnnotation() { return null; }"
            + " public de.dortario.SPin.transformation.util.Suggest matchingAnnotationPreDelete(RAnnotation a) { return null; } }");
        try {
            // The class path points to the plug-in and host jars in ../dist, relative to the
            // working directory.
            String cp = "../dist/plugins/SPin/SPin.jar" + File.pathSeparator + "../dist/fujaba.jar";
            // Null streams make the compiler use the standard streams, and 0 means compilation
            // succeeded.
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", cp, src.getPath()));
            TransformationLibrary.get().initialize();
            assertTrue(TransformationLibrary.get().hasKeyInRules("extra.RRExtra"));
        } finally {
            // Removes both the source and the class file, then the now-empty folder, even when an
            // assertion failed.
            for (File f : src.getParentFile().listFiles()) f.delete();
            src.getParentFile().delete();
        }
    }

    private static String names(JList list) {
        // The TreeSet sorts the entries and merges duplicates, so the comparison does not depend
        // on the list's order.
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < list.getModel().getSize(); i++) names.add(String.valueOf(list.getModel().getElementAt(i)));
        return names.toString();
    }
}

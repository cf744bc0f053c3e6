package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.util.RefinementFactory;
import de.dortario.SPin.util.UMLFactory;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

/** Stratification levels and stratification IDs, along a Singleton refinement. */
public class StratificationTest {
    static final String HOOK = "RRSingleton_constructor_hookSpot";

    /**
     * A refined project shows levels 0 and 0-0 with its ID, renaming and moving it are told
     * once each, and the abstract level's file keeps level 0.
     */
    @Test
    public void levelsDialogAndProjectMessages() throws Exception {
        File workspace = Files.createTempDirectory(new File("target").toPath(), "workspace").toFile(); // beside the library
        PreferencesProperties.get().putSetting("General.WorkspaceFolder", workspace.getPath());
        RAnnotation annotation = refine(Host.newProject()); // never saved: its first save comes with the level
        assertEquals("[]", TestUI.messages.toString());
        assertEquals("0 <none> 0-0 p 0-0@" + annotation.getID() + "@" + HOOK + " ", dialog());
        UMLProject.get().setName("q");
        assertEquals(1, TestUI.messages.size());
        assertTrue(TestUI.messages.get(0).contains("only allowed on the abstractest level"));
        TestUI.reset();
        UMLProject.get().saveProject(new File(Files.createTempDirectory("moved").toFile(), "q.fpr.gz"));
        assertEquals(1, TestUI.messages.size());
        assertTrue(TestUI.messages.get(0).startsWith("You have saved project 'q' to a different location."));
        Host.onEDT(() -> FrameMain.get().openFile(new File(workspace, "p_stratum_0.fpr.gz")));
        assertEquals("0 p ", dialog());
    }

    /** The hook spot's code is written on save, also after reopening, and read back when the abstract level is refined again. */
    @Test
    public void hookSpotCodeWrittenAndReadBack() throws Exception {
        File dir = Files.createTempDirectory("strat").toFile();
        UMLClassDiagram diagram = Host.newProject();
        UMLProject.get().saveProject(new File(dir, "p.fpr.gz"));
        RAnnotation annotation = refine(diagram);
        hookSpot(UMLProject.get()).getState().setStatement("init();");
        UMLProject.get().saveProject(UMLProject.get().getFile());
        File written = new File(dir, "SPin/StratificationID/p/0-0@" + annotation.getID() + "@" + HOOK + ".ssID");
        assertEquals("init();", new String(Files.readAllBytes(written.toPath())));
        File refined = UMLProject.get().getFile();
        Host.onEDT(() -> FrameMain.get().openFile(refined)); // reopened, it writes on save as well
        hookSpot(UMLProject.get()).getState().setStatement("reopened();");
        UMLProject.get().saveProject(refined);
        assertEquals("reopened();", new String(Files.readAllBytes(written.toPath())));

        Host.onEDT(() -> FrameMain.get().openFile(new File(dir, "p_stratum_0.fpr.gz")));
        RAnnotation again = null;
        for (Iterator it = ((ASGDiagram) UMLProject.get().iteratorOfDiags().next()).iteratorOfElements(); it.hasNext();) {
            Object element = it.next();
            if (element instanceof RAnnotation) again = (RAnnotation) element;
        }
        Host.menu("Refine selected annotations", again);
        assertEquals("reopened();", hookSpot(UMLProject.get()).getState().getStatement());
    }

    /** Names the project p, puts a Singleton annotation on a class Foo and refines it from the menu. */
    private static RAnnotation refine(UMLClassDiagram diagram) throws Exception {
        UMLProject.get().setName("p");
        RAnnotation annotation = RefinementFactory.get().createRAnnotation("Singleton", UMLFactory.get().createClass(diagram, "Foo"));
        diagram.addToElements(annotation);
        TestUI.reset();
        Host.menu("Refine selected annotations", annotation);
        return annotation;
    }

    /** The constructor of Foo's statement activity other than the generated super() one: the hook spot. */
    private static UMLStatementActivity hookSpot(UMLProject project) {
        UMLClass foo = project.getFromClasses("Foo");
        for (Iterator it = foo.iteratorOfMethods(); it.hasNext();) {
            UMLMethod method = (UMLMethod) it.next();
            if (!"Foo".equals(method.getName())) continue;
            for (Iterator a = method.getStoryDiagram().iteratorOfElements(); a.hasNext();) {
                Object activity = a.next();
                if (activity instanceof UMLStatementActivity
                        && !((UMLStatementActivity) activity).getState().getStatement().contains("super();"))
                    return (UMLStatementActivity) activity;
            }
        }
        throw new AssertionError("no hook spot");
    }

    /** Opens the dialog from the menu; for each level: its name, project and IDs. */
    private static String dialog() throws Exception {
        StringBuilder shown = new StringBuilder();
        TestUI.on(dialog -> {
            JList levels = TestUI.find(dialog, JList.class);
            for (int i = 0; i < levels.getModel().getSize(); i++) {
                levels.setSelectedIndex(i);
                shown.append(levels.getSelectedValue()).append(" ").append(TestUI.all(dialog, JLabel.class).get(2).getText()).append(" ");
                JList ids = TestUI.all(dialog, JList.class).get(1);
                for (int j = 0; j < ids.getModel().getSize(); j++) shown.append(ids.getModel().getElementAt(j)).append(" ");
            }
            dialog.dispose();
        });
        Host.menu("Stratification levels...", null);
        return shown.toString();
    }
}

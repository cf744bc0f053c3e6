/*
 * Builds small models annotated with Singleton, Observer, Visitor or an unknown name, saves them,
 * refines the annotations from the SPin menu and checks the generated Java source. project()
 * resets TestUI, creates a temporary folder and a fresh project named p. save() writes p.fpr.gz
 * into that folder before each refinement, and the unmatched case reloads the project from that
 * file. code() runs the host's code generator on one class and reads back the file it wrote, so
 * the checks are on text fragments of the output.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.util.RefinementFactory;
import de.dortario.SPin.util.UMLFactory;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.codegen.CodeGenFactory;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLRole;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.JList;

import org.junit.Test;

/** Annotations refined from the menu on a saved project apply the library's rules. */
public class RefineTest {
    private final UMLFactory f = UMLFactory.get();
    private File dir;

    private UMLClassDiagram project() throws Exception {
        TestUI.reset();
        // Each test gets its own folder, so the count of .fpr.gz files below concerns this test
        // alone.
        dir = Files.createTempDirectory("refine").toFile();
        UMLClassDiagram diagram = Host.newProject();
        // The name p is the prefix of the saved file and of the stratum file names that follow.
        UMLProject.get().setName("p");
        return diagram;
    }

    private void save() {
        UMLProject.get().saveProject(new File(dir, "p.fpr.gz"));
    }

    /** Picks the first list entry of a chooser dialog and presses OK. */
    private static void pickFirst(Dialog d) {
        TestUI.find(d, JList.class).setSelectedIndex(0);
        TestUI.button(d, "OK").doClick();
    }

    private static String code(UMLClass c) throws Exception {
        // The file is read from the current visitor right after generation, so it is the one
        // written for c.
        CodeGenFactory.get().generateFElement(c, true);
        return new String(Files.readAllBytes(CodeGenFactory.get().getCurrentOOVisitor().getCurrentFile().toPath()));
    }

    private static UMLClass cls(String name) {
        // Looks the name up in whichever project is current. Classes created by a refinement are
        // found this way even after the project object has changed.
        return UMLProject.get().getFromClasses(name);
    }

    @Test
    public void singletonRefinedFromSelection() throws Exception {
        UMLClassDiagram diagram = project();
        UMLClass foo = f.createClass(diagram, "Foo");
        RAnnotation annotation = RefinementFactory.get().createRAnnotation("Singleton", foo);
        diagram.addToElements(annotation);
        save();
        Host.menu("Refine selected annotations", annotation);
        String refined = UMLProject.get().getFile().getName();
        // After the refinement the current project is named p_stratum_ followed by some text and
        // .fpr.gz.
        assertTrue(refined, refined.matches("p_stratum_.+\\.fpr\\.gz"));
        // The current project's file has not yet been written to the folder.
        assertFalse(new File(dir, refined).exists());
        assertEquals(2, dir.list((d, n) -> n.endsWith(".fpr.gz")).length); // p.fpr.gz and the abstract stratum
        // The refined annotation has been removed from the diagram.
        assertFalse(diagram.hasInElements(annotation));
        String code = code(foo);
        for (String part : new String[] {"private static Foo singleton = null;", "private Foo()", "super();",
                "// insert your code here", "public static Foo get()", "singleton = new Foo();", "return singleton;"})
            assertTrue(code, code.contains(part));
        // The refinement reported no messages.
        assertEquals("[]", TestUI.messages.toString());
    }

    @Test
    public void observerRefined() throws Exception {
        UMLClassDiagram diagram = project();
        UMLClass model = f.createClass(diagram, "Model");
        UMLClass display = f.createClass(diagram, "Display");
        UMLAttr value = f.createAttr(model, "private int value");
        UMLMethod setValue = f.createMethod(model, "public void setValue(int v)");
        f.generateMethodBody(setValue, null);
        RAnnotation annotation = RefinementFactory.get().createRAnnotation("Observer", model);
        // The three links give Display the concrete-observer role, setValue the place where
        // notification goes, and value the observed state.
        RefinementFactory.get().createRLink(annotation, display, "concreteObserver");
        RefinementFactory.get().createRLink(annotation, setValue, "notifyLocation");
        RefinementFactory.get().createRLink(annotation, value, "state");
        // The parameter names the observer interface, which is why a Listener class is then looked
        // up.
        RefinementFactory.get().createRParameter("String", "observerClassName", "Listener", annotation);
        diagram.addToElements(annotation);
        save();
        Host.menu("Refine selected annotations", annotation);
        String subject = code(cls("Subject")), listener = code(cls("Listener"));
        assertTrue(subject, subject.contains("public abstract class Subject")
                && subject.contains("this.addToListeners(observer);") && subject.contains("public abstract void notifyObservers();"));
        assertTrue(listener, listener.contains("public interface Listener") && listener.contains("void update(Model model);"));
        // Subject's first role leads across its association to Listener, the class whose instances
        // it keeps as observers.
        UMLRole role = (UMLRole) cls("Subject").iteratorOfRoles().next();
        assertEquals("Listener", role.getPartnerRole().getTarget().getName());
        String concreteSubject = code(model), concreteObserver = code(display);
        assertTrue(concreteSubject, concreteSubject.contains("class Model extends Subject")
                && concreteSubject.contains("((Listener) listenersIt.next()).update(this);")
                && concreteSubject.contains("//notifyObservers();"));
        assertTrue(concreteObserver, concreteObserver.contains("class Display implements Listener")
                && concreteObserver.contains("valueObservedFromModel = newValue;") && concreteObserver.contains("// add your code here"));
        assertFalse(diagram.hasInElements(annotation));
    }

    @Test
    public void visitorRefinedThroughSelectionDialog() throws Exception {
        UMLClassDiagram diagram = project();
        UMLClass shape = f.createClass(diagram, "Shape");
        UMLClass circle = f.createClass(diagram, "Circle");
        // Circle is a subclass of Shape, so the visitor gets a visit method for each.
        f.createGeneralization(circle, shape);
        UMLClass area = f.createClass(diagram, "Area");
        UMLMethod draw = f.createMethod(f.createClass(diagram, "Drawing"), "public void draw()");
        f.generateMethodBody(draw, null);
        RAnnotation annotation = RefinementFactory.get().createRAnnotation("Visitor", shape);
        RefinementFactory.get().createRLink(annotation, draw, "kickOffVisitor");
        RefinementFactory.get().createRLink(annotation, shape, "element");
        RefinementFactory.get().createRLink(annotation, area, "concreteVisitor");
        diagram.addToElements(annotation);
        save();
        // The diagram rather than an annotation is selected, so a chooser opens and its first
        // entry is taken.
        TestUI.on(RefineTest::pickFirst);
        Host.menu("Refine selected annotations", diagram);
        String visitor = code(cls("ShapeVisitor"));
        assertTrue(visitor, visitor.contains("public interface ShapeVisitor")
                && visitor.contains("void visitShape(Shape shape);") && visitor.contains("void visitCircle(Circle circle);"));
        assertTrue(code(circle).contains("public void accept(ShapeVisitor visitor)") && code(circle).contains("visitor.visitCircle(this);"));
        assertTrue(code(shape).contains("visitor.visitShape(this);"));
        String concrete = code(area);
        assertTrue(concrete, concrete.contains("class Area implements ShapeVisitor") && concrete.contains("public void visitCircle(Circle circle)"));
        // The kickOffVisitor link puts a commented-out accept call into Drawing's code.
        assertTrue(code(draw.getParent()).contains("//.accept();"));
        assertTrue(diagram.hasInElements(shape) && !diagram.hasInElements(annotation));
    }

    @Test
    public void unmatchedAnnotationByTypeRestoresProject() throws Exception {
        UMLClassDiagram diagram = project();
        UMLClass foo = f.createClass(diagram, "Foo");
        RAnnotation nothing = RefinementFactory.get().createRAnnotation("Nothing", foo);
        diagram.addToElements(nothing);
        save();
        // Kept to show afterwards that the project was replaced by a reloaded one.
        UMLProject before = UMLProject.get();
        TestUI.on(d -> { // OK as it comes: the selected annotation's name is chosen
            TestUI.button(d, "OK").doClick();
            d.dispose();
        });
        Host.onEDT(() -> FrameMain.get().selectTreeItem(diagram)); // the diagram opened
        Host.menu("Refine annotations by type...", nothing);
        assertEquals(1, TestUI.messages.size());
        assertTrue(TestUI.messages.get(0), TestUI.messages.get(0).contains("'Nothing' can't be refined"));
        // The current project is a new object read back from p.fpr.gz, not the one refined.
        assertNotSame(before, UMLProject.get());
        assertEquals(new File(dir, "p.fpr.gz"), UMLProject.get().getFile());
        // Foo's code is still an empty class, so nothing from the failed refinement survives.
        assertEquals("\npublic class Foo\n{\n}\n", code(cls("Foo")));
        Object kept = null;
        // Keeps the last element in the diagram's iteration order, which must be the restored
        // annotation for the cast to succeed.
        for (Iterator it = UMLProject.get().getCurrentDiagram().iteratorOfElements(); it.hasNext();) kept = it.next();
        assertEquals("Nothing", ((RAnnotation) kept).getName());
    }
}

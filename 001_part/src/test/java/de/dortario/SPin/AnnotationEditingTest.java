/*
 * Drives the plug-in's annotation editor, its parameter editor, and the delete, collapse and
 * expand menu entries against a fresh UML model, then checks the elements left in the diagram.
 * Each test first calls model() and may add an annotation with one link through annotation(). It
 * then registers a dialog handler with answer() before calling Host.menu, because the handler must
 * be waiting when the dialog opens. Values read inside a handler go into a list and are asserted
 * only after the menu call returns. only() and count() scan the diagram's elements, so the
 * assertions see exactly what the editors added or removed.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.metamodel.RParameter;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLRole;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The annotation editor, the parameter editor, deleting and expanding/collapsing annotations. */
public class AnnotationEditingTest {
    /**
     * Rebuilt by model() at the start of each test; the helpers and assertions read them only
     * after that call.
     */
    private UMLClassDiagram diagram;
    private UMLClass a, b;
    private UMLAttr x;
    private UMLAssoc assoc;

    /** Create, rename, retarget, link, reorder, unlink and delete in the editor; it reopens where it was left. */
    @Test
    public void editorEditsAnnotationAndKeepsItsBounds() throws Exception {
        model();
        // The bounds given to the editor in its first session, which the second session must
        // report again.
        Rectangle left = new Rectangle(30, 40, 600, 420);
        // Indices 0 to 4 come from the first session and 5 to 6 from the second, which is why the
        // final check reads subList(5, 7).
        List<Object> seen = new ArrayList<>();
        answer(d -> {
            d.setBounds(left);
            TestUI.button(d, "new").doClick();
            // The first combo box sets the new annotation's name and the second its target,
            // matching the expected "Renamed" and a.
            List<JComboBox> combos = TestUI.all(d, JComboBox.class);
            combos.get(0).setSelectedItem("Renamed");
            combos.get(1).setSelectedItem(a);
            // Two links are added. Row 1 is retargeted to x and moved up to row 0, then the other
            // link, now in row 1, is removed. Exactly one link, targeting x, is left, which gives
            // the expected [x] and a link count of 1.
            TestUI.button(d, "add link").doClick();
            TestUI.button(d, "add link").doClick();
            JTable table = TestUI.find(d, JTable.class);
            table.setValueAt(x, 1, 1);
            table.setRowSelectionInterval(1, 1);
            TestUI.button(d, "move up").doClick();
            table.setRowSelectionInterval(1, 1);
            TestUI.button(d, "remove link").doClick();
            // Queues a handler for the parameter dialog that the next click opens. That handler
            // adds one parameter, expected to be named p1.
            answer(p -> TestUI.button(p, "add parameter").doClick());
            // Looks for "parameters ..." only within the panel that holds the "new" button.
            TestUI.button(TestUI.button(d, "new").getParent(), "parameters ...").doClick();
            // After a single "new" there is one annotation in the diagram, so the first match is
            // the one just edited.
            RAnnotation made = only(RAnnotation.class);
            // The snapshot is taken before "delete", so it records the edited state rather than
            // the deleted one.
            seen.addAll(Arrays.asList(made.getName(), made.getTarget(), targets(made), made.getFromParameters("p1") != null,
                    count(RLink.class)));
            TestUI.button(d, "delete").doClick();
        });
        Host.menu("Annotation editor...", diagram);
        assertEquals(Arrays.asList("Renamed", a, Arrays.asList(x), true, 1), seen);
        // Deleting the annotation in the editor also removed its remaining link, so neither type
        // is left in the diagram.
        assertEquals(0, count(RAnnotation.class) + count(RLink.class));
        answer(d -> {
            seen.add(d.getBounds());
            // Ten entries are made so that the list must grow beyond a few rows.
            for (int i = 0; i < 10; i++) TestUI.button(d, "new").doClick();
            JList list = TestUI.find(d, JList.class); // the list grows with its entries, so its scroll pane reaches them all
            seen.add(list.getPreferredSize().height >= list.getCellBounds(0, 9).height);
        });
        Host.menu("Annotation editor...", diagram);
        // The reopened editor reports the bounds it was closed with.
        assertEquals(Arrays.asList(left, true), seen.subList(5, 7));
    }

    /** Add, rename, retype, revalue and remove parameters; a name the element already has is refused. */
    @Test
    public void parameterEditorEditsParameters() throws Exception {
        model();
        // The annotation targets A and has one link to B.
        RAnnotation annotation = annotation(a, b);
        TestUI.reset();
        answer(d -> {
            TestUI.button(d, "add parameter").doClick();
            TestUI.button(d, "add parameter").doClick();
            JTable table = TestUI.find(d, JTable.class);
            // At this point the two new parameters are p1 and p2. Renaming p2 to p1 is refused, so
            // p2 keeps its name and row(table, "p2") still finds it below. After that, p1 becomes
            // size, gets type Integer and value 3, and p2 is removed.
            table.setValueAt("p1", row(table, "p2"), 0);
            table.setValueAt("size", row(table, "p1"), 0);
            table.setValueAt("Integer", row(table, "size"), 1);
            table.setValueAt("3", row(table, "size"), 2);
            table.setRowSelectionInterval(row(table, "p2"), row(table, "p2"));
            TestUI.button(d, "remove parameter").doClick();
        });
        Host.menu("Edit parameters...", annotation);
        RParameter size = annotation.getFromParameters("size");
        // Only size survives: p2 was removed and the refused rename made no duplicate.
        assertEquals(1, annotation.sizeOfParameters());
        assertEquals("Integer 3", size.getType() + " " + size.getValue());
        assertTrue(TestUI.messages.toString(), TestUI.messages.toString().contains("already has the same name"));
    }

    /** The selected link, then the selected annotation, leave the model. */
    @Test
    public void deleteLinkAndAnnotation() throws Exception {
        model();
        RAnnotation annotation = annotation(a, b);
        RLink link = annotation.getFirstOfLinks();
        // Deleting the link detaches it from both ends: the annotation holds no links, the diagram
        // holds no RLink and the link's target is cleared.
        Host.menu("Delete link", link);
        assertEquals(0, annotation.sizeOfLinks() + count(RLink.class));
        assertNull(link.getTarget());
        Host.menu("Delete annotation", annotation);
        assertEquals(0, count(RAnnotation.class));
        assertNull(annotation.getTarget());
        // A was the annotation's target, so after the delete nothing in the model refers to A any
        // more.
        assertFalse(a.iteratorOfElementReferences().hasNext());
    }

    /** All annotations of the diagram, or only those of one association, collapse and expand with their links. */
    @Test
    public void expandAndCollapseAnnotations() throws Exception {
        model();
        RAnnotation onAssoc = annotation(assoc, a);
        RAnnotation onClass = annotation(a, b);
        Host.menu("Collapse all annotations", diagram);
        // Each pair is the annotation's visibility followed by its first link's; "0 0 0 0" means
        // both annotations and both links are hidden.
        assertEquals("0 0 0 0", visibility(onAssoc) + " " + visibility(onClass));
        Host.menu("Expand all annotations", diagram);
        assertEquals("1 1 1 1", visibility(onAssoc) + " " + visibility(onClass));
        Host.menu("Collapse annotations of association", assoc);
        // Only the annotation on the association collapses; the annotation on class A stays at "1
        // 1".
        assertEquals("0 0 1 1", visibility(onAssoc) + " " + visibility(onClass));
        Host.menu("Expand annotations of association", assoc);
        assertEquals("1 1 1 1", visibility(onAssoc) + " " + visibility(onClass));
    }

    /** A fresh project whose diagram holds classes A (attribute x) and B and an association A-B. */
    private void model() throws Exception {
        diagram = Host.newProject();
        a = new UMLClass("A");
        b = new UMLClass("B");
        x = new UMLAttr();
        x.setName("x");
        x.setParent(a);
        // A plays role a with multiplicity 1 and B plays role b with multiplicity n.
        assoc = new UMLAssoc("ab", new UMLRole("a", a, "1"), new UMLRole("b", b, "n"));
        diagram.addToElements(a);
        diagram.addToElements(b);
        diagram.addToElements(assoc);
    }

    /** An annotation on target, in the diagram, with one link to linkTarget. */
    private RAnnotation annotation(ASGElement target, ASGElement linkTarget) {
        RAnnotation annotation = new RAnnotation();
        annotation.setName("N");
        annotation.setTarget(target);
        RLink link = new RLink();
        link.setSource(annotation);
        link.setTarget(linkTarget);
        diagram.addToElements(annotation);
        diagram.addToElements(link);
        return annotation;
    }

    /** Runs the handler on the next dialog, then presses its OK once the events it queued are done. */
    private static void answer(Consumer<Dialog> handler) {
        // The finally block makes sure OK is pressed even when the handler throws, so the modal
        // dialog closes and the menu call can return.
        TestUI.on(d -> {
            try {
                handler.accept(d);
            } finally {
                SwingUtilities.invokeLater(() -> TestUI.button(d, "OK").doClick());
            }
        });
    }

    /**
     * Finds the row whose column 0 equals name, or -1 when none does.
     */
    private static int row(JTable table, String name) {
        for (int i = 0; i < table.getRowCount(); i++)
            if (name.equals(table.getValueAt(i, 0))) return i;
        return -1;
    }

    /**
     * The annotation's link targets, in the order its link iterator yields them.
     */
    private static List<Object> targets(RAnnotation annotation) {
        List<Object> targets = new ArrayList<>();
        for (Iterator it = annotation.iteratorOfLinks(); it.hasNext();) targets.add(((RLink) it.next()).getTarget());
        return targets;
    }

    private static String visibility(RAnnotation annotation) {
        // Gives the annotation's visibility followed by its first link's. This expects at least
        // one link, which annotation() always creates.
        return annotation.getVisibility() + " " + annotation.getFirstOfLinks().getVisibility();
    }

    /**
     * Returns the first element of the given type in the diagram's iteration order, or null when
     * there is none.
     */
    private <T> T only(Class<T> type) {
        for (Iterator it = diagram.iteratorOfElements(); it.hasNext();) {
            Object element = it.next();
            if (type.isInstance(element)) return type.cast(element);
        }
        return null;
    }

    private int count(Class type) {
        int n = 0;
        for (Iterator it = diagram.iteratorOfElements(); it.hasNext();)
            if (type.isInstance(it.next())) n++;
        return n;
    }
}

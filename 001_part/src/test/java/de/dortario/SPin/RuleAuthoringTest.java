/*
 * JUnit tests that drive rule authoring through the SPin menu entries, using `Host` to fire an
 * entry on a selected element and `TestUI` to answer the dialog it opens and to collect the
 * messages it shows. Each test starts from a class diagram that `setUp` rebuilds, then checks the
 * UML model the menu action built: the rule classes, their methods, and the activities and story
 * patterns of their `apply()` bodies. The private helpers at the bottom turn Fujaba iterators into
 * sorted name strings or lists, so each assertion compares one `toString` value.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.preferences.SPinPreferences;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.uml.UMLActivity;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLGeneralization;
import de.uni_paderborn.fujaba.uml.UMLLink;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLObject;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;
import de.uni_paderborn.fujaba.uml.UMLTransition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Rule authoring from the SPin menu on a model built in the test. */
public class RuleAuthoringTest {
    /**
     * The class diagram of the project from `setUp`; `newClass` and several tests add elements to
     * it.
     */
    private UMLClassDiagram diagram;

    /** A fresh project with the metamodel provided, as a rule author has it. */
    @Before
    public void setUp() throws Exception {
        diagram = Host.metamodelProject();
    }

    // Refused names keep the dialog open; a refinement rule gets its methods and apply() story
    @Test
    public void createRule() throws Exception {
        // The test keeps the flag in a one-element array because the lambda cannot assign a local.
        // It stays true only if the dialog is showing before each of the three attempts.
        boolean[] open = {true};
        TestUI.on(d -> {
            // The assertions below show that list entry 2 yields a subclass of `RefinementRule`.
            TestUI.find(d, JList.class).setSelectedIndex(2);
            // The empty name and "9 x" are refused, so the third pass runs on the same dialog. The
            // loop checks `isShowing` before every attempt, including the last.
            for (String text : new String[] {"", "9 x", "Logging"}) {
                open[0] &= d.isShowing();
                TestUI.find(d, JTextField.class).setText(text);
                TestUI.button(d, "OK").doClick();
            }
        });
        // The handler is registered before this call, and this call opens the dialog it answers.
        Host.menu("Create transformation rule...", diagram);
        assertTrue(open[0]);
        // Each refused name shows one message: two in all.
        assertEquals(2, TestUI.messages.size());
        // The entered name "Logging" is stored with the `RR` prefix.
        UMLClass rule = UMLProject.get().getFromClasses("RRLogging");
        assertEquals("de.dortario.SPin.transformation.RefinementRule", superclass(rule).getFullClassName());
        assertTrue(list(rule.iteratorOfImportedPackages()).contains("de.dortario.SPin.util"));
        assertEquals("[apply(ASGElement), getAnnotation(), isApplicable(ASGElement), "
                + "matchingAnnotationPreDelete(RAnnotation)]", methods(rule));
        // `getRevSpec` is the start activity of `apply()`. Its unguarded exit (type 0) leads to
        // the pattern-matching story.
        UMLActivity match = next(rule.getFromMethods("apply(ASGElement)").getRevSpec(), 0);
        assertEquals("pattern-matching", match.getName());
        // The exit with guard type 2 ends in a stop that returns `"false"`. The exit with guard
        // type 1 continues to the textual transformation.
        assertEquals("false", ((UMLStopActivity) next(match, 2)).getReturnValue());
        UMLActivity textual = next(match, 1);
        assertEquals("transformation-textual", textual.getName());
        assertTrue(((UMLStatementActivity) textual).getState().getStatement().contains("UMLFactory.get()"));
        UMLActivity visual = next(textual, 0);
        assertEquals("transformation-visual", visual.getName());
        assertEquals("true", ((UMLStopActivity) next(visual, 0)).getReturnValue());
        // `next()` on an empty attribute iterator throws instead of returning null. So this passes
        // only if the first pattern element is an object with at least one attribute.
        assertNotNull(((UMLObject) ((UMLStoryActivity) match).getStoryPattern().iteratorOfElements().next())
                .iteratorOfAttrs().next());

        // an abstraction rule matches an element in a diagram over the metamodel's association
        UMLStoryPattern pattern = pattern(Host.createRule(diagram, "Lines", 1));
        // Exactly one link must be in the rule's pattern.
        assertEquals(1, list(pattern.iteratorOfElements()).stream().filter(e -> e instanceof UMLLink).count());
    }

    // Without the preference only a hint; with it the metamodel, synced from the VM, and again
    @Test
    public void provideMetamodel() throws Exception {
        // With VM sync off, the entry only shows one message and adds no diagram. The new
        // project's own diagram stays the only one.
        SPinPreferences.get().setVMSyncForProvideMetamodelActivated(false);
        Host.newProject();
        Host.menu("Provide metamodel", null);
        assertEquals(1, TestUI.messages.size());
        assertEquals(1, list(UMLProject.get().iteratorOfDiags()).size());

        SPinPreferences.get().setVMSyncForProvideMetamodelActivated(true);
        Host.menu("Provide metamodel", null);
        // `TreeSet` sorts the diagram names, so the four-name string does not depend on iteration
        // order.
        TreeSet names = new TreeSet();
        for (Iterator it = UMLProject.get().iteratorOfDiags(); it.hasNext();) names.add(((ASGDiagram) it.next()).getName());
        assertEquals("[SPin.metamodel, SPin.transformation, diagram, fujaba.metamodel.partForSPin]", names.toString());
        UMLClass annotation = UMLProject.get().getFromClasses("de.dortario.SPin.metamodel.RAnnotation");
        assertNotNull(annotation.getFromMethods("getTarget()"));
        assertTrue(list(annotation.iteratorOfRoles()).stream().anyMatch(r -> "source".equals(((UMLRole) r).getName())));
        // a second run adds nothing, also not for methods with inner-class parameters (Map.Entry)
        UMLClass adapter = UMLProject.get().getFromClasses("de.dortario.SPin.metamodel.RLinkToASGElement");
        // The method count after the first sync is the baseline. A repeated sync must neither
        // duplicate methods nor add methods whose parameter types are inner classes.
        int methods = list(adapter.iteratorOfMethods()).size();
        Host.menu("Provide metamodel", null);
        assertEquals(methods, list(adapter.iteratorOfMethods()).size());
    }

    // The update entries build a hand-made rule's parts, apply() anew each time; a plain class stays as it is
    @Test
    public void updateRule() throws Exception {
        UMLClass plain = newClass("Plain");
        UMLClass rule = newClass("RRAudit");
        // Only this generalization to `RefinementRule` makes `rule` a rule for the update entries.
        // `plain` has none, so every entry must leave it untouched.
        new UMLGeneralization(rule, UMLProject.get().getFromClasses("de.dortario.SPin.transformation.RefinementRule"));
        for (String entry : new String[] {"Update rule imports", "Update rule apply()", "Update rule apply()",
                "Update all rule methods", "Update getAnnotation()"}) {
            Host.menu(entry, rule);
            Host.menu(entry, plain);
        }
        assertEquals("[]", methods(plain));
        assertFalse(plain.iteratorOfImportedPackages().hasNext());
        assertEquals(12, list(rule.iteratorOfImportedPackages()).size());
        assertEquals("[apply(ASGElement), getAnnotation(), isApplicable(ASGElement), "
                + "matchingAnnotationPreDelete(RAnnotation)]", methods(rule));
        assertEquals(1, rule.getFromMethods("apply(ASGElement)").getRevSpec().sizeOfExit());
        assertEquals(11, list(rule.getFromMethods("apply(ASGElement)").getStoryDiagram().iteratorOfElements()).size());

        // on its story diagram, getAnnotation() goes back to returning null
        UMLActivityDiagram getAnnotation = rule.getFromMethods("getAnnotation()").getStoryDiagram();
        // An extra story activity is added before the update. Afterwards three elements remain, so
        // the update also removed it.
        getAnnotation.addToElements(new UMLStoryActivity());
        Host.menu("Update getAnnotation()", getAnnotation);
        assertEquals(3, list(getAnnotation.iteratorOfElements()).size());
        // The start's unguarded exit reaches a stop that returns `"null"`.
        assertEquals("null", ((UMLStopActivity) next(getAnnotation.getStartActivity(), 0)).getReturnValue());
    }

    // Matchings on the annotation object; other objects and objects outside a pattern are refused
    @Test
    public void generateMatchings() throws Exception {
        UMLStoryPattern pattern = pattern(Host.createRule(diagram, "Logging", 2));
        UMLObject annotation = (UMLObject) pattern.iteratorOfElements().next();
        // This entry runs without a dialog. Each `TestUI.on` below answers the dialog of the menu
        // call after it.
        Host.menu("Generate annotation target matching", annotation);
        TestUI.on(d -> {
            TestUI.find(d, JTextField.class).setText("parent");
            // Selects index 1 in the second combo box of the link-matching dialog.
            TestUI.all(d, JComboBox.class).get(1).setSelectedIndex(1);
            TestUI.button(d, "OK").doClick();
        });
        Host.menu("Generate link matching...", annotation);
        TestUI.on(d -> {
            TestUI.find(d, JTextField.class).setText("size");
            TestUI.button(d, "OK").doClick();
        });
        Host.menu("Generate parameter matching...", annotation);
        // The entered "parent" and "size" become name prefixes of the generated objects. The
        // sorted `TreeSet` makes the order fixed.
        assertEquals("[annotation, parentAdapter, parentClass, parentLink, sizeParam, target, targetAdapter]",
                objects(pattern).toString());
        // Six links are expected. The last assertion checks that 13 elements remain, which matches
        // these seven object names plus six links.
        assertEquals(6, list(pattern.iteratorOfElements()).stream().filter(e -> e instanceof UMLLink).count());
        assertTrue(TestUI.messages.isEmpty());

        // This is the third pattern element in iteration order, not the annotation object. The
        // entry must refuse it with a message.
        UMLObject target = (UMLObject) list(pattern.iteratorOfElements()).get(2);
        Host.menu("Generate annotation target matching", target);
        // `outside` sits in the class diagram but in no story pattern, so the entry refuses it
        // too.
        UMLObject outside = new UMLObject("loose", annotation.getInstanceOf(), 0, false, 0);
        diagram.addToElements(outside);
        Host.menu("Generate annotation target matching", outside);
        // One message for each refused object. The unchanged element count shows neither call
        // added anything.
        assertEquals(2, TestUI.messages.size());
        assertEquals(13, list(pattern.iteratorOfElements()).size());
    }

    // An annotation named like a rule shows that rule's apply(); without such a rule a warning
    @Test
    public void gotoRule() throws Exception {
        UMLClass rule = Host.createRule(diagram, "Logging", 2);
        RAnnotation annotation = new RAnnotation();
        annotation.setName("Logging");
        diagram.addToElements(annotation);
        Host.menu("Go to corresponding rule", annotation);
        // Going to the rule makes the story diagram of its `apply()` the project's current
        // diagram.
        assertEquals(rule.getFromMethods("apply(ASGElement)").getStoryDiagram(), UMLProject.get().getCurrentDiagram());
        annotation.setName("Tracing");
        // "Tracing" matches no rule class, so the entry only warns.
        Host.menu("Go to corresponding rule", annotation);
        assertEquals(1, TestUI.messages.size());
    }

    // Attributes and methods of a class go after a yes, nothing goes after a no
    @Test
    public void deleteClassElements() throws Exception {
        UMLClass account = newClass("Account");
        de.dortario.SPin.util.UMLFactory.get().createAttr(account, "private int balance");
        de.dortario.SPin.util.UMLFactory.get().createMethod(account, "public void deposit(int amount)");
        // The handler answers "No" to the confirmation that the next menu call opens.
        TestUI.on(d -> TestUI.button(d, "No").doClick());
        Host.menu("Delete attributes and methods of classes", account);
        // The `int` parameter is listed as `Integer` in the full method name.
        assertEquals("[deposit(Integer)]", methods(account));
        TestUI.on(d -> TestUI.button(d, "Yes").doClick());
        Host.menu("Delete attributes and methods of classes", account);
        assertEquals("[]", methods(account));
        assertFalse(account.iteratorOfAttrs().hasNext());
    }

    /**
     * Registers the class with the project, so `getFromClasses` can find it, and puts it on the
     * test diagram.
     */
    private UMLClass newClass(String name) {
        UMLClass umlClass = new UMLClass(name);
        UMLProject.get().addToClasses(umlClass);
        diagram.addToElements(umlClass);
        return umlClass;
    }

    /**
     * Follows the unguarded exit from the start of `apply()`. It assumes that exit leads to a
     * story activity.
     */
    private static UMLStoryPattern pattern(UMLClass rule) {
        return ((UMLStoryActivity) next(rule.getFromMethods("apply(ASGElement)").getRevSpec(), 0)).getStoryPattern();
    }

    /** The target of the activity's exit with that guard type (0 = none). */
    private static UMLActivity next(UMLActivity activity, int guard) {
        // Only the first exit with a matching guard type is returned. If none matches it returns
        // null, and callers that cast or dereference the result then fail.
        for (Iterator it = activity.iteratorOfExit(); it.hasNext();) {
            UMLTransition t = (UMLTransition) it.next();
            if ((t.getGuard() == null ? 0 : t.getGuard().getType()) == guard) return t.getTarget();
        }
        return null;
    }

    private static UMLClass superclass(UMLClass umlClass) {
        // Takes the first generalization in which this class is the subclass. It throws if there
        // is none.
        return ((UMLGeneralization) umlClass.iteratorOfRevSubclass().next()).getSuperclass();
    }

    private static String methods(UMLClass umlClass) {
        TreeSet names = new TreeSet();
        // `TreeSet` sorts the names and merges duplicates. Its `toString` gives the `[a, b]` form
        // the assertions compare.
        for (Iterator it = umlClass.iteratorOfMethods(); it.hasNext();) names.add(((UMLMethod) it.next()).getFullMethodName());
        return names.toString();
    }

    private static TreeSet objects(UMLStoryPattern pattern) {
        TreeSet names = new TreeSet();
        // Links and other non-object elements are skipped.
        for (Object e : list(pattern.iteratorOfElements())) if (e instanceof UMLObject) names.add(((UMLObject) e).getObjectName());
        return names;
    }

    /**
     * Drains the iterator into a new list in iteration order, so element counts and index lookups
     * can be used.
     */
    private static List list(Iterator it) {
        List l = new ArrayList();
        while (it.hasNext()) l.add(it.next());
        return l;
    }
}

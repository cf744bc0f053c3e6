/*
 * Tests the utility classes that generated rule code calls, on a class built with `UMLFactory`
 * rather than through the menu. The first test works step by step on a single method, `area`. It
 * turns accessor pairs into attributes, generates the body, inserts generated and hook-spot
 * statements, rewrites text across the story diagram, then walks the activity chain to compare it
 * as one string. The second test checks the messages `AttributeDeclaration` gives for bad field
 * declarations, and that `RefinementFactory` refuses a duplicate parameter name with a `TestUI`
 * message.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.util.RefinementFactory;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.StructureAnalyzer;
import de.dortario.SPin.util.UMLActivityDiagramAcceptor;
import de.dortario.SPin.util.UMLActivityHelper;
import de.dortario.SPin.util.UMLFactory;
import de.dortario.SPin.util.parser.AttributeDeclaration;
import de.dortario.SPin.util.visitors.UMLActivityDiagramVisitorTextReplacement;
import de.uni_paderborn.fujaba.uml.UMLActivity;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLTransition;

import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Test;

/** The helpers rule code calls, on a model built with UMLFactory. */
public class RuleHelpersTest {
    /**
     * Accessor pairs become attributes; generated and hook-spot code go in after the start, a
     * statement before the stop; text is replaced through the body; annotation, link, parameter.
     */
    @Test
    public void helpersAsRuleCodeCallsThem() throws Exception {
        UMLFactory f = UMLFactory.get();
        UMLClass shape = f.createClass(Host.newProject(), "Shape");
        UMLProject.get().setName("h"); // saved hook-spot code is looked up under the project's name
        for (String header : new String[] {"public int getSize()", "public void setSize(int s)",
                "public boolean isRound()", "public void setRound(boolean r)"})
            f.createMethod(shape, header);
        UMLMethod area = f.createMethod(shape, "public int area(int w)");
        // The getter/setter pairs become attributes and the pair methods go away, while `area`
        // stays. The attribute types follow the getter's return type, so `int` becomes `Integer`
        // and `boolean` becomes `Boolean`.
        StructureAnalyzer.makeStoryPatternUseable(shape);
        TreeSet members = new TreeSet();
        for (Iterator it = shape.iteratorOfMethods(); it.hasNext();) members.add(((UMLMethod) it.next()).getName());
        for (Iterator it = shape.iteratorOfAttrs(); it.hasNext();) {
            UMLAttr attr = (UMLAttr) it.next();
            members.add(attr.getName() + ":" + attr.getAttrType().getName());
        }
        assertEquals("[area, round:Boolean, size:Integer]", members.toString());

        RAnnotation annotation = RefinementFactory.get().createRAnnotation("Shape", shape);
        // The generated body ends in a stop that returns `w`, as the final trace shows.
        f.generateMethodBody(area, "w");
        // The generated statement goes right after the start, marked with `markAsGeneratedCode`.
        UMLStatementActivity generated = UMLActivityHelper.insertGeneratedUMLStatementActivityAtMethodStart(area, "gen", "check(w);");
        // Nothing is saved yet under this annotation and name, so the default `"w++;"` is
        // returned.
        String code = UMLActivityHelper.getDSCode(area, annotation, "hook", "w++;");
        // The hook-spot statement is placed after `generated` and stored. The next lookup finds
        // `"w++;"` even with the default `"none"`.
        UMLActivityHelper.setDSCodeAfter(generated, annotation, "hook", code);
        assertEquals("w++;", UMLActivityHelper.getDSCode(area, annotation, "hook", "none"));
        UMLStatementActivity last = f.createStatementActivity(area.getStoryDiagram(), "last", "w--;");
        UMLActivity hook = UMLActivityHelper.getActivityByName(area.getStoryDiagram(), "hook");
        // Inserting before the hook's outgoing transition puts `last` between the hook and the
        // stop.
        UMLActivityHelper.insertBefore((UMLTransition) hook.iteratorOfExit().next(), last);
        // The replacement reaches every activity and the parameter name, which is why the trace
        // starts with `width`.
        UMLActivityDiagramAcceptor.get().accept(area.getStoryDiagram(), new UMLActivityDiagramVisitorTextReplacement("w", "width"));
        StringBuilder body = new StringBuilder(((UMLParam) area.iteratorOfParam().next()).getName());
        // Follows the first exit of each activity from the start until an activity with no exits,
        // printing each statement or stop return value.
        for (UMLActivity a = area.getRevSpec(); a.sizeOfExit() > 0;) {
            a = ((UMLTransition) a.iteratorOfExit().next()).getTarget();
            body.append(" | ").append(a instanceof UMLStopActivity ? ((UMLStopActivity) a).getReturnValue()
                    : ((UMLStatementActivity) a).getState().getStatement());
        }
        assertEquals("width | " + SPinHelper.markAsGeneratedCode("check(width);") + " | width++; | width--; | width", body.toString());
        // The whole hook statement is replaced, and the `$1` is kept literally in the result.
        UMLActivityDiagramAcceptor.get().accept(area.getStoryDiagram(), new UMLActivityDiagramVisitorTextReplacement("width++;", "width += $1;"));
        assertEquals("width += $1;", ((UMLStatementActivity) hook).getState().getStatement());

        RLink link = RefinementFactory.get().createRLink(annotation, area, "method");
        // The link's target is the method it was created for.
        assertSame(area, annotation.getFirstOfLinks().getTarget());
        // The link's source is the annotation, so a parameter created on it is owned by the
        // annotation.
        assertSame(annotation, RefinementFactory.get().createRParameter("int", "n", "1", link.getSource()).getOwner());
    }

    /** Invalid field declarations give AttributeDeclaration's reason; a value keeps its spaces; a taken parameter name is told. */
    @Test
    public void invalidDeclarationsAndTakenParameterName() throws Exception {
        // Clears earlier messages, so `get(0)` below is this test's duplicate-name message.
        TestUI.reset();
        UMLClass c = UMLFactory.get().createClass(Host.newProject(), "C");
        assertEquals("attribute-name '5x' is not a Java-identifier", new AttributeDeclaration("int 5x").getErrorMessage());
        assertEquals(AttributeDeclaration.VISIBILITY_MIXED, new AttributeDeclaration("public private int x").getErrorMessage());
        assertEquals("attribute was declared final but is not initialized", new AttributeDeclaration("final int x;").getErrorMessage());
        // The initial value is split at the first `=` only, keeping the quotes and the inner `" =
        // "`.
        assertEquals("\"a = b\"", new AttributeDeclaration("private String s = \"a = b\";").getInitialValue());

        RAnnotation annotation = RefinementFactory.get().createRAnnotation("C", c);
        RefinementFactory.get().createRParameter("int", "n", "1", annotation);
        // The second `"n"` on the same annotation is refused: the factory returns null and shows a
        // message.
        assertNull(RefinementFactory.get().createRParameter("int", "n", "2", annotation));
        assertTrue(TestUI.messages.toString(), TestUI.messages.get(0).contains("parameter 'n' already exists"));
    }
}

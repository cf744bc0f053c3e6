/*
 * Creates three rules in a metamodel project: two basic rules, each appending its suffix to an
 * element's name, and one abstraction rule that makes a class abstract. The rules are exported,
 * compiled, and applied to class Foo from the menu. Applying basic rules opens a chooser in which
 * TRBase is picked, so Foo becomes FooBase. Applying the abstraction rules then makes it abstract
 * without touching the name. The @After hook removes the three exported rules from the library.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.transformation.TransformationLibrary;
import de.dortario.SPin.util.UMLFactory;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;

import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

/** Basic and abstraction rules made from the menu, exported into the library and applied from the menu. */
public class ApplyRulesTest {
    @After
    public void removeExportedRules() {
        ExportTest.removeFromLibrary("TRImpl", "TRBase", "ARAbstract");
    }

    @Test
    public void basicRuleChosenAbstractionRuleApplied() throws Exception {
        UMLClassDiagram rules = Host.metamodelProject();
        // Type 0 yields TRImpl and TRBase and type 1 yields ARAbstract, the names the @After hook
        // removes.
        for (String suffix : new String[] {"Impl", "Base"})
            type(Host.createRule(rules, suffix, 0), "element.setName(element.getName() + \"" + suffix + "\");");
        type(Host.createRule(rules, "Abstract", 1), "((UMLClass) element).setAbstract(true);");
        Host.menu("Export and compile rule", rules);
        // An empty message list means the export and compilation reported no problem.
        assertEquals("[]", TestUI.messages.toString());

        UMLClass foo = UMLFactory.get().createClass(Host.newProject(), "Foo");
        TestUI.on(d -> {
            TestUI.find(d, JList.class).setSelectedValue(TransformationLibrary.get().getFromRules("TRBase"), false);
            TestUI.button(d, "OK").doClick();
            d.dispose(); // also when no rule could be chosen
        });
        Host.menu("Apply basic rules", foo);
        assertEquals("FooBase", foo.getName());
        Host.menu("Apply abstraction rules", foo);
        assertTrue(foo.isAbstract());
        // The abstraction pass leaves the name set by the basic pass as it was.
        assertEquals("FooBase", foo.getName());
    }

    /** The rule's statement typed into its methods: applicable to classes, apply does it. */
    private static void type(UMLClass rule, String statement) {
        // isApplicable accepts any UMLClass, and apply runs the given statement and then reports
        // success.
        rule.getFromMethods("isApplicable(ASGElement)").setMethodBody("return element instanceof UMLClass;", false);
        rule.getFromMethods("apply(ASGElement)").setMethodBody(statement + "\nreturn true;", false);
    }
}

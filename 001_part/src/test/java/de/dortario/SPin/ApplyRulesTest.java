package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.transformation.AbstractionRule;
import de.dortario.SPin.transformation.TransformationLibrary;
import de.dortario.SPin.transformation.TransformationRule;
import de.dortario.SPin.util.UMLFactory;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;


import javax.swing.JList;

import org.junit.Test;

/** J16: basic and abstraction rules of the library applied to the selection from the menu. */
public class ApplyRulesTest {

    /** A basic rule for classes that appends its suffix to the class name. */
    static class Suffix extends TransformationRule {
        final String suffix;
        Suffix(String suffix) { this.suffix = suffix; }
        public String getKey() { return "Suffix" + suffix; }
        public boolean isApplicable(ASGElement e) { return e instanceof UMLClass; }
        public boolean apply(ASGElement e) { e.setName(e.getName() + suffix); return true; }
    }

    /** An abstraction rule that makes a class abstract. */
    static class MakeAbstract extends AbstractionRule {
        public boolean isApplicable(ASGElement e) { return e instanceof UMLClass; }
        public boolean apply(ASGElement e) { ((UMLClass) e).setAbstract(true); return true; }
    }

    @Test
    public void basicRuleChosenAbstractionRuleApplied() throws Exception {
        UMLClass foo = UMLFactory.get().createClass(Host.newProject(), "Foo");
        TransformationRule impl = new Suffix("Impl"), base = new Suffix("Base"), abstraction = new MakeAbstract();
        TransformationLibrary library = TransformationLibrary.get();
        library.addToRules(impl);
        library.addToRules(base);
        library.addToRules(abstraction);
        try {
            TestUI.reset();
            TestUI.on(d -> {
                JList list = TestUI.find(d, JList.class);
                list.setSelectedValue(base, false);
                TestUI.button(d, "OK").doClick();
            });
            Host.menu("Apply basic rules", foo);
            assertEquals("FooBase", foo.getName());
            Host.menu("Apply abstraction rules", foo);
            assertTrue(foo.isAbstract());
            assertEquals("FooBase", foo.getName());
        } finally {
            library.removeFromRules(impl);
            library.removeFromRules(base);
            library.removeFromRules(abstraction);
        }
    }
}

/*
 * Starts the host application and checks that the frame is showing and the SPin menu contains the
 * transformation library entry. It then lists the names of the `RefinementRule` entries in
 * `TransformationLibrary` and expects exactly Observer, Singleton and Visitor.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.transformation.RefinementRule;
import de.dortario.SPin.transformation.TransformationLibrary;
import de.uni_paderborn.fujaba.app.FrameMain;

import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Test;

/** The host loads the plug-in, its menu appears and the library holds the three rules. */
public class StartTest {
    @Test
    public void startShowsMenuAndLibrary() throws Exception {
        Host.start();
        assertTrue(FrameMain.get().isShowing());
        assertEquals("Transformation library...", Host.item("Transformation library...").getText());
        TreeSet names = new TreeSet();
        for (Iterator it = TransformationLibrary.get().iteratorOfRules(); it.hasNext();) {
            Object rule = it.next();
            // Only `RefinementRule` entries count. `TreeSet` sorts their names, so the comparison
            // does not depend on library order.
            if (rule instanceof RefinementRule) names.add(((RefinementRule) rule).getName());
        }
        assertEquals("[Observer, Singleton, Visitor]", names.toString());
    }
}

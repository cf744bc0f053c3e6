/*
 * Opens class diagrams in the host frame and inspects the Swing components the plug-in creates for
 * annotations and links. Colours are checked by rendering a component into an image, positions by
 * converting centres into the diagram's content panel, and names by reading labels. The first test
 * also follows a rename through to the label, checks that collapsing hides both components, and
 * checks that the plug-in's tool bar moves into the internal frame of whichever diagram is opened.
 * The second finds the collapsed form of an association's annotation through an id derived from
 * the association's main component.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.preferences.SPinPreferences;
import de.dortario.SPin.util.RefinementFactory;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UMLFactory;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.FujabaInternalFrame;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.upb.lib.userinterface.UserInterfaceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Annotations and links are drawn when a diagram is opened, and the decorator follows the diagram. */
public class DisplayTest {
    @Test
    public void annotationAndLinkAreDrawnAndToolBarFollowsDiagram() throws Exception {
        UMLClassDiagram diagram = Host.newProject();
        UMLClass cls = UMLFactory.get().createClass(diagram, "p.Counter");
        RAnnotation annotation = RefinementFactory.get().createRAnnotation("Singleton", cls);
        RLink link = RefinementFactory.get().createRLink(annotation, UMLFactory.get().createAttr(cls, "int count"), "instance");
        diagram.addToElements(annotation);
        diagram.addToElements(link);
        // The diagram is opened only after the annotation and link are added, so their components
        // are created when it opens.
        open(diagram);

        JComponent oval = SPinHelper.getMainFSAObject(annotation).getJComponent();
        assertTrue(painted(oval, SPinPreferences.get().REFINEMENT_ANNOTATION));
        JLabel name = TestUI.find(oval, JLabel.class);
        assertEquals("Singleton", name.getText());
        // the line runs from the oval to the class that shows the attribute, its role label beside it
        JBendLine line = (JBendLine) SPinHelper.getMainFSAObject(link).getJComponent();
        JComponent content = (JComponent) line.getParent();
        assertTrue(line.getBounds().contains(centre(oval, content)));
        // The link targets attribute count, yet the line's far end is checked against the
        // component of the class that shows it.
        assertTrue(line.getBounds().contains(centre(SPinHelper.getMainFSAObject(cls).getJComponent(), content)));
        assertTrue(painted(line, SPinPreferences.get().REFINEMENT_LINK));
        JLabel role = TestUI.find(line, JLabel.class);
        assertEquals("instance", role.getText());
        // A visible rectangle the size of the label means the role text is not clipped.
        assertEquals(role.getSize(), role.getVisibleRect().getSize());
        // Setting the name on the event thread ensures the label update has run before its text is
        // read.
        Host.onEDT(() -> annotation.setName("Counted"));
        assertEquals("Counted", name.getText());
        // With a null selection nothing is selected in the tree before the entry is clicked.
        Host.menu("Collapse all annotations", null);
        assertFalse(SPinHelper.getMainFSAObject(annotation).getJComponent().isVisible());
        assertFalse(SPinHelper.getMainFSAObject(link).getJComponent().isVisible());

        UMLClassDiagram second = UMLFactory.get().createClassDiagram("second");
        JComponent toolBar = UserInterfaceManager.get().getFromToolBars("SPinRefinementToolBar");
        // Before the second diagram is opened, the tool bar still sits in the first diagram's
        // internal frame.
        assertSame(FrameMain.get().getInternalFrame(diagram), frameOf(toolBar));
        open(second);
        assertSame(FrameMain.get().getInternalFrame(second), frameOf(toolBar));
        assertTrue(UserInterfaceManager.get().getFromMenus("SPinMenu").isVisible());
    }

    /** Collapsed, an annotation on an association shows inside the association's text panel. */
    @Test
    public void collapsedAnnotationShowsInAssociation() throws Exception {
        UMLClassDiagram diagram = Host.newProject();
        UMLClass a = UMLFactory.get().createClass(diagram, "p.A");
        UMLAssoc assoc = UMLFactory.get().createAssoc("has", a, "a", "1", UMLFactory.get().createClass(diagram, "p.B"), "b", "n");
        RAnnotation annotation = RefinementFactory.get().createRAnnotation("Observer", assoc);
        diagram.addToElements(annotation);
        open(diagram);
        Host.menu("Collapse annotations of association", assoc);
        assertFalse(SPinHelper.getMainFSAObject(annotation).getJComponent().isVisible());
        // The collapsed label's id is the association's main component id with
        // ".textPanel.collapsedPanel.name" appended.
        JLabel collapsed = (JLabel) annotation.getFromFsaObjects(
            SPinHelper.getMainFSAObject(assoc).getID() + ".textPanel.collapsedPanel.name").getJComponent();
        // isShowing is true only if the label and all its ancestors are visible in a displayed
        // window.
        assertTrue(collapsed.isShowing());
        assertEquals("Observer", collapsed.getText());
    }

    /** Whether painting c puts the colour on some pixel. */
    private static boolean painted(JComponent c, Color color) {
        // The image takes the component's current size. BufferedImage rejects a width or height of
        // zero, so the component must already be laid out.
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        c.paint(g);
        g.dispose();
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) >>> 24 != 0 && (image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) return true;
        return false;
    }

    private static Point centre(JComponent c, JComponent in) {
        // Converts the component's centre into the coordinates of in.
        return SwingUtilities.convertPoint(c, c.getWidth() / 2, c.getHeight() / 2, in);
    }

    private static void open(ASGDiagram diagram) throws Exception {
        // Selecting the diagram in the project tree is what opens it.
        Host.onEDT(() -> FrameMain.get().selectTreeItem(diagram));
    }

    private static Object frameOf(JComponent c) {
        // Returns the nearest enclosing internal frame, or null if the component has none.
        return SwingUtilities.getAncestorOfClass(FujabaInternalFrame.class, c);
    }
}

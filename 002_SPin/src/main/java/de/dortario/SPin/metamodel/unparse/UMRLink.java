/*
 * Builds the diagram figure for an RLink: a bendable line in the refinement link colour. Its end
 * follows the aSGAdapter of the link, and its start is a zero-size grab bound to the source of the
 * link. Updaters copy logic attributes into figure attributes through one shared translator. A
 * text panel holding the editable targetRoleName label is attached to the line as a decorator. The
 * line is returned as the main figure and is also registered as the expanded figure with
 * UMRElementPropertyListener, with no collapsed figure, so a collapsed link hides the whole line.
 */
package de.dortario.SPin.metamodel.unparse;

import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.metamodel.fsa.AdapterUI;
import de.dortario.SPin.preferences.SPinPreferences;
import de.uni_paderborn.fujaba.basic.FontContainer;
import de.uni_paderborn.fujaba.fsa.FSAGrab;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.FSAPanel;
import de.uni_paderborn.fujaba.fsa.FSAPolyLine;
import de.uni_paderborn.fujaba.fsa.FSATextFieldLabel;
import de.uni_paderborn.fujaba.fsa.listener.AscendDescendMouseHandler;
import de.uni_paderborn.fujaba.fsa.listener.ForegroundHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.GrabMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.LineBendHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.SelectionListenerHelper;
import de.uni_paderborn.fujaba.fsa.listener.SelectionMouseListener;
import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.fsa.swing.JGrab;
import de.uni_paderborn.fujaba.fsa.swing.JTextFieldLabel;
import de.uni_paderborn.fujaba.fsa.swing.LineDecoratorConstraints;
import de.uni_paderborn.fujaba.fsa.unparse.AbstractUnparseModule;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.update.AbstractUpdater;
import de.uni_paderborn.fujaba.fsa.update.LogicFsaTranslator;
import de.uni_paderborn.fujaba.fsa.update.LogicToFsaUpdater;
import de.uni_paderborn.fujaba.fsa.update.Translator;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager2;

import javax.swing.JComponent;

public class UMRLink extends AbstractUnparseModule {
	/** creates the fsa line for a <code>RLink</code>.
	 *
	 * @param parent  the fsaobject with the jpanel that acts as parent
	 * @param incr    the logic RLink for which the fsa should be created
	 */
	public FSAObject create(FSAObject parent, LogicUnparseInterface incr) {
		RLink refinementLink = (RLink) incr;
		
		Color umColor = SPinPreferences.get().REFINEMENT_LINK;
        Color fontColor = SPinPreferences.get().REFINEMENT_FONT;

		FSAPolyLine line = new FSAPolyLine(incr, getMainFsaName(), parent.getJComponent());
		line.setTransientProperties(false);
		JBendLine jLine= (JBendLine)line.getJComponent();
		// set color to refinement color
		jLine.setForeground(umColor);
		
		// set selection behavior
		SelectionListenerHelper.addSelectionListener(jLine, ForegroundHighlighter.get());
		SelectionListenerHelper.addSelectionListener(jLine, LineBendHighlighter.get());
		AscendDescendMouseHandler.addMouseInputListener(jLine,SelectionMouseListener.get());

		// end bend is target (Part-of-UMAssoc)
		line.setTransientProperties(false);
		
		// This one translator serves both updaters below.
		Translator translator = new LogicFsaTranslator( line, 1 );
		AbstractUpdater updater = new LogicToFsaUpdater();
		updater.setTranslator( translator );
		// When the aSGAdapter of the link changes, the updater writes it into the endBend of the
		// line, so the line end tracks the annotated element.
		updater.setLogicAttrName( "aSGAdapter" );
		updater.setFsaAttrName( "endBend" );
		updater.setLogicObject( refinementLink );
		line.addToUpdater( updater );		
		
		// create Grab for RAnnotation=source
		FSAGrab grabOnRefinementAnnotation = new FSAGrab(incr, "refinementAnnotationGrab", jLine);
		JGrab jGrabOnRefinementAnnotation = (JGrab)grabOnRefinementAnnotation.getJComponent();
		// The shared AdapterUI gives the grab a zero size and empty painting, so the start point
		// shows no handle.
		AdapterUI ui = (AdapterUI)AdapterUI.createUI(jGrabOnRefinementAnnotation);
		grabOnRefinementAnnotation.setUI(ui);
		updater = new LogicToFsaUpdater();
		updater.setTranslator( translator );
		// The source of the link drives the target of the grab, tying the line start to the source
		// annotation.
		updater.setLogicAttrName( "source" );
		updater.setFsaAttrName( "target" );
		updater.setLogicObject( refinementLink );
		grabOnRefinementAnnotation.addToUpdater( updater );
		// The grab becomes the start bend only after its updater is attached.
		line.setStartBend(jGrabOnRefinementAnnotation);

		AscendDescendMouseHandler.addMouseInputListener(jGrabOnRefinementAnnotation, GrabMouseListener.get());
		SelectionListenerHelper.addSelectionListener(jGrabOnRefinementAnnotation, ForegroundHighlighter.get());		
		

		// layout

		FSAPanel textPanel= new FSAPanel(incr, "textPanel", jLine);
		// A left-aligned FlowLayout with zero gaps keeps the label tight inside the text panel.
		textPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		JComponent jTextPanel = textPanel.getJComponent();
		
		// The label shows the targetRoleName of the link and stays in sync through its default
		// updater.
		FSATextFieldLabel label = new FSATextFieldLabel(refinementLink, "targetRoleName", jTextPanel);
		updater = label.createDefaultUpdater();
		label.addToUpdater (updater);
		JTextFieldLabel jLabel= ((JTextFieldLabel)label.getJComponent());
		jLabel.setOpaque(false);
		jLabel.setFont( FontContainer.getFont(Font.PLAIN, 0) );
		jLabel.setForeground (fontColor);
		// Only a LayoutManager2 accepts the decorator constraints. With any other line layout, the
		// text panel stays a child of the line without that placement.
		if (jLine.getLayout() instanceof LayoutManager2)
		{
			((LayoutManager2) jLine.getLayout()).addLayoutComponent(jTextPanel,
						new LineDecoratorConstraints(jLine, 0.5, 4.0,(byte)15, (byte)4 ));
		}
		
		// listen to property changed of refinement in order to re-set the visibility
		new UMRElementPropertyListener(refinementLink, null, line);

		return line;
	}
}

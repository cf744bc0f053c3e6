/*
 * Builds the on-screen grab handle for an RLinkToASGElement. create wraps the logic object in an
 * FSAGrab and attaches a GrabTargetUpdater chosen by the type of the linked element. It then gives
 * the grab's JGrab an AdapterUI, turns off its opacity and adds mouse and selection listeners
 * before returning it.
 */
package de.dortario.SPin.metamodel.unparse;

import de.dortario.SPin.metamodel.RLinkToASGElement;
import de.dortario.SPin.metamodel.fsa.AdapterUI;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSAGrab;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.listener.AscendDescendMouseHandler;
import de.uni_paderborn.fujaba.fsa.listener.ForegroundHighlighter;
import de.uni_paderborn.fujaba.fsa.listener.GrabMouseListener;
import de.uni_paderborn.fujaba.fsa.listener.SelectionListenerHelper;
import de.uni_paderborn.fujaba.fsa.swing.JGrab;
import de.uni_paderborn.fujaba.fsa.unparse.AbstractUnparseModule;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.update.AbstractUpdater;
import de.uni_paderborn.fujaba.fsa.update.GrabTargetUpdater;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLRole;

public class UMRLinkToASGElement extends AbstractUnparseModule
{

   public FSAObject create(FSAObject parent,
                           LogicUnparseInterface incr)
   {
      // The cast requires incr to be an RLinkToASGElement; any other logic object throws
      // ClassCastException here.
      RLinkToASGElement logicObject = (RLinkToASGElement)incr;

      FSAGrab fsaObject =
            new FSAGrab(incr, getMainFsaName(), parent.getJComponent());

      AbstractUpdater updater = null;

      //get child from rLinkToASG
      ASGElement targetElement = logicObject.getElement();

      //create updater
      if ((targetElement instanceof UMLMethod) || (targetElement instanceof UMLAttr))
      {
         // Methods and attributes are followed through their "parent" property and roles through
         // "assoc". Any other element, null included, falls through to the link's own "element"
         // property.
         updater = new GrabTargetUpdater(targetElement, "parent");
      }
      else if (targetElement instanceof UMLRole)
      {
         updater = new GrabTargetUpdater(targetElement, "assoc");
      }
      else
      {
         updater = new GrabTargetUpdater(logicObject, "element");
      }

      //connect fsaObject with updater
      fsaObject.addToUpdater(updater);


      //do some graphical stuff
      JGrab jGrab = (JGrab)fsaObject.getJComponent();
      // The cast relies on createUI returning an AdapterUI for a JGrab; the result must be set
      // before the listeners are added.
      AdapterUI ui = (AdapterUI)AdapterUI.createUI(jGrab);
      fsaObject.setUI(ui);

      jGrab.setOpaque(false);

      AscendDescendMouseHandler.addMouseInputListener(jGrab,
                                                      GrabMouseListener.get());

      SelectionListenerHelper.addSelectionListener(jGrab,
                                                   ForegroundHighlighter.get());

      return fsaObject;
   }

}

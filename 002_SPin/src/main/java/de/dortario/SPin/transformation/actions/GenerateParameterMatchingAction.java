/*
 * Opens the dialog for generating parameter matching for a selected RElement object in a story
 * pattern. It takes the first UMLObject from the event source, checks its type through
 * SPinHelper.instanceOf against the RElement metamodel class, and requires the object's active
 * diagram to be a UMLStoryPattern. Either failed check shows an error and ends the handler.
 * Otherwise the object and its diagram go to a new dialog owned by the main frame, which is shown
 * centred.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.dialogs.GenerateParameterMatchingDialog;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.uml.UMLObject;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class GenerateParameterMatchingAction extends AbstractAction
{
                                                        public void actionPerformed(ActionEvent e)
                                                        {
                                                          //null-Test fuer Source
                                                          Object source = e.getSource();
                                                          // An Iterator source is advanced until its first
                                                          // UMLObject; if none exists, source ends on a
                                                          // non-object, or stays the iterator when empty, and
                                                          // the handler returns silently below.
                                                          if (source instanceof Iterator)
                                                          {
                                                            Iterator iter = (Iterator) source;
                                                            while (iter.hasNext() && (!(source instanceof UMLObject)))
                                                            {
                                                              source = iter.next();
                                                            }
                                                          }
                                                          if (!(source instanceof UMLObject)) {return;}
                                                          
                                                          UMLObject rElementObject = (UMLObject) source;
                                                          UMLStoryPattern rElementDiagram = null;
                                                          
                                                          // Unlike the exact name comparison used for
                                                          // annotations, the type test here is delegated to
                                                          // SPinHelper with the RElement class name; the error
                                                          // message names the same type so the user knows what
                                                          // to select.
                                                          if (!SPinHelper.instanceOf(rElementObject.getInstanceOf(), "de.dortario.SPin.metamodel.RElement", false))
                                                          {
                                                            UserMessage.error(this, "The selected UMLObject must be of type\n'de.dortario.SPin.metamodel.RElement'!");
                                                            return;
                                                          }
                                                          
                                                          // Any diagram that is not a UMLStoryPattern, or no
                                                          // active diagram at all, leaves rElementDiagram null
                                                          // and triggers the error below.
                                                          if (rElementObject.getCurrentActiveDiagram() instanceof UMLStoryPattern)
                                                          {
                                                            rElementDiagram = (UMLStoryPattern) rElementObject.getCurrentActiveDiagram();
                                                          }
                                                          if (rElementDiagram == null)
                                                          {
                                                            UserMessage.error(this, "The selected UMLObject must be placed in a UMLStoryPattern!");
                                                            return;
                                                          }
                                                          
                                                          // The dialog receives the diagram first and the
                                                          // object second, and a fresh instance is created for
                                                          // every event.
                                                          GenerateParameterMatchingDialog dialog = new GenerateParameterMatchingDialog(FrameMain.get(), rElementDiagram, rElementObject);
                                                          dialog.showCentered();
                                                        }
                                                      }

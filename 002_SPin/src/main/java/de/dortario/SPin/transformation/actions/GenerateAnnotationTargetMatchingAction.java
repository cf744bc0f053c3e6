/*
 * Handles an action event by finding the selected story-pattern object, checking that its type is
 * exactly the RAnnotation metamodel class and that it sits in a story pattern, and then asking the
 * shared TransformationRuleFactory to generate target matching for it. The checks run in a fixed
 * order and each failure ends the handler: the type and diagram checks show an error dialog, while
 * a missing UMLObject ends it without a message. The ASGElement Class object handed to the factory
 * is resolved by name once and kept in a static field for later events.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.util.TransformationRuleFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.uml.UMLObject;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class GenerateAnnotationTargetMatchingAction extends AbstractAction
{
                                                        public void actionPerformed(ActionEvent e)
                                                        {
                                                          //null-Test fuer Source
                                                          Object source = e.getSource();
                                                          // The event source may be a single object or an
                                                          // Iterator over the selection. Because source starts
                                                          // out as the iterator itself, the loop advances
                                                          // until it reaches the first UMLObject and ignores
                                                          // later elements. If no element is a UMLObject,
                                                          // source ends as the last element, or stays the
                                                          // iterator when it is empty, and the check below
                                                          // returns.
                                                          if (source instanceof Iterator)
                                                          {
                                                            Iterator iter = (Iterator) source;
                                                            while (iter.hasNext() && (!(source instanceof UMLObject)))
                                                            {
                                                              source = iter.next();
                                                            }
                                                          }
                                                          // Returning here without a message means an empty or
                                                          // non-object selection does nothing visible.
                                                          if (!(source instanceof UMLObject)) {return;}
                                                          
                                                          UMLObject annotationUmlObject = (UMLObject) source;
                                                          UMLStoryPattern annotationDiagram = null;
                                                          
                                                          // Compares the full name of the object's type with a
                                                          // fixed string, so only exact RAnnotation instances
                                                          // pass; a subtype of RAnnotation has a different
                                                          // name and is rejected.
                                                          if (!annotationUmlObject.getInstanceOf().getFullClassName().equals("de.dortario.SPin.metamodel.RAnnotation"))
                                                          {
                                                            UserMessage.error(this, "The selected UMLObject must be of type\n'de.dortario.SPin.metamodel.RAnnotation'!");
                                                            return;
                                                          }
                                                          
                                                          // Only a UMLStoryPattern is taken; any other diagram
                                                          // kind, or no diagram, leaves annotationDiagram null
                                                          // so the single check below covers both cases.
                                                          if (annotationUmlObject.getCurrentActiveDiagram() instanceof UMLStoryPattern)
                                                          {
                                                            annotationDiagram = (UMLStoryPattern) annotationUmlObject.getCurrentActiveDiagram();
                                                          }
                                                          if (annotationDiagram == null)
                                                          {
                                                            UserMessage.error(this, "The selected UMLObject must be placed in a UMLStoryPattern!");
                                                            return;
                                                          }
                                                          
                                                          // The third argument is the Class for ASGElement,
                                                          // loaded by name on first use and cached in
                                                          // asgElementClass; later calls reuse the cached
                                                          // value.
                                                          TransformationRuleFactory.get().generateAnnotationTargetMatching(annotationDiagram, annotationUmlObject, asgElementClass == null ? asgElementClass = classForName("de.uni_paderborn.fujaba.asg.ASGElement") : asgElementClass);
                                                        }
                                                        /**
                                                         * Null until the first generation request reaches
                                                         * the factory call; shared by all instances of this
                                                         * action.
                                                         */
                                                        static Class asgElementClass;
                                                        
                                                        /**
                                                         * Loads a class by fully qualified name and turns
                                                         * the checked ClassNotFoundException into an
                                                         * unchecked NoClassDefFoundError with the same
                                                         * message, so callers need no try block.
                                                         */
                                                        static Class classForName(String className) {
                                                            try {
                                                                return Class.forName(className);
                                                            } catch (ClassNotFoundException e) {
                                                            throw new NoClassDefFoundError(e.getMessage());
                                                            }
                                                        }
                                                      }

/*
 * Builds the visitor pattern around an element class that an annotation named after this rule
 * links to. apply first searches the annotation's links in nested loops for a "kickOffVisitor"
 * link to a UMLMethod and a separate "element" link to a UMLClass, then takes the first
 * UMLClassDiagram among the annotation's diagrams. A failure at any level moves on to the next
 * candidate. On a match it creates a visitor interface with visit methods for the element's class
 * hierarchy, accept methods on those classes and a hook spot in the kick-off method. An optional
 * "abstractVisitor" class and every "concreteVisitor" class are then tied to the interface before
 * the annotation is removed; the other overrides return null or true.
 */
import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RLink;
import de.dortario.SPin.metamodel.RLinkToASGElement;
import de.dortario.SPin.metamodel.RParameter;
import de.dortario.SPin.transformation.RefinementRule;
import de.dortario.SPin.transformation.util.Suggest;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UMLActivityHelper;
import de.dortario.SPin.util.UMLFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStartActivity;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStereotypeManager;
import de.upb.tools.sdm.JavaSDM;
import de.upb.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.Vector;

/**
 * Creates the visitor pattern for the given class.
 */
public class RRVisitor extends RefinementRule {
  
  @Override
  public RAnnotation getAnnotation() {
    return null;
  }

  @Override
  public Suggest matchingAnnotationPreDelete(RAnnotation annotation) {
    return null;
  }

  @Override
  public boolean apply(ASGElement element) throws Exception, Error {
		boolean success = false;
	    try {
	
	Iterator classDiagramIterator;
	Iterator abstractVisitorLinkIterator;
	Iterator concreteVisitorLinkIterator;
	Iterator elementLinkIterator;
	Iterator kickOffVisitorLinkIterator;
	Iterator modifyParamIterator;
	Object tmpObject = null;
	Object tmpCastObject = null;
	RAnnotation annotation = null;
	RLink abstractVisitorLink = null;
	RLink concreteVisitorLink = null;
	RLink elementLink = null;
	RLink kickOffVisitorLink = null;
	RLinkToASGElement abstractVisitorAdapter = null;
	RLinkToASGElement concreteVisitorAdapter = null;
	RLinkToASGElement elementAdapter = null;
	RLinkToASGElement kickOffVisitorAdapter = null;
	RParameter modifyConcreteVisitorNameParam = null;
	UMLClass abstractVisitorClass = null;
	UMLClass concreteVisitorClass = null;
	UMLClass elementClass = null;
	UMLClassDiagram classDiagram = null;
	UMLMethod kickOffVisitorMethod = null;
		
	classDiagramIterator        = null;
	abstractVisitorLinkIterator = null;
	concreteVisitorLinkIterator = null;
	elementLinkIterator         = null;
	kickOffVisitorLinkIterator  = null;
	modifyParamIterator         = null;
	tmpObject                   = null;
	tmpCastObject               = null;
	annotation                  = null;
	abstractVisitorLink         = null;
	concreteVisitorLink         = null;
	elementLink                 = null;
	kickOffVisitorLink          = null;
	abstractVisitorAdapter      = null;
	concreteVisitorAdapter      = null;
	elementAdapter              = null;
	kickOffVisitorAdapter       = null;
	modifyConcreteVisitorNameParam	= null;
	abstractVisitorClass        = null;
	concreteVisitorClass        = null;
	elementClass                = null;
	classDiagram                = null;
	kickOffVisitorMethod        = null;

		try {
			success = false;
			// ensure that element is an RAnnotation
			tmpCastObject = element;
			JavaSDM.ensure(tmpCastObject instanceof RAnnotation);
			// cast element to RAnnotation
			annotation = (RAnnotation) tmpCastObject;
			// ensure that the name of annotation matches the name of this refinement rule
			JavaSDM.ensure(JavaSDM.stringCompare(annotation.getName(), this.getName() ) == 0);
			// pattern matching
			// create iterator on annotation's outgoing links
			kickOffVisitorLinkIterator = annotation.iteratorOfLinks();
			// try to match kickOffVisitor
			while ((success == false) && (kickOffVisitorLinkIterator.hasNext())) {
				// success becomes true only in the innermost diagram loop, and each loop condition
				// stops once it does. A candidate that fails an ensure here or in the nested
				// searches leaves success false, so the next link is tried.
				try {
					success = false;
					// get next candidate for kickOffVisitor
					kickOffVisitorLink = (RLink) kickOffVisitorLinkIterator.next();
					// ensure that this link's target role name is "kickOffVisitor"
					JavaSDM.ensure(JavaSDM.stringCompare(kickOffVisitorLink.getTargetRoleName(), "kickOffVisitor" ) == 0);
					// get link's adapter
					kickOffVisitorAdapter = kickOffVisitorLink.getASGAdapter();
					// ensure that adapter exists
					JavaSDM.ensure(kickOffVisitorAdapter != null);
					// extract the adaptee of link's target role
					tmpObject = kickOffVisitorAdapter.getElement();
					// ensure that the adaptee is valid
					JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLMethod));
					// cast the adaptee to an UMLMethod
					kickOffVisitorMethod = (UMLMethod) tmpObject;
					// create iterator on annotation's outgoing links
					elementLinkIterator = annotation.iteratorOfLinks();
					// try to match element
					while ((success == false) && (elementLinkIterator.hasNext())) {
						// Each element candidate is checked against the current kick-off link:
						// both the link and its adapter must differ, so one link cannot fill both
						// roles.
						try {
							success = false;
							// get next candidate for element
							elementLink = (RLink) elementLinkIterator.next();
							// ensure that this link's target role name is "element"
							JavaSDM.ensure(JavaSDM.stringCompare(elementLink.getTargetRoleName(), "element" ) == 0);
							// ensure that every matching does use a single element only
							JavaSDM.ensure(kickOffVisitorLink.equals(elementLink) == false);
							// get link's adapter
							elementAdapter = elementLink.getASGAdapter();
							// ensure that adapter exists
							JavaSDM.ensure(elementAdapter != null);
							// ensure that every matching does use a single element only
							JavaSDM.ensure(kickOffVisitorAdapter.equals(elementAdapter) == false);
							// extract the adaptee of link's target role
							tmpObject = elementAdapter.getElement();
							// ensure that the adaptee is valid
							JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
							// cast the adaptee to an UMLClass
							elementClass = (UMLClass) tmpObject;
							// create iterator on annotation's diagrams
							classDiagramIterator = annotation.iteratorOfDiagrams();
							// try to match classDiagram
							while ((success == false) && (classDiagramIterator.hasNext())) {
								// Diagram objects that are not UMLClassDiagram are skipped. The
								// first class diagram ends all three loops; if there is none, the
								// search falls back to the next element or kick-off candidate.
								try {
									success = false;
									tmpObject = classDiagramIterator.next();
									JavaSDM.ensure(tmpObject instanceof UMLClassDiagram);
									classDiagram = (UMLClassDiagram) tmpObject;
									success = true;
								} catch (JavaSDMException internalException) {
									success = false;
								}
							}
						} catch (JavaSDMException internalException) {
							success = false;
						}
					}
				} catch (JavaSDMException internalException) {
					success = false;
				}
			}
		} catch (JavaSDMException internalException) {
			success = false;
		}
		// Here elementClass, kickOffVisitorMethod and classDiagram hold the matched values.
		if (success) {
		// All conditions are true
		
        // ------ implement refinement ------
			
			UMLFactory umlFactory = UMLFactory.get();
			
			// The hierarchy is every class vectorOfAllChildClasses returns plus the element class
			// itself. An element Shape with child Circle yields visitShape and visitCircle on the
			// interface, and accept methods on both classes.
			Vector allChildClasses = SPinHelper.vectorOfAllChildClasses(elementClass);
			allChildClasses.add(elementClass);
			
			// The interface name is the element name plus "Visitor", e.g. Shape gives
			// "ShapeVisitor". It is created in the matched diagram and given the "interface"
			// stereotype.
			String visitorClassName = elementClass.getName()+"Visitor";
			UMLClass visitorClass = umlFactory.createClass(classDiagram, visitorClassName);
			visitorClass.addToStereotypes(UMLStereotypeManager.get().getFromStereotypes("interface"));

			Iterator allChildClassesIterator  = allChildClasses.iterator();			
			while (allChildClassesIterator.hasNext()) {
				// Visit signatures use the class's full name as the parameter type and its short
				// name with a lowercased first character as the parameter name, e.g. visitCircle(…
				// circle).
				UMLClass tmpChildClass = (UMLClass)allChildClassesIterator.next();
				
				// create visit methods on visitor class
				umlFactory.createMethod(visitorClass, "public void visit"+tmpChildClass.getName()+"("+tmpChildClass.getFullClassName()+" " + SPinHelper.firstCharToLowerCase(tmpChildClass.getName())+")");
				
				// create accept methods on child-classes
				UMLMethod tmpAcceptMethod = umlFactory.createMethod(tmpChildClass, "public void accept("+visitorClassName+" visitor)");
				UMLStatement tmpAcceptMethodImplementation = umlFactory.generateEmptyMethodBody(tmpAcceptMethod, null);
				// Each accept body calls the visit method for its own class, e.g.
				// "visitor.visitCircle(this);", so the call reaches the method matching the
				// receiver's runtime class.
				tmpAcceptMethodImplementation.setStatement("visitor.visit"+tmpChildClass.getName()+"(this);");
			}
			
			// The hook spot ID contains the element class name, so each element class has its own
			// kick-off code on the same method.
			String kickOffVisitorHookSpotID = "RRVisitor_kickOffVisitor_"+elementClass.getName()+"_hookSpot"; 
			String kickOffVisitorCode = UMLActivityHelper.getDSCode(kickOffVisitorMethod, annotation, kickOffVisitorHookSpotID, 
							"// TODO: start visiting\r\n"+
							"//." + "accept();");
			// The kept or default code is written after the kick-off method's getRevSpec()
			// activity, and the user is reminded to finish it.
			UMLActivityHelper.setDSCodeAfter(kickOffVisitorMethod.getRevSpec(), annotation, kickOffVisitorHookSpotID, kickOffVisitorCode);
			UserMessage.log(this, UserMessage.INFO, "remember to implement the acceptCall code in method '" + kickOffVisitorMethod + "'");
			
			// set abstract visitor to inherit from visitor 
			// check out if there is an abstract visitor
	       try {
	           // Optional match: the first link with role "abstractVisitor" whose adapter points
	           // at a UMLClass wins. abstractVisitorClass is assigned just before success turns
	           // true, so it stays null when nothing matched.
	           success = false;
	           // ensure that annotation is not null
	           JavaSDM.ensure(annotation != null);
	           // create iterator on annotation's outgoing links
	           abstractVisitorLinkIterator = annotation.iteratorOfLinks();
	           // try to match abstractVisitor
	           while ((success == false) && (abstractVisitorLinkIterator.hasNext())) {
	               try {
	                   success = false;
	                   // get next candidate for abstractVisitor
	                   abstractVisitorLink = (RLink) abstractVisitorLinkIterator.next();
	                   // ensure that this link's target role name is "abstractVisitor"
	                   JavaSDM.ensure(JavaSDM.stringCompare(abstractVisitorLink.getTargetRoleName(), "abstractVisitor" ) == 0);
	                   // get link's adapter
	                   abstractVisitorAdapter = abstractVisitorLink.getASGAdapter();
	                   // ensure that adapter exists
	                   JavaSDM.ensure(abstractVisitorAdapter != null);
	                   // extract the adaptee of link's target role
	                   tmpObject = abstractVisitorAdapter.getElement();
	                   // ensure that the adaptee is valid
	                   JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
	                   // cast the adaptee to an UMLClass
	                   abstractVisitorClass = (UMLClass) tmpObject;
	                   success = true;
	               } catch (JavaSDMException internalException) {
	                   success = false;
	               }
	           }
	       } catch (JavaSDMException internalException) {
	           success = false;
	       }
	        if (success) {
	        	// The abstract visitor is made to inherit from the new interface.
	        	umlFactory.createGeneralization(abstractVisitorClass, visitorClass);
	        }
	        
			// create iterator on annotation's outgoing links
			concreteVisitorLinkIterator = annotation.iteratorOfLinks();
			// try to match concreteVisitor
			while (concreteVisitorLinkIterator.hasNext()) {
				// Unlike the earlier searches, this loop does not stop on success: every
				// "concreteVisitor" link with a UMLClass adaptee is processed. Links failing an
				// ensure are skipped by the catch at the end of the loop body.
				try {
					success = false;
					// get next candidate for concreteVisitor
					concreteVisitorLink = (RLink) concreteVisitorLinkIterator.next();
					// ensure that this link's target role name is "concreteVisitor"
					JavaSDM.ensure(JavaSDM.stringCompare(concreteVisitorLink.getTargetRoleName(), "concreteVisitor" ) == 0);
					// get link's adapter
					concreteVisitorAdapter = concreteVisitorLink.getASGAdapter();
					// ensure that adapter exists
					JavaSDM.ensure(concreteVisitorAdapter != null);
					// extract the adaptee of link's target role
					tmpObject = concreteVisitorAdapter.getElement();
					// ensure that the adaptee is valid
					JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
					// cast the adaptee to an UMLClass
					concreteVisitorClass = (UMLClass) tmpObject;
				
					// inherit from visitorClass unless already inheriting from the abstract visitor
					if (    (abstractVisitorClass == null)
							|| (!SPinHelper.instanceOf(
									concreteVisitorClass, 
									abstractVisitorClass.getFullClassName(), 
									true))) {
				   		// Runs when no abstract visitor matched, or when SPinHelper.instanceOf
				   		// reports that the concrete class is not already a subtype of it.
				   		// Otherwise the class reaches the interface through the abstract visitor.
				   		umlFactory.createGeneralization(concreteVisitorClass, visitorClass);	    					
					}
	
					// add visit methods to concrete visitors
					allChildClassesIterator  = allChildClasses.iterator();									
					// Each concrete visitor gets one visit method per hierarchy class, with the
					// same signatures as the interface methods.
					while (allChildClassesIterator.hasNext()) {
						UMLClass tmpChildClass = (UMLClass)allChildClassesIterator.next();

						// create visit methods on concreteVisitor class
						String elementParameterName = SPinHelper.firstCharToLowerCase(tmpChildClass.getName());
						UMLMethod tmpVisitMethod = umlFactory.createMethod(concreteVisitorClass, "public void visit"+tmpChildClass.getName()+"("+tmpChildClass.getFullClassName()+" " + elementParameterName+")");
						// The returned start activity is the point after which the visit method's
						// hook spot code is written.
						UMLStartActivity tmpStartOfImplementation = umlFactory.generateMethodBody(tmpVisitMethod, null);

						// add user's code sticking out of dummies
						String defaultCode = "// TODO: add your code here\n";
   			       		// The ID combines the concrete visitor's full name and the visited class,
   			       		// e.g. "RRVisitor_<full name>_visitCircle_hookSpot", so each pair keeps
   			       		// its own code.
   			       		String visitHookSpotID = "RRVisitor_"+concreteVisitorClass.getFullClassName()+"_visit"+tmpChildClass.getName()+"_hookSpot"; 
   			       		String visitCode = UMLActivityHelper.getDSCode(tmpVisitMethod, annotation, visitHookSpotID, defaultCode);
   			       		UMLActivityHelper.setDSCodeAfter(tmpStartOfImplementation, annotation, visitHookSpotID, visitCode);
   			       		UserMessage.log(this, UserMessage.INFO, "remember to implement the visit code in method '" + tmpVisitMethod + "'");

					}

					// modify concrete visitor class name if requested by parameter
				       try {
				           // success turns true only if the link has a parameter named
				           // "modifyConcreteVisitorName" of type "Boolean" whose value is true.
				           success = false;
				           // ensure that concreteVisitorLink is not null
				           JavaSDM.ensure(concreteVisitorLink != null);
				           // create iterator on concreteVisitorLink's parameters
				           modifyParamIterator = concreteVisitorLink.iteratorOfParameters();
				           // try to match modifyConcreteVisitorName
				           while ((success == false) && (modifyParamIterator.hasNext())) {
				               try {
				                   success = false;
				                   // get next candidate for modifyConcreteVisitorName
				                   modifyConcreteVisitorNameParam = (RParameter) modifyParamIterator.next();
				                   // ensure that this concreteVisitorLink's parameter name and type match with modifyConcreteVisitorNameParam
				                   JavaSDM.ensure((JavaSDM.stringCompare(modifyConcreteVisitorNameParam.getName(), "modifyConcreteVisitorName" ) == 0) && (JavaSDM.stringCompare(modifyConcreteVisitorNameParam.getType(), "Boolean" ) == 0) && Boolean.valueOf(modifyConcreteVisitorNameParam.getValue()).booleanValue());
				                   success = true;
				               } catch (JavaSDMException internalException) {
				                   success = false;
				               }
				           }
				       } catch (JavaSDMException internalException) {
				           success = false;
				       }
				        // The visitor interface name is appended, so a class Area with interface
				        // ShapeVisitor becomes AreaShapeVisitor. The visit hook spot IDs above
				        // were built from the name before this rename.
				        if (success) {
				        	// append the visitor class name to concreteVisitor's class name
				        	concreteVisitorClass.setName(concreteVisitorClass.getName()+ visitorClassName);
				        }
				} catch (JavaSDMException internalException) {
					success = false;
				}
			}
			
       // ------ end of implementation ------
	       try {
	           // As with the other searches, the removal outcome is kept in success but ignored:
	           // apply reports true after any completed refinement.
	           success = false;
	           // ensure that annotation is not null
	           JavaSDM.ensure(annotation != null);
	           // remove annotation from the model
	           annotation.removeYou();
	           success = true;
	       } catch (JavaSDMException internalException) {
	           success = false;
	       }
	           return true;
		}
		
		// No match found
		return false;
	    }    finally{
	    }
  }    

  @Override
  public boolean isApplicable(ASGElement element) {
    return true;
  }
}

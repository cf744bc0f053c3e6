/*
 * Applies an Observer refinement to a model annotation whose name equals this rule's name. apply
 * first finds a concreteObserver class link and a notifyLocation method link. It then reads the
 * optional subjectClassName and observerClassName parameters, optional management, attachment or
 * detachment method links, and a required state link to an attribute or role. From that state it
 * derives the concrete subject class and generates an abstract subject class and an interface
 * observer class joined by an association, plus attach, detach, notify and update methods and
 * inheritance from the concrete classes. It finishes by placing hook-spot code in the linked
 * methods and removing the annotation. Each match step relies on JavaSDM.ensure, whose failure is
 * caught as a JavaSDMException so the loop moves on to the next candidate.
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
import de.dortario.SPin.util.VisibilityHelper;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStereotypeManager;
import de.upb.tools.sdm.JavaSDM;
import de.upb.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * This class implements the RefinementRule "Observer".
 */
public class			RRObserver
	extends			RefinementRule
{
	/**
	 * Performs the behaviour of this rule.
	 * @param anAnnotationArg The DS annotation on which the rule behaves.
	 * @return Did the rule work ?
	 * @throws Exception A general exception.
	 * @throws Error A JavaSDM error.
	 */
    public boolean apply(ASGElement anAnnotationArg)
		throws Exception, Error
	{
		// Serves both as the stop flag of every search loop and as the result of the current
		// search phase, so each phase resets it to false before it starts.
		boolean issuccess = false;
		Iterator iterattachmentlinks = null;
		Iterator iterconcreteobserverlinks = null;
		Iterator iterdetachmentlinks = null;
		Iterator itermanagementlinks = null;
		Iterator iternotifylocationlinks = null;
		Iterator iterstatelinks = null;
		Iterator iterobserverclassnameparams = null;
		Iterator itersubjectclassnameparams = null;
		Object tmpobject = null;
		Object castobject = null;
		RAnnotation annotation = null;
		RLink attachmentlink = null;
		RLink concreteobserverlink = null;
		RLink detachmentlink = null;
		RLink managementlink = null;
		RLink notifylocationlink = null;
		RLink statelink = null;
		RLinkToASGElement attachmentadapter = null;
		RLinkToASGElement concreteobserveradapter = null;
		RLinkToASGElement detachmentadapter = null;
		RLinkToASGElement managementadapter = null;
		RLinkToASGElement notifylocationadapter = null;
		RLinkToASGElement stateadapter = null;
		RParameter observerclassnameparam = null;
		RParameter subjectclassnameparam = null;
		UMLAttr stateattr = null;
		UMLClass concreteobserverclass = null;
		UMLMethod attachmentmethod = null;
		UMLMethod detachmentmethod = null;
		UMLMethod managementmethod = null;
		UMLMethod notifylocationmethod = null;
		UMLRole staterole = null;

		try
		{
			// the annotation must link a concrete observer class and a notify location method
			issuccess = false;

			castobject = anAnnotationArg;
			// A failed check here, or the name check below, jumps to the outer catch, leaves
			// issuccess false, and makes apply return false at the final else.
			JavaSDM.ensure(castobject instanceof RAnnotation);
			annotation = (RAnnotation)castobject;

			JavaSDM.ensure(JavaSDM.stringCompare(annotation.getName(),getName()) == 0);

			// Nested search: for each candidate concreteObserver link, all links are scanned again
			// for a notifyLocation link, and the first valid pair ends both loops through
			// issuccess.
			iterconcreteobserverlinks =
				annotation.iteratorOfLinks();
			while (!issuccess &&
				iterconcreteobserverlinks.hasNext())
			{
				try
				{
					concreteobserverlink = (RLink)iterconcreteobserverlinks.next();

					// A link with another role name fails this check, and the inner catch skips
					// it, so the next link is tried.
					JavaSDM.ensure(JavaSDM.stringCompare
						(concreteobserverlink.getTargetRoleName(),"concreteObserver") == 0);

					concreteobserveradapter =
						concreteobserverlink.getASGAdapter();

					JavaSDM.ensure(concreteobserveradapter != null);

					tmpobject = concreteobserveradapter.getElement();
					JavaSDM.ensure(tmpobject != null &&
						tmpobject instanceof UMLClass);
					concreteobserverclass = (UMLClass)tmpobject;

					// A fresh iterator is taken for each outer candidate, so the inner scan always
					// restarts from the first link.
					iternotifylocationlinks =
						annotation.iteratorOfLinks();
					while (!issuccess &&
						iternotifylocationlinks.hasNext())
					{
						try
						{
							notifylocationlink = (RLink)iternotifylocationlinks.next();

							JavaSDM.ensure(JavaSDM.stringCompare
								(notifylocationlink.getTargetRoleName(),"notifyLocation") == 0);

							// One link, or one adapter (checked below), cannot fill both the
							// concreteObserver and the notifyLocation role.
							JavaSDM.ensure(!concreteobserverlink.equals(notifylocationlink));

							notifylocationadapter =
								notifylocationlink.getASGAdapter();

							JavaSDM.ensure(notifylocationadapter != null);

							JavaSDM.ensure(!concreteobserveradapter.equals(notifylocationadapter));

							tmpobject = notifylocationadapter.getElement();
							JavaSDM.ensure(tmpobject != null &&
								tmpobject instanceof UMLMethod);
							notifylocationmethod = (UMLMethod)tmpobject;

							issuccess = true;
						}
						catch (JavaSDMException ignoredException) {}
					}
				}
				catch (JavaSDMException ignoredException) {}
			}
		}
		catch (JavaSDMException ignoredException)
		{
			issuccess = false;
		}

		if (issuccess)
		{
			// Defaults used when the annotation has no matching name parameter.
			String subjectClassName = "Subject";
			String observerClassName = "Observer";

			// optional parameter for the name of the subject class
			try
			{
				issuccess = false;

				JavaSDM.ensure(annotation != null);

				itersubjectclassnameparams =
					annotation.iteratorOfParameters();
				while (!issuccess &&
					itersubjectclassnameparams.hasNext())
				{
					try
					{
						subjectclassnameparam = (RParameter)itersubjectclassnameparams.next();

						// A parameter counts only when both its name and its declared type match,
						// and the first match wins; with no match the default name stays.
						JavaSDM.ensure((JavaSDM.stringCompare
							(subjectclassnameparam.getName(),"subjectClassName") == 0) &&
							(JavaSDM.stringCompare
							(subjectclassnameparam.getType(),"String") == 0));

						issuccess = true;
					}
					catch (JavaSDMException ignoredException) {}
				}
			}
			catch (JavaSDMException ignoredException)
			{
				issuccess = false;
			}
			if (issuccess)
			{
				// Read only after a successful search, because subjectclassnameparam still holds
				// the last parameter tried even when none matched.
				subjectClassName = subjectclassnameparam.getValue();
			}

			// optional parameter for the name of the observer class
			try
			{
				issuccess = false;

				JavaSDM.ensure(annotation != null);

				iterobserverclassnameparams =
					annotation.iteratorOfParameters();
				while (!issuccess &&
					iterobserverclassnameparams.hasNext())
				{
					try
					{
						observerclassnameparam = (RParameter)iterobserverclassnameparams.next();

						JavaSDM.ensure((JavaSDM.stringCompare
							(observerclassnameparam.getName(),"observerClassName") == 0) &&
							(JavaSDM.stringCompare
							(observerclassnameparam.getType(),"String") == 0));

						issuccess = true;
					}
					catch (JavaSDMException ignoredException) {}
				}
			}
			catch (JavaSDMException ignoredException)
			{
				issuccess = false;
			}
			if (issuccess)
			{
				// Read only after a successful search, because observerclassnameparam still holds
				// the last parameter tried even when none matched.
				observerClassName = observerclassnameparam.getValue();
			}

			try
			{
				// a management method serves as both attachment and detachment location
				issuccess = false;
				JavaSDM.ensure(annotation != null);

				itermanagementlinks =
					annotation.iteratorOfLinks();
				while (!issuccess &&
					itermanagementlinks.hasNext())
				{
					try
					{
						// The first management link whose adapter holds a UMLMethod is taken;
						// other element types are skipped.
						managementlink = (RLink)itermanagementlinks.next();

						JavaSDM.ensure(JavaSDM.stringCompare
							(managementlink.getTargetRoleName(),"management") == 0);

						managementadapter =
							managementlink.getASGAdapter();

						JavaSDM.ensure(managementadapter != null);

						tmpobject = managementadapter.getElement();
						JavaSDM.ensure(tmpobject != null &&
							tmpobject instanceof UMLMethod);
						managementmethod = (UMLMethod)tmpobject;

						issuccess = true;
					}
					catch (JavaSDMException ignoredException) {}
				}
			}
			catch (JavaSDMException ignoredException)
			{
				issuccess = false;
			}

			if (issuccess)
			{
				// One management method receives both the attachment and the detachment hook spots
				// further down.
				attachmentmethod = managementmethod;
				detachmentmethod = managementmethod;
			}
			else
			{
				// Without a management link, attachment and detachment are searched on their own;
				// either may stay null. The issuccess values of these two searches are overwritten
				// by the state search that follows.
				try
				{
					// optional method where observers are attached
					issuccess = false;
					JavaSDM.ensure(annotation != null);

					iterattachmentlinks =
						annotation.iteratorOfLinks();
					while (!issuccess &&
						iterattachmentlinks.hasNext())
					{
						try
						{
							attachmentlink = (RLink)iterattachmentlinks.next();

							JavaSDM.ensure(JavaSDM.stringCompare
								(attachmentlink.getTargetRoleName(),"attachment") == 0);

							attachmentadapter =
								attachmentlink.getASGAdapter();

							JavaSDM.ensure(attachmentadapter != null);

							tmpobject = attachmentadapter.getElement();
							JavaSDM.ensure(tmpobject != null &&
								tmpobject instanceof UMLMethod);
							attachmentmethod = (UMLMethod)tmpobject;

							issuccess = true;
						}
						catch (JavaSDMException ignoredException) {}
					}
				}
				catch (JavaSDMException ignoredException)
				{
					issuccess = false;
				}

				try
				{
					// optional method where observers are detached
					issuccess = false;
					JavaSDM.ensure(annotation != null);

					iterdetachmentlinks =
						annotation.iteratorOfLinks();
					while (!issuccess &&
						iterdetachmentlinks.hasNext())
					{
						try
						{
							detachmentlink = (RLink)iterdetachmentlinks.next();

							JavaSDM.ensure(JavaSDM.stringCompare
								(detachmentlink.getTargetRoleName(),"detachment") == 0);

							detachmentadapter =
								detachmentlink.getASGAdapter();

							JavaSDM.ensure(detachmentadapter != null);

							tmpobject = detachmentadapter.getElement();
							JavaSDM.ensure(tmpobject != null &&
								tmpobject instanceof UMLMethod);
							detachmentmethod = (UMLMethod)tmpobject;

							issuccess = true;
						}
						catch (JavaSDMException ignoredException) {}
					}
				}
				catch (JavaSDMException ignoredException)
				{
					issuccess = false;
				}
			}

			// The state search decides whether generation runs: with no usable state link, apply
			// returns false at the else below.
			try
			{
				// the observed state is given by an attribute or a role
				issuccess = false;
				JavaSDM.ensure(annotation != null);

				iterstatelinks =
					annotation.iteratorOfLinks();
				while (!issuccess &&
					iterstatelinks.hasNext())
				{
					try
					{
						statelink = (RLink)iterstatelinks.next();

						JavaSDM.ensure(JavaSDM.stringCompare
							(statelink.getTargetRoleName(),"state") == 0);

						stateadapter =
							statelink.getASGAdapter();

						JavaSDM.ensure(stateadapter != null);

						tmpobject = stateadapter.getElement();
						// Any non-null adapter on a "state" link ends the search, even when its
						// element is neither an attribute nor a role; that case returns false
						// below.
						if (tmpobject != null &&
							tmpobject instanceof UMLAttr)
						{
							stateattr = (UMLAttr)tmpobject;
						}
						tmpobject = stateadapter.getElement();
						if (tmpobject != null &&
							tmpobject instanceof UMLRole)
						{
							staterole = (UMLRole)tmpobject;
						}

						issuccess = true;
					}
					catch (JavaSDMException ignoredException) {}
				}
			}
			catch (JavaSDMException ignoredException)
			{
				issuccess = false;
			}
			if (issuccess)
			{
				// Both are set only when the single state element is an instance of both types.
				if ((stateattr != null) &&
					(staterole != null))
				{
					// we accept only attributes or roles
					return false;
				}

				UMLClass concreteSubjectClass = null;
				String stateName = null;
				String stateTypeName = null;
				String desiredGetStateMethodSignature = null;

				UMLFactory umlFactory = UMLFactory.get();

				if (stateattr != null)
				{
					// Attribute case: the concrete subject is the class that owns the attribute.
					// For example, an int attribute "count" gives the signature "getCount()" and
					// the declaration "public int getCount()".
					concreteSubjectClass = stateattr.getParent();
					stateName = stateattr.getName();
					stateTypeName = stateattr.getAttrType().getName();
					desiredGetStateMethodSignature = "get" + SPinHelper.firstCharToUpperCase(stateName) + "()";
					String desiredGetStateMethodDeclaration = "public " + stateTypeName + " " + desiredGetStateMethodSignature;

					// only when access methods are generated for the attribute:
					// create the getter, or make an existing one public
					if (stateattr.getCreateAccessMethods() == 1)
					{
						// Looked up by signature, so an existing getter is made public rather than
						// duplicated.
						UMLMethod getStateMethod = concreteSubjectClass.getFromMethods(desiredGetStateMethodSignature);
						if (getStateMethod == null)
						{
							umlFactory.createMethod(concreteSubjectClass, desiredGetStateMethodDeclaration);
						}
						else
						{
							getStateMethod.setVisibility(VisibilityHelper.PUBLIC);
						}
					}
				}
				else
				{
					// Reached when the state element was neither an attribute nor a role.
					if (staterole == null)
					{
						return false;
					}
					// Role case: the concrete subject is the class at the partner role's end, and
					// the state type is the name of the role's target class. No getter is created
					// here, though the generated update code still calls one.
					concreteSubjectClass = staterole.getPartnerRole().getTarget();
					stateName = staterole.getName();
					stateTypeName = staterole.getTarget().getName();
					desiredGetStateMethodSignature = "get" + SPinHelper.firstCharToUpperCase(stateName) + "()";
				}

				UMLClass subjectClass = umlFactory.createClass(null, subjectClassName);
				UMLClass observerClass = umlFactory.createClass(null, observerClassName);

				// Generation stops before any element is changed if the factory returns no class
				// for either name.
				if (subjectClass == null || observerClass == null)
				{
					return false;
				}

				// Identity check: the factory may hand back the concrete subject class itself when
				// the names coincide, and that class cannot extend itself.
				if (subjectClass == concreteSubjectClass)
				{
					// it is not allowed to mix up Subject and ConcreteSubject
					UserMessage.log(this, UserMessage.ERROR,
						"Subject class and concrete subject class are not allowed to be equal!");
					return false;
				}

				subjectClass.setAbstract(true);

				String concreteSubjectClassName = concreteSubjectClass.getName();
				String concreteSubjectVariableName = SPinHelper.firstCharToLowerCase(concreteSubjectClassName);

				// Plural role name; for example, observer class "Observer" gives "observers".
				String observerRoleName = SPinHelper.firstCharToLowerCase(observerClass.getName()) + "s";

				observerClass.addToStereotypes(UMLStereotypeManager.get().getFromStereotypes
					("interface"));

				// The subject side plays "subject", and the observer side plays the plural role
				// with multiplicity 0..*.
				UMLAssoc subjectToObserverAssoc = umlFactory.createAssoc("holds",
					subjectClass, "subject", "",
					observerClass, observerRoleName, "0..*");

				SPinHelper.setAssociationKind(subjectToObserverAssoc, "-------------------->");

				UMLMethod attachMethod = umlFactory.createMethod(subjectClass,
					"public boolean attach(" + observerClassName + " observer)");
				UMLMethod detachMethod = umlFactory.createMethod(subjectClass,
					"public boolean detach(" + observerClassName + " observer)");

				umlFactory.createMethod(subjectClass,
					"public abstract void notifyObservers()");

				umlFactory.createMethod(observerClass, "public void update(" + concreteSubjectClassName + " " + concreteSubjectVariableName + ")");

				// attach and detach delegate to the association's generated access methods
				String methodPostFixOfObserverRole = SPinHelper.firstCharToUpperCase(observerRoleName);

				UMLStatement attachStatement = umlFactory.generateEmptyMethodBody(attachMethod, "success");
				attachStatement.setStatement
					(SPinHelper.markAsGeneratedCode("boolean success = this.addTo"+methodPostFixOfObserverRole+"(observer);"));

				UMLStatement detachStatement = umlFactory.generateEmptyMethodBody(detachMethod, "success");
				detachStatement.setStatement
					(SPinHelper.markAsGeneratedCode("boolean success = this.removeFrom"+methodPostFixOfObserverRole+"(observer);"));

				// now update the ConcreteSubject class
				umlFactory.createGeneralization(concreteSubjectClass, subjectClass);

				// Needed because the generated notify code below declares an Iterator variable.
				umlFactory.addToImportedClasses(concreteSubjectClass,"java.util.Iterator");

				// For role "observers" this produces a loop over iteratorOfObservers() in variable
				// "observersIt". The loop casts each element to the observer class and calls
				// update(this).
				String iteratorVariableName = observerRoleName + "It";
				String notifyImplementation = new String
					( "Iterator " + iteratorVariableName + " = iteratorOf" + methodPostFixOfObserverRole + "();\r\n" +
					  "while (" + iteratorVariableName + ".hasNext())\r\n" +
					  "\t((" + observerClassName + ") " + iteratorVariableName + ".next()).update(this);\r\n"
					  );

				// The concrete subject implements the abstract notifyObservers declared on the
				// subject class, and the generated loop is inserted at the start of its body.
				UMLMethod concreteNotifyMethod =
					umlFactory.createMethod(concreteSubjectClass, "public void notifyObservers()");

				String generatedCodeID_notify = "RRObserver_notify_generated";
				UMLActivityHelper.insertGeneratedUMLStatementActivityAtMethodStart
					(concreteNotifyMethod, generatedCodeID_notify, notifyImplementation);

				// now update the ConcreteObserver class
				umlFactory.createGeneralization(concreteobserverclass, observerClass);

				// attribute holding the observed state in the concrete observer
				String desiredAttributeName = stateName + "ObservedFrom" + concreteSubjectClassName;
				String desiredAttributeDeclaration = "public " + stateTypeName + " " + desiredAttributeName;

				umlFactory.createAttr(concreteobserverclass, desiredAttributeDeclaration);

				// Create update method
				UMLMethod concreteUpdateMethod =
					umlFactory.createMethod(concreteobserverclass,
						"public void update(" + concreteSubjectClassName + " " + concreteSubjectVariableName + ")"
					);
				String generatedCodeID_update = "RRObserver_update_generated";
				// The generated body returns on a null subject or when the new value is == to the
				// cached one, which is a reference comparison for object types. Otherwise it keeps
				// the old value in oldValue and stores the new one.
				String updateImpl = new String
					( "if (" + concreteSubjectVariableName + " == null)\r\n" +
					  "\treturn;\r\n" +
					  stateTypeName + " newValue = " + concreteSubjectVariableName + "." + desiredGetStateMethodSignature + ";\r\n" +
					  "if (newValue == " + desiredAttributeName + ")\r\n" +
					  "\treturn;\r\n" +
					  stateTypeName + " oldValue = " + desiredAttributeName + ";\r\n" +
					  desiredAttributeName + " = newValue;\r\n" );

				UMLStatementActivity concreteUpdateActivity = UMLActivityHelper.insertGeneratedUMLStatementActivityAtMethodStart
					(concreteUpdateMethod, generatedCodeID_update, updateImpl);

				String updateHookSpotID = "RRObserver_update_hookSpot";
				String updateCode = UMLActivityHelper.getDSCode( concreteUpdateMethod,
																 annotation,
																 updateHookSpotID,
																 "// TODO: do something with the updated value\r\n" +
																 "// add your code here" );
				UMLActivityHelper.setDSCodeAfter( concreteUpdateActivity,
												  annotation,
												  updateHookSpotID, updateCode );
				UserMessage.log(this, UserMessage.INFO, "remember to implement the update code in method '" + concreteUpdateMethod + "'");

				// With a management method, the same method receives both the attachment and the
				// detachment hooks, under different IDs.
				if (attachmentmethod != null)
				{
					String attachmentHookSpotID = "RRObserver_attachment_hookSpot";
					String attachmentCode = UMLActivityHelper.getDSCode( attachmentmethod,
																 		 annotation,
																		 attachmentHookSpotID,
																		 "// TODO: implement attaching of observer\r\n"+
																		 "//.attach();" );
					// Unlike update, the hook is attached to the method's getRevSpec() rather than
					// to a generated activity.
					UMLActivityHelper.setDSCodeAfter(attachmentmethod.getRevSpec(), annotation, attachmentHookSpotID, attachmentCode);
					UserMessage.log(this, UserMessage.INFO, "remember to implement the attachment code in method '" + attachmentmethod + "'");
				}

				if (detachmentmethod != null)
				{
					String detachmentHookSpotID = "RRObserver_detachment_hookSpot";
					String detachmentCode = UMLActivityHelper.getDSCode( detachmentmethod,
																 		 annotation,
																		 detachmentHookSpotID,
																		 "// TODO: implement detaching of observer\r\n"+
																		 "//.detach();" );
					UMLActivityHelper.setDSCodeAfter(detachmentmethod.getRevSpec(), annotation, detachmentHookSpotID, detachmentCode);
					UserMessage.log(this, UserMessage.INFO, "remember to implement the detachment code in method '" + detachmentmethod + "'");
				}

				// The notify location was required by the first search, so this hook is always
				// placed.
				String notifyLocationHookSpotID = "RRObserver_notifyLocation_hookSpot";
				String notifyLocationCode = UMLActivityHelper.getDSCode( notifylocationmethod,
																         annotation,
																		 notifyLocationHookSpotID,
																		 "// TODO: notify observers\r\n" +
																		 "//notifyObservers();" );
				UMLActivityHelper.setDSCodeAfter(notifylocationmethod.getRevSpec(), annotation, notifyLocationHookSpotID, notifyLocationCode);
				UserMessage.log(this, UserMessage.INFO, "remember to implement the notifyLocation code in method '" + notifylocationmethod + "'");


				// The outcome of removing the annotation is recorded in issuccess, but apply still
				// returns true below in either case.
				try
				{
					// the annotation has been applied and is removed
					issuccess = false;
					JavaSDM.ensure(annotation != null);
					annotation.removeYou();

					issuccess = true;
				}
				catch (JavaSDMException ignoredException)
				{
					issuccess = false;
				}

				return true;
			}
			else
			{
				// Reached when no usable state link was found, so nothing has been generated at
				// this point.
				return false;
			}
		}
		else
		{
			// Reached when the annotation is of the wrong type or name, or lacks a
			// concreteObserver/notifyLocation pair.
			return false;
		}
	}

	/**
	 * No PreDeleteRule matches the annotations of this rule.
	 *
	 * @param anAnchorCandidate the post-anchor
	 * @return always null
	 */
	 public Suggest matchingAnnotationPreDelete(RAnnotation anAnchorCandidate)
		{
		// Offers no suggestion for any candidate annotation.
		return null;
		}


	/**
	 * Query method - Get the Annotation, which is a class-related abstract rule.
	 * @return The rule's Annotation. Return null.
	 */
	public RAnnotation getAnnotation()
	{
		// This rule exposes no annotation of its own.
		return null;
	}

	/**
	 * Is the class-related rule applicable on a ASGElement ? 
	 * @param anASGElement ASGElement : The element to be tested.
	 * @return True (default value).
	 */
	public boolean isApplicable(ASGElement anASGElement)
	{
		// Accepts any element, including null; the real checks happen inside apply.
		return true;
	}
}

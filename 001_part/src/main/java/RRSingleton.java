/*
 * Turns an annotation carrying this rule's name into singleton members on the UML class it
 * annotates. apply first matches a pattern: the element must be an RAnnotation named like the
 * rule, whose adapter points at a UMLClass. Any failed check leaves success false, and apply then
 * returns false without changing the model. On a match, UMLFactory adds a static attribute, a
 * private constructor and a static get() built from text signatures, each with a commentary. The
 * constructor gets a generated super() call plus a user hook spot, get() gets lazy creation, and
 * the annotation is removed. The other overrides return null or true, so apply alone decides.
 */
import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.metamodel.RAnnotationToASGElement;
import de.dortario.SPin.transformation.RefinementRule;
import de.dortario.SPin.transformation.util.Suggest;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UMLActivityHelper;
import de.dortario.SPin.util.UMLFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.upb.tools.sdm.JavaSDM;
import de.upb.tools.sdm.JavaSDMException;

/**
 * Creates a singleton on the given class.
 */
public class RRSingleton extends RefinementRule {
  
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
		// success holds the outcome of the matching block below, and the refinement runs only when
		// it ends true.
		boolean success = false;
	    try {
	
	Object tmpObject = null;
	Object tmpCastObject = null;
	RAnnotation annotation = null;
	RAnnotationToASGElement targetAdapter = null;
	UMLClass targetClass = null;

		try {
			success = false;
			// ensure that element is an RAnnotation
			tmpCastObject = element;
			// A failed ensure ends matching through the JavaSDMException catch, leaving success
			// false.
			JavaSDM.ensure(tmpCastObject instanceof RAnnotation);
			// cast element to RAnnotation
			annotation = (RAnnotation) tmpCastObject;
			// ensure that the name of annotation matches the name of this refinement rule
			JavaSDM.ensure(JavaSDM.stringCompare(annotation.getName(), this.getName() ) == 0);
			// get the atom's adapter
			targetAdapter = annotation.getASGAdapter();
			// ensure that the adapter exists
			JavaSDM.ensure(targetAdapter != null);
			// extract the adaptee of the target role
			tmpObject = targetAdapter.getElement();
			// ensure that the adaptee is valid
			JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
			// cast the adaptee to an UMLClass
			targetClass = (UMLClass) tmpObject;
			// Reached only when every ensure above has passed, so targetClass and annotation are
			// non-null from here on.
			success = true;		
		} catch (JavaSDMException internalException) {
			success = false;
		}
		if (success) {
		// All conditions are true
		
        // ------ implement refinement ------
			
			UMLFactory umlFactory = UMLFactory.get();
			
			// The class name feeds all three signatures; a class Foo gets "private static Foo
			// singleton = null", "private Foo()" and "public static Foo get()".
			String className = targetClass.getName();
			String attributeName = "private static " +  className + " singleton = null";
			String constructorName = "private " + className + "()";
			String getMethodName = "public static " + className + " get()";
			String attributeComment = "Holds the singleton-instance of this class, after\r\n<code>get()</code> has been called.";
			String constructorComment = "Private standard constructor required for singleton-pattern.\r\n" +
					"NOTE that any other constructor must be 'private', too!!!";
			String getMethodComment = "Access to the singleton-instance of this class.\r\n@return The singleton-instance of this class.";
			
			UMLAttr singletonAttribute = umlFactory.createAttr(targetClass, attributeName);
			singletonAttribute.setCreateAccessMethods(1);
			
			UMLMethod constructor = umlFactory.createMethod(targetClass, constructorName);
			UMLMethod getMethod = umlFactory.createMethod(targetClass, getMethodName);
			
			umlFactory.createCommentary(singletonAttribute, attributeComment, false);
			umlFactory.createCommentary(constructor, constructorComment, false);
			umlFactory.createCommentary(getMethod, getMethodComment, false);
			
			// The annotation's ID plus a fixed suffix tags the super() statement inserted at the
			// constructor's start.
			String generatedCodeID = annotation.getID()+"_RRSingleton_constructor";
			
			UMLStatementActivity constructorActivity = 
				UMLActivityHelper.insertGeneratedUMLStatementActivityAtMethodStart(constructor, generatedCodeID, "super();");
			
			String constructorHookSpotID = "RRSingleton_constructor_hookSpot"; 
			// Reads the code kept for this hook spot and annotation, with the placeholder text as
			// the default, and writes it back after the generated super() activity so it follows
			// that call.
			String constructorCode = UMLActivityHelper.getDSCode(constructor, annotation, constructorHookSpotID, "// insert your code here\n");
			UMLActivityHelper.setDSCodeAfter(constructorActivity, annotation, constructorHookSpotID, constructorCode);
			UserMessage.log(this, UserMessage.INFO, "remember to implement the constructor code in method '" + constructor + "'");
			
			UMLStatement getStatement = umlFactory.generateEmptyMethodBody(getMethod, "singleton");
			// The generated get() body creates the instance only while singleton is still null, so
			// later calls reuse the first object; the text is marked as generated code.
			String getImplementation = SPinHelper.markAsGeneratedCode(new String( 
					"if (singleton == null)\r\n" +
					"\tsingleton = new " + className + "();\r\n" +
					"\r\n"));  
			getStatement.setStatement(getImplementation);
			
       // ------ end of implementation ------
	       try {
	           // The outcome of the removal is stored in success, but apply returns true either
	           // way once the refinement has run.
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

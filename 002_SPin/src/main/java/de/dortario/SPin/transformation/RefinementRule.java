package de.dortario.SPin.transformation;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.transformation.util.Suggest;

/**
 * An refinement-rule provides the developer of the transformation-library
 * a rule to refine the corresponding annotation that is connected to this rule.
 * The rule is matched to an annotation by its name.
 * <p>To write such a rule you have to subclass this class and to implement the
 * following two abstract methods:
 * <ul>
 * <li><b>getAnnotation</b><br />
 * this method has to return the annotation that is corresponding
 * to this rule</li>
 * <li><b>matchingAnnotationPreDelete</b></li>
 * </ul>
 * </p>
 */
public
abstract class RefinementRule extends TransformationRule {
    
    
    /**
     * This method has to return the annotation that is
     * corresponding to this refinement-rule.
     * 
     * @return   the annotation, that can be removed by the rule
     */
    public
    abstract
    RAnnotation getAnnotation ();
    
    /**
     * Gives a suggestion for deleting the given annotation and for asking
     * the user about deleting the corresponding UML element.
     * 
     * @param annotation   annotation that should be deleted.
     * @return   suggestion for deleting the annotation itself and for asking
     * the user in case of deleting the annotation
     */
    public
    abstract
    Suggest matchingAnnotationPreDelete (RAnnotation annotation);
}

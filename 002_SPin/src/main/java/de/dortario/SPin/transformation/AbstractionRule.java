package de.dortario.SPin.transformation;

/**
 * An abstraction-rule is a single transformation-step that can be executed
 * on a set of UML model elements, e.g. on an attribute of an method of a class.
 * This rule could be used for example to abstract a class-attribute by deleting
 * it from the attribute-list of the class.
 * <p>To write such a rule you have to subclass this class.</p>
 */
public
abstract class AbstractionRule extends TransformationRule {
}

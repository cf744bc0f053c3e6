package de.dortario.SPin.transformation;

import java.util.HashSet;
import java.util.Iterator;

/**
 * This class can be used, if you want to apply all or a set of applicable
 * basic-transformation-rules to a UML-model-element.
 */
public
class TransformatorBasic extends Transformator {
    
    
    /* Singleton-Pattern: */
    private static TransformatorBasic singleton = null;
    
    /**
     * The Singleton-Pattern:
     * The creation of the singleton is only on the first call of this method.
     * 
     * @return singleton   the singleton of this class for the secound and
     *                                                         all other calls
     */
    public static TransformatorBasic get() {
        
        if(singleton == null)  singleton = new TransformatorBasic();
        return singleton;
    }
    
    
    private
    TransformatorBasic() {
        
        super();
    }
    
    
    protected
    Iterator getRulesForTransformator () {
        
        HashSet possibleRules = new HashSet();
        Iterator iter = TransformationLibrary.get().iteratorOfRules();
        Object rule;
        
        while (iter.hasNext()) {
            rule = iter.next();
            if (!(rule instanceof RefinementRule
                  || rule instanceof AbstractionRule) ) {
                possibleRules.add(rule);
            }
        }
        return possibleRules.iterator();
    }
}

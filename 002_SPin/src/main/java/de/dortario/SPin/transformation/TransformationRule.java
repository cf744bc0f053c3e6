package de.dortario.SPin.transformation;

import de.dortario.SPin.transformation.util.RuleInfo;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.TransformationRuleFactory;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;

/**
 * A transformation-rule is a single transformation-step that can be executed
 * on a set of UML model elements, e.g. on an attribute of an method of a class.
 * This rule could be used for example to abstract a class-attribute by deleting
 * it from the attribute-list of the class.
 * <p>To write such a rule you have to subclass the rule-type you want to write
 * (<code>AbstractionRule</code>, <code>RefinementRule</code>) and to
 * implement the methods.
 * </p>
 */
public abstract class TransformationRule {
	private String key = this.getClass().getName();

	private String name = SPinHelper.getNameWithoutPackage(this.getClass()
			.getName());

	private RuleInfo ruleInfo;

	/**
	 * This is the class-name of this rule. It is needed by the transformation-
	 * library internally to parse the installed rules into this library.
	 * You should not call this information in your source-code.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * This is the name of this rule, for example for seeing it at the
	 * statusbar.
	 * You should not call this information in your source-code.
	 */
	public String getName() {
		return name;
	}

	/**
	 * This is the information-object that contains information about this rule.
	 * You should not put any of the things provided by this Class into your
	 * code!
	 */
	public RuleInfo getRuleInfo() {
		if (ruleInfo == null) {
			this.setRuleInfo(null);
		}

		return this.ruleInfo;
	}
    
    /**
     * sets the information-object of this rule
     * 
     * @return <code>true</code> if the value was changed
     */
    protected
    boolean setRuleInfo (RuleInfo value) {
        
        boolean changed = false;
        if (ruleInfo != value) {
            ruleInfo = value;
            changed = true;
        }
        return changed;
    }
    
    /**
     * looks if this rule can be applied to the given UML-element
     * 
     * @param element the UML-element the rule should be applied to
     * @return true if this rule is applicaple on the given ASGElement
     * @see #apply(ASGElement)
     */
    public boolean isApplicable(ASGElement element) {		
		return false;
	}
    
    /**
     * applies the rule
     * 
     * @return success
     * @see #isApplicable(ASGElement)
     */
    public boolean apply (ASGElement element) throws Exception, Error {
        
    	UserMessage.log(this, UserMessage.ERROR,
                    "TransformationRule '"
                    + this.getClass().getName() + "' hasn't overridden method "
                    + "'public boolean apply(ASGElement element)' and though "
                    + "can't be executed!");
        
    	return false;
	}
    
    /**
     * @return string-rep.
     */
    public
    String toString () {
        
        return this.getName();
    }
    

	public TransformationRule() {
		// strip the prefix of the basic rule type from the name
		String[] prefixes = TransformationRuleFactory
				.getPrefixesForBasicRuleTypes();
		for (int i = 0; i < prefixes.length; i++) {
			if (name.startsWith(prefixes[i])) {
				name = name.substring(prefixes[i].length());
				break;
			}
		}
	}

}

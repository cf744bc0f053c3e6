package de.dortario.SPin.transformation;

import de.tu_bs.coobra.ObjectChange;
import de.tu_bs.coobra.ObjectChangeCause;
import de.tu_bs.coobra.ObjectChangeStringCause;
import de.dortario.SPin.dialogs.ChooseRuleToApplyDialog;
import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.util.UMLFactory;
import de.dortario.SPin.util.UMLFactoryMementoManager;
import de.dortario.SPin.util.UserMessage;
import de.dortario.SPin.util.VMSynchronizer;
import de.dortario.SPin.util.VMSynchronizerMementoManager;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class can be used by all classes that can apply all or a set of
 * applicable rules to a UML-model-element.
 */
public
abstract class Transformator {
    
    
    protected
    Transformator () {
        
    }
    
    
    /**
     * Returns the rules that can be used by this transformator.
     * 
     * @return an iterator over the rules used in transformator
     */
    protected
    abstract
    Iterator getRulesForTransformator ();

    
    /**
     * Returns a set with all rules that could be applied to the given
     * elements.
     *
     * @return a set with all rules that could be applied.
     */
    protected
    Set getApplicableRules (ASGElement element) {
        
        HashSet ruleSet = new HashSet();
        if (element == null) {
            
            return ruleSet;
        }
        
        Iterator rulesIterator = getRulesForTransformator();
        Object tmpObject;
        
        while (rulesIterator.hasNext()) {
            tmpObject = rulesIterator.next();
            if (tmpObject instanceof TransformationRule
                && this.secureCallOfIsApplicable(element, (TransformationRule)tmpObject)) {
                ruleSet.add(tmpObject);
            }
        }
        return ruleSet;
    }

        
    /**
     * Processes all UMLObjects in the given Iterator. If a rule is applicable
     * to a UMLObject it will be applied to that object.
     * This method returns <code>true</code> if one of the rules has been applied
     * successfully.<br>
     * <br>
     * Uses <CODE>process(ASGElement element)</CODE>.
     *
     * @return <CODE>true</CODE> if one of the rules has been applied
     * successfully, <CODE>false</CODE> otherwise.
     */
    public
    boolean process (Iterator elements) {
        
        if (elements == null) {

            return false;
        }
        boolean bAtLeastOneTransformed = false;
        Object tmpObject;

        while (elements.hasNext()) {
            tmpObject = elements.next();
            
            if (!(tmpObject instanceof ASGElement)) {

                continue;
            }
            bAtLeastOneTransformed |= this.process((ASGElement)tmpObject);
        }
        return bAtLeastOneTransformed;
    }
    
    /**
     * Processes the element <CODE>element</CODE>.<br>
     * <br>
     * If <CODE>element</CODE> is an <CODE>RAnnotation</CODE> the corresponding rule
     * from the library will be applied.
     * <br>
     * If <CODE>element</CODE> isn't an <CODE>RAnnotation</CODE> all applicable
     * rules will be collected and if there is only one applicable rule it will
     * be applied to <CODE>element</CODE>. If there were more than one applicable
     * rules the user will be asked which of the rules should be applied to
     * <CODE>element</CODE>.
     * <br>
     * Returns <CODE>true</CODE> if a rule was applied to <CODE>element</CODE>,
     * <CODE>false</CODE> otherwise.
     *
     * @return  <CODE>true</CODE> if a rule was applied to <CODE>element</CODE>.
     *          <CODE>false</CODE> otherwise.
     */
    public
    boolean process (ASGElement element) {
        
        if (element == null) {

            return false;
        }

        boolean bElementTransformed = false;
        boolean bUserCanceledOperation = false;
        TransformationRule ruleUsedForTransformation = null;
        int iNumberOfApplicableRules;

        // It's possible to refine the RAnnotation itself by applying
        // a rule from the library which has the same name.
        //
        if (element instanceof RAnnotation) {

            ruleUsedForTransformation = TransformationLibrary.get().getMatchingRule((RAnnotation)element);
            
            if (ruleUsedForTransformation == null) {
            	UserMessage.log(this, UserMessage.INFO,
                    "no refinement-rule found in library, that matches annotation '"
                    + ((RAnnotation)element).getName() + "'");
            
            	return false;
            }

            bElementTransformed =
            	this.transform(element, ruleUsedForTransformation);
        }
        else {
        
            Set applicableRules = this.getApplicableRules(element);
            iNumberOfApplicableRules = applicableRules.size();

            if (iNumberOfApplicableRules == 0) {
                UserMessage
                    .log(
                        this, UserMessage.INFO,
                        "no rule is applicable for element '"
                            + element.getName()
                            + "' of type '"
                            + element.getClass().getName()  + "'");
                return false;

            } else if (iNumberOfApplicableRules == 1) {
                Iterator rulesIterator = applicableRules.iterator();
                ruleUsedForTransformation = (TransformationRule)rulesIterator.next();
                bElementTransformed = this.transform(element, ruleUsedForTransformation);

            } else {
                ChooseRuleToApplyDialog dialog =
                    new ChooseRuleToApplyDialog(
                        FrameMain.get(),
                        applicableRules.iterator(),
                        element);
                dialog.showCentered();

                switch (dialog.getPressedButton()) {

                    case 1 :
                        ruleUsedForTransformation = dialog.getSelectedRule();
                        bElementTransformed = this.transform(element, ruleUsedForTransformation);
                    break;

                    // switch bUserCanceledOperation is if you for example
                    // pressed "cancel" or closed the window with the "x"
                    // -> no information-dialog
                    default : bUserCanceledOperation = true;
                    break;
                }
            }
        }
        
        if (!bElementTransformed
            && !bUserCanceledOperation) {

            String ruleName = "";
            if (ruleUsedForTransformation != null) {
                ruleName = "'" + ruleUsedForTransformation.getName() + "' ";
            }

            UserMessage
                .log(
                    this, UserMessage.INFO,
                    "rule " + ruleName + "could not transform element '"
                        + element.getName() + "' of type '"
                        + element.getClass().getName()  + "'");
        }

        return bElementTransformed;
    }

    /**
     * creates a CoObRa-cause, sets the standard-commit and undo flags for
     * the UMLFactory and the VMSynchronizer and invokes the rule. It is
     * secured that no errors or exceptions thrown in the rule are causing
     * a crash of SPIDE.
     * 
     * @return modified
     */
    protected
    boolean transform (ASGElement element, TransformationRule rule) {
        
        if (rule == null || element == null) {

            return false;
        }
        boolean bModified = false;
        
        UMLFactoryMementoManager uMLFactoryMementoManager =
            UMLFactory.get().getMementoManager();
        
        int iSizeOfUMLFactoryMementos = uMLFactoryMementoManager.sizeOfMementos();
        
        uMLFactoryMementoManager.pushMementoAndSetStandardFlags();
        
        VMSynchronizerMementoManager vMSynchronizerMementoManager =
            VMSynchronizer.get().getMementoManager();
        
        int iSizeOfVMSynchronizerMementos = vMSynchronizerMementoManager.sizeOfMementos();
        
        vMSynchronizerMementoManager.pushMementoAndSetStandardFlags();
        
        
        ObjectChangeCause cause =
            new ObjectChangeStringCause(
                new StringBuffer("apply rule ").append(rule.getName())
                    .toString());

        
        ObjectChange.pushCause(cause);
        
        try {
        
            bModified = rule.apply(element);
            UserMessage
                .log(
                    this, UserMessage.INFO,
                    "rule '" + rule.getName() + "' of type '" + rule.getClass().getName()
                        + "' was applied to element '"
                        + element.getName() + "' of type '"
                        + element.getClass().getName() + "'");
            
        }
        catch (Exception e){        
        
            UserMessage
                .error(
                    this, new StringBuffer("A '").append(e.getClass().getName())
                        .append("' exception\noccurred when applying rule '")
                        .append(rule.getClass().getName()).append(
                            "'\nto element '").append(element.getName())
                        .append("'!\n").append(
                            "The exception-message is:\n\n").append(
                            e.getMessage()).append(
                            "\n\nPlease contact the provider of this rule and tell him about it.")
                        .toString());
        }	    
        catch (Error e){        
            UserMessage
                .error(
                    this, new StringBuffer("A '").append(e.getClass().getName())
                        .append("' error\noccurred when applying rule '")
                        .append(rule.getClass().getName()).append(
                            "'\nto element '").append(element.getName())
                        .append("'!\n").append(
                            "The error-message is:\n\n").append(
                            e.getMessage()).append(
                            "\n\nPlease contact the provider of this rule and tell him about it.")
                        .toString());
        }
        finally {
            ObjectChange.popCause(cause);
        }
            
        uMLFactoryMementoManager.popMemento();
        vMSynchronizerMementoManager.popMemento();
        
        int iSizeOfUMLFactoryMementosAfterApply = uMLFactoryMementoManager.sizeOfMementos();
        if (iSizeOfUMLFactoryMementosAfterApply != iSizeOfUMLFactoryMementos) {
            
            String zMessage =
                new StringBuffer("Implementation of rule '")
                    .append(rule.getName())
                    .append("' of type '")
                    .append(rule.getClass().getName())
                    .append(
                        "' seems to be invalid: UMLFactoryMementoManager contains ")
                    .append(iSizeOfUMLFactoryMementosAfterApply).append(
                        " mementos, but should contain ").append(
                        iSizeOfUMLFactoryMementos).toString();
            if (iSizeOfUMLFactoryMementosAfterApply > iSizeOfUMLFactoryMementos) {
                
                zMessage = zMessage
                    + ". Forgot to call 'UMLFactoryMementoManager.popMemento()'?";
            }
            else {
                
                zMessage = zMessage
                    + ". Too many calls of 'UMLFactoryMementoManager.popMemento()'?";
            }
            UserMessage.log(
                this,
                UserMessage.WARNING,
                zMessage);
        }

        int iSizeOfVMSynchronizerMementosAfterApply = vMSynchronizerMementoManager.sizeOfMementos();
        if (iSizeOfVMSynchronizerMementosAfterApply != iSizeOfVMSynchronizerMementos) {
            
            String zMessage =
                new StringBuffer("Implementation of rule '")
                    .append(rule.getName())
                    .append("' of type '")
                    .append(rule.getClass().getName())
                    .append(
                        "' seems to be invalid: VMSynchronizerMementoManager contains ")
                    .append(iSizeOfVMSynchronizerMementosAfterApply).append(
                        " mementos, but should contain ").append(
                        iSizeOfVMSynchronizerMementos).toString();
            if (iSizeOfVMSynchronizerMementosAfterApply > iSizeOfVMSynchronizerMementos) {
                
                zMessage = zMessage
                    + ". Forgot to call 'VMSynchronizerMementoManager.popMemento()'?";
            }
            else {
                
                zMessage = zMessage
                    + ". Too many calls of 'VMSynchronizerMementoManager.popMemento()'?";
            }
            UserMessage.log(
                this,
                UserMessage.WARNING,
                zMessage);
        }
        
        return bModified;
    }
    

    /**
     * invokes the method <code>isApplicable</code> of the
     * transformation-rule ensuring that no errors or exceptions
     * are thrown by this method
     * 
     * @param   rule   the rule that will be checked for applicability
     * @return  applicability
     * @see   TransformationRule#isApplicable(ASGElement)
     */
    protected
    boolean secureCallOfIsApplicable (ASGElement element, TransformationRule rule) {
        
        if (rule == null || element == null) {

            return false;
        }
        boolean isApplicable = false;
        
        try {
        	isApplicable = rule.isApplicable(element);
        }
        catch (Exception e){
            UserMessage.log(
                this,
                UserMessage.WARNING,
                new StringBuffer("A '")
                    .append(e.getClass().getName())
                    .append(
                        "' exception occurred when calling 'isApplicable' on rule '")
                    .append(rule.getClass().getName())
                    .append("' passing element '")
                    .append(element.getName())
                    .append("'!")
                    .append(" The exception-message is: '")
                    .append(e.getMessage())
                    .append(
                        "' Please contact the provider of this rule and tell him about it.")
                    .toString());
        }
        catch (Error e){
            UserMessage.log(
                this,
                UserMessage.WARNING,
                new StringBuffer("A '")
                    .append(e.getClass().getName())
                    .append(
                        "' error occurred when calling 'isApplicable' on rule '")
                    .append(rule.getClass().getName())
                    .append("' passing element '")
                    .append(element.getName())
                    .append("'!")
                    .append(" The error-message is: '")
                    .append(e.getMessage())
                    .append(
                        "' Please contact the provider of this rule and tell him about it.")
                    .toString());
        }
        return isApplicable;
    }
    
}

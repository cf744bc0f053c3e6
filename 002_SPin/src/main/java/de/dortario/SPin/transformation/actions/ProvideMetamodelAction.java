/*
 * Asks the shared TransformationRuleFactory to enforce providing of the metamodel and then to
 * provide it, in that order; the event itself is not read.
 */
package de.dortario.SPin.transformation.actions;

import de.dortario.SPin.util.TransformationRuleFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProvideMetamodelAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    TransformationRuleFactory.get().enforceProvidingOfMetamodel();
    TransformationRuleFactory.get().provideMetamodel();
  }
}

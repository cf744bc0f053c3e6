// Stand-in of the host's API: points a grab at the component showing the logic property's value.
package de.uni_paderborn.fujaba.fsa.update;

public class GrabTargetUpdater extends AbstractUpdater
{
   public GrabTargetUpdater(Object logicObject, String logicAttrName)
   {
      setLogicObject(logicObject);
      setLogicAttrName(logicAttrName);
      setFsaAttrName("target");
   }

   /** The value is looked up (or unparsed) next to the grab. */
   protected Object translate(Object logicValue)
   {
      return new LogicFsaTranslator(getFsaObject(), 1).translateLogicToFsa(logicValue);
   }
}

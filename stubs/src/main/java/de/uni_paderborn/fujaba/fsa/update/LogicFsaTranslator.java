// Stand-in of the host's API: turns a logic element into the component of its FSAObject next to a given FSAObject.
package de.uni_paderborn.fujaba.fsa.update;

import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;

public class LogicFsaTranslator implements Translator
{
   private FSAObject context;

   private int levels;

   /**
    * A logic element is looked up (or unparsed) below the FSA parent that lies levels steps
    * above context (1: context's own parent, the diagram for a line).
    */
   public LogicFsaTranslator(FSAObject context, int levels)
   {
      this.context = context;
      this.levels = levels;
   }

   public Object translateLogicToFsa(Object logicValue)
   {
      if (!(logicValue instanceof LogicUnparseInterface))
      {
         return logicValue;
      }
      FSAObject parent = context;
      for (int i = 0; i < levels && parent != null; i++)
      {
         parent = parent.getParent();
      }
      FSAObject fsa = UnparseManager.get().unparse((LogicUnparseInterface) logicValue, parent);
      return fsa == null ? null : fsa.getJComponent();
   }
}

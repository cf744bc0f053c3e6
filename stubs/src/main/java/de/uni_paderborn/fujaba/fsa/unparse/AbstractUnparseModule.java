// Stand-in of the host's API: base of the modules that create the FSAObjects of one logic class.
package de.uni_paderborn.fujaba.fsa.unparse;

import de.uni_paderborn.fujaba.fsa.FSAObject;

public abstract class AbstractUnparseModule implements UnparseInterface
{
   public static final String MAIN_FSA_NAME = "main";

   /** Creates the FSAObjects showing logic below parent and returns the main one. */
   public abstract FSAObject create(FSAObject parent, LogicUnparseInterface logic);

   public String getMainFsaName()
   {
      return MAIN_FSA_NAME;
   }
}

// Stand-in of the host's API: an updater copying a logic property into an FSA property.
package de.uni_paderborn.fujaba.fsa.update;

public class LogicToFsaUpdater extends AbstractUpdater
{
   public LogicToFsaUpdater()
   {
   }
}

// Stand-in of the host's API: the FSA view of one element: its FSAObjects and its unparse module.
package de.uni_paderborn.fujaba.fsa.unparse;

import java.util.Iterator;

import de.uni_paderborn.fujaba.asg.ASGElement;

public class FSAInterface
{
   private static final UnparseInterface NO_MODULE = new UnparseInterface()
   {
      public String getMainFsaName()
      {
         return AbstractUnparseModule.MAIN_FSA_NAME;
      }
   };

   private ASGElement element;

   public FSAInterface(ASGElement element)
   {
      this.element = element;
   }

   /** The module registered for the element's class; never null. */
   public UnparseInterface getUnparseModule()
   {
      UnparseInterface module = UnparseManager.get().getFromUnparseModules(element.getClass());
      return module != null ? module : NO_MODULE;
   }

   public Iterator iteratorOfFsaObjects()
   {
      return element.iteratorOfFsaObjects();
   }

   public int sizeOfFsaObjects()
   {
      int size = 0;
      for (Iterator it = element.iteratorOfFsaObjects(); it.hasNext(); it.next())
      {
         size++;
      }
      return size;
   }
}

// Stand-in of the host's API: the set of selected FSAObjects; tells the selection listeners of their components.
package de.uni_paderborn.fujaba.fsa;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import de.uni_paderborn.fujaba.fsa.listener.SelectionListenerHelper;

public class SelectionManager
{
   private static SelectionManager instance;

   private Set selection = new LinkedHashSet();

   public static SelectionManager get()
   {
      if (instance == null)
      {
         instance = new SelectionManager();
      }
      return instance;
   }

   public void addToSelection(FSAObject object)
   {
      if (object != null && selection.add(object))
      {
         SelectionListenerHelper.fireSelectionChanged(object.getJComponent(), true);
      }
   }

   public void removeFromSelection(FSAObject[] objects)
   {
      if (objects == null)
      {
         return;
      }
      for (int i = 0; i < objects.length; i++)
      {
         if (objects[i] != null && selection.remove(objects[i]))
         {
            SelectionListenerHelper.fireSelectionChanged(objects[i].getJComponent(), false);
         }
      }
   }

   public Iterator iteratorOfSelection()
   {
      return new ArrayList(selection).iterator();
   }

   /** The logic elements of the selected objects, each once. */
   public Iterator iteratorOfSelectionAsIncrements()
   {
      List result = new ArrayList();
      for (Iterator it = selection.iterator(); it.hasNext();)
      {
         Object logic = ((FSAObject) it.next()).getLogic();
         if (logic != null && !result.contains(logic))
         {
            result.add(logic);
         }
      }
      return result.iterator();
   }
}

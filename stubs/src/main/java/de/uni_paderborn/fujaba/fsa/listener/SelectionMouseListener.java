// Stand-in of the host's API: a press selects the pressed FSAObject (shift adds it to the selection).
package de.uni_paderborn.fujaba.fsa.listener;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.MouseInputAdapter;

import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.SelectionManager;

public class SelectionMouseListener extends MouseInputAdapter
{
   private static SelectionMouseListener instance;

   public static SelectionMouseListener get()
   {
      if (instance == null)
      {
         instance = new SelectionMouseListener();
      }
      return instance;
   }

   public void mousePressed(MouseEvent e)
   {
      FSAObject object = FSAObject.getFSAObject(e.getComponent());
      if (object == null)
      {
         return;
      }
      SelectionManager manager = SelectionManager.get();
      if (!e.isShiftDown())
      {
         ArrayList old = new ArrayList();
         for (Iterator it = manager.iteratorOfSelection(); it.hasNext();)
         {
            old.add(it.next());
         }
         old.remove(object);
         manager.removeFromSelection((FSAObject[]) old.toArray(new FSAObject[old.size()]));
      }
      manager.addToSelection(object);
   }
}

// Stand-in of the host's API: a HashSet whose iterator works on a copy.
package de.upb.tools.fca;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class FHashSet extends HashSet {
   public FHashSet() {
   }

   public Iterator iterator() {
      final Iterator copy = new ArrayList(this).iterator();
      return new Iterator() {
         private Object last;

         public boolean hasNext() {
            return copy.hasNext();
         }

         public Object next() {
            return last = copy.next();
         }

         public void remove() {
            FHashSet.this.remove(last);
         }
      };
   }
}

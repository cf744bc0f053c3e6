// Stand-in of the host's API: an iteration over a path of objects.
package de.upb.tools.sdm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Path {
   private Iterator iterator;

   public Path(Collection elements) {
      iterator = new ArrayList(elements).iterator();
   }

   public boolean hasNext() {
      return iterator.hasNext();
   }

   public Object next() {
      return iterator.next();
   }
}

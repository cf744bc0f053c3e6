// Stand-in of the host's API: shared empty iterator.
package de.upb.tools.fca;

import java.util.Collections;
import java.util.Iterator;

public class FEmptyIterator {
   public static Iterator get() {
      return Collections.EMPTY_LIST.iterator();
   }
}

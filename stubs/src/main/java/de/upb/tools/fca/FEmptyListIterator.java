// Stand-in of the host's API: shared empty list iterator.
package de.upb.tools.fca;

import java.util.Collections;
import java.util.ListIterator;

public class FEmptyListIterator {
   public static ListIterator get() {
      return Collections.EMPTY_LIST.listIterator();
   }
}

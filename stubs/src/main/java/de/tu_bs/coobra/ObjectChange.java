// Stand-in of the host's API: change groups; there is no versioning, so this only keeps the open causes.
package de.tu_bs.coobra;

import java.util.LinkedList;

public class ObjectChange {
   private static LinkedList causes = new LinkedList();

   public static void pushCause(ObjectChangeCause cause) {
      causes.addLast(cause);
   }

   public static void popCause(ObjectChangeCause cause) {
      causes.remove(cause);
   }
}

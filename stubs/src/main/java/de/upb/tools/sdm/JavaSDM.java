// Stand-in of the host's API: helpers used by generated story pattern code.
package de.upb.tools.sdm;

public class JavaSDM {
   public static void ensure(boolean condition) {
      if (!condition) {
         throw new JavaSDMException();
      }
   }

   public static int stringCompare(String s1, String s2) {
      if (s1 == null) {
         return s2 == null ? 0 : -1;
      }
      return s2 == null ? 1 : s1.compareTo(s2);
   }
}

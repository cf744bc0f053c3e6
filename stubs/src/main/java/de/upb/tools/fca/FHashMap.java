// Stand-in of the host's API: a HashMap whose views iterate over a copy (removal while iterating is safe).
package de.upb.tools.fca;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class FHashMap extends HashMap {
   public FHashMap() {
   }

   public Set keySet() {
      return new LinkedHashSet(super.keySet());
   }

   public Set entrySet() {
      return new LinkedHashSet(super.entrySet());
   }

   public Collection values() {
      return new ArrayList(super.values());
   }
}

// Stand-in of the host's API: a sorted map.
package de.upb.tools.fca;

import java.util.TreeMap;

public class FTreeMap extends TreeMap {
   public FTreeMap() {
   }
}

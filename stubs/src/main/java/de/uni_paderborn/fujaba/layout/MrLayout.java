// Stand-in of the host's API: the auto-layouter; lays nothing out.
package de.uni_paderborn.fujaba.layout;

import de.uni_paderborn.fujaba.fsa.FSAContainer;

public class MrLayout {
   private static MrLayout instance;

   public static MrLayout get() {
      if (instance == null) {
         instance = new MrLayout();
      }
      return instance;
   }

   public void reLayout(FSAContainer container) {
   }
}

// Stand-in of the host's API: the fonts used in diagrams.
package de.uni_paderborn.fujaba.basic;

import java.awt.Font;

public class FontContainer
{
   private static final int SIZE = 12;

   /** A font of the given style, sizeDelta points larger than the diagram font. */
   public static Font getFont(int style, int sizeDelta)
   {
      return new Font("Dialog", style, SIZE + sizeDelta);
   }
}

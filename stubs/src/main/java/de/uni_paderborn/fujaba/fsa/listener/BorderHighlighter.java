// Stand-in of the host's API: shared selection listener that highlights the border of selected components (keeps them only).
package de.uni_paderborn.fujaba.fsa.listener;

public class BorderHighlighter extends SelectionListener
{
   private static BorderHighlighter instance;

   public static BorderHighlighter get()
   {
      if (instance == null)
      {
         instance = new BorderHighlighter();
      }
      return instance;
   }
}

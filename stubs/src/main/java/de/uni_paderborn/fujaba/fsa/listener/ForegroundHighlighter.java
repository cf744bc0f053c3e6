// Stand-in of the host's API: shared selection listener that highlights the foreground of selected components (keeps them only).
package de.uni_paderborn.fujaba.fsa.listener;

public class ForegroundHighlighter extends SelectionListener
{
   private static ForegroundHighlighter instance;

   public static ForegroundHighlighter get()
   {
      if (instance == null)
      {
         instance = new ForegroundHighlighter();
      }
      return instance;
   }
}

// Stand-in of the host's API: shared selection listener for the foreground highlight of selected components.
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

// Stand-in of the host's API: shared selection listener for the border highlight of selected components.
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

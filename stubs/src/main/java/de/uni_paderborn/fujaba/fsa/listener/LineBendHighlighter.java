// Stand-in of the host's API: shared selection listener for the bend highlight of selected lines.
package de.uni_paderborn.fujaba.fsa.listener;

public class LineBendHighlighter extends SelectionListener
{
   private static LineBendHighlighter instance;

   public static LineBendHighlighter get()
   {
      if (instance == null)
      {
         instance = new LineBendHighlighter();
      }
      return instance;
   }
}

// Stand-in of the host's API: shared mouse listener of grabs; grabs are not moved in the stand-in.
package de.uni_paderborn.fujaba.fsa.listener;

import javax.swing.event.MouseInputAdapter;

public class GrabMouseListener extends MouseInputAdapter
{
   private static GrabMouseListener instance;

   public static GrabMouseListener get()
   {
      if (instance == null)
      {
         instance = new GrabMouseListener();
      }
      return instance;
   }
}

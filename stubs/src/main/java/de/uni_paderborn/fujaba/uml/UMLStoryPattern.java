// Stand-in of the host's API: the object pattern of a story activity.
package de.uni_paderborn.fujaba.uml;

public class UMLStoryPattern extends UMLDiagram {
   private UMLStoryActivity storyActivity;

   public UMLStoryActivity getStoryActivity() {
      return storyActivity;
   }

   void setStoryActivityLink(UMLStoryActivity value) {
      storyActivity = value;
   }
}

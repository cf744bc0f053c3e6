// Stand-in of the host's API: an activity holding a story pattern.
package de.uni_paderborn.fujaba.uml;

public class UMLStoryActivity extends UMLComplexState {
   private UMLStoryPattern storyPattern;

   public UMLStoryPattern getStoryPattern() {
      return storyPattern;
   }

   public void setStoryPattern(UMLStoryPattern value) {
      if (storyPattern == value) {
         return;
      }
      if (storyPattern != null) {
         storyPattern.setStoryActivityLink(null);
      }
      storyPattern = value;
      if (value != null) {
         if (value.getStoryActivity() != null) {
            value.getStoryActivity().setStoryPattern(null);
         }
         value.setStoryActivityLink(this);
      }
   }

   public void setTextComment(String value) {
   }

   public void removeYou() {
      UMLStoryPattern pattern = storyPattern;
      setStoryPattern(null);
      if (pattern != null) {
         pattern.removeYou();
      }
      super.removeYou();
   }
}

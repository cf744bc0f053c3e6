// Stand-in of the host's API: a textual constraint such as "ordered".
package de.uni_paderborn.fujaba.uml;

public class UMLConstraint extends UMLIncrement {
   private String text;

   public UMLConstraint(String text) {
      this.text = text;
   }

   public String getText() {
      return text;
   }
}

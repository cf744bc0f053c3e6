// Stand-in of the host's API: a comment, attached to the element it explains.
package de.uni_paderborn.fujaba.uml;

public class UMLCommentary extends UMLDiagramItem {
   private String text;

   public UMLCommentary(UMLIncrement owner, String text) {
      this.text = text;
   }

   public String getText() {
      return text;
   }

   public void setText(String value) {
      String old = text;
      text = value;
      firePropertyChange("text", old, value);
   }
}

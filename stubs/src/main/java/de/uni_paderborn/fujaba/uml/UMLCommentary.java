// Stand-in of the host's API: a comment, attached to the element it explains.
package de.uni_paderborn.fujaba.uml;

public class UMLCommentary extends UMLDiagramItem {
   private String text;

   private UMLIncrement owner;

   public UMLCommentary(UMLIncrement owner, String text) {
      this.owner = owner;
      this.text = text;
   }

   public UMLIncrement getOwner() {
      return owner;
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

// Stand-in of the host's API: a change cause labelled by a text.
package de.tu_bs.coobra;

public class ObjectChangeStringCause implements ObjectChangeCause {
   private String text;

   public ObjectChangeStringCause(String text) {
      this.text = text;
   }

   public String toString() {
      return text;
   }
}

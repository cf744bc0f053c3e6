// Stand-in of the host's API: where a decoration sits along a line (fraction of its length, distance, orientation bits).
package de.uni_paderborn.fujaba.fsa.swing;

public class LineDecoratorConstraints
{
   private JBendLine line;

   private double position;

   private double distance;

   private byte orientation;

   private byte alignment;

   public LineDecoratorConstraints(JBendLine line, double position, double distance, byte orientation, byte alignment)
   {
      this.line = line;
      this.position = position;
      this.distance = distance;
      this.orientation = orientation;
      this.alignment = alignment;
   }
}

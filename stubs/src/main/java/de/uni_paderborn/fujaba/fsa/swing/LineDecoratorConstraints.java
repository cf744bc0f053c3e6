// Stand-in of the host's API: where a decoration sits along a line (fraction of its length, distance, orientation bits); nothing lays it out, so it keeps none of them.
package de.uni_paderborn.fujaba.fsa.swing;

public class LineDecoratorConstraints
{
   public LineDecoratorConstraints(JBendLine line, double position, double distance, byte orientation, byte alignment)
   {
   }
}

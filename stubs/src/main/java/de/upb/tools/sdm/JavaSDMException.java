// Stand-in of the host's API: thrown when a story pattern does not match.
package de.upb.tools.sdm;

public class JavaSDMException extends RuntimeException {
   public JavaSDMException() {
   }
}

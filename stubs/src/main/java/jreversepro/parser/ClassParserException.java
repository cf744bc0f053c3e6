// Small replacement for jreversepro: thrown when class-file bytes cannot be read.
package jreversepro.parser;

public class ClassParserException extends Exception
{
   public ClassParserException(String message)
   {
      super(message);
   }
}

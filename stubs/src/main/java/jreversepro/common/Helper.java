// Small replacement for jreversepro: turns JVM type descriptors into Java type names.
package jreversepro.common;

public class Helper
{
   /**
    * "I" gives "int", "Ljava/lang/String;" gives "java.lang.String", "[[I" gives "int[][]".
    * With dropOneArrayLevel the outermost array level is left off (the caller appends "[]" itself),
    * so "[I" gives "int" and "[[I" gives "int[]".
    */
   public static String getJavaDataType(String descriptor, boolean dropOneArrayLevel)
   {
      int dims = 0;
      while (dims < descriptor.length() && descriptor.charAt(dims) == '[')
      {
         dims++;
      }
      String base = descriptor.substring(dims);
      String name;
      switch (base.length() == 0 ? ' ' : base.charAt(0))
      {
         case 'B': name = "byte"; break;
         case 'C': name = "char"; break;
         case 'D': name = "double"; break;
         case 'F': name = "float"; break;
         case 'I': name = "int"; break;
         case 'J': name = "long"; break;
         case 'S': name = "short"; break;
         case 'Z': name = "boolean"; break;
         case 'V': name = "void"; break;
         case 'L':
            name = base.substring(1, base.endsWith(";") ? base.length() - 1 : base.length()).replace('/', '.');
            break;
         default:
            name = base.replace('/', '.');
      }
      if (dropOneArrayLevel && dims > 0)
      {
         dims--;
      }
      StringBuffer result = new StringBuffer(name);
      for (int i = 0; i < dims; i++)
      {
         result.append("[]");
      }
      return result.toString();
   }
}

// Small replacement for jreversepro: one method of a parsed class file.
package jreversepro.reflect;

import java.lang.reflect.Modifier;
import java.util.List;

import jreversepro.common.Helper;

public class JMethod
{
   private String className;
   private int access;
   private String name;
   private String descriptor;
   private List args;
   private String[] paramNames;
   private String block = "";

   public JMethod(String className, int access, String name, String descriptor, List args, String[] paramNames)
   {
      this.className = className;
      this.access = access;
      this.name = name;
      this.descriptor = descriptor;
      this.args = args;
      this.paramNames = paramNames;
   }

   /** "<init>" for constructors, "<clinit>" for the static initialiser. */
   public String getName()
   {
      return name;
   }

   /** JVM descriptor of the result, e.g. "V" or "Ljava/lang/String;". */
   public String getReturnType()
   {
      return descriptor.substring(descriptor.indexOf(')') + 1);
   }

   /** JVM descriptors of the parameters. */
   public List getArgList()
   {
      return args;
   }

   /** The body as Java source, without its braces ("" for abstract and native methods). */
   public Object getBlock()
   {
      return block;
   }

   void setBlock(String block)
   {
      this.block = block;
   }

   /**
    * Java source header with the parameter names from the class file, e.g. "public void deposit(int amount)";
    * a parameter without a recorded name shows its type only. No throws clause.
    */
   public String getMethodHeader(boolean withThrows)
   {
      StringBuffer header = new StringBuffer();
      String modifiers = Modifier.toString(access & (Modifier.PUBLIC | Modifier.PRIVATE | Modifier.PROTECTED
            | Modifier.STATIC | Modifier.FINAL | Modifier.SYNCHRONIZED | Modifier.NATIVE | Modifier.ABSTRACT));
      if (modifiers.length() > 0)
      {
         header.append(modifiers).append(' ');
      }
      if (name.equals("<init>"))
      {
         String simple = className.substring(className.lastIndexOf('/') + 1);
         header.append(simple.substring(simple.lastIndexOf('$') + 1));
      }
      else
      {
         header.append(Helper.getJavaDataType(getReturnType(), false)).append(' ').append(name);
      }
      header.append('(');
      for (int i = 0; i < args.size(); i++)
      {
         if (i > 0)
         {
            header.append(", ");
         }
         header.append(Helper.getJavaDataType((String) args.get(i), false).replace('$', '.'));
         if (paramNames[i].length() > 0)
         {
            header.append(' ').append(paramNames[i]);
         }
      }
      header.append(')');
      return header.toString();
   }
}

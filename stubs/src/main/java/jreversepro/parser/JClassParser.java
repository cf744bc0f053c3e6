// Small replacement for jreversepro: reads a class file's constant pool and methods.
package jreversepro.parser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jreversepro.reflect.JClassInfo;
import jreversepro.reflect.JMethod;

/**
 * Reads a class file from a byte array with DataInputStream. It checks the magic number, keeps
 * constant-pool UTF8 strings and class-name indices, skips fields and attributes, and builds one
 * JMethod per method from its access flags, name, descriptor and parameter names. A parameter name
 * is taken from a LocalVariableTable entry that starts at pc 0 and sits in that parameter's local
 * slot. Slots begin at 1 for instance methods, and long or double take two. Names with no entry
 * become "". I/O and runtime failures are rethrown as ClassParserException, and getClassInfo gives
 * null until a parse succeeds.
 */
public class JClassParser
{
   private JClassInfo classInfo;

   public JClassParser()
   {
   }

   public JClassInfo getClassInfo()
   {
      return classInfo;
   }

   public void parse(byte[] bytes) throws ClassParserException
   {
      try
      {
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
         if (in.readInt() != 0xCAFEBABE)
         {
            throw new ClassParserException("not a class file");
         }
         in.readUnsignedShort();
         in.readUnsignedShort();
         Object[] pool = readConstantPool(in);
         in.readUnsignedShort();
         String className = classNameAt(pool, in.readUnsignedShort());
         in.readUnsignedShort();
         int interfaces = in.readUnsignedShort();
         in.skipBytes(2 * interfaces);
         int fields = in.readUnsignedShort();
         for (int i = 0; i < fields; i++)
         {
            in.skipBytes(6);
            skipAttributes(in);
         }
         List methods = new ArrayList();
         int count = in.readUnsignedShort();
         for (int i = 0; i < count; i++)
         {
            methods.add(readMethod(in, pool, className));
         }
         classInfo = new JClassInfo(className, bytes, methods);
      }
      catch (IOException e)
      {
         throw new ClassParserException("truncated class file: " + e);
      }
      catch (RuntimeException e)
      {
         throw new ClassParserException("malformed class file: " + e);
      }
   }

   private Object[] readConstantPool(DataInputStream in) throws IOException, ClassParserException
   {
      Object[] pool = new Object[in.readUnsignedShort()];
      for (int i = 1; i < pool.length; i++)
      {
         int tag = in.readUnsignedByte();
         switch (tag)
         {
            case 1: pool[i] = in.readUTF(); break;
            case 7: pool[i] = Integer.valueOf(in.readUnsignedShort()); break;
            case 8: case 16: case 19: case 20: in.skipBytes(2); break;
            case 15: in.skipBytes(3); break;
            case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.skipBytes(4); break;
            case 5: case 6: in.skipBytes(8); i++; break;
            default: throw new ClassParserException("unknown constant pool tag " + tag);
         }
      }
      return pool;
   }

   private String classNameAt(Object[] pool, int index)
   {
      return (String) pool[((Integer) pool[index]).intValue()];
   }

   private void skipAttributes(DataInputStream in) throws IOException
   {
      int count = in.readUnsignedShort();
      for (int i = 0; i < count; i++)
      {
         in.skipBytes(2);
         in.skipBytes(in.readInt());
      }
   }

   private JMethod readMethod(DataInputStream in, Object[] pool, String className) throws IOException
   {
      int access = in.readUnsignedShort();
      String name = (String) pool[in.readUnsignedShort()];
      String descriptor = (String) pool[in.readUnsignedShort()];
      List args = splitArgs(descriptor);
      int[] slots = new int[args.size()];
      int slot = (access & 0x0008) != 0 ? 0 : 1;
      for (int i = 0; i < slots.length; i++)
      {
         slots[i] = slot;
         String arg = (String) args.get(i);
         slot += arg.equals("J") || arg.equals("D") ? 2 : 1;
      }
      String[] paramNames = new String[args.size()];
      int count = in.readUnsignedShort();
      for (int i = 0; i < count; i++)
      {
         String attr = (String) pool[in.readUnsignedShort()];
         int length = in.readInt();
         if (attr.equals("Code"))
         {
            in.skipBytes(4);
            in.skipBytes(in.readInt());
            in.skipBytes(8 * in.readUnsignedShort());
            int codeAttrs = in.readUnsignedShort();
            for (int j = 0; j < codeAttrs; j++)
            {
               String codeAttr = (String) pool[in.readUnsignedShort()];
               int codeAttrLength = in.readInt();
               if (!codeAttr.equals("LocalVariableTable"))
               {
                  in.skipBytes(codeAttrLength);
                  continue;
               }
               int vars = in.readUnsignedShort();
               for (int k = 0; k < vars; k++)
               {
                  int startPc = in.readUnsignedShort();
                  in.readUnsignedShort();
                  String varName = (String) pool[in.readUnsignedShort()];
                  in.readUnsignedShort();
                  int index = in.readUnsignedShort();
                  for (int p = 0; p < slots.length; p++)
                  {
                     if (startPc == 0 && slots[p] == index)
                     {
                        paramNames[p] = varName;
                     }
                  }
               }
            }
         }
         else
         {
            in.skipBytes(length);
         }
      }
      for (int p = 0; p < paramNames.length; p++)
      {
         if (paramNames[p] == null)
         {
            paramNames[p] = "";
         }
      }
      return new JMethod(className, access, name, descriptor, args, paramNames);
   }

   /**
    * "(I[Ljava/lang/String;J)V" gives "I", "[Ljava/lang/String;", "J".
    */
   private static List splitArgs(String descriptor)
   {
      List args = new ArrayList();
      int i = 1;
      while (descriptor.charAt(i) != ')')
      {
         int start = i;
         while (descriptor.charAt(i) == '[')
         {
            i++;
         }
         if (descriptor.charAt(i) == 'L')
         {
            i = descriptor.indexOf(';', i);
         }
         i++;
         args.add(descriptor.substring(start, i));
      }
      return args;
   }
}

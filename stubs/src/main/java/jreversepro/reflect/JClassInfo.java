// Small replacement for jreversepro: a parsed class whose method bodies the CFR decompiler gives.
package jreversepro.reflect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jreversepro.common.Helper;

import org.benf.cfr.reader.api.CfrDriver;
import org.benf.cfr.reader.api.ClassFileSource;
import org.benf.cfr.reader.api.OutputSinkFactory;
import org.benf.cfr.reader.bytecode.analysis.parse.utils.Pair;

public class JClassInfo
{
   private String className;
   private byte[] bytes;
   private List methods;

   public JClassInfo(String className, byte[] bytes, List methods)
   {
      this.className = className;
      this.bytes = bytes;
      this.methods = methods;
   }

   public List getMethods()
   {
      return methods;
   }

   /**
    * Decompiles the class with CFR and hands each method the body cut out of CFR's source. CFR always
    * declares local variable types, so processVarTypes changes nothing.
    */
   public void processMethods(boolean processVarTypes)
   {
      List found = cutMethods(decompile());
      List open = new ArrayList(methods);
      // first exact parameter types, then type variables as any class, then a name that is unique on both sides
      for (int pass = 0; pass < 3; pass++)
      {
         for (Iterator it = open.iterator(); it.hasNext();)
         {
            JMethod method = (JMethod) it.next();
            String[] match = null;
            int count = 0;
            for (Iterator f = found.iterator(); f.hasNext();)
            {
               String[] candidate = (String[]) f.next();
               if (sameName(method, candidate[0]) && (pass == 2 || sameTypes(method.getArgList(), candidate, pass == 1)))
               {
                  match = match == null ? candidate : match;
                  count++;
               }
            }
            if (match != null && (pass < 2 || (count == 1 && sameNameCount(open, method) == 1)))
            {
               found.remove(match);
               method.setBlock(match[1]);
               it.remove();
            }
         }
      }
   }

   private int sameNameCount(List list, JMethod method)
   {
      int count = 0;
      for (Iterator it = list.iterator(); it.hasNext();)
      {
         count += ((JMethod) it.next()).getName().equals(method.getName()) ? 1 : 0;
      }
      return count;
   }

   private String simpleName(String name)
   {
      name = name.substring(name.lastIndexOf('/') + 1);
      name = name.substring(name.lastIndexOf('.') + 1);
      return name.substring(name.lastIndexOf('$') + 1);
   }

   private boolean sameName(JMethod method, String name)
   {
      String expected = method.getName().equals("<init>") ? simpleName(className) : method.getName();
      return expected.equals(simpleName(name));
   }

   /**
    * loose: simple names are enough, and an unqualified class name (CFR names every class fully
    * qualified) is a type variable that stands for any class.
    */
   private boolean sameTypes(List args, String[] candidate, boolean loose)
   {
      if (args.size() != candidate.length - 2)
      {
         return false;
      }
      for (int i = 0; i < args.size(); i++)
      {
         String type = Helper.getJavaDataType((String) args.get(i), false).replace('$', '.');
         String other = candidate[2 + i];
         String otherBase = other.replaceAll("\\[\\]", "");
         String typeBase = type.replaceAll("\\[\\]", "");
         if (!loose && !type.equals(other))
         {
            return false;
         }
         if (loose && otherBase.indexOf('.') < 0 && !isPrimitive(otherBase) && !isPrimitive(typeBase)
               && type.endsWith(other.substring(otherBase.length())))
         {
            continue;
         }
         if (!simpleName(type).equals(simpleName(other)))
         {
            return false;
         }
      }
      return true;
   }

   private boolean isPrimitive(String type)
   {
      return " boolean byte char short int long float double ".indexOf(" " + type + " ") >= 0;
   }

   private String decompile()
   {
      final String path = className + ".class";
      final StringBuffer out = new StringBuffer();
      ClassFileSource source = new ClassFileSource()
      {
         public void informAnalysisRelativePathDetail(String usePath, String classFilePath)
         {
         }

         public Collection addJar(String jarPath)
         {
            return Collections.EMPTY_LIST;
         }

         public String getPossiblyRenamedPath(String p)
         {
            return p;
         }

         public Pair getClassFileContent(String p) throws IOException
         {
            if (p.equals(path))
            {
               return new Pair(bytes, path);
            }
            // other classes (super types, JDK) help CFR's type inference when the class path has them
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            InputStream in = loader == null ? null : loader.getResourceAsStream(p);
            if (in == null)
            {
               throw new IOException("no class file " + p);
            }
            try
            {
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
               byte[] chunk = new byte[8192];
               for (int n = in.read(chunk); n > 0; n = in.read(chunk))
               {
                  buffer.write(chunk, 0, n);
               }
               return new Pair(buffer.toByteArray(), p);
            }
            finally
            {
               in.close();
            }
         }
      };
      OutputSinkFactory sinks = new OutputSinkFactory()
      {
         public List getSupportedSinks(SinkType type, Collection available)
         {
            return Collections.singletonList(SinkClass.STRING);
         }

         public Sink getSink(final SinkType type, SinkClass sinkClass)
         {
            return new Sink()
            {
               public void write(Object text)
               {
                  if (type == SinkType.JAVA)
                  {
                     out.append(text);
                  }
               }
            };
         }
      };
      Map options = new HashMap();
      // no imports: the bodies name every class fully qualified, so they compile wherever they are put
      options.put("importfilter", "^$");
      options.put("showversion", "false");
      options.put("comments", "false");
      CfrDriver driver = new CfrDriver.Builder().withClassFileSource(source).withOutputSink(sinks)
            .withOptions(options).build();
      driver.analyse(Collections.singletonList(path));
      return out.toString();
   }

   /**
    * The methods of the outermost type in CFR's source: each as { name, body, parameter types... }.
    */
   private List cutMethods(String src)
   {
      List result = new ArrayList();
      StringBuffer head = new StringBuffer();
      String[] current = null;
      int bodyStart = 0;
      int depth = 0;
      for (int i = 0; i < src.length(); i++)
      {
         char c = src.charAt(i);
         if (c == '/' && i + 1 < src.length() && src.charAt(i + 1) == '/')
         {
            i = src.indexOf('\n', i);
            if (i < 0)
            {
               break;
            }
            continue;
         }
         if (c == '/' && i + 1 < src.length() && src.charAt(i + 1) == '*')
         {
            i = src.indexOf("*/", i + 2) + 1;
            if (i <= 0)
            {
               break;
            }
            continue;
         }
         if (c == '"' || c == '\'')
         {
            int start = i;
            for (i++; i < src.length() && src.charAt(i) != c; i++)
            {
               if (src.charAt(i) == '\\')
               {
                  i++;
               }
            }
            if (depth == 1)
            {
               head.append(src.substring(start, Math.min(i + 1, src.length())));
            }
            continue;
         }
         if (c == '{')
         {
            if (depth == 1)
            {
               current = parseHeader(head.toString());
               bodyStart = i + 1;
               head.setLength(0);
            }
            depth++;
         }
         else if (c == '}')
         {
            depth--;
            if (depth == 1)
            {
               if (current != null)
               {
                  current[1] = dedent(src.substring(bodyStart, i));
                  result.add(current);
               }
               current = null;
               head.setLength(0);
            }
         }
         else if (c == ';' && depth == 1)
         {
            head.setLength(0);
         }
         else if (depth == 1)
         {
            head.append(c);
         }
      }
      return result;
   }

   /** { name, null, parameter types... } for a method header, null for anything else. */
   private String[] parseHeader(String header)
   {
      header = header.replaceAll("@[\\w.]+(\\([^)]*\\))?", " ").trim();
      if (header.equals("static"))
      {
         return new String[] { "<clinit>", null };
      }
      int open = header.indexOf('(');
      int close = header.indexOf(')', open);
      if (open <= 0 || close < 0 || header.indexOf('=') >= 0)
      {
         return null;
      }
      String before = header.substring(0, open).trim();
      String params = header.substring(open + 1, close);
      String erased = "";
      int angle = 0;
      for (int i = 0; i < params.length(); i++)
      {
         char c = params.charAt(i);
         angle += c == '<' ? 1 : c == '>' ? -1 : 0;
         if (angle == 0 && c != '>')
         {
            erased += c;
         }
      }
      erased = erased.replaceAll("\\.\\.\\.", "[]").replaceAll("\\s*\\[\\s*\\]", "[]").trim();
      String[] parts = erased.length() == 0 ? new String[0] : erased.split(",");
      String[] result = new String[2 + parts.length];
      result[0] = before.substring(before.lastIndexOf(' ') + 1);
      for (int i = 0; i < parts.length; i++)
      {
         String part = parts[i].replaceAll("\\bfinal\\b", "").trim();
         int space = part.lastIndexOf(' ');
         result[2 + i] = space < 0 ? part : part.substring(0, space).trim();
      }
      return result;
   }

   private String dedent(String body)
   {
      String[] lines = body.split("\n");
      int indent = Integer.MAX_VALUE;
      for (int i = 0; i < lines.length; i++)
      {
         String trimmed = lines[i].trim();
         if (trimmed.length() > 0)
         {
            indent = Math.min(indent, lines[i].indexOf(trimmed));
         }
      }
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < lines.length; i++)
      {
         result.append(lines[i].trim().length() > 0 ? lines[i].substring(indent) : "").append('\n');
      }
      return result.toString().trim();
   }
}

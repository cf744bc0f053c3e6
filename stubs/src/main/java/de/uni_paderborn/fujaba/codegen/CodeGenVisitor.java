// Stand-in of the host's API: a plain Java generator that writes one source file per class (under the workspace folder).
package de.uni_paderborn.fujaba.codegen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import de.uni_paderborn.fujaba.metamodel.FFile;
import de.uni_paderborn.fujaba.preferences.GeneralPreferences;
import de.uni_paderborn.fujaba.uml.UMLActivity;
import de.uni_paderborn.fujaba.uml.UMLActivityDiagram;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLGeneralization;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLStatement;
import de.uni_paderborn.fujaba.uml.UMLStatementActivity;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.uni_paderborn.fujaba.uml.UMLStereotypeManager;
import de.uni_paderborn.fujaba.uml.UMLStopActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLTransition;
import de.uni_paderborn.fujaba.uml.UMLTransitionGuard;
import de.uni_paderborn.fujaba.uml.UMLType;

public class CodeGenVisitor
{
   // guard types followed through a story diagram (UMLFactory.createTransition: 1 success, 2 failure)
   private static final int GUARD_NONE = 0;

   private static final int GUARD_SUCCESS = 1;

   private static final String[] BASE_TYPES = { "Boolean", "boolean", "Character", "char", "String",
         "java.lang.String", "Integer", "int", "Byte", "byte", "ShortInteger", "short", "LongInteger", "long",
         "Float", "float", "Double", "double", "Void", "void" };

   private File currentFile;

   CodeGenVisitor()
   {
   }

   /** The source file written last. */
   public File getCurrentFile()
   {
      return currentFile;
   }

   void generate(FFile file, boolean overwrite)
   {
      if (!(file instanceof UMLClass))
      {
         throw new IllegalArgumentException("no class to generate for " + file);
      }
      UMLClass umlClass = (UMLClass) file;
      String fullName = umlClass.getFullClassName();
      int dot = fullName.lastIndexOf('.');
      String pkg = dot < 0 ? "" : fullName.substring(0, dot);
      String name = fullName.substring(dot + 1);

      File folder = new File(GeneralPreferences.get().getWorkspaceFolder(), "generated");
      if (pkg.length() > 0)
      {
         folder = new File(folder, pkg.replace('.', File.separatorChar));
      }
      File target = new File(folder, name + ".java");
      currentFile = target;
      if (target.exists() && !overwrite)
      {
         return;
      }
      String source = classSource(umlClass, pkg, name);
      try
      {
         folder.mkdirs();
         Writer out = new OutputStreamWriter(new FileOutputStream(target), "UTF-8");
         try
         {
            out.write(source);
         }
         finally
         {
            out.close();
         }
      }
      catch (IOException e)
      {
         throw new RuntimeException("cannot write " + target + ": " + e.getMessage());
      }
   }

   private String classSource(UMLClass umlClass, String pkg, String name)
   {
      StringBuffer b = new StringBuffer();
      if (pkg.length() > 0)
      {
         b.append("package ").append(pkg).append(";\n\n");
      }
      for (Iterator it = umlClass.iteratorOfImportedPackages(); it.hasNext();)
      {
         b.append("import ").append(it.next()).append(".*;\n");
      }
      for (Iterator it = umlClass.iteratorOfImportedClasses(); it.hasNext();)
      {
         b.append("import ").append(it.next()).append(";\n");
      }

      UMLStereotype interfaceStereotype = UMLStereotypeManager.get().getFromStereotypes("interface");
      boolean isInterface = umlClass.hasInStereotypes(interfaceStereotype);
      String superClass = null;
      StringBuffer interfaces = new StringBuffer();
      for (Iterator it = umlClass.iteratorOfRevSubclass(); it.hasNext();)
      {
         UMLClass sup = ((UMLGeneralization) it.next()).getSuperclass();
         if (sup == null)
         {
            continue;
         }
         String supName = sup.getFullClassName().replace('$', '.');
         if (isInterface || sup.hasInStereotypes(interfaceStereotype))
         {
            interfaces.append(interfaces.length() > 0 ? ", " : "").append(supName);
         }
         else
         {
            superClass = supName;
         }
      }
      b.append("\npublic ");
      if (isInterface)
      {
         b.append("interface ").append(name);
      }
      else
      {
         b.append(umlClass.isAbstract() ? "abstract " : "").append("class ").append(name);
      }
      if (superClass != null)
      {
         b.append(" extends ").append(superClass);
      }
      if (interfaces.length() > 0)
      {
         b.append(isInterface ? " extends " : " implements ").append(interfaces);
      }
      b.append("\n{\n");

      for (Iterator it = umlClass.iteratorOfAttrs(); it.hasNext();)
      {
         UMLAttr attr = (UMLAttr) it.next();
         b.append("   ").append(visibility(attr.getVisibility()));
         b.append(attr.isStatic() ? "static " : "").append(attr.isFinal() ? "final " : "");
         b.append(attr.isTransient() ? "transient " : "");
         b.append(javaType(attr.getAttrType(), "java.lang.Object")).append(' ').append(attr.getName());
         String value = attr.getInitialValue();
         if (value != null && value.trim().length() > 0)
         {
            b.append(" = ").append(value.trim());
         }
         b.append(";\n\n");
      }

      for (Iterator it = umlClass.iteratorOfMethods(); it.hasNext();)
      {
         methodSource((UMLMethod) it.next(), name, isInterface, b);
      }
      b.append("}\n");
      return b.toString();
   }

   private void methodSource(UMLMethod method, String className, boolean inInterface, StringBuffer b)
   {
      String resultType = javaType(method.getResultType(), "void");
      boolean constructor = resultType.equals("constructor") || className.equals(method.getName());
      boolean noBody = inInterface || method.isAbstract() || method.isUmlNative();

      b.append("   ").append(visibility(method.getVisibility()));
      b.append(method.isAbstract() && !inInterface ? "abstract " : "").append(method.isStatic() ? "static " : "");
      b.append(method.isFinal() ? "final " : "").append(method.isSynchronized() ? "synchronized " : "");
      b.append(method.isUmlNative() ? "native " : "");
      b.append(constructor ? className : resultType + " " + method.getName()).append('(');
      int i = 0;
      for (Iterator it = method.iteratorOfParam(); it.hasNext(); i++)
      {
         UMLParam param = (UMLParam) it.next();
         String paramName = param.getName() == null || param.getName().length() == 0 ? "p" + (i + 1) : param.getName();
         b.append(i > 0 ? ", " : "").append(javaType(param.getParamType(), "java.lang.Object")).append(' ')
               .append(paramName);
      }
      b.append(')');
      i = 0;
      for (Iterator it = method.iteratorOfThrowsTypes(); it.hasNext(); i++)
      {
         b.append(i > 0 ? ", " : " throws ").append(javaType((UMLType) it.next(), "java.lang.Exception"));
      }
      if (noBody)
      {
         b.append(";\n\n");
         return;
      }
      b.append("\n   {\n");
      String body = method.getMethodBody();
      if (body == null || body.trim().length() == 0)
      {
         StringBuffer story = new StringBuffer();
         boolean returned = storySource(method.getStoryDiagram(), constructor || resultType.equals("void"), story);
         if (!returned && !constructor && !resultType.equals("void"))
         {
            story.append("return ").append(defaultValue(resultType)).append(";\n");
         }
         body = story.toString();
      }
      if (body.trim().length() > 0)
      {
         indent(body, "      ", b);
      }
      b.append("   }\n\n");
   }

   /**
    * Follows the story diagram from its start activity along the transitions. Returns whether a stop
    * activity wrote a return statement.
    */
   private boolean storySource(UMLActivityDiagram diagram, boolean isVoid, StringBuffer b)
   {
      UMLActivity activity = diagram == null ? null : diagram.getStartActivity();
      Set visited = new HashSet();
      while (activity != null && visited.add(activity))
      {
         if (activity instanceof UMLStatementActivity)
         {
            UMLStatement statement = ((UMLStatementActivity) activity).getState();
            if (statement != null && statement.getStatement() != null)
            {
               b.append(statement.getStatement().trim()).append('\n');
            }
         }
         else if (activity instanceof UMLStoryActivity)
         {
            b.append("// story activity ").append(String.valueOf(activity.getName()).replace('\n', ' ')).append('\n');
         }
         else if (activity instanceof UMLStopActivity)
         {
            String value = ((UMLStopActivity) activity).getReturnValue();
            if (value != null && value.trim().length() > 0 && !isVoid)
            {
               b.append("return ").append(value.trim()).append(";\n");
               return true;
            }
            return isVoid;
         }
         activity = next(activity);
      }
      return false;
   }

   /** The success branch where there is one, else the first unguarded exit, else the first exit. */
   private UMLActivity next(UMLActivity activity)
   {
      UMLTransition unguarded = null;
      UMLTransition first = null;
      for (Iterator it = activity.iteratorOfExit(); it.hasNext();)
      {
         UMLTransition transition = (UMLTransition) it.next();
         UMLTransitionGuard guard = transition.getGuard();
         if (guard != null && guard.getType() == GUARD_SUCCESS)
         {
            return transition.getTarget();
         }
         if (unguarded == null && (guard == null || guard.getType() == GUARD_NONE))
         {
            unguarded = transition;
         }
         if (first == null)
         {
            first = transition;
         }
      }
      UMLTransition chosen = unguarded != null ? unguarded : first;
      return chosen == null ? null : chosen.getTarget();
   }

   private void indent(String text, String prefix, StringBuffer b)
   {
      String[] lines = text.split("\r?\n");
      for (int i = 0; i < lines.length; i++)
      {
         if (lines[i].trim().length() > 0)
         {
            b.append(prefix).append(lines[i]);
         }
         b.append('\n');
      }
   }

   private String visibility(int visibility)
   {
      switch (visibility)
      {
         case 0: return "private ";
         case 1: return "public ";
         case 2: return "protected ";
         default: return "";
      }
   }

   private String javaType(UMLType type, String fallback)
   {
      if (type == null)
      {
         return fallback;
      }
      if (type instanceof UMLClass)
      {
         return ((UMLClass) type).getFullClassName().replace('$', '.');
      }
      if (type instanceof UMLArray)
      {
         return javaType(((UMLArray) type).getBaseType(), fallback) + "[]";
      }
      String name = type.getName();
      if (name == null)
      {
         return fallback;
      }
      for (int i = 0; i < BASE_TYPES.length; i += 2)
      {
         if (name.equals(BASE_TYPES[i]))
         {
            return BASE_TYPES[i + 1];
         }
         if (name.equals(BASE_TYPES[i] + "Array"))
         {
            return BASE_TYPES[i + 1] + "[]";
         }
      }
      return name;
   }

   private String defaultValue(String javaType)
   {
      if (javaType.equals("boolean"))
      {
         return "false";
      }
      if (javaType.equals("char"))
      {
         return "'\\0'";
      }
      if (javaType.equals("byte") || javaType.equals("short") || javaType.equals("int") || javaType.equals("long")
            || javaType.equals("float") || javaType.equals("double"))
      {
         return "0";
      }
      return "null";
   }
}

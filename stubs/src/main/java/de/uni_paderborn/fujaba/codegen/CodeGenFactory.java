// Stand-in of the host's API: picks the code generation target ("java") and generates a class's file with it.
package de.uni_paderborn.fujaba.codegen;

import java.util.HashMap;
import java.util.Map;

import de.uni_paderborn.fujaba.metamodel.FElement;
import de.uni_paderborn.fujaba.metamodel.FFile;

public class CodeGenFactory
{
   private static CodeGenFactory factory;

   private Map targets = new HashMap();

   private CodeGenVisitor current;

   public static CodeGenFactory get()
   {
      if (factory == null)
      {
         factory = new CodeGenFactory();
      }
      return factory;
   }

   private CodeGenFactory()
   {
      current = new CodeGenVisitor();
      targets.put("java", current);
   }

   public boolean hasKeyInCodeGenTarget(String key)
   {
      return targets.containsKey(key);
   }

   public void setCurrentTarget(String key)
   {
      if (targets.containsKey(key))
      {
         current = (CodeGenVisitor) targets.get(key);
      }
   }

   public CodeGenVisitor getCurrentOOVisitor()
   {
      return current;
   }

   /** Writes the source file of an FFile; with overwrite false an existing file is left as it is. */
   public void generateFElement(FElement element, boolean overwrite)
   {
      if (!(element instanceof FFile))
      {
         throw new IllegalArgumentException("no file to generate: " + element);
      }
      current.generate((FFile) element, overwrite);
   }
}

// Stand-in of the host's API: checks and conversions of Java names.
package de.uni_paderborn.tools.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class TextUtil {
   private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {"abstract", "assert",
      "boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue", "default", "do",
      "double", "else", "enum", "extends", "final", "finally", "float", "for", "goto", "if", "implements",
      "import", "instanceof", "int", "interface", "long", "native", "new", "package", "private",
      "protected", "public", "return", "short", "static", "strictfp", "super", "switch", "synchronized",
      "this", "throw", "throws", "transient", "try", "void", "volatile", "while"}));

   private static final Set LITERALS = new HashSet(Arrays.asList(new String[] {"true", "false", "null"}));

   private static final String[][] BASE_NAMES = { {"boolean", "Boolean"}, {"char", "Character"},
      {"int", "Integer"}, {"byte", "Byte"}, {"short", "ShortInteger"}, {"long", "LongInteger"},
      {"float", "Float"}, {"double", "Double"}, {"void", "Void"}, {"java.lang.String", "String"}};

   public static boolean isJavaIdentifier(String s) {
      if (s == null || s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0))) {
         return false;
      }
      for (int i = 1; i < s.length(); i++) {
         if (!Character.isJavaIdentifierPart(s.charAt(i))) {
            return false;
         }
      }
      return true;
   }

   /** withLiterals: true, false and null count as keywords; ignoreCase: compare in lower case. */
   public static boolean isJavaKeyword(String s, boolean withLiterals, boolean ignoreCase) {
      if (s == null) {
         return false;
      }
      String word = ignoreCase ? s.toLowerCase() : s;
      return KEYWORDS.contains(word) || (withLiterals && LITERALS.contains(word));
   }

   /** A name made of Java identifier characters only (primitive type names included). */
   public static boolean isJavaSuitable(String s) {
      return isJavaIdentifier(s);
   }

   /** Java type name to the model's name: "int" gives "Integer", "int[]" gives "IntegerArray". */
   public static String makeFujabaSuitable(String name) {
      if (name == null) {
         return null;
      }
      String base = name.endsWith("[]") ? name.substring(0, name.length() - 2) : name;
      for (int i = 0; i < BASE_NAMES.length; i++) {
         if (BASE_NAMES[i][0].equals(base)) {
            return BASE_NAMES[i][1] + (base == name ? "" : "Array");
         }
      }
      return name;
   }
}

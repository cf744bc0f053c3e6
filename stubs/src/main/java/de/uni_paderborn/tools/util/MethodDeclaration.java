// Stand-in of the host's API: reads the parameter names of a Java method header.
package de.uni_paderborn.tools.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class MethodDeclaration {
   private String[] parameterVariables;

   /** header e.g. "public int add(int a, int b)"; an unnamed parameter gets "". */
   public MethodDeclaration(String header) {
      List names = new ArrayList();
      int open = header.indexOf('(');
      int close = header.lastIndexOf(')');
      if (open >= 0 && close > open) {
         StringTokenizer params = new StringTokenizer(header.substring(open + 1, close), ",");
         while (params.hasMoreTokens()) {
            String param = params.nextToken().trim();
            if (param.length() > 0) {
               names.add(nameOf(param));
            }
         }
      }
      parameterVariables = (String[]) names.toArray(new String[names.size()]);
   }

   private static String nameOf(String param) {
      String[] words = param.split("\\s+");
      return words.length < 2 ? "" : words[words.length - 1];
   }

   public String[] getParameterVariables() {
      return parameterVariables;
   }
}

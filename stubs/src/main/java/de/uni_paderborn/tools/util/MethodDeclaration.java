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
         String params = header.substring(open + 1, close);
         int depth = 0;
         int start = 0;
         for (int i = 0; i <= params.length(); i++) {
            char c = i < params.length() ? params.charAt(i) : ',';
            if (c == '<') {
               depth++;
            } else if (c == '>') {
               depth--;
            } else if (c == ',' && depth == 0) {
               String param = params.substring(start, i).trim();
               if (param.length() > 0) {
                  names.add(nameOf(param));
               }
               start = i + 1;
            }
         }
      }
      parameterVariables = (String[]) names.toArray(new String[names.size()]);
   }

   private static String nameOf(String param) {
      StringTokenizer tokens = new StringTokenizer(param.replaceAll("<[^>]*>", ""), " \t");
      List words = new ArrayList();
      while (tokens.hasMoreTokens()) {
         String word = tokens.nextToken();
         if (!word.equals("final")) {
            words.add(word);
         }
      }
      if (words.size() < 2) {
         return "";
      }
      String name = (String) words.get(words.size() - 1);
      return name.endsWith("[]") ? name.substring(0, name.indexOf('[')) : name;
   }

   public String[] getParameterVariables() {
      return parameterVariables;
   }
}

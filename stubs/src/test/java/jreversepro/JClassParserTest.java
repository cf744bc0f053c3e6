// Test of the small jreversepro replacement: parameter names and a decompiled body of a compiled class.
package jreversepro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Iterator;

import javax.tools.ToolProvider;

import jreversepro.parser.JClassParser;
import jreversepro.reflect.JClassInfo;
import jreversepro.reflect.JMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JClassParserTest
{
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void depositHasParameterNameAndBody() throws Exception
   {
      File source = new File(folder.getRoot(), "Account.java");
      FileWriter writer = new FileWriter(source);
      writer.write("class Account { int balance; void deposit(int amount) { balance += amount; } }");
      writer.close();
      int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", folder.getRoot().getPath(),
            source.getPath());
      assertTrue(rc == 0);

      JClassParser parser = new JClassParser();
      parser.parse(Files.readAllBytes(new File(folder.getRoot(), "Account.class").toPath()));
      JClassInfo info = parser.getClassInfo();
      info.processMethods(false);
      JMethod deposit = null;
      for (Iterator it = info.getMethods().iterator(); it.hasNext();)
      {
         JMethod method = (JMethod) it.next();
         if (method.getName().equals("deposit"))
         {
            deposit = method;
         }
      }
      assertNotNull(deposit);
      assertTrue(deposit.getMethodHeader(false), deposit.getMethodHeader(false).indexOf("amount") > 0);
      assertTrue(deposit.getBlock().toString(), deposit.getBlock().toString().indexOf("balance") >= 0);
   }
}

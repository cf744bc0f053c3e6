// Stand-in of the host's API: the host's general settings, kept in the global preferences store.
package de.uni_paderborn.fujaba.preferences;

import java.io.File;

public class GeneralPreferences extends AbstractPreferences
{
   private static final String JDK_FOLDER = "General.JDKFolder";

   private static final String WORKSPACE_FOLDER = "General.WorkspaceFolder";

   private static final String REPOSITORY_ACTIVATED = "General.RepositoryActivated";

   private static GeneralPreferences singleton;

   public static synchronized GeneralPreferences get()
   {
      if (singleton == null)
      {
         singleton = new GeneralPreferences();
      }
      return singleton;
   }

   /** The running JDK when it has a javac, else "" (javac then comes from the PATH). */
   private static String defaultJDKFolder()
   {
      String home = System.getProperty("java.home");
      File bin = new File(home, "bin");
      return new File(bin, "javac").exists() || new File(bin, "javac.exe").exists() ? home : "";
   }

   public String getJDKFolder()
   {
      return PreferencesProperties.get().getSetting(JDK_FOLDER, defaultJDKFolder());
   }

   public String getWorkspaceFolder()
   {
      return PreferencesProperties.get().getSetting(WORKSPACE_FOLDER, System.getProperty("user.dir"));
   }

   public boolean isRepositoryActivated()
   {
      return PreferencesProperties.get().getBoolSetting(REPOSITORY_ACTIVATED, false);
   }
}

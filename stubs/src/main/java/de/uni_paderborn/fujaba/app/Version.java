// Stand-in of the host's API: the version of the running host.
package de.uni_paderborn.fujaba.app;

public class Version
{
   private static final Version singleton = new Version(4, 3, 2, 20060115);

   private final int major;

   private final int minor;

   private final int revision;

   private final int build;

   private Version(int major, int minor, int revision, int build)
   {
      this.major = major;
      this.minor = minor;
      this.revision = revision;
      this.build = build;
   }

   public static Version get()
   {
      return singleton;
   }

   public int getMajor()
   {
      return major;
   }

   public int getMinor()
   {
      return minor;
   }

   public int getRevision()
   {
      return revision;
   }

   public int getBuild()
   {
      return build;
   }

   public String toString()
   {
      return major + "." + minor + "." + revision + " build " + build;
   }
}

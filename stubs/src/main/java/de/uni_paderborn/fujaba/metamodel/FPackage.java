// Stand-in of the host's API: a package of generated files.
package de.uni_paderborn.fujaba.metamodel;

public interface FPackage {
   String getPackagePath();
}

// Stand-in of the host's API: the file a class is generated into.
package de.uni_paderborn.fujaba.metamodel;

public interface FFile extends FElement {
   FPackage getFPackage();
}

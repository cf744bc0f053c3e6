// Stand-in of the host's API: marker of the built-in types.
package de.uni_paderborn.fujaba.metamodel;

public interface FBaseTypes {
}

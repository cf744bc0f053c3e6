// Stand-in of the host's API: marker of declarations (attributes, methods, parameters).
package de.uni_paderborn.fujaba.metamodel;

public interface FDeclaration {
}

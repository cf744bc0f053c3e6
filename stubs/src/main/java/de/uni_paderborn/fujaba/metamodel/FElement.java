// Stand-in of the host's API: a model element with id and name.
package de.uni_paderborn.fujaba.metamodel;

public interface FElement {
   String getID();

   String getName();
}

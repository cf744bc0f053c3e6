// Stand-in of the host's API: marks logic objects that can be shown by FSAObjects.
package de.uni_paderborn.fujaba.fsa.unparse;

public interface LogicUnparseInterface
{
}

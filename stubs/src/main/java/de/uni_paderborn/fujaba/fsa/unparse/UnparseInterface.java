// Stand-in of the host's API: what an unparse module tells about the FSAObjects it makes.
package de.uni_paderborn.fujaba.fsa.unparse;

public interface UnparseInterface
{
   String getMainFsaName();
}

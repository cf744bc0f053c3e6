// Stand-in of the host's API: turns a logic value into the value an FSAObject shows.
package de.uni_paderborn.fujaba.fsa.update;

public interface Translator
{
   Object translateLogicToFsa(Object logicValue);
}

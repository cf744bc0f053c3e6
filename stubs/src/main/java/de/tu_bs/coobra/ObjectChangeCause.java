// Stand-in of the host's API: the cause of a group of model changes.
package de.tu_bs.coobra;

public interface ObjectChangeCause {
}

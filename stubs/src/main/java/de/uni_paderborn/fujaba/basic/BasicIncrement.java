// Stand-in of the host's API: common root of the model increments.
package de.uni_paderborn.fujaba.basic;

public class BasicIncrement implements java.io.Serializable {
}

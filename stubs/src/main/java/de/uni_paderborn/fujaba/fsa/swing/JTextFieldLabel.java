// Stand-in of the host's API: a label whose text shows a logic property.
package de.uni_paderborn.fujaba.fsa.swing;

import javax.swing.JLabel;

public class JTextFieldLabel extends JLabel
{
}

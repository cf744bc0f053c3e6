// Stand-in of the host's API: the property editor a property editor component belongs to.
package de.uni_paderborn.fujaba.gui;

public interface BasicPropertyEditor
{
}

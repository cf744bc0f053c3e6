/*
 * Component UI for link grabs. It reports a fixed size of zero by zero for minimum, preferred and
 * maximum, and paints only that empty area, so a grab using it shows no handle.
 */
package de.dortario.SPin.metamodel.fsa;

import de.uni_paderborn.fujaba.fsa.swing.GrabUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AdapterUI extends GrabUI
{
	private static AdapterUI singleton = null;

	/**
	 * Every component gets the same lazily created instance, so the UI must hold no per-component
	 * state.
	 */
	public static ComponentUI createUI (JComponent c)
	{
		// create the single instance if it does not exist
		if(singleton == null)
		{
			singleton = new AdapterUI();
		}
		return singleton;
	}

	private AdapterUI ()
	{
	}

	
	/**
	 * Both dimensions are zero, so the fillRect in paint covers no pixels.
	 */
	public static final Dimension ADAPTER_DIMENSION = new Dimension(0, 0);

	
	public Dimension getMinimumSize (JComponent c)
	{
		return getPreferredSize(c);
	}

	public Dimension getMaximumSize (JComponent c)
	{
		return getPreferredSize(c);
	}

	public Dimension getPreferredSize (JComponent c)
	{
		return ADAPTER_DIMENSION;
	}

	public void paint (Graphics g, JComponent c)
	{
		// The graphics colour is restored after drawing so later painting with the same Graphics
		// keeps its colour.
		Color oldColor = g.getColor();
		g.setColor(c.getForeground());
		g.fillRect(0, 0, ADAPTER_DIMENSION.width, ADAPTER_DIMENSION.height);
		g.setColor(oldColor);
	}
}

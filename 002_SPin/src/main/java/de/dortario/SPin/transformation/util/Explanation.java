/*
 * Pairs a text with an image; the setters compare references with != and do not report whether
 * anything changed.
 */
package de.dortario.SPin.transformation.util;

import java.awt.Image;

public class Explanation
{
	private String textual;
	private Image visual;
	
	public String getTextual()
	{
		return this.textual;
	}
	
	public void setTextual(String value)
	{
		if (this.textual != value)
		{
			this.textual = value;
		}
	}
	
	public Image getVisual()
	{
		return this.visual;
	}
	
	public void setVisual(Image value)
	{
		if (this.visual != value)
		{
			this.visual = value;
		}
	}
}

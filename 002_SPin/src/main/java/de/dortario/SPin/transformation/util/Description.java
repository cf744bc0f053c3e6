/*
 * Plain holder for two strings, a string array and an image, each with a getter and a setter that
 * assigns only when the new reference differs.
 */
package de.dortario.SPin.transformation.util;

import java.awt.Image;

public class Description
{
	private String curt;
	private String detailed;
	private String[] requires;
	private Image visual;
	
	public String getCurt()
	{
		return this.curt;
	}
	
	public void setCurt(String value)
	{
		if (this.curt != value)
		{
			this.curt = value;
		}
	}
	
	public String getDetailed()
	{
		return this.detailed;
	}
	
	public void setDetailed(String value)
	{
		if (this.detailed != value)
		{
			this.detailed = value;
		}
	}
	
	public String[] getRequires()
	{
		return this.requires;
	}
	
	/**
	 * Stores the array reference as given, so later changes the caller makes to that array show
	 * through getRequires.
	 */
	public void setRequires(String[] value)
	{
		if (this.requires != value)
		{
			this.requires = value;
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

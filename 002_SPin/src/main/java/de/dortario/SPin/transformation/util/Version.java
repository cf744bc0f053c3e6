/*
 * Stores three int fields, major, minor and build, all starting at 0; setters assign only on a
 * differing value and do no range checks, so negative numbers are accepted.
 */
package de.dortario.SPin.transformation.util;

public class Version
{
	private int build;
	private int major;
	private int minor;
	
	public int getBuild()
	{
		return this.build;
	}
	
	public void setBuild(int value)
	{
		if (this.build != value)
		{
			this.build = value;
		}
	}
	
	public int getMajor()
	{
		return this.major;
	}
	
	public void setMajor(int value)
	{
		if (this.major != value)
		{
			this.major = value;
		}
	}
	
	public int getMinor()
	{
		return this.minor;
	}
	
	public void setMinor(int value)
	{
		if (this.minor != value)
		{
			this.minor = value;
		}
	}
}

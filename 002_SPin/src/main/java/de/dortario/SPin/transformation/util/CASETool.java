/*
 * Holds one optional Info reference; removeYou clears it through setInfo, which reports whether
 * the reference actually changed.
 */
package de.dortario.SPin.transformation.util;

public class CASETool
{
	private Info info;
	
	public Info getInfo()
	{
		return this.info;
	}
	
	public boolean setInfo(Info value)
	{
		boolean changed = false;
		if (this.info != value)
		{
			this.info = value;
			changed = true;
		}
		return changed;
	}
	
	public void removeYou() 
	{
		Info tmpInfo;
		tmpInfo = getInfo();
		if (tmpInfo != null)
		{
			setInfo(null);
		}
	}
}

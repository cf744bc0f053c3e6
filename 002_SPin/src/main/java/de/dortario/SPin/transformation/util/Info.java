/*
 * Groups a Description, a Vendor and a Version. Each setter returns true only when a different
 * reference is stored, so callers can tell real updates from repeats. removeYou detaches all three
 * by setting them to null and leaves the referenced objects themselves untouched.
 */
package de.dortario.SPin.transformation.util;

public class Info
{
	private Description description;
	private Vendor vendor;
	private Version version;
	
	public Description getDescription()
	{
		return this.description;
	}
	
	public boolean setDescription(Description value)
	{
		boolean changed = false;
		if (this.description != value)
		{
			this.description = value;
			changed = true;
		}
		return changed;
	}
	
	public Vendor getVendor()
	{
		return this.vendor;
	}
	
	public boolean setVendor(Vendor value)
	{
		boolean changed = false;
		if (this.vendor != value)
		{
			this.vendor = value;
			changed = true;
		}
		return changed;
	}
	
	public Version getVersion()
	{
		return this.version;
	}
	
	public boolean setVersion(Version value)
	{
		boolean changed = false;
		if (this.version != value)
		{
			this.version = value;
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Clears version, then description, then vendor; fields that are already null are skipped, so
	 * a second call has no further effect.
	 */
	public void removeYou() 
	{
		Version tmpVersion;
		tmpVersion = getVersion();
		if (tmpVersion != null)
		{
			setVersion(null);
		}
		Description tmpDescription;
		tmpDescription = getDescription();
		if (tmpDescription != null)
		{
			setDescription(null);
		}
		Vendor tmpVendor;
		tmpVendor = getVendor();
		if (tmpVendor != null)
		{
			setVendor(null);
		}
	}
}

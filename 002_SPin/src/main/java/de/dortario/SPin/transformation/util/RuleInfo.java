/*
 * Extends Info with a local and an original JAR location, a package name, a requirement list and a
 * lazily created set of CASETool objects. The set starts null and is built on the first non-null
 * add. Every query method treats a null set as empty, so sizeOfCASETools returns 0 and
 * iteratorOfCASETools gives an empty iterator before any add. removeYou empties the set first,
 * then lets Info clear its own fields.
 */
package de.dortario.SPin.transformation.util;

import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashSet;

import java.io.File;
import java.net.URL;
import java.util.Iterator;

public class RuleInfo extends Info
{
	private File localJARLocation;
	private URL originalJARLocation;
	private String rulePackageName;
	private String[] ruleRequires;
	/**
	 * Null until addToCASETools receives a non-null value; removeAllFromCASETools empties it but
	 * never sets it back to null.
	 */
	private FHashSet cASETools;
	
	public File getLocalJARLocation()
	{
		return this.localJARLocation;
	}
	
	public void setLocalJARLocation(File value)
	{
		if (this.localJARLocation != value)
		{
			this.localJARLocation = value;
		}
	}
	
	public URL getOriginalJARLocation()
	{
		return this.originalJARLocation;
	}
	
	public void setOriginalJARLocation(URL value)
	{
		if (this.originalJARLocation != value)
		{
			this.originalJARLocation = value;
		}
	}
	
	public String getRulePackageName()
	{
		return this.rulePackageName;
	}
	
	public void setRulePackageName(String value)
	{
		if (this.rulePackageName != value)
		{
			this.rulePackageName = value;
		}
	}
	
	public String[] getRuleRequires()
	{
		return this.ruleRequires;
	}
	
	public void setRuleRequires(String[] value)
	{
		if (this.ruleRequires != value)
		{
			this.ruleRequires = value;
		}
	}
	
	public boolean addToCASETools(CASETool value)
	{
		boolean changed = false;
		// A null value is ignored and leaves the set uncreated; e.g. addToCASETools(null) on a
		// fresh object returns false and sizeOfCASETools stays 0.
		if (value != null)
		{
			if (cASETools == null)
			{
				cASETools = new FHashSet();
			}
			changed = cASETools.add(value);
		}
		return changed;
	}
	
	public boolean hasInCASETools(CASETool value)
	{
		if(cASETools != null && value != null && cASETools.contains(value))
		{
			return true;
		}
		return false;
	}
	
	public Iterator iteratorOfCASETools()
	{
		return (cASETools == null)
			? FEmptyIterator.get()
			: cASETools.iterator();
	}
	
	public void removeAllFromCASETools()
	{
		if (cASETools != null && cASETools.size() > 0)
		{
			cASETools.clear();
		}
	}
	
	public boolean removeFromCASETools(CASETool value)
	{
		boolean changed = false;
		if (cASETools != null && value != null)
		{
			changed = cASETools.remove(value);
		}
		return changed;
	}
	
	public int sizeOfCASETools()
	{
		return this.cASETools == null ? 0 : this.cASETools.size();
	}
	
	public void removeYou() 
	{
		removeAllFromCASETools();
		super.removeYou();
	}
}

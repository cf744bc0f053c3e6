/*
 * Holds a name string and a URL; the setters compare references, so an equal but distinct String
 * is still assigned.
 */
package de.dortario.SPin.transformation.util;

import java.net.URL;

public class Vendor
{
	private String name;
	private URL url;
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String value)
	{
		if (this.name != value)
		{
			this.name = value;
		}
	}
	
	public URL getUrl()
	{
		return this.url;
	}
	
	public void setUrl(URL value)
	{
		if (this.url != value)
		{
			this.url = value;
		}
	}
}

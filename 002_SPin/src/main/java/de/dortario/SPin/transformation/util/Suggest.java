/*
 * Carries a delete-ready flag and an optional Explanation; removeYou only drops the Explanation
 * reference and leaves the flag as it is.
 */
package de.dortario.SPin.transformation.util;

public class Suggest
{
	private boolean readyForDelete;
	private Explanation explanation;
	
	public boolean isReadyForDelete()
	{
		return this.readyForDelete;
	}
	
	public void setReadyForDelete(boolean value)
	{
		if (this.readyForDelete != value)
		{
			this.readyForDelete = value;
		}
	}
	
	public Explanation getExplanation()
	{
		return this.explanation;
	}
	
	/**
	 * Returns true only when a different reference was stored, e.g. false when the same
	 * Explanation is passed twice in a row.
	 */
	public boolean setExplanation(Explanation value)
	{
		boolean changed = false;
		if (this.explanation != value)
		{
			this.explanation = value;
			changed = true;
		}
		return changed;
	}
	
	public void removeYou() 
	{
		Explanation tmpExplanation;
		tmpExplanation = getExplanation();
		if (tmpExplanation != null)
		{
			setExplanation(null);
		}
	}
}

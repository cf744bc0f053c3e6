/*
 * Abstract base for refinement-metamodel elements. It holds a name, a two-state visibility flag
 * and a map of RParameter objects keyed by name, and it reports every change through
 * firePropertyChange. The parameter map and each RParameter's owner field form a two-sided link:
 * adding, removing or re-keying on either side calls the other side. Each side updates its own
 * state before it calls across, so the echoed call finds nothing left to change and returns.
 * Because parameters are keyed by their current name, a rename has to go through
 * keyChangedInParameters, and removeYou empties the map before the superclass removal runs.
 */
package de.dortario.SPin.metamodel;

import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FPropHashMap;

import java.util.Iterator;
import java.util.Map;

public abstract class RElement extends ASGElement
{
	public RElement()
	{
		super();
	}

	public RElement(boolean coobraPersistent)
	{
		super(coobraPersistent);
	}

	/**
	 * Logs at level 1 when the garbage collector reclaims the object, then calls the superclass
	 * finalizer.
	 */
	protected void finalize() throws Throwable
	{
		UserMessage.log(this, UserMessage.INFO, "Object of type '" + this.getClass().getName() + "' will be deleted by garbage-collector!");
		super.finalize();
	}

	private String name;

	/**
	 * Returns name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Fires "name" only when the stored name is null or differs from the new value; getText and
	 * toString both read this value.
	 */
	public void setName(String value)
	{
		if (this.name == null || !(this.name.equals(value)))
		{
			String oldValue = this.name;
			this.name = value;
			this.firePropertyChange("name", oldValue, value);
		}
	}

	/**
	 * These are the only two visibility states; setVisibility ignores any other int.
	 */
	public static final int REF_VISIBILITY_COLLAPSED = 0;

	public static final int REF_VISIBILITY_EXPANDED = 1;

	/**
	 * New elements start expanded.
	 */
	private int visibility = REF_VISIBILITY_EXPANDED;

	/**
	 * <pre>
	 * getVisibility ()
	 * setVisibility (value)
	 * switchVisibility ()
	 * </pre>
	 */
	public int getVisibility()
	{
		return this.visibility;
	}

	/**
	 * <pre>
	 * getVisibility ()
	 * setVisibility (value)
	 * switchVisibility ()
	 * </pre>
	 */
	public void setVisibility(int value)
	{
		// Values other than the two constants are dropped without notice, so the field only ever
		// holds 0 or 1.
		if (value != RElement.REF_VISIBILITY_COLLAPSED && value != RElement.REF_VISIBILITY_EXPANDED)
		{
			return;
		}

		if (this.visibility != value)
		{
			int oldValue = this.visibility;
			this.visibility = value;
			this.firePropertyChange("visibility", new Integer(oldValue), new Integer(value));
		}
	}

	/**
	 * <pre>
	 * getVisibility ()
	 * setVisibility (value)
	 * switchVisibility ()
	 * </pre>
	 */
	public int switchVisibility()
	{
		// Toggles between the two states and returns the new one. For example, collapsed (0)
		// becomes expanded and 1 is returned; the setter fires the change event.
		switch (this.getVisibility())
		{
		case RElement.REF_VISIBILITY_COLLAPSED:
			this.setVisibility(RElement.REF_VISIBILITY_EXPANDED);
			break;
		case RElement.REF_VISIBILITY_EXPANDED:
			this.setVisibility(RElement.REF_VISIBILITY_COLLAPSED);
			break;
		}

		return this.getVisibility();
	}

	/**
	 * plural association end: parameters <-> owner
	 */
	private FPropHashMap parameters;

	/**
	 * insert object in collection parameters at key key if not within reflexive multiplicity
	 */
	protected boolean addToParameters(Map.Entry mapEntry)
	{
		// The entry's key must be a String and its value an RParameter; other types fail the cast
		// with ClassCastException.
		return this.addToParameters((String) mapEntry.getKey(), (RParameter) mapEntry.getValue());
	}

	/**
	 * insert object in collection parameters at key key if not within reflexive multiplicity
	 */
	protected boolean addToParameters(String key, RParameter value)
	{
		RParameter oldValue;
		boolean changed = false;

		// A null key stores nothing and returns false.
		if (key != null)
		{
			if (this.parameters == null)
			{
				// The map is created on the first insert; until then every reader treats the
				// collection as empty.
				this.parameters = new FPropHashMap(this, "owner");
			}
			// put replaces any parameter already stored under the key; the displaced one loses its
			// owner and the new one gains this element. The new parameter's setOwner calls back
			// into addToParameters, but put then returns the same object, so the oldValue != value
			// test ends the loop.
			oldValue = (RParameter) this.parameters.put(key, value);
			if (oldValue != value)
			{
				if (oldValue != null)
				oldValue.setOwner(null);
				if (value != null)
				value.setOwner(this);
				// true means the map content changed; adding the same object again under the same
				// key returns false.
				changed = true;
			}
		}

		return changed;
	}

	/**
	 * insert object in collection parameters at key getKeyForParameters() if not within reflexive multiplicity
	 */
	public boolean addToParameters(RParameter value)
	{
		// Keys by the parameter's name, so a parameter named "p1" lands at key "p1"; a null
		// parameter gives a null key and nothing is stored.
		return this.addToParameters(this.getKeyForParameters(value), value);
	}

	/**
	 * get an iterator over all the key-object-pairs in collection parameters
	 */
	public Iterator entriesOfParameters()
	{
		return this.parameters == null ? FEmptyIterator.get() : this.parameters.entrySet().iterator();
	}

	/**
	 * get object for key key in collection parameters
	 */
	public RParameter getFromParameters(String key)
	{
		return this.parameters == null || key == null ? null : (RParameter) this.parameters.get(key);
	}

	/**
	 * get key for object in collection parameters
	 */
	public String getKeyForParameters(RParameter value)
	{
		return value == null ? null : value.getName();
	}

	/**
	 * return if collection parameters has a key key associated with value
	 */
	protected boolean hasInParameters(String key, RParameter value)
	{
		boolean bResult = false;
		// True only when the key maps to this very object (identity, not equals); for a null value
		// the key must also be present, so an absent key does not count as holding null.
		if (this.parameters != null && (value != null || this.parameters.containsKey(key)) && key != null)
		{
			bResult = (this.parameters.get(key) == value);
		}
		return bResult;
	}

	/**
	 * return if collection parameters has a key for value
	 */
	public boolean hasInParameters(RParameter value)
	{
		return this.hasInParameters(this.getKeyForParameters(value), value);
	}

	/**
	 * return if collection parameters has key key
	 */
	public boolean hasKeyInParameters(String key)
	{
		boolean bResult = false;
		if (this.parameters != null && key != null)
		{
			bResult = this.parameters.containsKey(key);
		}
		return bResult;
	}

	/**
	 * get an iterator over all the objects in collection parameters
	 */
	public Iterator iteratorOfParameters()
	{
		return this.parameters == null ? FEmptyIterator.get() : this.parameters.values().iterator();
	}

	/**
	 * rename an object in collection parameters
	 */
	public void keyChangedInParameters(String oldKey, RParameter value)
	{
		RParameter tmpValue;

		// Moves the entry from oldKey to the parameter's current name, but only if oldKey still
		// maps to this exact object. Any other parameter already at the new key is displaced and
		// has its owner cleared.
		if (this.parameters != null && oldKey != this.getKeyForParameters(value))
		{
			tmpValue = (RParameter) this.parameters.get(oldKey);
			if (tmpValue == value)
			{
				this.parameters.remove(oldKey);
				tmpValue = (RParameter) this.parameters.put(this.getKeyForParameters(value), value);
				if (tmpValue != null)
				tmpValue.setOwner(null);
			}
		}
	}

	/**
	 * get an iterator over all the keys in collection parameters
	 */
	public Iterator keysOfParameters()
	{
		return this.parameters == null ? FEmptyIterator.get() : this.parameters.keySet().iterator();
	}

	/**
	 * remove all elements in collection parameters if not within reflexive multiplicity
	 */
	public void removeAllFromParameters()
	{
		// Removes each pair through removeFromParameters, so every parameter also has its owner
		// cleared.
		Iterator iter = this.entriesOfParameters();
		while (iter.hasNext())
		{
			Map.Entry tmpPair = (Map.Entry) iter.next();
			this.removeFromParameters((String) tmpPair.getKey(), (RParameter) tmpPair.getValue());
		}
	}

	/**
	 * remove object from collection parameters which has the key key if not within reflexive multiplicity
	 */
	protected boolean removeFromParameters(String key, RParameter value)
	{
		boolean changed = false;

		if (key != null)
		{
			if (this.parameters != null)
			{
				// Removes the entry only if the key still maps to exactly this object. Clearing
				// the owner calls back into removeFromParameters, which finds the key already gone
				// and returns false.
				if (this.parameters.get(key) == value && (value != null || this.parameters.containsKey(key)))
				{
					this.parameters.remove(key);
					if (value != null)
					value.setOwner(null);
					changed = true;
				}
			}
		}

		return changed;
	}

	/**
	 * remove key for value from collection parameters if not within reflexive multiplicity
	 */
	public boolean removeFromParameters(RParameter value)
	{
		return this.removeFromParameters(this.getKeyForParameters(value), value);
	}

	/**
	 * remove object with key key from collection parameters if not within reflexive multiplicity
	 */
	public boolean removeKeyFromParameters(String key)
	{
		boolean changed = false;
		RParameter tmpValue;

		if (this.parameters != null && key != null)
		{
			// Unlike removeFromParameters, this ignores which object is stored: any parameter at
			// the key is removed and has its owner cleared, and true is returned even if the key
			// held null.
			changed = this.parameters.containsKey(key);
			if (changed)
			{
				tmpValue = (RParameter) this.parameters.remove(key);
				if (tmpValue != null)
				tmpValue.setOwner(null);
			}
		}

		return changed;
	}

	/**
	 * size of collection parameters
	 */
	public int sizeOfParameters()
	{
		return this.parameters == null ? 0 : this.parameters.size();
	}

	/**
	 * get text for TextObservers
	 */
	public String getText()
	{
		// Text observers read and write the element's name.
		return this.getName();
	}

	/**
	 * set text from TextObservers
	 */
	public void setText(String value)
	{
		this.setName(value);
	}

	/**
	 * delete this object from all set collections and from the graph
	 */
	public void removeYou()
	{
		// Parameters are detached first so that none still refers to this element as its owner
		// after removal.
		this.removeAllFromParameters();
		super.removeYou();
	}

	/**
	 * get a textual representation of this object
	 */
	public String toString()
	{
		return (this.getName());
	}

	/**
	 * Proposes the first unused name of the form p1, p2, and so on. With p1 and p2 taken it tries
	 * both and returns "p3"; with no parameters it returns "p1".
	 */
	public String getNewParameterName()
	{
		String baseName = "p";
		String uniqueName;
		int iCount = 0;
		do
		{
			iCount++;
			uniqueName = baseName + iCount;
		}
		while (this.hasKeyInParameters(uniqueName));

		return uniqueName;
	}

	/**
	 * Class objects that isElementOfRefinementMetamodel looks up lazily and keeps for later calls.
	 */
	static Class refinementElementClassCache;

	static Class parameterClassCache;

	/**
	 * Checks if the given class is element of the refinement metamodel (returns true, if it is a
	 * RElement or a RParameter - else false)
	 */
	public static boolean isElementOfRefinementMetamodel(Class theClass)
	{
		// Each Class is looked up by name once and stored in its static field; a failed lookup is
		// rethrown as NoClassDefFoundError. The test uses isAssignableFrom, so subclasses of
		// RElement or RParameter also count; RLink, for example, yields true.
		Class refinementElementClass = RElement.refinementElementClassCache;
		if (refinementElementClass == null)
		{
			try
			{
				refinementElementClass = Class.forName("de.dortario.SPin.metamodel.RElement");
			}
			catch (ClassNotFoundException x)
			{
				throw new NoClassDefFoundError(x.getMessage());
			}
			RElement.refinementElementClassCache = refinementElementClass;
		}
		if (refinementElementClass.isAssignableFrom(theClass))
		{
			return true;
		}

		Class parameterClass = RElement.parameterClassCache;
		if (parameterClass == null)
		{
			try
			{
				parameterClass = Class.forName("de.dortario.SPin.metamodel.RParameter");
			}
			catch (ClassNotFoundException x)
			{
				throw new NoClassDefFoundError(x.getMessage());
			}
			RElement.parameterClassCache = parameterClass;
		}
		if (parameterClass.isAssignableFrom(theClass))
		{
			return true;
		}

		return false;
	}
}

/*
 * Adapter that binds one ASGElement target and collects every RLink pointing at it, keyed by each
 * link's ID. setElement rejects targets that RLink.isValidTarget refuses, and every change to the
 * binding or to the link set fires an "element" property change. The links map pairs with RLink's
 * aSGAdapter field; updates on one side call the other, and whichever side clears its own state
 * first stops the echo. When removeFromLinks leaves the map empty, the adapter calls removeYou on
 * itself, so an adapter lives only as long as some link uses it.
 */
package de.dortario.SPin.metamodel;

import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.metamodel.FElement;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FPropHashMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RLinkToASGElement extends ASGElementRef
{
	/**
	 * Built from getID() when the field is initialized; only the no-arg constructor logs the
	 * creation.
	 */
	private String name = new StringBuffer("ASGAdapter ").append(this.getID()).toString();

	public RLinkToASGElement()
	{
		super();
		UserMessage.log(this, UserMessage.INFO, this.name + ": created ");
	}

	public RLinkToASGElement(boolean coobraPersistent)
	{
		super(coobraPersistent);
	}

	protected void finalize() throws Throwable
	{
		UserMessage.log(this, UserMessage.INFO, this.name + ": deleted");
		super.finalize();
	}

	public boolean setElement(FElement value)
	{
		ASGElement oldValue;
		boolean bChanged = false;

		//
		// check type
		if (value != null)
		{
			// An invalid target is logged at level 0 and false is returned, leaving the current
			// binding untouched. A null value skips this check, so it always unbinds.
			Class type = null;
			if (null != value)
				type = value.getClass();
			if (!RLink.isValidTarget(type))
			{
				String currentTargetName = "null";
				if (this.getElement() != null)
				{
					currentTargetName = this.getElement().getClass().getName();
				}
				UserMessage.log(this, UserMessage.ERROR, value.getClass().getName()
						+ " is not a valid target: current target '" + currentTargetName + "' won't be changed!");
				return false;
			}
		}

		if (this.getElement() != null)
		{
			UserMessage.log(this, UserMessage.INFO, this.name + ": unbound from " + this.getElement().toString());
		}
		if (value != null)
		{
			UserMessage.log(this, UserMessage.INFO, this.name + ": bound   to   " + value.toString());
		}

		// The event reports the element the superclass actually stored after the call, not the one
		// requested.
		oldValue = this.getElement();
		bChanged = super.setElement(value);
		this.firePropertyChange("element", oldValue, this.getElement());

		return bChanged;
	}

	/**
	 * Returns name
	 */
	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		this.name = newName;
	}

	/**
	 * plural association end: links <-> aSGAdapter
	 */
	private FPropHashMap links;

	/**
	 * insert object in collection links at key key if not within reflexive multiplicity
	 */
	protected boolean addToLinks(Map.Entry mapEntry)
	{
		// Accepts a key that is either an RLink, in which case its ID is used, or a String; any
		// other key type adds nothing and returns false.
		Object key = mapEntry.getKey();
		if (key instanceof RLink)
		{
			return this.addToLinks(((RLink) key).getID(), (RLink) mapEntry.getValue());
		}

		if (key instanceof String)
		{
			return this.addToLinks((String) key, (RLink) mapEntry.getValue());
		}

		return false;
	}

	/**
	 * insert object in collection links at key key if not within reflexive multiplicity
	 */
	protected boolean addToLinks(String key, RLink value)
	{
		RLink oldValue;
		boolean changed = false;

		if (key != null)
		{
			if (this.links == null)
			{
				this.links = new FPropHashMap(this, "aSGAdapter");
			}
			// A different link already stored under the same ID is displaced: its previous target
			// is captured for the event, then its adapter is cleared. The new link's setASGAdapter
			// calls back here, but put then returns the same link and the loop ends.
			oldValue = (RLink) this.links.put(key, value);
			if (oldValue != value)
			{
				ASGElement oldTarget = null;
				if (oldValue != null)
				{
					RLinkToASGElement oldAdapter = oldValue.getASGAdapter();
					if (oldAdapter != null)
					{
						oldTarget = oldAdapter.getElement();
					}

					oldValue.setASGAdapter(null);
				}
				if (value != null)
				value.setASGAdapter(this);
				changed = true;

				this.firePropertyChange("element", oldTarget, this.getElement());
			}
		}

		return changed;
	}

	/**
	 * insert object in collection links at key getKeyForLinks() if not within reflexive multiplicity
	 */
	public boolean addToLinks(RLink value)
	{
		return this.addToLinks(this.getKeyForLinks(value), value);
	}

	/**
	 * get an iterator over all the key-object-pairs in collection links
	 */
	public Iterator entriesOfLinks()
	{
		return this.links == null ? FEmptyIterator.get() : this.links.entrySet().iterator();
	}

	/**
	 * get object for key key in collection links
	 */
	public RLink getFromLinks(String key)
	{
		return this.links == null || key == null ? null : (RLink) this.links.get(key);
	}

	/**
	 * get key for object in collection links
	 */
	public String getKeyForLinks(RLink value)
	{
		// Keys are link IDs, not names, so renaming a link never moves its entry.
		return value == null ? null : value.getID();
	}

	/**
	 * return if collection links has a key key associated with value
	 */
	protected boolean hasInLinks(String key, RLink value)
	{
		boolean bResult = false;
		// Matches by identity; for a null value the key must also be present.
		if (this.links != null && (value != null || this.links.containsKey(key)) && key != null)
		{
			bResult = (this.links.get(key) == value);
		}
		return bResult;
	}

	/**
	 * return if collection links has a key for value
	 */
	public boolean hasInLinks(RLink value)
	{
		return this.hasInLinks(this.getKeyForLinks(value), value);
	}

	/**
	 * return if collection links has key key
	 */
	public boolean hasKeyInLinks(String key)
	{
		boolean bResult = false;

		if (this.links != null && key != null)
		bResult = this.links.containsKey(key);

		return bResult;
	}

	/**
	 * get an iterator over all the objects in collection links
	 */
	public Iterator iteratorOfLinks()
	{
		return this.links == null ? FEmptyIterator.get() : this.links.values().iterator();
	}

	/**
	 * rename an object in collection links
	 */
	public void keyChangedInLinks(String oldKey, RLink value)
	{
		RLink tmpValue;

		// Moves the entry from oldKey to the link's current ID if oldKey still holds this link;
		// any link displaced at the new key loses its adapter.
		if (this.links != null && oldKey != this.getKeyForLinks(value))
		{
			tmpValue = (RLink) this.links.get(oldKey);
			if (tmpValue == value)
			{
				this.links.remove(oldKey);
				tmpValue = (RLink) this.links.put(this.getKeyForLinks(value), value);
				if (tmpValue != null)
				tmpValue.setASGAdapter(null);
			}
		}
	}

	/**
	 * get an iterator over all the keys in collection links
	 */
	public Iterator keysOfLinks()
	{
		return this.links == null ? FEmptyIterator.get() : this.links.keySet().iterator();
	}

	/**
	 * remove all elements in collection links if not within reflexive multiplicity
	 */
	public void removeAllFromLinks()
	{
		// Runs over a copy, because each removal changes the map.
		Iterator iter = this.links == null ? FEmptyIterator.get() : new HashMap(this.links).entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry tmpPair = (Map.Entry) iter.next();
			// Goes through removeFromLinks, so links whose adapter is this one are deleted, and
			// the adapter removes itself once the map is empty.
			this.removeFromLinks((String) tmpPair.getKey(), (RLink) tmpPair.getValue());
		}
	}

	/**
	 * remove object from collection links which has the key key if not within reflexive multiplicity
	 */
	protected boolean removeFromLinks(String key, RLink value)
	{
		RLink oldValue;
		RLinkToASGElement responsibleAdapter;
		boolean changed = false;

		if (key != null)
		{
			if (this.links != null)
			{
				oldValue = (RLink) this.links.get(key);
				// Acts only when the key still maps to exactly this link; for a null link the key
				// must also be present.
				if (oldValue == value)
				{
					if (oldValue != null || this.links.containsKey(key))
					{
						this.links.remove(key);
						if (value != null)
						{
							//
							// if the RLink has this adapter set as its adapter, we have to delete the link!
							responsibleAdapter = value.getASGAdapter();
							// There are three cases. If the link still points here, it is detached
							// and deleted with removeYou. If it points at another adapter, that
							// adapter is unset. If it points nowhere, which is the normal case
							// when RLink.setASGAdapter started the removal, the link is left as it
							// is.
							if (responsibleAdapter == this)
							{
								value.setASGAdapter(null);
								value.removeYou();
							}
							else if (responsibleAdapter != null)
							{
								//
								// if the RLink has another responsible adapter, it is unset
								value.setASGAdapter(null);
							}
						}
						changed = true;

						this.firePropertyChange("element", this.getElement(), null);

						// With its last link gone, nothing in the links map refers to this adapter
						// any more, so it removes itself.
						if (this.sizeOfLinks() == 0)
						{
							this.removeYou();
						}
					}
				}
			}
		}

		return changed;
	}

	/**
	 * remove key for value from collection links if not within reflexive multiplicity
	 */
	public boolean removeFromLinks(RLink value)
	{
		return this.removeFromLinks(this.getKeyForLinks(value), value);
	}

	/**
	 * remove object with key key from collection links if not within reflexive multiplicity
	 */
	public boolean removeKeyFromLinks(String key)
	{
		boolean changed = false;
		RLink tmpValue;

		if (this.links != null && key != null)
		{
			// Unlike removeFromLinks, this never deletes the link or this adapter. The link only
			// loses its adapter, and its callback finds the key already gone.
			changed = this.links.containsKey(key);
			if (changed)
			{
				tmpValue = (RLink) this.links.remove(key);
				if (tmpValue != null)
				tmpValue.setASGAdapter(null);
			}
		}

		return changed;
	}

	/**
	 * size of collection links
	 */
	public int sizeOfLinks()
	{
		return this.links == null ? 0 : this.links.size();
	}

	/**
	 * delete this object from all set collections and from the graph
	 */
	public void removeYou()
	{
		// Links are released before the element is unbound: removing the last one calls removeYou
		// again, which unbinds the element, so this call ends there. The unbinding fires an
		// "element" change like any other setElement call.
		if (this.sizeOfLinks() > 0)
		{
			this.removeAllFromLinks();
			return;
		}
		this.setElement(null);
		UserMessage.log(this, UserMessage.INFO, this.name + ": removeYou() was called");
		super.removeYou();
	}
}

/*
 * A refinement element that connects an RAnnotation (its source) to an arbitrary ASGElement (its
 * target) through a shared RLinkToASGElement adapter. setTarget finds or creates the adapter
 * registered on the target and installs it with setASGAdapter, which also records the target's
 * class name in targetType. Both associations are two-sided: each setter clears its own field
 * before it notifies the old partner, then registers with the new one, so callbacks from the
 * partner see no change. The displayed name combines the source's name with the target role.
 */
package de.dortario.SPin.metamodel;

import de.uni_paderborn.fujaba.asg.ASGElement;

public class RLink extends RElement
{
	private String targetRoleName;

	/**
	 * Returns targetRoleName
	 */
	public String getTargetRoleName()
	{
		return this.targetRoleName;
	}

	public void setTargetRoleName(String value)
	{
		if (this.targetRoleName == null || !(this.targetRoleName.equals(value)))
		{
			String oldValue = this.targetRoleName;
			this.targetRoleName = value;
			this.firePropertyChange("targetRoleName", oldValue, value);
		}
	}

	/**
	 * Readers never see null here, because the getter and setter both turn null into "".
	 */
	private transient String targetType = "";

	/**
	 * field assoc-role: RLink->RLinkToASGElement
	 */
	private RLinkToASGElement aSGAdapter;

	public String getTargetType()
	{
		if (this.targetType == null)
		{
			this.targetType = "";
		}

		return this.targetType;
	}

	public void setTargetType(String value)
	{
		if (value == null)
		{
			value = "";
		}
		if (this.targetType == null)
		{
			this.targetType = "";
		}
		if (!(this.targetType.equals(value)))
		{
			String oldValue = this.targetType;
			this.targetType = value;
			this.firePropertyChange("targetType", oldValue, value);
		}
	}

	/**
	 * field assoc-role: RLink->RAnnotation
	 */
	private RAnnotation source;

	public RAnnotation getSource()
	{
		return this.source;
	}

	/**
	 * Returns true and fires "source" only when the annotation differs. The field is cleared
	 * before removeFromLinks so that any call back into setSource from the annotation finds
	 * nothing to change.
	 */
	public boolean setSource(RAnnotation value)
	{
		RAnnotation oldValue;
		boolean changed = false;

		if (this.source != value)
		{
			oldValue = this.source;
			if (this.source != null)
			{
				this.source = null;
				oldValue.removeFromLinks(this);
			}
			this.source = value;
			if (value != null)
			{
				value.addToLinks(this);
			}
			changed = true;

			this.firePropertyChange("source", oldValue, value);
		}

		return changed;
	}

	public RLinkToASGElement getASGAdapter()
	{
		return this.aSGAdapter;
	}

	public boolean setASGAdapter(RLinkToASGElement value)
	{
		RLinkToASGElement oldValue;
		boolean changed = false;

		if (this.aSGAdapter != value)
		{
			oldValue = this.aSGAdapter;
			// Because the field is cleared before oldValue.removeFromLinks runs, the adapter finds
			// that this link no longer points to it. It then only drops the link from its map
			// instead of deleting it, and it removes itself if that was its last link.
			if (this.aSGAdapter != null)
			{
				this.aSGAdapter = null;
				oldValue.removeFromLinks(this);
			}
			this.aSGAdapter = value;
			if (value != null)
			{
				value.addToLinks(this);
				// targetType follows the adapter's bound element and takes that element's fully
				// qualified class name; no adapter, or an unbound one, gives "".
				if (value.getElement() != null)
				{
					this.setTargetType(value.getElement().getClass().getName());
				}
				else
				{
					this.setTargetType("");
				}
			}
			else
			{
				this.setTargetType("");
			}
			changed = true;

			this.firePropertyChange("aSGAdapter", oldValue, value);
		}

		return changed;
	}

	/**
	 * delete this object from all set collections and from the graph
	 */
	public void removeYou()
	{
		// Detaches from both partners so that neither keeps this link in its collection.
		RAnnotation tmpSource = this.getSource();
		if (tmpSource != null)
		{
			this.setSource(null);
		}
		RLinkToASGElement tmpUMLAdapter = this.getASGAdapter();
		if (tmpUMLAdapter != null)
		{
			this.setASGAdapter(null);
		}
		super.removeYou();
	}

	public boolean setTarget(ASGElement target)
	{
		boolean changed = false;
		if (this.getTarget() == target)
		{
			return changed;
		}
		// A null target returns false and keeps the current adapter; setASGAdapter(null) is the
		// way to detach.
		if (target == null)
		{
			return false;
		}

		//
		// look for element in current association
		// The current adapter is dropped before the new one is looked up.
		this.setASGAdapter(null);

		//
		// look for element in other associations
		Class adapterClass = RLink.adapterClassCache;
		if (adapterClass == null)
		{
			try
			{
				adapterClass = Class.forName("de.dortario.SPin.metamodel.RLinkToASGElement");
			}
			catch (ClassNotFoundException x)
			{
				throw new NoClassDefFoundError(x.getMessage());
			}
			RLink.adapterClassCache = adapterClass;
		}
		// Adapters are registered on the target under the adapter class name, so all links to one
		// target share a single adapter; a new adapter is created only when none exists.
		RLinkToASGElement newAdapter = (RLinkToASGElement) target.getFromElementReferences(adapterClass.getName());

		//
		// create element if neither is found
		if (newAdapter == null)
		{
			newAdapter = new RLinkToASGElement();
			// If the target's type is not valid, setElement refuses it and the new adapter stays
			// unbound, which leaves targetType empty.
			newAdapter.setElement(target);
		}
		return this.setASGAdapter(newAdapter);

	}

	public ASGElement getTarget()
	{
		RLinkToASGElement adapter = this.getASGAdapter();
		if (adapter == null)
		{
			return null;
		}
		return adapter.getElement();
	}

	/**
	 * get a textual representation of this object
	 */
	public String toString()
	{
		// Uses the ID rather than getName.
		return this.getID();
	}

	static Class adapterClassCache;

	static Class asgElementClassCache;

	public static boolean isValidTarget(Class theClass)
	{
		if (theClass == null)
		{
			return false;
		}

		// Refinement metamodel classes are excluded first, because they also extend ASGElement and
		// would otherwise pass the check below.
		if (RElement.isElementOfRefinementMetamodel(theClass))
		{
			return false;
		}
		Class asgElementClass = RLink.asgElementClassCache;
		if (asgElementClass == null)
		{
			try
			{
				asgElementClass = Class.forName("de.uni_paderborn.fujaba.asg.ASGElement");
			}
			catch (ClassNotFoundException x)
			{
				throw new NoClassDefFoundError(x.getMessage());
			}
			RLink.asgElementClassCache = asgElementClass;
		}
		if (asgElementClass.isAssignableFrom(theClass))
		{
			return true;
		}

		return false;
	}

	/**
	 * Example: a source named "A" and target role "r" give "A#r"; with no source the result is
	 * "null#r". The name stored by setName is not consulted.
	 */
	public String getName()
	{
		RAnnotation annotation = this.getSource();
		String prefix = "null";
		if (annotation != null)
		{
			prefix = annotation.getName();
		}
		return prefix + "#" + this.getTargetRoleName();
	}
}

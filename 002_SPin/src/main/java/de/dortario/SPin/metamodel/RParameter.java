/*
 * A named, typed string value owned by one RElement and stored in the owner's parameter map under
 * its name. The public constructor validates its arguments and checks the name against the owner
 * before it sets anything. setName refuses a name that another parameter of the same owner already
 * uses, and after a rename it re-keys the owner's map. setOwner and the owner's add and remove
 * methods form a two-sided link in which each side updates its own field before calling the other.
 */
package de.dortario.SPin.metamodel;

import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;

import java.security.InvalidParameterException;

import javax.naming.NameAlreadyBoundException;

public class RParameter extends ASGElement
{
	/**
	 * True, if this parameter object was created temporarily, to check the name binding - see
	 * method setName()!
	 */
	private boolean isTemporaryParameter = false;

	private String name;

	public RParameter()
	{
		super();
	}

	/**
	 * Creates a probe with no owner for the constructor's name check; the flag keeps setName from
	 * logging the missing owner.
	 */
	private RParameter(boolean isTemporaryParameter)
	{
		super();
		this.isTemporaryParameter = isTemporaryParameter;
	}

	public RParameter(String type, String name, String value, RElement owner) throws InvalidParameterException,
			NameAlreadyBoundException
	{
		//
		// set attributes
		if (type == null || type.length() == 0)
		{
			throw new InvalidParameterException("'type' may not be null or empty");
		}
		if (!(this.isTypeSupported(type)))
		{
			throw new InvalidParameterException("type '" + type + "' is not supported");
		}
		if (name == null || name.length() == 0)
		{
			throw new InvalidParameterException("'name' may not be null or empty");
		}
		if (owner == null)
		{
			throw new InvalidParameterException("'owner' may not be null");
		}
		//
		// name has to be unique!
		RParameter tmpCheckParam = new RParameter(true);
		tmpCheckParam.setType(type);
		tmpCheckParam.setName(name);
		tmpCheckParam.setValue(value);
		if (owner.hasKeyInParameters(owner.getKeyForParameters(tmpCheckParam)))
		{
			throw new NameAlreadyBoundException("parameter '" + name + "' already exists in '" + owner + "'");
		}

		this.setType(type);
		this.setName(name);
		this.setValue(value);
		// The owner is set last so that it files this parameter under its final name.
		this.setOwner(owner);
	}

	/**
	 * Accepts every type, so setType always succeeds and only a null or empty type fails the
	 * constructor's type checks.
	 */
	public boolean isTypeSupported(String type)
	{
		// everything is supported!
		return true;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String value)
	{
		if (this.name != value)
		{
			//
			// check if target element is set
			if (this.owner != null)
			{
				// Example: with an owner holding p1 and p2, renaming p2 to "p1" shows an error and
				// the name stays "p2".
				RParameter conflictingParameter = this.owner.getFromParameters(value);
				if (conflictingParameter != null && conflictingParameter != this)
				{
					String conflictingParameterID = conflictingParameter.getID();
					//
					// ERROR: a parameter with the new name already exists in the owner of this parameters!
					UserMessage
							.error(this, "Can't assign name '" + value + "' to parameter with ID '" + this.getID()
									+ "':\n" + "type:" + "\t" + this.type + "\n" + "name:" + "\t" + this.name + "\n"
									+ "value:" + "\t" + this.value + "\n" + "   owner:" + "\t" + this.owner + "\n\n"
									+ "parameter with ID '" + conflictingParameterID + "' in '" + this.owner + "' already has the same name.");
					return;
				}
			}
			else if (!this.isTemporaryParameter)
			{
				//
				// note: a owner may be null if the parameter is just created temporarily
				UserMessage.log(this, UserMessage.WARNING, "parameter with ID '" + this.getID() + "':\n"
						+ "type:  " + this.type + "\n" + "name:  " + this.name + "\n" + "value: " + this.value + "\n"
						+ "owner: " + this.owner + "\n\n" + "no owner defined.");
			}

			String oldValue = this.name;
			this.name = value;
			this.firePropertyChange("name", oldValue, value);

			//
			// re-key the owner
			if (this.getOwner() != null)
			{
				// Moves the owner's map entry from the old name to the new one.
				this.getOwner().keyChangedInParameters(oldValue, this);
			}
		}
	}

	/**
	 * parameter string type
	 */
	private String type = "String";

	/**
	 * parameter string value
	 */
	private String value;

	/**
	 * field assoc-role: RParameter->RElement
	 */
	private RElement owner;

	public String getType()
	{
		return this.type;
	}

	public boolean setType(String value)
	{
		if (!(this.isTypeSupported(value)))
		{
			return false;
		}

		if (this.type != value)
		{
			String oldValue = this.type;
			this.type = value;
			this.firePropertyChange("type", oldValue, value);
		}
		return true;
	}

	public String getValue()
	{
		return this.value;
	}

	public void setValue(String value)
	{
		if (this.value != value)
		{
			String oldValue = this.value;
			this.value = value;
			this.firePropertyChange("value", oldValue, value);
		}
	}

	public RElement getOwner()
	{
		return this.owner;
	}

	public boolean setOwner(RElement value)
	{
		RElement oldValue;
		boolean changed = false;

		if (this.owner != value)
		{
			oldValue = this.owner;
			if (this.owner != null)
			{
				// The field is cleared before removeFromParameters so that the owner's callback to
				// setOwner(null) finds no change and returns.
				this.owner = null;
				oldValue.removeFromParameters(this);
			}

			this.owner = value;
			if (value != null)
			{
				// The owner keys this parameter by its current name and calls setOwner back, which
				// returns at once because the field already holds the owner.
				value.addToParameters(this);
			}

			changed = true;
			this.firePropertyChange("owner", oldValue, value);
		}

		return changed;
	}

	/**
	 * delete this object from all set collections and from the graph
	 */
	public void removeYou()
	{
		// Detaches only from the owner.
		RElement tmpOwner = this.getOwner();
		if (tmpOwner != null)
		{
			this.setOwner(null);
		}
	}
}

/*
 * Keeps an ordered stack of UMLFactoryMemento snapshots for one attached UMLFactory. pushMemento
 * appends the factory's createMemento() result at the end, and popMemento hands the last entry
 * back to setMemento and removes it, so calls must pair in last-in, first-out order. The list is
 * created lazily on the first add, and every reader treats a null list as empty. setUMLFactory
 * keeps a two-way link by calling setMementoManager on both the old and the new factory.
 */
package de.dortario.SPin.util;

import de.upb.tools.fca.FEmptyListIterator;
import de.upb.tools.fca.FLinkedList;

import java.util.ListIterator;

/**
 * To manage a bunch of UMLFactoryMementos.
 * @see UMLFactoryMemento
 */
public class UMLFactoryMementoManager {
	/**
	 * Null until the first successful add. Order is push order, so the last element is the most
	 * recently stored state.
	 */
	private FLinkedList mementos;
	private UMLFactory uMLFactory;
	
	public boolean addAfterOfMementos(UMLFactoryMemento refObject, UMLFactoryMemento value) {
		boolean changed;

		if (mementos == null) {
			changed = false;
		} else {
			// If refObject is not in the list, indexOf gives -1, so the insert goes to index 0
			// (the head) instead of failing.
			int index = mementos.indexOf(refObject);
			changed = addToMementos((index + 1), value);
		}

		return changed;
	}
	
	public boolean addBeforeOfMementos(UMLFactoryMemento refObject, UMLFactoryMemento value) {
		boolean changed = false;

		if (mementos != null) {
			// If refObject is not in the list, -1 is passed on and addToMementos reports whatever
			// its catch yields, normally false.
			int index = mementos.indexOf(refObject);
			changed = addToMementos(index, value);
		}

		return changed;
	}
	
	public boolean addToMementos(int index, UMLFactoryMemento value) {
		boolean changed = false;

		// A memento that is already present is refused, so one object never appears twice in the
		// stack.
		if (value != null && !hasInMementos(value)) {
			if (mementos == null)
				mementos = new FLinkedList();

			// A bad index returns false, but the list created just above stays allocated, though
			// empty.
			try {
				mementos.add(index, value);
				changed = true;
			} catch(IndexOutOfBoundsException ex) {
				return false;
			}
		}

		return changed;
	}
	
	public boolean addToMementos(UMLFactoryMemento value) {
		boolean changed = false;

		if (value != null && !hasInMementos(value)) {
			if (mementos == null)
				mementos = new FLinkedList();
			changed = mementos.add(value);
		}

		return changed;
	}
	
	public UMLFactoryMemento getFirstOfMementos() {
		if (mementos == null)
			return null;
		
		return (UMLFactoryMemento)mementos.getFirst();
	}
	
	public UMLFactoryMemento getLastOfMementos() {
		if (mementos == null)
			return null;
		
		return (UMLFactoryMemento)mementos.getLast();
	}

	public UMLFactoryMemento getMementosAt(int index) {
		// Throws instead of returning null. An empty or never-created list has size 0, so every
		// index is rejected.
		if (index < 0 || index >= sizeOfMementos())
			throw new IllegalArgumentException("getMementosAt(" + index + ")");
		return (UMLFactoryMemento)mementos.get(index);
	}

	public UMLFactoryMemento getNextIndexOfMementos(UMLFactoryMemento object, int index) {
		if (mementos == null)
			return null;

		return (UMLFactoryMemento)mementos.getNextOf(object, index);
	}

	public UMLFactoryMemento getNextOfMementos(UMLFactoryMemento object) {
		if (mementos == null)
			return null;

		return (UMLFactoryMemento)mementos.getNextOf(object);
	}

	public UMLFactoryMemento getPreviousIndexOfMementos(UMLFactoryMemento object, int index) {
		if (mementos == null)
			return null;
		return (UMLFactoryMemento)mementos.getPreviousOf(object, index);
	}
	
	public UMLFactoryMemento getPreviousOfMementos(UMLFactoryMemento object) {
		if (mementos == null)
			return null;
		return (UMLFactoryMemento)mementos.getPreviousOf(object);
	}
	
	public boolean hasInMementos(UMLFactoryMemento value) {
		if (mementos != null && value != null && mementos.contains(value))
			return true;
		return false;
	}
	
	public boolean isAfterOfMementos(UMLFactoryMemento leftObject, UMLFactoryMemento rightObject) {
		if (mementos == null)
			return false;
		return mementos.isAfter(leftObject, rightObject);
	}
	
	public boolean isBeforeOfMementos(UMLFactoryMemento leftObject, UMLFactoryMemento rightObject) {
		if (mementos == null)
			return false;
		return mementos.isBefore(leftObject, rightObject);
	}
	
	public ListIterator iteratorOfMementos() {
		return (mementos == null) ? FEmptyListIterator.get() : mementos.listIterator();
	}
	
	public ListIterator iteratorOfMementos(int index) {
		// Clamps the start position into the list's range. With size 3, an index of 7 becomes 3
		// and an index of -2 becomes 0.
		return (mementos == null) ? FEmptyListIterator.get() : mementos.listIterator(Math.max(0, Math.min(index, mementos.size())));
	}
	
	public ListIterator iteratorOfMementos(UMLFactoryMemento lowerBound) {
		ListIterator result = FEmptyListIterator.get();

		if (mementos != null && lowerBound != null) {
			// The bound itself is excluded: a bound at index 1 starts iteration at 2. An absent
			// bound gives -1+1=0, which iterates the whole list.
			int index = mementos.indexOf(lowerBound) + 1;
			result = mementos.listIterator(index);
		} else if (mementos != null && lowerBound == null) {
			result = mementos.listIterator(0);
		}

		return result;
	}

	public int lastIndexOfMementos(UMLFactoryMemento value) {
		return (mementos == null) ? -1 : mementos.lastIndexOf(value);
	}
	
	public void removeAllFromMementos() {
		if (mementos != null && mementos.size() > 0)
			mementos.clear();
	}

	public boolean removeFromMementos(int index) {
		boolean changed = false;
		if (mementos != null && index >= 0 && index < mementos.size()) {
			UMLFactoryMemento tmpValue = (UMLFactoryMemento)mementos.remove(index);
			if (tmpValue != null)
				changed = true;
		}
		return changed;
	}
	
	public boolean removeFromMementos(int index, UMLFactoryMemento value) {
		boolean changed = false;
		if (mementos != null && value != null && index >= 0 && index < mementos.size()) {
			UMLFactoryMemento oldValue = (UMLFactoryMemento)mementos.get(index);
			// Uses identity, not equals: the slot must hold exactly this object.
			if (oldValue == value)
				changed = removeFromMementos(index);
		}
		return changed;
	}
	
	public boolean removeFromMementos(UMLFactoryMemento value) {
		boolean changed = false;

		if (mementos != null && value != null)
			changed = mementos.remove(value);

		return changed;
	}

	public boolean setInMementos(int index, UMLFactoryMemento value) {
		boolean changed = false;

		if (value != null && !hasInMementos(value)) {
			if (mementos == null)
				mementos = new FLinkedList();

			try {
				// A fresh or empty list has no slot to replace, so set throws and false is
				// returned.
				UMLFactoryMemento oldValue = (UMLFactoryMemento)mementos.set(index, value);
				if (oldValue != value)
					changed = true;
			} catch(IndexOutOfBoundsException ex) {
				return false;
			}
		}

		return changed;
	}

	public int sizeOfMementos() {
		return (mementos == null) ? 0 : mementos.size();
	}
	
	public UMLFactory getUMLFactory() {
		return uMLFactory;
	}
	
	public boolean setUMLFactory(UMLFactory value) {
		boolean changed = false;

		if (uMLFactory != value) {
			UMLFactory oldValue = uMLFactory;

			// The field is cleared before calling the old factory. If that factory calls back here
			// with null, uMLFactory already equals value, and the call returns without looping.
			if (uMLFactory != null) {
				uMLFactory = null;
				oldValue.setMementoManager(null);
			}
			uMLFactory = value;

			if (value != null)
				value.setMementoManager(this);
			changed = true;
		}

		return changed;
	}

	/**
	 * Restores the last state within this UMLFactoryMementoManager.
	 * If the UMLFactoryMementoManager is associated to an UMLFactory
	 * then all corresponding members of the UMLFactory will be restored.
	 * Also the UMLFactoryMemento-Stack will be popped.
	 */
	public void popMemento() {
		UMLFactoryMemento memento = getLastOfMementos();

		if (memento != null) {
			// Without an attached factory, the last memento is simply discarded.
			if (uMLFactory != null)
				uMLFactory.setMemento(memento);
			// size-1 is the index of the entry just read by getLastOfMementos.
			removeFromMementos(sizeOfMementos() - 1);
		}
	}

	/**
	 * Stores the current state of the attached UMLFactory. Does <b>not</b> change
	 * the state of the UMLFactory.
	 */
	public void pushMemento() {
		if (uMLFactory != null)
			addToMementos(uMLFactory.createMemento());
	}

	/**
	 * Stores the current state of the attached UMLFactory and sets the UMLFactory
	 * to its the standard state.
	 */
	public void pushMementoAndSetStandardFlags() {
		if (uMLFactory != null) {
			// The snapshot must be taken before setStandardFlags, or the saved state would be the
			// reset one instead of the caller's.
			addToMementos(uMLFactory.createMemento());
			uMLFactory.setStandardFlags();
		}
	}

	public void removeYou() {
		// Empties the stack but keeps the list object, then detaches the factory on both sides.
		removeAllFromMementos();

		UMLFactory tmpUMLFactory = getUMLFactory();

		if (tmpUMLFactory != null)
			setUMLFactory(null);
	}
}

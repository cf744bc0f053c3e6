/*
 * Keeps a stack of VMSynchronizerMemento snapshots for one linked VMSynchronizer so its settings
 * can be saved and later restored. pushMemento asks the synchronizer for a memento and appends it.
 * popMemento hands the last one back through setMemento and drops it, so pushes and pops pair up
 * in last-in, first-out order. The list is created lazily and null stands for empty, which is why
 * every accessor checks it first. setVMSynchronizer keeps the two-way link consistent, and
 * removeYou clears both the stack and the link.
 */
package de.dortario.SPin.util;

import de.upb.tools.fca.FEmptyListIterator;
import de.upb.tools.fca.FLinkedList;

import java.util.ListIterator;

/**
 * This class manages (an unlimited amount of) mementos.<br>
 * The mementos are necessary to restore old states of an memento manager.<br>
 * <br>
 * You can call pushMemento() to store the current state of the manager and call popMemento()<br>
 * to restore the last set state.<br>
 * <br>
 * @see VMSynchronizer
 */
public class VMSynchronizerMementoManager {

    /**
     * Null until an add or set creates it; the add and set methods reject null and values already
     * held.
     */
    private FLinkedList          mementos;
    /**
     * Other end of the two-way link; change it only through setVMSynchronizer so the
     * synchronizer's back reference stays in step.
     */
    private VMSynchronizer       vMSynchronizer;

	//////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean addAfterOfMementos(final VMSynchronizerMemento refObject,
	                                  final VMSynchronizerMemento value) {

        boolean changed;

        // Unlike addToMementos, this creates no list, so on an empty manager nothing can be added
        // relative to a reference.
        if(mementos == null){
            changed = false;
        }  else {
            // If refObject is not held, indexOf gives -1 and value is inserted at position 0.
            final int index = mementos.indexOf(refObject);

            changed = addToMementos((index + 1), value);
        }

        return changed;
    }

	public boolean addBeforeOfMementos(final VMSynchronizerMemento refObject,
	                                   final VMSynchronizerMemento value) {

        boolean changed = false;

        if(mementos != null){
            // An absent refObject gives index -1, which add rejects, so addToMementos returns
            // false.
            final int index = mementos.indexOf(refObject);

            changed = addToMementos(index, value);
        }

        return changed;
    }

	public boolean addToMementos(final int                    index,
	                             final VMSynchronizerMemento value) {

        boolean changed = false;

        // Nulls and mementos already held are refused before the list is created, so a refused
        // first add leaves mementos null.
        if( (value == null) ||  (hasInMementos(value)) ){
            return changed;
        }

        if(mementos == null){
            mementos = new FLinkedList();
        }

        // An index outside 0..size makes add throw IndexOutOfBoundsException, which is reported as
        // false. For example, index 3 fails on a two-element list.
        try {
            mementos.add(index, value);
            changed = true;
        } catch(IndexOutOfBoundsException ex) {
            return false;
        }

        return changed;
    }

	public boolean addToMementos(final VMSynchronizerMemento value) {

        boolean changed = false;

        if( (value == null) ||  (hasInMementos(value)) ){
            return changed;
        }

        if(mementos == null){
            mementos = new FLinkedList();
        }

        // Appends at the end, which is where popMemento takes from.
        changed = mementos.add(value);

		// Only this append and the index-based remove log the new count; the other add and remove
		// methods do not.
		UserMessage.log(this,
		                UserMessage.DEBUG,
		                "holding " + mementos.size() + " memento(s)");

        return changed;
    }

	public VMSynchronizerMemento getFirstOfMementos() {

        if( mementos == null ) { return null; }

        return (VMSynchronizerMemento)mementos.getFirst();
    }

	public VMSynchronizerMemento	    getLastOfMementos() {

        if( mementos == null ) { return null; }

        return (VMSynchronizerMemento)mementos.getLast();
    }

	public VMSynchronizerMemento		getMementosAt(int index) {

        // Checks against sizeOfMementos, so with no list every index fails here and the null list
        // is never dereferenced.
        if  ( ( index < 0 ) || ( index >= sizeOfMementos() ) ) {
            throw new IllegalArgumentException( "getMementosAt(" + index + ")") ;
        }

        return (VMSynchronizerMemento)mementos.get(index);
    }

	public VMSynchronizerMemento getNextIndexOfMementos(VMSynchronizerMemento object, int index ) {

        if( mementos == null ) { return null; }

        return (VMSynchronizerMemento)mementos.getNextOf(object, index);
    }

	public VMSynchronizerMemento getNextOfMementos(VMSynchronizerMemento object ) {

        if( mementos == null ) { return null; }

        return (VMSynchronizerMemento)mementos.getNextOf(object);
    }

	public VMSynchronizerMemento getPreviousIndexOfMementos(VMSynchronizerMemento object, int index ) {

        if( mementos == null ) { return null; }

        return (VMSynchronizerMemento)mementos.getPreviousOf(object, index);
    }

	public VMSynchronizerMemento getPreviousOfMementos(VMSynchronizerMemento object ) {

        if( mementos == null ) { return null; }

        return (VMSynchronizerMemento)mementos.getPreviousOf(object);
    }

	public boolean hasInMementos(final VMSynchronizerMemento value) {

        if  ( (mementos == null) ||  (value == null) ) { return false; }

        if(mementos.contains(value)){
            return true;
        } else {
            return false;
        }
    }

	public boolean isAfterOfMementos(VMSynchronizerMemento leftObject, VMSynchronizerMemento rightObject) {

        if( mementos == null ) { return false; }

        return mementos.isAfter(leftObject, rightObject);
    }

	public boolean isBeforeOfMementos(VMSynchronizerMemento leftObject, VMSynchronizerMemento rightObject) {

        if( mementos == null ) { return false; }

        return mementos.isBefore(leftObject, rightObject);
    }


	public ListIterator		iteratorOfMementos() {

        // FEmptyListIterator.get() stands in for a missing list, so callers can always iterate.
        return mementos == null ? FEmptyListIterator.get() : mementos.listIterator();
    }
	
	public ListIterator iteratorOfMementos(int index) {
		
        // Clamps the index to 0..size. With three mementos, index 7 starts at the end and index -2
        // at the start, so no out-of-range index reaches listIterator.
        return mementos == null ? FEmptyListIterator.get() : mementos.listIterator(Math.max(0, Math.min(index, mementos.size())));
	}
	
	public ListIterator iteratorOfMementos(VMSynchronizerMemento lowerBound) {
		
        ListIterator result = FEmptyListIterator.get();
        
		if((mementos != null) && (lowerBound != null)) {
			// Iteration starts just after lowerBound. If lowerBound is not held, indexOf gives -1
			// and iteration starts at 0, the same as for a null lowerBound.
			int index = mementos.indexOf(lowerBound) + 1;
			result = mementos.listIterator(index);
		} else if((mementos != null) && (lowerBound == null)) {
			result = mementos.listIterator(0);
		}
		
		return result;
	}

	public int				lastIndexOfMementos( VMSynchronizerMemento value ) {

        return mementos == null ? -1 : mementos.lastIndexOf(value);
    }


	public void    removeAllFromMementos() {

        if( (mementos != null) && (mementos.size() > 0) ){
            mementos.clear();
        }
    }

	public boolean    removeFromMementos(int index) {

        boolean changed = false;

        if  ( (mementos == null) || (index < 0 ) || (index >= mementos.size() ) ){
            return changed;
        }

        VMSynchronizerMemento tmpValue = (VMSynchronizerMemento)mementos.remove(index);

        if(tmpValue != null){
            changed = true;
        }

		// Logs the new count after every index-based removal, including the one popMemento makes.
		UserMessage.log(this,
		                UserMessage.DEBUG,
		                "holding " + mementos.size() + " memento(s)");

        return changed;
    }

	public boolean    removeFromMementos(int index, VMSynchronizerMemento value) {

        boolean changed = false;

        if  ( (mementos == null) || (value == null) || (index < 0 ) || (index >= mementos.size() ) ){
            return changed;
        }

        VMSynchronizerMemento oldValue = null;

        oldValue = (VMSynchronizerMemento) mementos.get(index);

        // Compares by identity, so the element at index is removed only if it is that exact
        // object.
        if(oldValue == value){
            changed = removeFromMementos(index);
        }

        return changed;
    }

	public boolean    removeFromMementos(final VMSynchronizerMemento value) {

        boolean changed = false;

        if( (mementos != null) && (value != null) ){
            // Removes without the debug count log that the index-based variant writes.
            changed = mementos.remove(value);
        }

        return changed;
    }

	public boolean  setInMementos(final int index, final VMSynchronizerMemento value) {

        boolean changed = false;

        // A value already held is refused, so set cannot create a duplicate; this also makes
        // replacing an element with itself return false.
        if( (value == null) ||  (hasInMementos(value)) ){
            return changed;
        }

        if(mementos == null){
            // A freshly created list is empty, so the set below throws and false is returned.
            mementos = new FLinkedList();
        }

        try {
            VMSynchronizerMemento oldValue = (VMSynchronizerMemento)mementos.set(index, value);

            if(oldValue != value){
               changed = true;
            }
        } catch(IndexOutOfBoundsException ex) {
            return false;
        }

        return changed;
    }

	public int	sizeOfMementos() {

        return mementos == null ? 0 : mementos.size();
    } 


	public VMSynchronizer getVMSynchronizer() {

        return vMSynchronizer;
    }

	public boolean setVMSynchronizer(final VMSynchronizer value) {

        boolean changed = false;

        // Ends the exchange when the link already points to value, including calls made back from
        // setMementoManager.
        if(vMSynchronizer != value){

            VMSynchronizer oldValue = vMSynchronizer;

            if (vMSynchronizer != null){
                // Cleared before the old synchronizer is told, so a call back with null sees no
                // change at the guard and stops.
                vMSynchronizer = null;
                oldValue.setMementoManager(null);
            }

            // Assigned before value.setMementoManager(this), so a call back with this same value
            // returns at the guard.
            vMSynchronizer = value;

            if (value != null){
                value.setMementoManager( this );
            }

			changed = true;
        }

        return changed;
    }

	/**
	 * restores the last pushed VMSynchronizerMemento in the memento manager of VMSynchronizer
	 */
    public void popMemento(){

        VMSynchronizerMemento memento = getLastOfMementos();

        // Popping an empty stack does nothing.
        if(memento == null) {
            return;
        }

        // restore old manager settings and constraints
        if (vMSynchronizer != null){
            // The top memento is removed below even when no synchronizer is linked to receive it.
            vMSynchronizer.setMemento(memento);
        }

        // remove the recent memento
        removeFromMementos( sizeOfMementos() - 1 );
    }

	/**
	 * stores the current state of the memento manager of VMSynchronizer
	 */
	public void pushMemento(){

        // With no synchronizer linked, nothing is pushed, so a later popMemento finds an older
        // memento or none.
        if(vMSynchronizer != null){
		    // add new Memento
		    addToMementos(vMSynchronizer.createMemento());
        }
    }

	public void pushMementoAndSetStandardFlags(){

        // The snapshot is taken before setStandardFlags, so a matching popMemento restores the
        // settings as they were before the standard flags.
        if(vMSynchronizer != null){
		    // add new Memento
		    addToMementos(vMSynchronizer.createMemento());

		    // set the standard flags on the synchronizer
		    vMSynchronizer.setStandardFlags();
        }
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

    public void removeYou(){

        // Empties the stack first, then unlinks through setVMSynchronizer, so the old synchronizer
        // also gets setMementoManager(null).
        removeAllFromMementos();
        VMSynchronizer tmpVMSynchronizer = getVMSynchronizer();

        if(tmpVMSynchronizer != null) {
            setVMSynchronizer(null);
        }
        return;
    }
}

/*
 * Keeps two alternative figures of an RElement in step with its visibility property. For the
 * collapsed constant only the collapsed component is shown, and for the expanded constant only the
 * expanded one. Both components are then revalidated and repainted. Either figure may be null;
 * UMRLink passes no collapsed figure. The constructor registers for "visibility" and runs the
 * handler once with the current value, so the initial state is correct before any change occurs.
 */
package de.dortario.SPin.metamodel.unparse;

import de.dortario.SPin.metamodel.RElement;
import de.dortario.SPin.util.SwingHelper;
import de.uni_paderborn.fujaba.fsa.FSAObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.security.InvalidParameterException;

import javax.swing.JComponent;

public class UMRElementPropertyListener implements PropertyChangeListener
{
    RElement element = null;
    FSAObject collapsedObject = null;
    FSAObject expandedObject = null;
    
    /**
     * A null element is rejected at once because the listener must register on it.
     */
    public UMRElementPropertyListener (RElement _element, FSAObject _collapsedObject, FSAObject _expandedObject)
    {
		if (_element == null)
		{
			throw (new InvalidParameterException("UMRElementPropertyListener: _element may not be null!"));
		}
        
        element = _element;
        collapsedObject = _collapsedObject;
        expandedObject = _expandedObject;
        element.addPropertyChangeListener ("visibility", this);
        
        // set initial visibility 
        PropertyChangeEvent event = new PropertyChangeEvent(this, "visibility", null, new Integer(element.getVisibility()));
        // A synthesized event carrying the current visibility reuses the normal handler for
        // initialisation.
        propertyChange(event);
    }
    
    public void propertyChange (PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        
		if(propertyName.compareTo ("visibility") == 0) 
		{
			// The new value must be a non-null Integer, otherwise the cast or unboxing fails.
			Integer newVisibility = (Integer)evt.getNewValue();
			int iNewVisibility = newVisibility.intValue();
			JComponent collapsedJComponent = null;
			JComponent expandedJComponent = null;
			
			if (collapsedObject != null)
			{
				collapsedJComponent = collapsedObject.getJComponent();
			}
			
			if (expandedObject != null)
			{
				expandedJComponent = expandedObject.getJComponent();
			}
			
			// A value matching neither constant changes no visibility, but both components are
			// still revalidated and repainted below.
			switch (iNewVisibility)
			{
			    // collapsed
			    case RElement.REF_VISIBILITY_COLLAPSED:
					SwingHelper.setVisible (collapsedJComponent, true);
					SwingHelper.setVisible (expandedJComponent, false);
					break;
			    // expanded
			    case RElement.REF_VISIBILITY_EXPANDED:
					SwingHelper.setVisible (collapsedJComponent, false);
					SwingHelper.setVisible (expandedJComponent, true);
					break;
			}
			
			// revalidate the FSAObjects
			if (collapsedJComponent != null)
			{
				collapsedJComponent.revalidate();
				collapsedJComponent.repaint();
			}
			if (expandedJComponent != null)
			{	
				expandedJComponent.revalidate();
				expandedJComponent.repaint();
			}
		}
    }
}

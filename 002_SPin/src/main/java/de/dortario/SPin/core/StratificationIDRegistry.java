package de.dortario.SPin.core;

import de.dortario.SPin.core.persistency.StratificationIDWriter;
import de.dortario.SPin.core.persistency.StratificationIDWriterUMLStatementActivity;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.metamodel.FElement;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashMap;
import de.upb.tools.fca.FHashSet;

import java.util.Map;

/**
 * A registry for {@link StratificationIDWriter}s and {@link StratificationID}s.
 */
public class StratificationIDRegistry extends ASGElementRef
{
    /**
     * The obligatory default constructor.
     */
    public StratificationIDRegistry(  )
    {
        super(  );

        UserMessage.log( this, UserMessage.DEBUG,
                         new StringBuffer( "created, ID='" ).append( getID(  ) ).
                         append( "'" ).toString(  ) );
    }

    /**
     * Creates a possibly persistent element.
     * 
     * @param  persistent  flag to indicate whether the new element should be persistent in the data base
     */
    public StratificationIDRegistry( boolean persistent )
    {
        super( persistent );

        UserMessage.log( this, UserMessage.DEBUG,
                         new StringBuffer( "created persistent, ID='" ).append( getID(  ) ).
                         append( "'" ).toString(  ) );
    }

    /**
     * Provides the {@link StratificationIDRegistry} of a given
     * {@link ASGProject}. If there is none, a new one will be created and
     * bound to the project.
     * 
     * @param   project  the project whose registry will be provided; a <code>null</code> parameter will result in a <code>null</code> return value
     * 
     * @return  the registry corresponding to <I>project</I>, or <code>null</code> if <I>project</I> was <code>null</code>
     */
    public static StratificationIDRegistry get( ASGProject project )
    {
        // early termination
        if( project == null )
        {
            return null;
        }

        StratificationIDRegistry value = null;

        // get the registry - there is only one project-specific registry, so we
        // can query it directly by its class name and do not need to iterate
        ASGElementRef elementRef;
        Class thisClass = registryClass;

        if( thisClass == null )
        {
            try
            {
                thisClass = Class.forName( "de.dortario.SPin.core.StratificationIDRegistry" );
            }
            catch( ClassNotFoundException ex )
            {
                // turn it into an Error because this will never happen
                throw new NoClassDefFoundError( ex.getMessage(  ) );
            }

            registryClass = thisClass;
        }

        elementRef = project.getFromElementReferences( thisClass.getName(  ) );

        if( elementRef instanceof StratificationIDRegistry )
        {
            value = (StratificationIDRegistry) elementRef;
        }
        else
        {
            // we need to create a registry and to bind it to the project
            thisClass = registryClass;

            if( thisClass == null )
            {
                try
                {
                    thisClass = Class.forName( "de.dortario.SPin.core.StratificationIDRegistry" );
                }
                catch( ClassNotFoundException ex )
                {
                    // turn it into an Error because this will never happen
                    throw new NoClassDefFoundError( ex.getMessage(  ) );
                }

                registryClass = thisClass;
            }

            UserMessage.log( thisClass, UserMessage.DEBUG,
                             new StringBuffer( "creating StratificationIDRegistry for project '" ).
                             append( project.getName(  ) ).append( "_" ).append( project.getID(  ) ).
                             append( "': first call to " ).append( "'StratificationIDRegistry.get(ASGProject)'" ).
                             toString(  ) );

            value = new StratificationIDRegistry(  );
            value.setElement( project );
        }

        return value;
    }

    /**
     * Binds this registry to a project.
     */
    public boolean setElement( FElement value )
    {
        boolean bChanged = false;

        if( ( value != null ) && !( value instanceof ASGProject ) )
        {
            UserMessage.log( this, UserMessage.ERROR,
                             new StringBuffer( "only elements derived from ASGProject are allowed in " ).
                             append( "'setElement(FElement)'. You tried to set an instance of '" ).
                             append( value.getClass(  ).getName(  ) ).append( "'" ).toString(  ) );

            return false;
        }

        ASGProject project = (ASGProject) value;
        ASGElement oldValue = getElement(  );

        if( ( oldValue != null ) && ( value != null ) )
        {
            UserMessage.log( this, UserMessage.WARNING,
                             new StringBuffer( "StratificationIDRegistry '" ).append( getID(  ) ).
                             append( "' is already bound to project '" ).append( oldValue.getName(  ) ).
                             append( "_" ).append( oldValue.getID(  ) ).
                             append( "'and will be rebound to project '" ).append( value.getName(  ) ).
                             append( "_" ).append( value.getID(  ) ).
                             append( "'. Is this the intention?" ).toString(  ) );
        }

        // the basic writer leaves the former project and listens to the new one
        if( ( oldValue != null ) && ( basicWriter != null ) )
        {
            ( (ASGProject) oldValue ).removeFromPropertyChangeListeners( basicWriter );
        }

        bChanged = super.setElement( value );
        firePropertyChange( "element", oldValue, getElement(  ) );

        if( value != null )
        {
            UserMessage.log( this, UserMessage.INFO,
                             new StringBuffer( "StratificationIDRegistry '" ).append( getID(  ) ).
                             append( "' bound to project '" ).append( value.getName(  ) ).append( "_" ).
                             append( value.getID(  ) ).append( "'" ).toString(  ) );

            // ensure that there is only one basic writer listening to us
            if( basicWriter == null )
            {
                basicWriter = new StratificationIDWriterUMLStatementActivity(  );
                basicWriter.setIDRegistry( this );
            }
            project.addToPropertyChangeListeners( basicWriter );
        }
        else if( oldValue != null )
        {
            UserMessage.log( this, UserMessage.INFO,
                             new StringBuffer( "StratificationIDRegistry '" ).append( getID(  ) ).
                             append( "' unbound from project '" ).append( oldValue.getName(  ) ).
                             append( "_" ).append( oldValue.getID(  ) ).append( "'" ).
                             toString(  ) );
        }

        return bChanged;
    }

    // the initial ID writer that is automatically added to every
    // StratificationIDRegistry and listens to project changes in order to add
    // and remove stratification information to and from elements
    transient StratificationIDWriterUMLStatementActivity basicWriter = null;

    // all other StratificationIDWriters - there should only be one
    // for every type of element that should be augmented with stratification
    // information
    private FHashSet iDWriters;

    // mapping of all elements that are "stratifiable" to their respective
    // StratificationID's (in the context of this StratificationIDRegistry)
    private FHashMap iDs;

    static Class registryClass;

    /**
     * Adds a StratificationIDWriter to the iDWriters of the
     * StratificationIDRegistry.  
     * If the StratificationIDWriter was able to be added you change the idRegistry of  
     * the StratificationIDWriter to this StratificationIDRegistry.
     * @param value the StratificationIDWriter that is added
     * @return boolean on the result if the StratificationIDWriter was added
     */
    public boolean addToIDWriters( StratificationIDWriter value )
    {
        boolean changed = false;

        if( value != null )
        {
            if( iDWriters == null )
            {
                iDWriters = new FHashSet(  );
            }

            changed = iDWriters.add( value );

            if( changed )
            {
                value.setIDRegistry( this );
            }
        }

        return changed;
    }

    public boolean hasInIDWriters( StratificationIDWriter value )
    {
        if( ( iDWriters != null ) && ( value != null ) && iDWriters.contains( value ) )
        {
            return true;
        }

        return false;
    }

    public java.util.Iterator iteratorOfIDWriters(  )
    {
        return iDWriters == null ? FEmptyIterator.get(  ) : iDWriters.iterator(  );
    }

    public void removeAllFromIDWriters(  )
    {
        java.util.Iterator iter = iteratorOfIDWriters();
        while( iter.hasNext() ){
        	StratificationIDWriter tmpValue = (StratificationIDWriter) iter.next();
        	removeFromIDWriters( tmpValue );
        }
    }

    public boolean removeFromIDWriters( StratificationIDWriter value )
    {
        boolean changed = false;

        if( ( iDWriters != null ) && ( value != null ) )
        {
            if( value == basicWriter )
            {
                ASGProject project = StratificationHelper.getProject( this );

                if( project != null )
                {
                    project.removeFromPropertyChangeListeners( basicWriter );
                }
            }

            changed = iDWriters.remove( value );

            if( changed )
            {
                value.setIDRegistry( null );
            }
        }

        return changed;
    }

    public int sizeOfIDWriters(  )
    {
        return iDWriters == null ? 0 : iDWriters.size(  );
    }

    protected boolean addToIDs( Map.Entry entry )
    {
        return addToIDs( (ASGElement) entry.getKey(  ), (StratificationID) entry.getValue(  ) );
    }

    protected boolean addToIDs( ASGElement key, StratificationID value )
    {
        boolean changed = false;

        if( key != null )
        {
            if( iDs == null )
            {
                iDs = new FHashMap(  );
            }

            StratificationID oldValue = (StratificationID) iDs.put( key, value );

            if( oldValue != value )
            {
                if( oldValue != null )
                {
                    oldValue.setIDRegistry( null );
                }

                if( value != null )
                {
                    value.setIDRegistry( this );
                }

                changed = true;
            }

            UserMessage.log( this, UserMessage.INFO, 
                             new StringBuffer( "ID '" ).append( value ).
                             append( "' that is mapped to element '" ).append( key ).append( "' registered. " ).
                             append( "Old mapping: '" ).append( oldValue ).append( "'" ).toString(  ) );
        }

        return changed;
    }

    public boolean addToIDs( StratificationID value )
    {
        return addToIDs( getKeyForIDs( value ), value );
    }

    public java.util.Iterator entriesOfIDs(  )
    {
        return iDs == null ? FEmptyIterator.get(  ) : iDs.entrySet(  ).iterator(  );
    }

    public StratificationID getFromIDs( ASGElement key )
    {
        return ( ( iDs == null ) || ( key == null ) )
               ? null : (StratificationID) iDs.get( key );
    }

    public ASGElement getKeyForIDs( StratificationID value )
    {
        return value == null ? null : value.getElement(  );
    }

    protected boolean hasInIDs( ASGElement key, StratificationID value )
    {
        if( ( iDs != null ) &&
                ( value != null ||
                iDs.containsKey( key ) ) &&
                ( key != null ) &&
                ( iDs.get( key ) == value ) )
        {
            return true;
        }

        return false;
    }

    public boolean hasInIDs( StratificationID value )
    {
        return hasInIDs( getKeyForIDs( value ), value );
    }

    public boolean hasKeyInIDs( ASGElement key )
    {
        if( ( iDs != null ) &&
                ( key != null ) &&
                iDs.containsKey( key ) )
        {
            return true;
        }

        return false;
    }

    public java.util.Iterator iteratorOfIDs(  )
    {
        return iDs == null ? FEmptyIterator.get(  ) : iDs.values(  ).iterator(  );
    }

    public void keyChangedInIDs( ASGElement oldKey, StratificationID value )
    {
        if( ( iDs != null ) && ( oldKey != getKeyForIDs( value ) ) )
        {
            StratificationID oldValue = (StratificationID) iDs.get( oldKey );

            if( oldValue == value )
            {
                iDs.remove( oldKey );

                oldValue = (StratificationID) iDs.put( getKeyForIDs( value ), value );

                if( oldValue != null )
                {
                    oldValue.setIDRegistry( null );
                }
            }
        }
    }

    public java.util.Iterator keysOfIDs(  )
    {
        return iDs == null ? FEmptyIterator.get(  ) : iDs.keySet(  ).iterator(  );
    }

    public void removeAllFromIDs(  )
    {
        java.util.Iterator iter = entriesOfIDs(  );

        while( iter.hasNext(  ) )
        {
            Map.Entry entry = (Map.Entry) iter.next(  );

            removeFromIDs( (ASGElement) entry.getKey(  ),
                           (StratificationID) entry.getValue(  ) );
        }
    }

    protected boolean removeFromIDs( ASGElement key, StratificationID value )
    {
        boolean changed = false;

        if( ( iDs != null ) && ( key != null ) )
        {
            StratificationID oldValue = (StratificationID) iDs.get( key );

            if( ( oldValue == value ) &&
                    ( ( oldValue != null ) || iDs.containsKey( key ) ) )
            {
                iDs.remove( key );

                if( value != null )
                {
                    value.setIDRegistry( null );
                }

                changed = true;
                UserMessage.log( this, UserMessage.INFO, 
                                 new StringBuffer( "ID '" ).append( value ).
                                 append( "' that is mapped to element '" ).append( key ).
                                 append( "' unregistered." ).toString(  ) );
            }
        }

        return changed;
    }

    public boolean removeFromIDs( StratificationID value )
    {
        return removeFromIDs( getKeyForIDs( value ), value );
    }

    public boolean removeKeyFromIDs( ASGElement key )
    {
        boolean changed = false;

        if( ( iDs != null ) && ( key != null ) )
        {
            changed = iDs.containsKey( key );

            if( changed )
            {
                StratificationID tmpValue = (StratificationID) iDs.remove( key );

                if( tmpValue != null )
                {
                    tmpValue.setIDRegistry( null );
                }
            }
        }

        return changed;
    }

    public int sizeOfIDs(  )
    {
        return iDs == null ? 0 : iDs.size(  );
    }

    public void removeYou(  )
    {
        removeAllFromIDs();
        removeAllFromIDWriters();
        setElement( null );
        super.removeYou();
    }
}

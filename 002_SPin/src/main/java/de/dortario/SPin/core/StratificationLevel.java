/*
 * Represents one level in a chain of stratification levels that can be bound to an ASGProject.
 * Each level links to at most one predecessor and one successor, and the setters on both sides
 * call each other so that the two links stay consistent. Each level holds a ProjectListener with
 * the same kind of two-way link. Each level also carries its own numeric ID and a counter that
 * hands out IDs to levels refining it. The string form chains the IDs of all predecessors.
 */
package de.dortario.SPin.core;

import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.metamodel.FElement;

/**
 * A {@link StratificationLevel} is part of a stratification level hierarchy
 * that consists of all stratification information associated with a project.
 * Each level has its own predecessor and successor.
 * There is a <code>null</code> pointer used to mark the
 * beginning and the end of the hierarchy.
 * <p>
 * Each stratification level has a {@link ProjectListener} that
 * listens to changes in the project.
 * 
 * @see de.dortario.SPin.core.StratificationLevelHelper
 * @see de.dortario.SPin.core.StratificationHelper
 */
public class StratificationLevel extends ASGElementRef
{
	/**
	 * Default constructor. Creates an empty stratification level.
	 */
	public StratificationLevel(  )
	{
	    super(  );
	
	    UserMessage.log( this, UserMessage.DEBUG,
	                     new StringBuffer( "created, ID='" ).append( getID(  ) ).
	                     append( "'" ).toString(  ) );
	}
	
	public StratificationLevel( boolean persistent )
	{
	    super( persistent );
	
	    UserMessage.log( this, UserMessage.DEBUG,
	                     new StringBuffer( "created persistent, ID='" ).append( getID(  ) ).
	                     append( "'" ).toString(  ) );
	}
	
	/**
	 * Separates the level IDs in toString, so a level with ID 2 whose predecessor has ID 0 prints
	 * as "0-2".
	 */
	public final static String DELIMITER = "-";
	
	/**
	 * Binds the level to a project, or unbinds it when value is null, and fires an "element"
	 * property change carrying the old and new element.
	 */
	public boolean setElement( FElement value )
	{
	    boolean bChanged = false;
	
	    if( ( value != null ) && !( value instanceof ASGProject ))
	    {
	        UserMessage.log( this, UserMessage.ERROR,
	                         new StringBuffer( "only elements derived from ASGProject are allowed in " ).
	                         append( "'setElement(FElement)'. You tried to set an instance of '" ).
	                         append( value.getClass(  ).getName(  ) ).append( "'" ).toString(  ) );
	
	        // A non-project argument is logged and rejected, and the current binding stays
	        // unchanged.
	        return false;
	    }
	
	    ASGElement oldValue = getElement(  );
	
	    if( ( oldValue != null ) && ( value != null ) )
	    {
	        UserMessage.log( this, UserMessage.WARNING,
	                         new StringBuffer( "StratificationLevel '" ).append( this ).
	                         append( "' is already bound to project '" ).append( oldValue.getName(  ) ).
	                         append( "_" ).append( oldValue.getID(  ) ).
	                         append( "'and will be rebound to project '" ).append( value.getName(  ) ).
	                         append( "_" ).append( value.getID(  ) ).
	                         append( "'. Is this the intention?" ).toString(  ) );
	    }
	
	    bChanged = super.setElement( value );
	    firePropertyChange( "element", oldValue, getElement(  ) );
	
	    if( value != null )
	    {
	        UserMessage.log( this, UserMessage.INFO,
	                         new StringBuffer( "StratificationLevel '" ).append( this ).
	                         append( "' bound to project '" ).append( value.getName(  ) ).append( "_" ).append( value.getID(  ) ).
	                         append( "'" ).toString(  ) );
	    }
	    else if( oldValue != null )
	    {
	        UserMessage.log(this, UserMessage.INFO,
	        					new StringBuffer( "StratificationLevel '" ).append( this ).
	        					append( "' unbound from project '" ).append( oldValue.getName( ) ).
	        					append( "_" ).append( oldValue.getID(  ) ).append( "'" ).
	        					toString( ) );
	    }
	
	    return bChanged;
	}
	
	private StratificationLevel predecessor;
	
	public StratificationLevel getPredecessor(  )
	{
	    return predecessor;
	}
	
	/**
	 * Returns false if value is already the predecessor. Otherwise it detaches the old predecessor
	 * and attaches value in both directions.
	 */
	public boolean setPredecessor( StratificationLevel value )
	{
	    boolean changed = false;
	
	    if( predecessor != value )
	    {
	        StratificationLevel oldValue = predecessor;
	
	        if( predecessor != null )
	        {
	            // The field is cleared before calling the old predecessor. When
	            // oldValue.setSuccessor(null) calls back into setPredecessor(null), the back-call
	            // finds nothing to change and the recursion stops.
	            predecessor = null;
	
	            oldValue.setSuccessor( null );
	        }
	
	        // The field is assigned before calling value.setSuccessor(this). The back-call
	        // setPredecessor(value) then sees no change and returns false.
	        predecessor = value;
	
	        if( value != null )
	        {
	            // If value already had a different successor, value.setSuccessor(this) detaches
	            // that level from value first.
	            value.setSuccessor( this );
	        }
	        changed = true;
	    }
	
	    return changed;
	}
	
	private StratificationLevel successor;
	
	public StratificationLevel getSuccessor(  )
	{
	    return successor;
	}
	
	/**
	 * Mirrors setPredecessor. The field is cleared before notifying the old successor and assigned
	 * before calling value.setPredecessor(this), which stops the mutual calls after one round.
	 */
	public boolean setSuccessor( StratificationLevel value )
	{
	    boolean changed = false;
	
	    if( successor != value )
	    {
	        StratificationLevel oldValue = successor;
	
	        if( successor != null )
	        {
	            successor = null;
	
	            oldValue.setPredecessor( null );
	        }
	
	        successor = value;
	
	        if( value != null )
	        {
	            value.setPredecessor( this );
	        }
	        changed = true;
	    }
	
	    return changed;
	}
	
	private ProjectListener projectListener;
	
	public ProjectListener getProjectListener(  )
	{
	    return projectListener;
	}
	
	/**
	 * Uses the same pattern as the neighbour links, calling setStratificationLevel on the old
	 * listener and on the new one.
	 */
	public boolean setProjectListener( ProjectListener value )
	{
	    boolean changed = false;
	
	    if( projectListener != value )
	    {
	        ProjectListener oldValue = projectListener;
	
	        if( projectListener != null )
	        {
	            projectListener = null;
	
	            oldValue.setStratificationLevel( null );
	        }
	
	        projectListener = value;
	
	        if( value != null )
	        {
	            value.setStratificationLevel( this );
	        }
	        changed = true;
	    }
	
	    return changed;
	}
	
	private int levelID;
	
	public int getLevelID(  )
	{
	    return levelID;
	}
	
	/**
	 * Counts the successor IDs already handed out by this level. It starts at 0.
	 */
	private int nextSuccessorLevelID = 0;
	
	/**
	 * Returns the current counter and then advances it. The first call returns 0, the second
	 * returns 1, and so on.
	 */
	int getNextSuccessorLevelID(  )
	{
		int id = nextSuccessorLevelID;
		// immediately increment the id counter
		nextSuccessorLevelID++;
	    return id;
	}
	
	/**
	 * Must be <I>0</I> for abstractest levels.
	 */
	boolean setLevelID( int value )
	{
	    boolean changed = false;
	
	    // Reports false when the ID is unchanged.
	    if( levelID != value )
	    {
	        levelID = value;
	
	        changed = true;
	    }
	
	    return changed;
	}
	
	// composes the human-readable representation of a StratificationLevel  
	public java.lang.String toString( )
	{
		// Recurses through the predecessors, so the output starts with the first level in the
		// chain. For example, the IDs 0, then 2, then 1 print as "0-2-1".
		StringBuffer buffer = new StringBuffer( );
	
	    if( getPredecessor( ) != null )
	    {
			buffer.append( getPredecessor( ).toString( ) ).append( DELIMITER );
	    }
	
	    buffer.append( levelID );
	
	    return buffer.toString( );
	}
	
	/**
	 * Unlinks both neighbours and the listener before deregistering, so none of them keeps a
	 * reference to the removed level.
	 */
	public void removeYou(  )
	{
	    StratificationLevel tmpPredecessor = getPredecessor(  );
	
	    if( tmpPredecessor != null )
	    {
	        setPredecessor( null );
	    }
	
	    StratificationLevel tmpSuccessor = getSuccessor(  );
	
	    if( tmpSuccessor != null )
	    {
	        setSuccessor( null );
	    }
	
	    ProjectListener tmpProjectListener = getProjectListener(  );
	
	    if( tmpProjectListener != null )
	    {
	        setProjectListener( null );
	    }
	
	    // Unbinding the project happens before super.removeYou(), which fires the "element" change
	    // while the level is still intact.
	    setElement( null );
	    super.removeYou();
	}
}

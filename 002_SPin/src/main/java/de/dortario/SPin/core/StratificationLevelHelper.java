package de.dortario.SPin.core;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.asg.ASGProject;

import java.util.StringTokenizer;

/**
 * Bundle of some static methods that relate to {@link StratificationLevel}s.
 */
public class StratificationLevelHelper
{
    /**
     * Flag to check whether a level represents the most abstract
     * base level in the refinement hierarchy.
     */
    public static boolean isAbstractestLevel( StratificationLevel level )
    {
        if( level == null )
        {
            return true;
        }

        if( level.getPredecessor(  ) == null )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Creates a new StratificationLevel together with its ProjectListener.
     * 
     * @return  the newly created StratificationLevel
     */
    static StratificationLevel createStratificationLevel(  )
    {
        StratificationLevel level = new StratificationLevel(  );

        level.setLevelID( 0 );

        level.setProjectListener( new ProjectListener(  ) );

        return level;
    }

    /**
     * Creates a stratification level that refines the stratification level of a project.
     * Note that this stratification level will not have been added to a project yet.
     * 
     * @param  project  the project that will be the base of the new level; <code>null</code> will make this method terminate early
     * 
     * @return  the newly created StratificationLevel (<code>null</code> if the project which you provided was <code>null</code>)
     */
    public static StratificationLevel createRefinedStratificationLevel( ASGProject project )
    {
        // early termination
        if( project == null )
        {
            return null;
        }

        StratificationLevel predecessorLevel = getStratificationLevel( project );
        StratificationLevel newLevel = createStratificationLevel(  );

        project.addPropertyChangeListener( newLevel.getProjectListener(  ) );
        newLevel.setPredecessor( predecessorLevel );
        newLevel.setLevelID( predecessorLevel.getNextSuccessorLevelID(  ) );

        return newLevel;
    }

    /**
     * Provides the Stratification Level of the project that an element
     * is in.
     * 
     * @param  element  the element whose project's stratification level will be returned; <code>null</code> will result in a <code>null</code> return value
     * 
     * @return  the stratification level of the project of an element; <code>null</code> if there was no <code>element</code> provided
     */
    public static StratificationLevel getStratificationLevel( ASGElement element )
    {
        if( element == null )
        {
            return null;
        }

        if( element instanceof StratificationLevel )
        {
            return (StratificationLevel) element;
        }

        ASGProject correspondingProject = StratificationHelper.getProject( element );

        return getStratificationLevel( correspondingProject );
    }

    /**
     * Provides the Stratification Level of a project. If the project has none,
     * a new level is created whose listener observes the project.
     * 
     * @param   project  the project whose stratification level will be returned; <code>null</code> will result in a <code>null</code> return value
     * 
     * @return  the StratificationLevel of some project; <code>null</code> if <I>project</I> was <code>null</code>
     */
    public static StratificationLevel getStratificationLevel( ASGProject project )
    {
        // early termination
        if( project == null )
        {
            return null;
        }

        // get the level object - there is only one level object, so we
        // can query it directly by its class name
        ASGElementRef elementRef;
        Class thisClass = levelClass;

        if( thisClass == null )
        {
            try
            {
                thisClass = Class.forName( "de.dortario.SPin.core.StratificationLevel" );
            }
            catch( ClassNotFoundException ex )
            {
                // turn it into an Error because this will never happen
                throw new NoClassDefFoundError( ex.getMessage(  ) );
            }

            levelClass = thisClass;
        }

        elementRef = project.getFromElementReferences( thisClass.getName(  ) );

        if( elementRef instanceof StratificationLevel )
        {
            return (StratificationLevel) elementRef;
        }
        else
        {
            // we need to create a level whose listener observes the project
            StratificationLevel newLevel = createStratificationLevel(  );

            project.addPropertyChangeListener( newLevel.getProjectListener(  ) );
            newLevel.setElement( project );

            return newLevel;
        }
    }

    static Class levelClass;

    /**
     * Checks whether a project has a StratificationLevel
     * attached to it. This method does <b>not</b> perform a
     * check of the level hierarchy.<br>
     * The method returns false if <I>project</I> was null.
     */
    public static boolean hasStratificationLevel( ASGProject project )
    {
        if( project == null )
        {
            return false;
        }

        // get the level object - there is only one level object, so we
        // can query it directly by its class name
        ASGElementRef elementRef;
        Class thisClass = levelClass;

        if( thisClass == null )
        {
            try
            {
                thisClass = Class.forName( "de.dortario.SPin.core.StratificationLevel" );
            }
            catch( ClassNotFoundException ex )
            {
                // turn it into an Error because this will never happen
                throw new NoClassDefFoundError( ex.getMessage(  ) );
            }

            levelClass = thisClass;
        }

        elementRef = project.getFromElementReferences( thisClass.getName(  ) );
        if( elementRef instanceof StratificationLevel )
        {
        	return true;
        }
    	return false;
    }
    
    public static boolean isValidStratificationLevel( String sLevel )
    {
        if( sLevel == null )
        {
            return false;
        }

        StringTokenizer tokenizer = new StringTokenizer( sLevel, StratificationLevel.DELIMITER );

        if( tokenizer.countTokens(  ) < 1 )
        {
            return false;
        }

        return true;
    }
}

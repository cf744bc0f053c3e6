package de.dortario.SPin.preferences;

import de.dortario.SPin.transformation.TransformationLibrary;
import de.dortario.SPin.util.PluginHelper;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.preferences.AbstractPreferences;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FTreeMap;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The class where all SPinPreferences be set to.
 *
 *
 */

public class SPinPreferences extends AbstractPreferences
{

    // ------------------------------------------------------------------------
    // fields
    // ------------------------------------------------------------------------

    /** Key to access the plugin file */
    public static final String PROPERTY_KEY = "de/dortario/SPin/SPin.properties";


    /** the prefix for all keys */
    public static final String PROPERTY_PREFIX = "SPin.";

    /** the last selected SPin folder */
    public static final String LAST_SPIN_FOLDER =
            PROPERTY_PREFIX + "LastSelectedFolder";
    private static final String DEF_LAST_SPIN_FOLDER =
            System.getProperty("user.dir");

    /** the transformation library folder */
    public static final String TRANSFORMATION_LIBRARY_FOLDER =
            PROPERTY_PREFIX + "LibraryFolder";
    private static final String DEF_TRANSFORMATION_LIBRARY_FOLDER =
            File.separator + "library";

    /** Include subfolders */
    public static final String INCLUDE_SUB_FOLDERS =
            PROPERTY_PREFIX + "IncludeSubFolders";
    private static final boolean DEF_INCLUDE_SUB_FOLDERS = true;

    /** Activate VM Sync for ProvideMetamodelTransformation */
    public static final String ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL =
            PROPERTY_PREFIX + "VMSyncForProvideMetamodel";
    private static final boolean DEF_ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL =
            false;

    /** the names of the colors */
    public static final String COLORNAMES = PROPERTY_PREFIX + "colorNames";
    private static final Vector DEF_COLORNAMES = new Vector();

    // ----------------- colors ---------------------------------------------


    public Color REFINEMENT_DEFAULT = new Color(0, 0, 188); 	//default color for
    // refinements
    public Color REFINEMENT_ANNOTATION = new Color(REFINEMENT_DEFAULT
            .getRGB()); // color
    // for
    // refinement
    // annotations
    public Color REFINEMENT_LINK = new Color(REFINEMENT_DEFAULT.getRGB()); // color
    // for
    // refinement
    // links
    public Color REFINEMENT_FONT = new Color(REFINEMENT_DEFAULT.getRGB()); 	// color
    // for
    // refinement
    // texts


    private Map colors;

    // ------------------------------------------------------------------------
    // singleton
    // ------------------------------------------------------------------------

    /** the only instance of this class */
    private static SPinPreferences singleton = null;

    /** get the only instance of this class*/
    public static SPinPreferences get()
    {
        if (singleton == null)
            singleton = new SPinPreferences(true);
        return singleton;
    }

    /** private constructor that initializes the colors @param initColors
     * if @code{true} the highlight colors are initialized
     */
    private SPinPreferences(boolean initColors)
    {
        if (initColors)
        {
            setDefaultColors();
            loadColors();
        }

    }

    // ------------------------------------------------------------------------
    // methods
    // ------------------------------------------------------------------------

    /**
     * restores default settings
     */
    public void setDefaults()
    {
        PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);

        String folderName = "";
        try
        {
            folderName = PluginHelper.getSPinFolder();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        folderName += DEF_TRANSFORMATION_LIBRARY_FOLDER;

        //check if folder exists and create it
        folderName = ensureFolderExists(folderName);

        // initialize properties without getBoolSetting, etc., to
        // avoid setting the modifed flag

        boolean boolTmp = isModified();

        // set default values
        setTransformationLibraryFolder(folderName);
        properties.putSetting(INCLUDE_SUB_FOLDERS, DEF_INCLUDE_SUB_FOLDERS);
        properties.putSetting(ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL, DEF_ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL);

        // restore old flag
        setModified(boolTmp);

        // default for colors
        setDefaultColors();
        saveColors();
    }

    // ------------------------------------------------------------------------
    // protected methods
    // ------------------------------------------------------------------------

    protected String ensureFolderExists(String folder)
    {
        File f = new File(folder);

        if (!f.exists())
        {
            //create new directory directory
            try
            {
                f.mkdirs();
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
                return "";
            }
        }

        folder = f.getAbsolutePath();
        try
        {
            folder = f.getCanonicalPath();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return folder;
    }

    /** <p>assignes the RGB values of the default colors to the private
     * color parameter</p><br> The values are retrieved with java.awt.Color.
     *
     */
    public void setDefaultColors()
    {
        if (colors != null)
            colors.clear();

        SPinPreferences prefs = new SPinPreferences(false);

        Field[] fields = getClass().getFields();

        for (int i = 0; i < fields.length; i++)
        {
            Class fieldType = fields[i].getType();
            Class colorClass = null;
            if (colorClass == null)
            {
                try
                {
                    colorClass = Class.forName("java.awt.Color");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            if (fieldType.equals(colorClass))
            {
                try
                {
                    setColor(fields[i].getName(),
                            (Color)fields[i].get(prefs));
                }
                catch (Exception e)
                {
                }
            }
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see de.uni_paderborn.fujaba.preferences.AbstractPreferences#addPropertyChangeListener(java.lang.String,
     *      java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener(String propertyName,
                                          PropertyChangeListener l)
    {
        PreferencesProperties.get(PROPERTY_KEY).addPropertyChangeListener(propertyName, l);
    }

    /*
     * (non-Javadoc)
     *
     * @see de.uni_paderborn.fujaba.preferences.AbstractPreferences#removePropertyChangeListener(java.lang.String,
     *      java.beans.PropertyChangeListener)
     */
    public void removePropertyChangeListener(String propertyName,
                                             PropertyChangeListener l)
    {
        PreferencesProperties.get(PROPERTY_KEY).removePropertyChangeListener(propertyName, l);
    }


    /** set the last selected folder if the given object is a folder. */
    public void setLastSPinFolder(String folder)
    {
        if (folder.endsWith(File.separator))
            folder = folder.substring(0, folder.length() - 1);
        File f = new File(folder);
        if (!f.exists() || !f.isDirectory())
        {
            return;
        }

        PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);

        if (!properties.getSetting(LAST_SPIN_FOLDER,
                DEF_LAST_SPIN_FOLDER).equals(folder))
        {
            properties.putSetting(LAST_SPIN_FOLDER, folder);
            properties.save();
        }
    }

    /** get the last selected SPin folder.
     * @return the selected folder if one was never selected the current working
     * directory is returned */
    public String getLastSPinFolder()
    {
        return PreferencesProperties.get(PROPERTY_KEY).getSetting(LAST_SPIN_FOLDER,
                DEF_LAST_SPIN_FOLDER);
    }


    /**
     * sets the transformation library folder
     *
     * @param newDirectory the new transformation library folder
     */
    public void setTransformationLibraryFolder(String newDirectory)
    {
        if (newDirectory.endsWith(File.separator))
            newDirectory = newDirectory.substring(0, newDirectory.length() - 1);
        File f = new File(newDirectory);
        if (!f.exists())
        {
            return;
        }

        PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        if (!properties.getSetting(TRANSFORMATION_LIBRARY_FOLDER,
                DEF_TRANSFORMATION_LIBRARY_FOLDER).equals(newDirectory))
        {
            properties.putSetting(TRANSFORMATION_LIBRARY_FOLDER, newDirectory);
            setModified(true);

            //re-initilize the transformation library
            TransformationLibrary.get().initialize();
        }

    }

    /**
     * returns the transformation library folder
     *
     * @return the transformation library folder
     */
    public String getTransformationLibraryFolder()
    {

        String folderName = "";
        try
        {
            folderName = PluginHelper.getSPinFolder();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        folderName += DEF_TRANSFORMATION_LIBRARY_FOLDER;

        //check if folder exists and create it
        folderName = ensureFolderExists(folderName);

        return folderName;

    }


    /** sets if sub folders are included
     * @param newValue if the sub folders should be included */
    public void setIncludeSubFolders(boolean newValue)
    {
        PreferencesProperties prop = PreferencesProperties.get(PROPERTY_KEY);
        if (prop.getBoolSetting(INCLUDE_SUB_FOLDERS, DEF_INCLUDE_SUB_FOLDERS)
                != newValue)
        {
            prop.putSetting(INCLUDE_SUB_FOLDERS, newValue);
            setModified(true);
        }
    }

    /** @return whether sub folders are included */
    public boolean getIncludeSubFolders()
    {
        return PreferencesProperties.get(PROPERTY_KEY).getBoolSetting(INCLUDE_SUB_FOLDERS,
                DEF_INCLUDE_SUB_FOLDERS);
    }



    /** assigns a color to a certain user type name.
     * @param name the name of the constant to the color belongs (in this case
     * user type)
     * @param color it is assumed, that this is a valid color.
     */
    public void setColor(String name, Color color)
    {
        if (name == null)
        {
            UserMessage.error(this, "setColor-method was called with null as " +
                    "first argument!");
            return;
        }
        if (colors == null)
            colors = new FTreeMap();
        setModified(true);
        colors.put(name, color);

        try
        {
            Field field = getClass().getField(name);
            if (field != null)
            {
                Class fieldType = field.getType();
                Class colorClass = null;

                if (colorClass == null)
                {
                    try
                    {

                        colorClass = Class.forName("java.awt.Color");
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                }

                if (fieldType.equals(colorClass))
                {
                    field.set(this, color);
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /** get a color that is assigned to a certain object.
     * @param name - the name of the user type
     * @return the color which is assigned to that name, if such a color is set,
     * null otherwise
     */
    public Color getColor(String name)
    {
        if (colors == null)
            colors = new FTreeMap();
        return (Color)colors.get(name);
    }

    /** @return an iterator over the names of the stored highlighting colors */

    public Iterator getColors()
    {
        if (colors == null)
        {
            return FEmptyIterator.get();
        }
        return colors.keySet().iterator();

    }

    /** save the highlighting colors all to the PreferencesProperties. */
    public void saveColors()
    {
        PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        Vector names = new Vector();
        Iterator itColors = getColors();
        while (itColors.hasNext())
        {
            String name = (String)itColors.next();
            properties.putSetting(name, getColor(name));
            names.add(name);
        }
        properties.putSetting(COLORNAMES, names);        
    }

    /**
     * Each color that is stored in the SPinPreferences is being read from the
     * SPinProperties
     */
    private void loadColors()
    {
        PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        Vector colorNames = properties.getVectorSetting(COLORNAMES,
                DEF_COLORNAMES);
        Iterator it = colorNames.iterator();
        while (it.hasNext())
        {
            String name = (String)it.next();
            Color current = getColor(name);
            if (current == null)
            {
                current = getDefaultColor(name);
            }
            current = properties.getColorSetting(name, current);
            setColor(name, current);
        }
    }

    /** @return the default color for a node with the given name.*/
    private Color getDefaultColor(String name)
    {
        if (name == null)
        {
            return null;
        }

        return Color.black;
    }

    /**
     * Sets the flag for activating VM Sync for Provide Metamodel Transformation.
     *
     * @param value indicates if VM Sync for Provide Metamodel Transformation
     * 		  should be activated
     */
    public void setVMSyncForProvideMetamodelActivated(boolean value)
    {
        PreferencesProperties options = PreferencesProperties.get(PROPERTY_KEY);
        if (options.getBoolSetting(ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL, DEF_ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL) != value)
        {
            options.putSetting(ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL, value);
            setModified(true);
        }
    }

    /**
     * Indicates if VM Sync for Provide Metamodel Transformation is activated.
     *
     * @return indicates if VM Sync for Provide Metamodel Transformation is
     * activated
     */
    public boolean isVMSyncForProvideMetamodelActivated()
    {
        return PreferencesProperties.get(PROPERTY_KEY).getBoolSetting(ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL,
                DEF_ACTIVATE_VMSYNC_FOR_PROVIDEMETAMODEL);
    }








}

/*
 * Stores and restores a window's screen location and size in a shared properties store, through
 * one instance returned by get(). Keys are the window's runtime class name plus ".x", ".y",
 * ".width" or ".height", so all windows of one class share a single set of entries. Writers store
 * both values of a pair and mark the preferences modified. Readers use Integer.MIN_VALUE as the
 * marker for an absent key and apply a pair only when both values are stored, returning whether
 * they did. The bounds methods just call the location and size methods.
 */
package de.dortario.SPin.preferences;

import de.uni_paderborn.fujaba.preferences.AbstractPreferences;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;

import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Window;
import java.beans.PropertyChangeListener;

/**
 * This class provides easy access to the settings of the <code>WindowPreferences</code>, which are
 * stored in the properties-file.
 *
 */
public class WindowPreferences
        extends AbstractPreferences {

    /**
     * All reads and writes here go to the store found under this key.
     */
    public static final String PROPERTY_KEY = "de/dortario/SPin/Window.properties";

    private static WindowPreferences singleton = null;

    /**
     * Returns the singleton for this class.
     *
     * @return The singleton for this class.
     */
    public static WindowPreferences get() {
        if (singleton == null) {
            singleton = new WindowPreferences();
        }
        return singleton;
    }

    /**
     * Constructor. Use {@link #get()} to obtain the singleton.
     */
    private WindowPreferences() {
    }

    /**
     * Adds a property change listener for a specified observer key.
     */
    public void addPropertyChangeListener(final String propertyName,
                                          final PropertyChangeListener listener) {
        PreferencesProperties.get(PROPERTY_KEY).addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Remove a property change listener for a specified observer key.
     */
    public void removePropertyChangeListener(final String propertyName,
                                             final PropertyChangeListener listener) {
        PreferencesProperties.get(PROPERTY_KEY).
                removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Sets the default values for all properties and saves them into the properties-file.
     */
    public void setDefaults() {
        // nothing to do
    }

    /**
     * Whether the annotation editor hides itself when it is deactivated; false unless stored.
     */
    public boolean getHideOnDeactivateAnnotationEditor() {
        return PreferencesProperties.get(PROPERTY_KEY).getBoolSetting("AnnotationEditor.hideOnDeactivate", false);
    }

    /**
     * Saves the location and the size for the given window to the properties-file.
     *
     * @param window the given window
     */
    public void serializeBounds(final Window window) {
        serializeLocation(window);
        serializeSize(window);
    }

    /**
     * Restores the bounds for the given window according to the properties-file.
     *
     * @param window the given window
     */
    public void deserializeBounds(final Window window) {
        // The booleans returned by the two calls are ignored; each half is applied only when it
        // was stored.
        deserializeSize(window);
        deserializeLocation(window);
    }

    /**
     * Saves the location for the given window to the properties-file.
     *
     * @param window the given window
     */
    public void serializeLocation(final Window window) {
        if (window == null) {
            return;
        }

        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        // For a window of class a.b.MainFrame this gives the keys "a.b.MainFrame.x" and
        // "a.b.MainFrame.y".
        final String keyLocationX = window.getClass().getName() + ".x";
        final String keyLocationY = window.getClass().getName() + ".y";
        Point location = null;

        try {
            // AWT throws IllegalComponentStateException here when the window is not showing on
            // screen; location then stays null.
            location = window.getLocationOnScreen();
        }
        catch (final IllegalComponentStateException e) {
            e.printStackTrace();
        }

        // When the location could not be read, nothing is written and any previously stored
        // location is kept.
        if (location != null) {
            properties.putSetting(keyLocationX, location.x);
            properties.putSetting(keyLocationY, location.y);
            setModified(true);
        }
    }

    /**
     * Restores the location for the given window according to the properties-file.
     *
     * @param window the given window
     *
     * @return true if the location was adjusted, false otherwise
     */
    public boolean deserializeLocation(final Window window) {
        if (window == null) {
            return false;
        }

        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        final String keyLocationX = window.getClass().getName() + ".x";
        final String keyLocationY = window.getClass().getName() + ".y";
        // Integer.MIN_VALUE marks a missing key, so a stored value equal to it also counts as
        // missing.
        final int x = properties.getIntSetting(keyLocationX, Integer.MIN_VALUE);
        final int y = properties.getIntSetting(keyLocationY, Integer.MIN_VALUE);

        // If only one coordinate is stored, the window is not moved and the method returns false.
        if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE) {
            window.setLocation(x, y);
            return true;
        }
        return false;
    }

    /**
     * Saves the size for the given window to the properties-file.
     *
     * @param window the given window
     */
    public void serializeSize(final Window window) {
        if (window == null) {
            return;
        }

        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        final String keyWidth = window.getClass().getName() + ".width";
        final String keyHeight = window.getClass().getName() + ".height";
        // Unlike getLocationOnScreen, getSize is read without a try block, so sizes are stored
        // whether or not the window is showing.
        final Dimension windowSize = window.getSize();

        properties.putSetting(keyWidth, windowSize.width);
        properties.putSetting(keyHeight, windowSize.height);
        setModified(true);
    }

    /**
     * Restores the size for the given window according to the properties-file.
     *
     * @param window the given window
     *
     * @return true if the size was adjusted, false otherwise
     */
    public boolean deserializeSize(final Window window) {
        if (window == null) {
            return false;
        }

        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        final String keyWidth = window.getClass().getName() + ".width";
        final String keyHeight = window.getClass().getName() + ".height";
        final int width = properties.getIntSetting(keyWidth, Integer.MIN_VALUE);
        final int height = properties.getIntSetting(keyHeight, Integer.MIN_VALUE);

        // Both dimensions must be stored; if either is missing, the size is not changed and the
        // method returns false.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE) {
            window.setSize(width, height);
            return true;
        }
        return false;
    }

}

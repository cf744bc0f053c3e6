/*
 * Keeps the VMSynchronizer settings in one shared properties store, named by PROPERTY_KEY, and
 * holds a user memento in memory next to a default memento. The default memento is taken once from
 * the synchronizer's standard flags in the constructor. The boolean flags live in the memento:
 * loadUserMemento copies stored values into it and saveUserMemento writes changed fields back,
 * both reading the store with the default memento's field as fallback. whatToSync and the
 * ask-for-reverse-engineering flag skip the memento and go straight to the store. Every writer
 * marks the preferences modified and fires events on the same store, where
 * add/removePropertyChangeListener register listeners.
 */
package de.dortario.SPin.preferences;

import de.dortario.SPin.util.VMSynchronizer;
import de.dortario.SPin.util.VMSynchronizerMemento;
import de.uni_paderborn.fujaba.preferences.AbstractPreferences;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;

import java.beans.PropertyChangeListener;

/**
 * This class provides easy access to the settings of the <code>VMSynchronizerPreferences</code>, which are stored in the
 * properties-file.
 *
 */
public class VMSynchronizerPreferences
        extends AbstractPreferences {

    /**
     * Every method looks up the store by this key, so all reads, writes and listeners here share
     * one PreferencesProperties instance.
     */
    public static final String PROPERTY_KEY = "de/dortario/SPin/VMSynchronizer.properties";

    /**
     * Every key constant below starts with this prefix.
     */
    public static final String PROPERTY_PREFIX = "VMSynchronizer.";

    //constants for the preference keys
    public static final String CREATEINTERFACES = PROPERTY_PREFIX + "createInterfaces";

    public static final String CREATEINTERFACESRECURSIVELY =
            PROPERTY_PREFIX + "createInterfacesRecursively";

    public static final String CREATESUPERCLASSES = PROPERTY_PREFIX + "createSuperClasses";

    public static final String CREATESUPERCLASSESRECURSIVELY =
            PROPERTY_PREFIX + "createSuperClassesRecursively";

    public static final String KEEPCLASSMEMBERS = PROPERTY_PREFIX + "keepClassMembers";

    public static final String KEEPINTERFACES = PROPERTY_PREFIX + "keepInterfaces";

    public static final String KEEPPARAMETERNAMES = PROPERTY_PREFIX + "keepParameterNames";

    public static final String KEEPSTEREOTYPES = PROPERTY_PREFIX + "keepStereotypes";

    public static final String KEEPSUPERCLASSES = PROPERTY_PREFIX + "keepSuperClasses";

    public static final String MAKE_ASSOC_DETECTION_CONFORM =
            PROPERTY_PREFIX + "makeAssocDetectionConform";

    public static final String REVERSEENGINEERIMPLEMENTATION =
            PROPERTY_PREFIX + "reverseEngineerImplementation";

    public static final String ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION =
            PROPERTY_PREFIX + "askForReverseEngineerImplementation";

    /**
     * Fallback for reads of ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION and the value setDefaults
     * writes, so the getter, the setter's old-value check and the reset all agree when nothing is
     * stored.
     */
    private static final boolean DEF_ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION = true;

    public static final String SHOWINTERFACES = PROPERTY_PREFIX + "showInterfaces";

    public static final String SHOWSUPERCLASSES = PROPERTY_PREFIX + "showSuperClasses";

    public static final String SYNCINTERFACES = PROPERTY_PREFIX + "syncInterfaces";

    public static final String SYNCPUBLICMEMBERSONLY = PROPERTY_PREFIX + "syncPublicMembersOnly";

    public static final String SYNCSUPERCLASSES = PROPERTY_PREFIX + "syncSuperClasses";

    public static final String WHATTOSYNC = PROPERTY_PREFIX + "whatToSync";

    /**
     * Fallback returned by getWhatToSync when the key is absent, and the value setDefaults stores.
     */
    private static final int DEF_WHATTOSYNC = 15;

    /**
     * Not written to the store; used only as the event name when saveUserMemento or
     * loadUserMemento reports a changed memento, with the old and new memento objects as event
     * values.
     */
    public static final String USERMEMENTO = PROPERTY_PREFIX + "userMemento";

    /**
     * The memento handed out by getUserMemento, which is the live object, not a copy.
     * applyDefaultValuesToUserMemento and saveUserMemento replace it with a new object, so a
     * reference taken earlier is no longer the one held here afterwards.
     */
    private VMSynchronizerMemento userMemento;

    /**
     * Callers edit the returned object's fields and then call saveUserMemento to store them.
     */
    public VMSynchronizerMemento getUserMemento() {
        // The constructor already fills this field through loadUserMemento, so this branch only
        // seeds a copy of the defaults if the field is null.
        if (this.userMemento == null) {
            this.userMemento = (VMSynchronizerMemento)this.defaultMemento.clone();
        }
        return this.userMemento;
    }

    /**
     * Set once in the constructor and then only cloned or read; it gives the fallback for every
     * getBoolSetting call and the starting values of the user memento.
     */
    private VMSynchronizerMemento defaultMemento = null;

    /**
     * Created on the first call to get() and reused afterwards.
     */
    private static VMSynchronizerPreferences singleton = null;

    /**
     * Returns the singleton for this class.
     *
     * @return The singleton for this class.
     */
    public static VMSynchronizerPreferences get() {
        // The first call builds the instance, and with it the default memento and the loaded user
        // memento.
        if (singleton == null) {
            singleton = new VMSynchronizerPreferences();
        }
        return singleton;
    }

    /**
     * Constructor. Creates the default memento from the standard flags of the <code>VMSynchronizer</code>
     * and loads the user memento from the <code>VMSynchronizer.properties</code> file.
     */
    private VMSynchronizerPreferences() {
        // Field initializers run before this body and set defaultMemento to null, so this branch
        // runs on every construction.
        if (this.defaultMemento == null) {
            final VMSynchronizer vmSynchronizer = VMSynchronizer.get();
            // createMemento sits between the push and the pop, so the captured memento holds the
            // standard flags. The push and pop must stay paired so the memento manager is left as
            // it was found.
            vmSynchronizer.getMementoManager().pushMementoAndSetStandardFlags();
            this.defaultMemento = vmSynchronizer.createMemento();
            vmSynchronizer.getMementoManager().popMemento();
        }

        // Fills a fresh copy of the defaults with whatever the store holds, without firing an
        // event.
        loadUserMemento(false);
    }

    /**
     * Adds a property change listener for a specified observer key.
     */
    public void addPropertyChangeListener(final String propertyName,
                                          final PropertyChangeListener listener) {
        // Listeners are keyed by name, e.g. USERMEMENTO, WHATTOSYNC or
        // ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION, and live on the shared store rather than on
        // this object.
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
        // reset default values for user memento
        applyDefaultValuesToUserMemento();

        // reset default values for the settings of what to sync
        // (actually kind of a part of user memento but has no constraints...)
        setWhatToSync(DEF_WHATTOSYNC);
        // Each of these calls writes and fires only if the stored value differs from its default.
        setAskForReverseEngineerImplementation(DEF_ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION);
    }

    /**
     * Initializes the current user memento with the default settings.
     */
    public void applyDefaultValuesToUserMemento() {
        // A fresh clone is used so the user memento never shares an object with defaultMemento.
        // saveUserMemento then writes only the keys whose stored value differs from the defaults.
        this.userMemento = (VMSynchronizerMemento)this.defaultMemento.clone();
        saveUserMemento();
    }

    /**
     * Saves the important settings from the current user memento into the properties-file.
     */
    public void saveUserMemento() {
        // Each field below is written only when the store, read with the default as fallback,
        // disagrees with the memento. So a field equal to its default is never written while the
        // key is absent.
        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);

        // Copies the caller's edits first, because loadUserMemento below overwrites
        // this.userMemento in place with the stored values.
        final VMSynchronizerMemento tmpCurrentMemento = (VMSynchronizerMemento)this.userMemento.clone();

        // for saving, get the last-updated settings to avoid crashing latest updates again
        loadUserMemento(false);
        final VMSynchronizerMemento oldMemento = (VMSynchronizerMemento)this.userMemento.clone();

        // Puts the edited copy back as the current memento; the comparisons below check it against
        // the store, not against oldMemento.
        this.userMemento = tmpCurrentMemento;
        boolean userMementoChanged = false;

        // Example: with createInterfaces absent from the store and the default true, a user value
        // of true writes nothing, while false stores false, marks modified and flags the change.
        if (properties.getBoolSetting(CREATEINTERFACES, this.defaultMemento.createInterfaces) !=
                this.userMemento.createInterfaces) {
            properties.putSetting(CREATEINTERFACES, this.userMemento.createInterfaces);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(CREATEINTERFACESRECURSIVELY,
                                      this.defaultMemento.createInterfacesRecursively) !=
                this.userMemento.createInterfacesRecursively) {
            properties.
                    putSetting(CREATEINTERFACESRECURSIVELY, this.userMemento.createInterfacesRecursively);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(CREATESUPERCLASSES, this.defaultMemento.createSuperClasses) !=
                this.userMemento.createSuperClasses) {
            properties.putSetting(CREATESUPERCLASSES, this.userMemento.createSuperClasses);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.
                getBoolSetting(CREATESUPERCLASSESRECURSIVELY,
                               this.defaultMemento.createSuperClassesRecursively) !=
                        this.userMemento.createSuperClassesRecursively) {
            properties.
                    putSetting(CREATESUPERCLASSESRECURSIVELY, this.userMemento.createSuperClassesRecursively);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(KEEPCLASSMEMBERS, this.defaultMemento.keepClassMembers) !=
                this.userMemento.keepClassMembers) {
            properties.putSetting(KEEPCLASSMEMBERS, this.userMemento.keepClassMembers);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(KEEPINTERFACES, this.defaultMemento.keepInterfaces) !=
                this.userMemento.keepInterfaces) {
            properties.putSetting(KEEPINTERFACES, this.userMemento.keepInterfaces);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(KEEPPARAMETERNAMES, this.defaultMemento.keepParameterNames) !=
                this.userMemento.keepParameterNames) {
            properties.putSetting(KEEPPARAMETERNAMES, this.userMemento.keepParameterNames);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(KEEPSTEREOTYPES, this.defaultMemento.keepStereotypes) !=
                this.userMemento.keepStereotypes) {
            properties.putSetting(KEEPSTEREOTYPES, this.userMemento.keepStereotypes);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(KEEPSUPERCLASSES, this.defaultMemento.keepSuperClasses) !=
                this.userMemento.keepSuperClasses) {
            properties.putSetting(KEEPSUPERCLASSES, this.userMemento.keepSuperClasses);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(MAKE_ASSOC_DETECTION_CONFORM,
                                      this.defaultMemento.makeAssocDetectionConform) !=
                this.userMemento.makeAssocDetectionConform) {
            properties.putSetting(MAKE_ASSOC_DETECTION_CONFORM,
                                  this.userMemento.makeAssocDetectionConform);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(REVERSEENGINEERIMPLEMENTATION,
                                      this.defaultMemento.reverseEngineerImplementation) !=
                this.userMemento.reverseEngineerImplementation) {
            properties.putSetting(REVERSEENGINEERIMPLEMENTATION,
                                  this.userMemento.reverseEngineerImplementation);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(SHOWINTERFACES, this.defaultMemento.showInterfaces) !=
                this.userMemento.showInterfaces) {
            properties.putSetting(SHOWINTERFACES, this.userMemento.showInterfaces);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(SHOWSUPERCLASSES, this.defaultMemento.showSuperClasses) !=
                this.userMemento.showSuperClasses) {
            properties.putSetting(SHOWSUPERCLASSES, this.userMemento.showSuperClasses);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(SYNCINTERFACES, this.defaultMemento.syncInterfaces) !=
                this.userMemento.syncInterfaces) {
            properties.putSetting(SYNCINTERFACES, this.userMemento.syncInterfaces);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(SYNCPUBLICMEMBERSONLY, this.defaultMemento
                .syncPublicMembersOnly) !=
                this.userMemento.syncPublicMembersOnly) {
            properties.putSetting(SYNCPUBLICMEMBERSONLY, this.userMemento.syncPublicMembersOnly);
            setModified(true);
            userMementoChanged = true;
        }

        if (properties.getBoolSetting(SYNCSUPERCLASSES, this.defaultMemento.syncSuperClasses) !=
                this.userMemento.syncSuperClasses) {
            properties.putSetting(SYNCSUPERCLASSES, this.userMemento.syncSuperClasses);
            setModified(true);
            userMementoChanged = true;
        }

        // One USERMEMENTO event covers all changed fields, with the reloaded store state as old
        // value and the saved memento as new value.
        if (userMementoChanged) {
            properties.firePropertyChange(USERMEMENTO, oldMemento, this.userMemento);
        }
        VMSynchronizer.get().setMemento(this.userMemento);
    }

    /**
     * Retrieves the current user memento from the properties-file.
     *
     * @param firePropertyChange determines if a property change should be fired when the user memento changed.
     */
    private void loadUserMemento(final boolean firePropertyChange) {
        // Each field below is compared with the stored value, using the default as fallback, and
        // overwritten in place only if it differs, so untouched fields keep their object state.
        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        VMSynchronizerMemento oldMemento = null;

        // On the first load the memento starts as a copy of the defaults and oldMemento stays
        // null, so an event fired then has a null old value.
        if (this.userMemento == null) {
            this.userMemento = (VMSynchronizerMemento)this.defaultMemento.clone();
        }
        else if (firePropertyChange) {
            // The copy of the old state is made only when an event will be fired.
            oldMemento = (VMSynchronizerMemento)this.userMemento.clone();
        }

        boolean userMementoChanged = false;

        // With the key absent this compares against the default, so a memento still holding
        // defaults counts as unchanged.
        if (this.userMemento.createInterfaces !=
                properties.getBoolSetting(CREATEINTERFACES, this.defaultMemento.createInterfaces)) {
            this.userMemento.createInterfaces =
                    properties.getBoolSetting(CREATEINTERFACES, this.defaultMemento.createInterfaces);
            userMementoChanged = true;
        }

        if (this.userMemento.createInterfacesRecursively !=
                properties.getBoolSetting(CREATEINTERFACESRECURSIVELY,
                                          this.defaultMemento.createInterfacesRecursively)) {
            this.userMemento.createInterfacesRecursively =
                    properties.getBoolSetting(CREATEINTERFACESRECURSIVELY,
                                              this.defaultMemento
                                                      .createInterfacesRecursively);
            userMementoChanged = true;
        }

        if (this.userMemento.createSuperClasses !=
                properties.getBoolSetting(CREATESUPERCLASSES,
                                          this.defaultMemento.createSuperClasses)) {
            this.userMemento.createSuperClasses =
                    properties.getBoolSetting(CREATESUPERCLASSES,
                                              this.defaultMemento.createSuperClasses);
            userMementoChanged = true;
        }

        if (this.userMemento.createSuperClassesRecursively !=
                properties.getBoolSetting(CREATESUPERCLASSESRECURSIVELY,
                                          this.defaultMemento.createSuperClassesRecursively)) {
            this.userMemento.createSuperClassesRecursively =
                    properties.getBoolSetting(CREATESUPERCLASSESRECURSIVELY,
                                              this.defaultMemento.createSuperClassesRecursively);
            userMementoChanged = true;
        }

        if (this.userMemento.keepClassMembers !=
                properties.getBoolSetting(KEEPCLASSMEMBERS,
                                          this.defaultMemento.keepClassMembers)) {
            this.userMemento.keepClassMembers =
                    properties.getBoolSetting(KEEPCLASSMEMBERS, this.defaultMemento.keepClassMembers);
            userMementoChanged = true;
        }

        if (this.userMemento.keepInterfaces !=
                properties.getBoolSetting(KEEPINTERFACES, this.defaultMemento.keepInterfaces)) {
            this.userMemento.keepInterfaces =
                    properties.getBoolSetting(KEEPINTERFACES, this.defaultMemento.keepInterfaces);
            userMementoChanged = true;
        }

        if (this.userMemento.keepParameterNames !=
                properties.getBoolSetting(KEEPPARAMETERNAMES,
                                          this.defaultMemento.keepParameterNames)) {
            this.userMemento.keepParameterNames =
                    properties.getBoolSetting(KEEPPARAMETERNAMES, this.defaultMemento.keepParameterNames);
            userMementoChanged = true;
        }

        if (this.userMemento.keepStereotypes !=
                properties.getBoolSetting(KEEPSTEREOTYPES, this.defaultMemento.keepStereotypes)) {
            this.userMemento.keepStereotypes =
                    properties.getBoolSetting(KEEPSTEREOTYPES, this.defaultMemento.keepStereotypes);
            userMementoChanged = true;
        }

        if (this.userMemento.keepSuperClasses !=
                properties.getBoolSetting(KEEPSUPERCLASSES, this.defaultMemento.keepSuperClasses)) {
            this.userMemento.keepSuperClasses =
                    properties.getBoolSetting(KEEPSUPERCLASSES, this.defaultMemento.keepSuperClasses);
            userMementoChanged = true;
        }

        if (this.userMemento.makeAssocDetectionConform !=
                properties.getBoolSetting(MAKE_ASSOC_DETECTION_CONFORM,
                                          this.defaultMemento.makeAssocDetectionConform)) {
            this.userMemento.makeAssocDetectionConform =
                    properties.getBoolSetting(MAKE_ASSOC_DETECTION_CONFORM,
                                              this.defaultMemento.makeAssocDetectionConform);
            userMementoChanged = true;
        }

        if (this.userMemento.reverseEngineerImplementation !=
                properties.getBoolSetting(REVERSEENGINEERIMPLEMENTATION,
                                          this.defaultMemento.reverseEngineerImplementation)) {
            this.userMemento.reverseEngineerImplementation =
                    properties.getBoolSetting(REVERSEENGINEERIMPLEMENTATION,
                                              this.defaultMemento
                                                      .reverseEngineerImplementation);
            userMementoChanged = true;
        }

        if (this.userMemento.showInterfaces !=
                properties.getBoolSetting(SHOWINTERFACES, this.defaultMemento.showInterfaces)) {
            this.userMemento.showInterfaces =
                    properties.getBoolSetting(SHOWINTERFACES, this.defaultMemento.showInterfaces);
            userMementoChanged = true;
        }

        if (this.userMemento.showSuperClasses !=
                properties.getBoolSetting(SHOWSUPERCLASSES, this.defaultMemento.showSuperClasses)) {
            this.userMemento.showSuperClasses =
                    properties.getBoolSetting(SHOWSUPERCLASSES, this.defaultMemento.showSuperClasses);
            userMementoChanged = true;
        }

        if (this.userMemento.syncInterfaces !=
                properties.getBoolSetting(SYNCINTERFACES, this.defaultMemento.syncInterfaces)) {
            this.userMemento.syncInterfaces =
                    properties.getBoolSetting(SYNCINTERFACES, this.defaultMemento.syncInterfaces);
            userMementoChanged = true;
        }

        if (this.userMemento.syncPublicMembersOnly !=
                properties.getBoolSetting(SYNCPUBLICMEMBERSONLY,
                                          this.defaultMemento.syncPublicMembersOnly)) {
            this.userMemento.syncPublicMembersOnly =
                    properties.getBoolSetting(SYNCPUBLICMEMBERSONLY,
                                              this.defaultMemento.syncPublicMembersOnly);
            userMementoChanged = true;
        }

        if (this.userMemento.syncSuperClasses !=
                properties.getBoolSetting(SYNCSUPERCLASSES, this.defaultMemento.syncSuperClasses)) {
            this.userMemento.syncSuperClasses =
                    properties.getBoolSetting(SYNCSUPERCLASSES, this.defaultMemento.syncSuperClasses);
            userMementoChanged = true;
        }

        // An event needs both the caller's request and at least one copied field; either alone
        // fires nothing.
        if (firePropertyChange && userMementoChanged) {
            properties.firePropertyChange(USERMEMENTO, oldMemento, this.userMemento);
        }
        VMSynchronizer.get().setMemento(this.userMemento);
    }

    /**
     * Updates the setting for what to sync in the properties-file.
     *
     * @param whatToSync the new value for what to sync
     */
    public void setWhatToSync(final int whatToSync) {
        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        // The current value is read with the default as fallback. Example: with nothing stored,
        // setWhatToSync(DEF_WHATTOSYNC) sees equal values and writes nothing, leaving the key
        // absent.
        final int oldValue = properties.getIntSetting(WHATTOSYNC, DEF_WHATTOSYNC);

        if (oldValue != whatToSync) {
            properties.putSetting(WHATTOSYNC, whatToSync);
            setModified(true);

            // Fired only after the new value is stored, with both ints as old and new values.
            properties.firePropertyChange(WHATTOSYNC, oldValue, whatToSync);
        }
    }

    /**
     * Retrieves an integer indicating what kind of data should be synchronized.
     *
     * @return an integer indicating what kind of data should be synchronized
     */
    public int getWhatToSync() {
        // Read straight from the store each time; no copy is kept in this object.
        return PreferencesProperties.get(PROPERTY_KEY).getIntSetting(WHATTOSYNC, DEF_WHATTOSYNC);
    }

    /**
     * Updates the setting for the askForReverseEngineerImplementation-property in the properties-file.
     *
     * @param newValue the new value for the askForReverseEngineerImplementation-property
     */
    public void setAskForReverseEngineerImplementation(final boolean newValue) {
        final PreferencesProperties properties = PreferencesProperties.get(PROPERTY_KEY);
        // The same compare-then-write pattern as setWhatToSync: with the key absent and newValue
        // equal to the default, nothing is stored or fired.
        final boolean oldValue = properties.getBoolSetting(ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION,
                                                           DEF_ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION);

        if (oldValue != newValue) {
            properties.putSetting(ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION, newValue);
            setModified(true);
            properties
                    .firePropertyChange(ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION, oldValue, newValue);
        }
    }

    /**
     * Retrieves a boolean flag indicating if the VMSynchronizer should ask for reverse engineering the
     * implementation.
     *
     * @return a boolean flag indicating if the VMSynchronizer should ask for reverse engineering the
     *         implementation
     */
    public boolean isAskForReverseEngineerImplementation() {
        // Returns the default when the key is absent.
        return PreferencesProperties.get(PROPERTY_KEY).
                getBoolSetting(ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION,
                               DEF_ASK_FOR_REVERSE_ENGINEER_IMPLEMENTATION);
    }

}

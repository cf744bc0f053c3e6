package de.dortario.SPin.transformation;

import de.dortario.SPin.metamodel.RAnnotation;
import de.dortario.SPin.preferences.SPinPreferences;
import de.dortario.SPin.util.PluginHelper;
import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UserMessage;
import de.upb.tools.fca.FEmptyIterator;
import de.upb.tools.fca.FHashMap;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.Map;

/**
 * This is the class that holds all already installed rules of the library
 * in a hash-map. On initialization it reads the installed rules and
 * puts them into this hash-map.
 * <p>You should not put any of the things provided by this Class (except
 * for initialize) into your code!</p>
 */
public
class TransformationLibrary {
    


    
    /* Singleton-Pattern: */
    private static TransformationLibrary singleton = null;

    /**
     * The Singleton-Pattern:
     * The creation of the singleton is only on the first call of this method.
     * 
     * @return singleton   the singleton of this class for the secound and
     *                                                         all other calls
     */
    public static TransformationLibrary get() {
        
        if(singleton == null)  singleton = new TransformationLibrary();
        return singleton;
    }

    
    private
    TransformationLibrary () {}


    private FHashMap rules;
    
    /**
     * add an entry to the hashtable of transformation-rules
     * 
     * @return <code>true</code> if the hashmap was changed
     */
    protected
    boolean addToRules (Map.Entry entry) {
        
        return addToRules(
            (String)entry.getKey(),
            (TransformationRule)entry.getValue());
    }

    /**
     * add an entry to the hashtable of transformation-rules
     * 
     * @return <code>true</code> if the hashmap was changed
     */
    protected
    boolean addToRules (String key, TransformationRule value) {
        
        boolean changed = false;
        
        if (key != null) {
            if (rules == null) {
                rules = new FHashMap();
            }
            TransformationRule oldValue = (TransformationRule)(rules.put(key, value));
            if (oldValue != value) {
                changed = true;
            }
        }
        return changed;
    }
    
    public
    boolean addToRules (TransformationRule value) {
        
        return addToRules(this.getKeyForRules(value), value);
    }
    
    /**
     * @return transformation-rules: a set-view that is represented by
     * <code>java.util.Iterator</code> for all entries (Map.Entry) in
     * the hashtable of transformation-rules
     */
    public
    Iterator entriesOfRules () {
        
        return (rules == null ?
            FEmptyIterator.get() :
            rules.entrySet().iterator());
    }

    /**
     * @return transformation-rules: the TransformationRule that is located
     *                at the key in the hashtable of transformation-rules
     */
    public
    TransformationRule getFromRules(String key) {
        
        return (rules == null || key == null ?
            null :
            (TransformationRule)(rules.get(key)));
    }
    
    /**
     * This method has to generate a key of an TransformationRule for the hash-map.
     * 
     * @return   an representation of this object for use as key for a hashmap
     */
    public
    String getKeyForRules (TransformationRule value) {
        
        return (value == null ? null : value.getKey());
    }
    
    /**
     * Checks that the specified key has a mapping to the specified object
     * that should be associated with that key in the hashtable of
     * transformation-rules
     *     
     * @return <code>true</code> if the object
     *         <code>value</code> is mapped to <code>key</code>  in the hashtable of transformation-rules
     */
    protected
    boolean hasInRules (String key, TransformationRule value) {
        
        if (rules == null || (value == null && !rules.containsKey(key)))  {
            return false;
        }
        return (key != null && rules.get(key) == value);
    }
    
    /**
     * Checks that key has an mapping to value to the
     * hashtable of transformation-rules
     *     
     * @return <code>true</code> if the object
     *         <code>value</code> is mapped to <code>key(value)</code>  in the hashtable of transformation-rules
     */
    public
    boolean hasInRules (TransformationRule value) {
        
        return this.hasInRules(this.getKeyForRules(value), value);
    }
    
    /**
     * Checks that the specified key has a mapping to a value
     * in the hashtable of transformation-rules
     *     
     * @return <code>true</code> if <code>key</code> is mapped to a value
     *         in the hashtable of transformation-rules
     */
    public
    boolean hasKeyInRules (String key) {
        
        return (rules != null && key != null && rules.containsKey(key));
    }
    
    /**
     * @return transformation-rules: a set-view that is represented by
     * <code>java.util.Iterator</code> for all values in
     * the hashmap transformation-rules
     */
    public
    Iterator iteratorOfRules () {
        
        return (rules == null ? FEmptyIterator.get() : rules.values().iterator());
    }
    
    /**
    * This method will be called, if a key in the collection rules is changed
    */
    public
    void keyChangedInRules (String oldKey, TransformationRule value) {
        
        if (rules == null || oldKey == getKeyForRules(value)) {
            return;
        }
        TransformationRule oldValue = (TransformationRule)(rules.get(oldKey));
        if (oldValue != value) {
            return;
        }
        rules.remove(oldKey);
                                        
        oldValue = (TransformationRule)(rules.put(getKeyForRules(value), value));
    }
    
    /**
     * @return transformation-rules: a set-view that is represented by
     * <code>java.util.Iterator</code> for all keys in the hashtable of
     * transformation-rules
     */
    public
    Iterator keysOfRules () {
        
        return (rules == null ? FEmptyIterator.get() : rules.keySet().iterator());
    }

    /**
     * Removes all entries from the hashtable of transformation-rules
     */
    public
    void removeAllFromRules () {
        
        Map.Entry entry;
        Iterator iter = this.entriesOfRules();
        while (iter.hasNext()) {
            entry = (Map.Entry)iter.next();
            this.removeFromRules(
                (String)entry.getKey(),
                (TransformationRule)entry.getValue());
        }
    }

    /**
     * remove an entry from the hashmap, if the key is mapped to the value
     * 
     * @return <code>true</code> if the hashmap was changed
     */
    protected
    boolean removeFromRules (String key, TransformationRule value) {
        
        boolean changed = false;
        
        if (rules != null && key != null) {
            TransformationRule oldValue = (TransformationRule)(rules.get(key));
            if (oldValue == value && (oldValue != null || rules.containsKey(key))) {
                rules.remove(key);
                changed = true;
            }
        }
        return changed;
    }
    
    /**
     * Removes an object from a hashmap by calling removeFromRules(g(value), value)
     * with the hash/equal-consitent method g.
     * 
     * @return <code>true</code> if the hashmap was changed
     */
    public
    boolean removeFromRules (TransformationRule value) {
        
        return this.removeFromRules(this.getKeyForRules(value), value);
    }

    /**
     * remove the entry with the given key from the hashmap
     * 
     * @return <code>true</code> if the hashmap was changed
     */
    public
    boolean removeKeyFromRules (String key) {
        
        boolean changed = false;
        
        if (rules != null && key != null) {
            changed = rules.containsKey(key);
            if (changed) {
                TransformationRule oldValue = (TransformationRule)(rules.remove(key));
            }
        }
        return changed;
    }
    
    /**
     * @return transformation-rules: the number of entries in the hashtable
     * of transformation-rules
     */
    public
    int sizeOfRules () {
        
        return (rules == null ? 0 : rules.size());
    }
        
    /**
     * This Method returns the corresponding Refinement-Rule to the given 
     * RAnnotation annotaion, if there is one in the Libarary.
     *     
     * @return the refinement-rule with the name of the annotation or
     *         <code>null</code> if there is none
     */
    public
    RefinementRule getMatchingRule (RAnnotation annotation) {
        Iterator rulesIt = this.iteratorOfRules();
        TransformationRule rule;
        String annotationName = annotation.getName();
        
        while (rulesIt.hasNext()) {
        	rule = (TransformationRule)rulesIt.next();
        	
        	if (rule instanceof RefinementRule
    				&& rule.getName().equals(annotationName))
    			return (RefinementRule) rule;
        }
        
        // no corresponding refinement-rule in library
        return null;
    }
    

    /**
     * initializes the transformation-library and registers the
     * transformation-rules found in the transformation-library folder.
     */
    public
    void initialize() {

        UserMessage.statusBar(
            this,
            "initializing transformation-library...");

        //
        // delete all existing rules:
        if (this.rules != null && this.rules.size() > 0) {

            this.removeAllFromRules();
            UserMessage.log(
                           this,
                           UserMessage.INFO,
                           "all rules removed from transformation-library");
        }

        //
        // search for new rules
        int iSumOfLoadedRules = 0;

        // add TransformationRules in the transformation-library folder
        String libraryFolderName = SPinPreferences.get().getTransformationLibraryFolder();
        iSumOfLoadedRules +=
                readTransformationRules(libraryFolderName, libraryFolderName);

        if (iSumOfLoadedRules != 1)
            UserMessage.log(
                           this,
                           UserMessage.INFO,
                           (new Integer(iSumOfLoadedRules).toString())
                               + " rules added to transformation-library");
        else
            UserMessage.log(
                           this,
                           UserMessage.INFO,
                           (new Integer(iSumOfLoadedRules).toString())
                               + " rule added to transformation-library");

        UserMessage.statusBar(
            this,
            "...transformation-library ready");
    }
    
    /**
     * reads transformation-rules from a folder and, if enabled in the
     * preferences, from all its subfolders
     * 
     * @param folderName   full path of a folder or directory
     * @param libraryFolderName   full path of the library folder, whose subfolders are packages
     * @return number of TransformationRules that were added to the 
     * transformation-library
     */
    protected
    int readTransformationRules(String folderName, String libraryFolderName) {
		if (folderName == null || folderName.length() == 0) {
			UserMessage
					.log(
							this,
							UserMessage.ERROR,
							"can't read transformation rules: empty folderName has been passed!");
			return 0;
		}
		UserMessage.log(this, UserMessage.INFO, "Scanning folder: "
				+ folderName);
		File libraryFolder = new File(folderName);
		if (!libraryFolder.exists()) {
			UserMessage.log(this, UserMessage.ERROR,
					"can't read transformation rules from folder '"
							+ folderName + "': folder doesn't exist!");
			return 0;
		}
		URL libraryURL;
		try {
			libraryURL = new File(libraryFolderName).toURL();
		} catch (MalformedURLException exception) {
			UserMessage.log(this, UserMessage.ERROR,
					"can't read transformation rules from folder '"
							+ folderName + "': " + exception.getMessage());
			return 0;
		}
		// prepare URL[]
		File[] pluginJARFiles = PluginHelper.getPluginJARFiles();
		URL[] urlsToResolve = new URL[pluginJARFiles.length + 1];
		urlsToResolve[0] = libraryURL;
		for (int i = 0; i < pluginJARFiles.length; i++) {
			try {
				urlsToResolve[i + 1] = pluginJARFiles[i].toURL();
			} catch (MalformedURLException exception) {
				urlsToResolve[i + 1] = null;
				UserMessage.log(this, UserMessage.ERROR,
						"can't convert plugin-file '" + pluginJARFiles[i]
								+ "' to URL: " + exception.getMessage());
			}
		}
		ClassLoader urlClassLoader = new URLClassLoader(urlsToResolve, this
				.getClass().getClassLoader());
		File[] listOfFiles = libraryFolder.listFiles();
		// the path exists but is no readable directory
		if (listOfFiles == null) {
			return 0;
		}
		String relativeFileName;
		Object newInstanceOfLoadedClass = null;
		File currentFile;
		int iNumOfRulesAdded = 0;
		int i;
		for (i = 0; i < listOfFiles.length; i++) {
			currentFile = listOfFiles[i];
			if (currentFile.isDirectory()
					&& SPinPreferences.get().getIncludeSubFolders()) {
				iNumOfRulesAdded += readTransformationRules(currentFile
						.getAbsolutePath(), libraryFolderName);
			} else

            if (currentFile.getName().endsWith(".class")) {

                String fileAbsolutePath = currentFile.getAbsolutePath();
                // class name is the path relative to the library folder without ".class"
                String tempPrefix =
                    fileAbsolutePath.substring(0, libraryFolderName.length());
                if (tempPrefix.equals(libraryFolderName)) {

                    relativeFileName =
                        fileAbsolutePath.substring(libraryFolderName.length() + 1);

                    newInstanceOfLoadedClass = SPinHelper.newJavaInstance(
                                                        relativeFileName.substring(0, relativeFileName.length()
                                                                                    - ".class".length()).replace(File.separatorChar, '.'),
                                                        urlClassLoader);

                    if (newInstanceOfLoadedClass
                           instanceof TransformationRule
                        && !this.hasKeyInRules(this
                                .getKeyForRules((TransformationRule)newInstanceOfLoadedClass))) {

                        this
                            .addToRules(
                                   (TransformationRule)newInstanceOfLoadedClass);

                        iNumOfRulesAdded++;
                    }

                }
            }
        }
        return iNumOfRulesAdded;
    }
}

/*
 * Once the annotation editor's window has been closed, loads the window properties from the
 * preferences store and saves them.
 */
package de.dortario.SPin.dialogs;

import de.uni_paderborn.fujaba.preferences.PreferencesProperties;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class AnnotationEditorWindowListener extends WindowAdapter{
    
    
    // the dialog for which this listener is working
    final AnnotationEditorDialog dialog;
    
    AnnotationEditorWindowListener( AnnotationEditorDialog dialog ){
        
        this.dialog = dialog;
    }


    
    /**
     * Fires after the window has been disposed, not on a close request, so saving happens once per
     * close.
     */
    public void windowClosed( WindowEvent e ){
        
        
        //save the preferences
        PreferencesProperties.get( "de/dortario/SPin/Window.properties" ).save();
    }
    

    
}

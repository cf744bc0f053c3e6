/*
 * Records the dialog window's location whenever it moves and its size whenever it is resized. Each
 * value is handed to the shared WindowPreferences instance so the same geometry can be restored
 * later.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.preferences.WindowPreferences;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class AnnotationEditorComponentListener extends ComponentAdapter{
    
    
    // the dialog for which this listener is working
    final AnnotationEditorDialog dialog;
    
    AnnotationEditorComponentListener( AnnotationEditorDialog dialog ){
        
        // remember the dialog
        this.dialog = dialog;
    }

    
    public void componentMoved( ComponentEvent e ){
        
        Object source = e.getSource();
        // Events whose source is not a Window are ignored, since only a Window can be serialized
        // here.
        if( source instanceof Window ){
           
            //remember position for the next time... 
            WindowPreferences.get().serializeLocation( (Window)source );
        }
    }
    
    public void componentResized( ComponentEvent e ){
        
        Object source = e.getSource();
        if( source instanceof Window ){
           
            //remember window size for the next time... 
            WindowPreferences.get().serializeSize( (Window)source );
        }
    }     
}

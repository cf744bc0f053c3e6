package de.dortario.SPin.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * Provides support for processing the GUI.
 */
public class SwingHelper {
	public SwingHelper() {
		// empty
	}
	
	static public void setEnabled(Container _container, boolean _enable) {
		if (_container==null)
			return;
		
		_container.setEnabled(_enable);
		
		Component[] components = _container.getComponents();
		
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof Container)
				setEnabled((Container)components[i], _enable);
			else
				components[i].setEnabled(_enable);
		}
	}
	
	static public void setVisible(Container _container, boolean _visible) {
		if (_container==null)
			return;
		
		_container.setVisible(_visible);
		
		Component[] components = _container.getComponents();
		
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof Container)
				setVisible((Container)components[i], _visible);
			else
				components[i].setVisible(_visible);
		}
	}
	
	/** Sets the preferred and maximum size (but lets the minimum size unchanged) of the given
	 * component to the given size.
	 * @param _component	the target component
	 * @param _iWidth		the new width
	 * @param _iHeight		the new height
	 */
	static public void setSize(JComponent _component, int _iWidth, int _iHeight) {
		Dimension newSize = new Dimension(_iWidth, _iHeight);
		_component.setPreferredSize(newSize);
		_component.setMaximumSize(newSize);
	}
	
	/** Returns the default screen's visible screen size (without insets).
	 * In opposite to Toolkit.getDefaultToolkit().getScreenSize() which
	 * returns the size that a window position can be set _at most_, this
	 * method returns the visible size a window will have _if_ its position
	 * is set to the _upper left corner_.
	 * @see getDefaultScreenInsets.
	 */
	static public Dimension getDefaultScreenVisibleSize() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets screenInsets = getDefaultScreenInsets();
		
		return new Dimension(
			screenSize.width - (screenInsets.left+screenInsets.right),
			screenSize.height - (screenInsets.top+screenInsets.bottom));
	}
	
	/** Returns the heights of the taskbar and window decorations for the
	 * default screen.
	 * For an explanation of valid usage see getDefaultScreenVisibleSize.
	 * @see getDefaultScreenVisibleSize
	 */
	static public Insets getDefaultScreenInsets() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsConfiguration defaultGC = ge.getDefaultScreenDevice().
			getDefaultConfiguration();

		return Toolkit.getDefaultToolkit().getScreenInsets(defaultGC);
	}
	
	/** Centers the given window on the default screen. */
	static public void centerOnDefaultScreen(Window window) {
		if (window==null)
			return;
		Dimension dim = window.getSize();
		Dimension visibleScreenSize = getDefaultScreenVisibleSize();
		Insets screenInsets = getDefaultScreenInsets();
		
		int newLocationX = visibleScreenSize.width/2-dim.width/2 + screenInsets.left;
		int newLocationY = visibleScreenSize.height/2-dim.height/2 + screenInsets.top;
		window.setLocation(newLocationX, newLocationY);
	}

	/** Scales the given window's size down to the default screen's size. */
	static public void fitOnDefaultScreen(Window window) {
		if (window==null)
			return;
		Dimension visibleScreenSize = getDefaultScreenVisibleSize();
		Dimension currentWindowSize = window.getSize();

		int newWidth = Math.min(currentWindowSize.width, visibleScreenSize.width);
		int newHeight = Math.min(currentWindowSize.height, visibleScreenSize.height);
		
		window.setSize(newWidth, newHeight);
	}
	
	/** Checks to see if window is out of virtual screen.
	 *  Virtual screen is defined as all monitors combined together. */
	static public boolean isOutOfVirtualScreen(Window window) {
		if (window==null)
			return false;
		Rectangle windowBounds = window.getBounds();
		Rectangle virtualBounds = getVirtualScreenBounds();
		
		return !virtualBounds.intersects(windowBounds);
	}

	/** Moves the window back inside the virtual screen.
	 *  Virtual screen is defined as all monitors combined together. */
	static public void moveInsideVirtualScreen(Window window) {
		if (window==null)
			return;
		Rectangle windowBounds = window.getBounds();
		Rectangle virtualBounds = getVirtualScreenBounds();
		
		int newX = windowBounds.x;
		int newY = windowBounds.y;
		
		if (windowBounds.x >= virtualBounds.x + virtualBounds.width)
			newX = virtualBounds.x + virtualBounds.width - 100;
		if (windowBounds.y >= virtualBounds.y + virtualBounds.height)
			newY = virtualBounds.y + virtualBounds.height - 100;
		
		window.setLocation( Math.max(virtualBounds.x, newX), Math.max(virtualBounds.y, newY) );
	}
	
	/** Returns a rectangle of the screen image. */
	static public Rectangle getVirtualScreenBounds() {
		Rectangle virtualBounds = new Rectangle();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		for (int j = 0; j < gs.length; j++) {
			GraphicsDevice gd = gs[j];
		    GraphicsConfiguration[] gc = gd.getConfigurations();
		    for (int i=0; i < gc.length; i++) {
				virtualBounds = virtualBounds.union(gc[i].getBounds());
		    }
		}
		return virtualBounds;
	}
}

// Stand-in of the host's API: actions, menus, tool bars and popup entries read from the plug-ins' UI files.
package de.upb.lib.userinterface;

import de.uni_paderborn.fujaba.app.FrameMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * UI file format (one per plug-in):
 * <ui>
 *   <action id="delete" class="a.b.DeleteAction" name="Delete"/>
 *   <menu id="SPinMenu" name="SPin"><item action="delete"/><separator/></menu>
 *   <toolbar id="SPinRefinementToolBar"><item action="delete"/><separator/></toolbar>
 *   <popup><item action="delete"/><separator/></popup>
 * </ui>
 * An item fires its action with the current selection of the project tree as event source.
 */
public class UserInterfaceManager
{
   private static UserInterfaceManager singleton;

   private final Map actions = new HashMap();

   private final Map menus = new LinkedHashMap();

   private final Map toolBars = new LinkedHashMap();

   /** Action ids of the popup entries, null for a separator. */
   private final List popupEntries = new ArrayList();

   public static synchronized UserInterfaceManager get()
   {
      if (singleton == null)
      {
         singleton = new UserInterfaceManager();
      }
      return singleton;
   }

   public JMenu getFromMenus(String id)
   {
      return (JMenu) menus.get(id);
   }

   public JToolBar getFromToolBars(String id)
   {
      return (JToolBar) toolBars.get(id);
   }

   /** The top level menus in the order read; the main frame puts them into its menu bar. */
   public Iterator iteratorOfMenus()
   {
      return new ArrayList(menus.values()).iterator();
   }

   /** Adds the popup entries of all plug-ins to popup. */
   public void fillPopupMenu(JPopupMenu popup)
   {
      for (Iterator it = popupEntries.iterator(); it.hasNext();)
      {
         String id = (String) it.next();
         if (id == null)
         {
            popup.addSeparator();
         }
         else
         {
            popup.add((JMenuItem) createButton(id, true));
         }
      }
   }

   /** Reads a UI file; action classes are loaded through loader. */
   public void loadUI(URL url, ClassLoader loader) throws Exception
   {
      Element root;
      InputStream in = url.openStream();
      try
      {
         root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      }
      finally
      {
         in.close();
      }
      NodeList nodes = root.getElementsByTagName("action");
      for (int i = 0; i < nodes.getLength(); i++)
      {
         Element e = (Element) nodes.item(i);
         Action action = (Action) loader.loadClass(e.getAttribute("class")).getDeclaredConstructor().newInstance();
         if (action.getValue(Action.NAME) == null)
         {
            action.putValue(Action.NAME, e.hasAttribute("name") ? e.getAttribute("name") : e.getAttribute("id"));
         }
         actions.put(e.getAttribute("id"), action);
      }
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      {
         if ("menu".equals(n.getNodeName()))
         {
            JMenu menu = new JMenu();
            fill(menu, (Element) n, true);
            menus.put(((Element) n).getAttribute("id"), menu);
         }
         else if ("toolbar".equals(n.getNodeName()))
         {
            JToolBar toolBar = new JToolBar(((Element) n).getAttribute("name"));
            fill(toolBar, (Element) n, false);
            toolBars.put(((Element) n).getAttribute("id"), toolBar);
         }
         else if ("popup".equals(n.getNodeName()))
         {
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
            {
               if ("item".equals(c.getNodeName()))
               {
                  popupEntries.add(((Element) c).getAttribute("action"));
               }
               else if ("separator".equals(c.getNodeName()))
               {
                  popupEntries.add(null);
               }
            }
         }
      }
   }

   private void fill(JComponent target, Element element, boolean menu)
   {
      if (menu)
      {
         ((JMenu) target).setText(element.getAttribute("name"));
      }
      for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      {
         if ("item".equals(n.getNodeName()))
         {
            target.add(createButton(((Element) n).getAttribute("action"), menu));
         }
         else if ("separator".equals(n.getNodeName()))
         {
            if (menu)
            {
               ((JMenu) target).addSeparator();
            }
            else
            {
               ((JToolBar) target).addSeparator();
            }
         }
      }
   }

   private AbstractButton createButton(String id, boolean menuItem)
   {
      final Action action = (Action) actions.get(id);
      if (action == null)
      {
         throw new IllegalArgumentException("unknown action " + id);
      }
      String name = (String) action.getValue(Action.NAME);
      AbstractButton button = menuItem ? (AbstractButton) new JMenuItem(name) : new JButton(name);
      button.setActionCommand(id);
      button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               action.actionPerformed(new ActionEvent(FrameMain.get().getSelectionSource(),
                  ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
               // the views follow what the action did to the model
               FrameMain.get().refreshDisplay();
            }
         });
      return button;
   }
}

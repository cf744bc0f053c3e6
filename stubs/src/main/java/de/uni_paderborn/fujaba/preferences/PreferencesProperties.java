// Stand-in of the host's API: a keyed properties store saved under the preferences folder.
package de.uni_paderborn.fujaba.preferences;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class PreferencesProperties
{
   private static final String GLOBAL_KEY = "global.properties";

   private static final Map stores = new HashMap();

   private final String key;

   private final Properties properties = new Properties();

   private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

   private PreferencesProperties(String key)
   {
      this.key = key;
      File file = getFile();
      if (file.isFile())
      {
         try
         {
            InputStream in = new FileInputStream(file);
            try
            {
               properties.load(in);
            }
            finally
            {
               in.close();
            }
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }

   public static PreferencesProperties get()
   {
      return get(GLOBAL_KEY);
   }

   public static synchronized PreferencesProperties get(String key)
   {
      PreferencesProperties store = (PreferencesProperties) stores.get(key);
      if (store == null)
      {
         store = new PreferencesProperties(key);
         stores.put(key, store);
      }
      return store;
   }

   /** Saves every store in use (the preferences dialog calls this on OK). */
   public static void saveAll()
   {
      ArrayList all;
      synchronized (PreferencesProperties.class)
      {
         all = new ArrayList(stores.values());
      }
      for (Iterator it = all.iterator(); it.hasNext();)
      {
         ((PreferencesProperties) it.next()).save();
      }
   }

   private File getFile()
   {
      String dir = System.getProperty("fujaba.preferences.dir");
      File folder = dir != null ? new File(dir) : new File(System.getProperty("user.home"), ".fujaba");
      return new File(folder, key);
   }

   public synchronized void save()
   {
      File file = getFile();
      file.getParentFile().mkdirs();
      try
      {
         OutputStream out = new FileOutputStream(file);
         try
         {
            properties.store(out, key);
         }
         finally
         {
            out.close();
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }

   public String getSetting(String name, String defaultValue)
   {
      return properties.getProperty(name, defaultValue);
   }

   public void putSetting(String name, String value)
   {
      if (value == null)
      {
         properties.remove(name);
      }
      else
      {
         properties.setProperty(name, value);
      }
   }

   public boolean getBoolSetting(String name, boolean defaultValue)
   {
      String value = properties.getProperty(name);
      return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
   }

   public void putSetting(String name, boolean value)
   {
      properties.setProperty(name, String.valueOf(value));
   }

   public int getIntSetting(String name, int defaultValue)
   {
      try
      {
         return Integer.parseInt(properties.getProperty(name));
      }
      catch (NumberFormatException e)
      {
         return defaultValue;
      }
   }

   public void putSetting(String name, int value)
   {
      properties.setProperty(name, String.valueOf(value));
   }

   public Color getColorSetting(String name, Color defaultValue)
   {
      try
      {
         return new Color(Integer.parseInt(properties.getProperty(name)), true);
      }
      catch (NumberFormatException e)
      {
         return defaultValue;
      }
   }

   public void putSetting(String name, Color value)
   {
      if (value == null)
      {
         properties.remove(name);
      }
      else
      {
         properties.setProperty(name, String.valueOf(value.getRGB()));
      }
   }

   /** A Vector of Strings is stored as one value, its elements separated by new lines. */
   public Vector getVectorSetting(String name, Vector defaultValue)
   {
      String value = properties.getProperty(name);
      if (value == null)
      {
         return defaultValue;
      }
      Vector result = new Vector();
      for (StringTokenizer tok = new StringTokenizer(value, "\n"); tok.hasMoreTokens();)
      {
         result.add(tok.nextToken());
      }
      return result;
   }

   public void putSetting(String name, Vector value)
   {
      if (value == null)
      {
         properties.remove(name);
         return;
      }
      StringBuffer buf = new StringBuffer();
      for (Iterator it = value.iterator(); it.hasNext();)
      {
         buf.append(it.next());
         if (it.hasNext())
         {
            buf.append('\n');
         }
      }
      properties.setProperty(name, buf.toString());
   }

   public void addPropertyChangeListener(String name, PropertyChangeListener listener)
   {
      listeners.addPropertyChangeListener(name, listener);
   }

   public void removePropertyChangeListener(String name, PropertyChangeListener listener)
   {
      listeners.removePropertyChangeListener(name, listener);
   }

   public void firePropertyChange(String name, Object oldValue, Object newValue)
   {
      listeners.firePropertyChange(name, oldValue, newValue);
   }

   public void firePropertyChange(String name, boolean oldValue, boolean newValue)
   {
      listeners.firePropertyChange(name, oldValue, newValue);
   }

   public void firePropertyChange(String name, int oldValue, int newValue)
   {
      listeners.firePropertyChange(name, oldValue, newValue);
   }
}

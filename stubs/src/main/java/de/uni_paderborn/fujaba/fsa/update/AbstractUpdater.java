// Stand-in of the host's API: keeps a property of an FSAObject (or of its component) equal to a property of a logic object.
package de.uni_paderborn.fujaba.fsa.update;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSAObject;

public abstract class AbstractUpdater implements PropertyChangeListener
{
   private Object logicObject;

   private String logicAttrName;

   private String fsaAttrName;

   private Translator translator;

   private FSAObject fsaObject;

   private Object listenedTo;

   public void setLogicObject(Object value)
   {
      logicObject = value;
      listen();
   }

   public void setLogicAttrName(String value)
   {
      logicAttrName = value;
      listen();
   }

   public void setFsaAttrName(String value)
   {
      fsaAttrName = value;
   }

   public void setTranslator(Translator value)
   {
      translator = value;
   }

   public FSAObject getFsaObject()
   {
      return fsaObject;
   }

   /** Called by FSAObject.addToUpdater (null on removal); starts following the logic object. */
   public void setFsaObject(FSAObject value)
   {
      fsaObject = value;
      listen();
      update();
   }

   /** Listens (once) to the logic attribute on the logic object. */
   private void listen()
   {
      if (fsaObject != null && listenedTo != logicObject && logicAttrName != null
         && logicObject instanceof ASGElement)
      {
         ((ASGElement) logicObject).addPropertyChangeListener(logicAttrName, this);
         listenedTo = logicObject;
      }
   }

   public void propertyChange(PropertyChangeEvent e)
   {
      if (e.getSource() == logicObject)
      {
         update();
      }
   }

   protected Object translate(Object logicValue)
   {
      return translator == null ? logicValue : translator.translateLogicToFsa(logicValue);
   }

   /** Reads the logic attribute by its getter and hands it to the FSA setter of the same name. */
   public void update()
   {
      if (fsaObject == null || logicObject == null || logicAttrName == null || fsaAttrName == null)
      {
         return;
      }
      String suffix = Character.toUpperCase(logicAttrName.charAt(0)) + logicAttrName.substring(1);
      Method getter = findMethod(logicObject, "get" + suffix, null, 0);
      if (getter == null)
      {
         getter = findMethod(logicObject, "is" + suffix, null, 0);
      }
      if (getter == null)
      {
         return;
      }
      Object value = translate(invoke(getter, logicObject, new Object[0]));
      String setterName = "set" + Character.toUpperCase(fsaAttrName.charAt(0)) + fsaAttrName.substring(1);
      Object target = fsaObject;
      Method setter = findMethod(target, setterName, value, 1);
      if (setter == null)
      {
         target = fsaObject.getJComponent();
         setter = findMethod(target, setterName, value, 1);
      }
      if (setter != null)
      {
         if (setter.getParameterTypes()[0] == String.class && value != null)
         {
            value = String.valueOf(value);
         }
         invoke(setter, target, new Object[] {value});
      }
   }

   private static Method findMethod(Object target, String name, Object arg, int params)
   {
      Method[] methods = target.getClass().getMethods();
      for (int i = 0; i < methods.length; i++)
      {
         Class[] types = methods[i].getParameterTypes();
         if (methods[i].getName().equals(name) && types.length == params
            && (params == 0 || fits(types[0], arg)))
         {
            return methods[i];
         }
      }
      return null;
   }

   private static boolean fits(Class type, Object arg)
   {
      if (arg == null || type == String.class)
      {
         return !type.isPrimitive();
      }
      if (type == Boolean.TYPE) return arg instanceof Boolean;
      if (type == Integer.TYPE) return arg instanceof Integer;
      return !type.isPrimitive() && type.isInstance(arg);
   }

   private static Object invoke(Method method, Object target, Object[] args)
   {
      try
      {
         method.setAccessible(true);
         return method.invoke(target, args);
      }
      catch (Exception e)
      {
         throw new RuntimeException(method + ": " + e, e);
      }
   }
}

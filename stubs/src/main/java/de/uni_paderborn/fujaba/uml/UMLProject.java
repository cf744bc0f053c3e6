// Stand-in of the host's API: the current project: diagrams, classes and type list; saved and loaded with gzipped java serialisation.
package de.uni_paderborn.fujaba.uml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGElementRef;
import de.uni_paderborn.fujaba.asg.ASGProject;

public class UMLProject extends ASGProject {
   private static UMLProject current;

   private List classes = new ArrayList();

   private UMLTypeList typeList = new UMLTypeList(this);

   private File file;

   private boolean saved;

   public UMLProject() {
   }

   public static UMLProject get() {
      return current;
   }

   public static void setCurrent(UMLProject value) {
      current = value;
   }

   /** "pkg.Outer" for "pkg.Outer.Inner" or "pkg.Outer$Inner", "" for a top-level type. */
   public static String getOuterClassOfFullQualifiedType(String fullName) {
      int cut = Math.max(fullName.lastIndexOf('.'), fullName.lastIndexOf('$'));
      if (cut <= 0) {
         return "";
      }
      String outer = fullName.substring(0, cut);
      if (current != null && current.hasInClasses(outer)) {
         return outer;
      }
      String last = outer.substring(Math.max(outer.lastIndexOf('.'), outer.lastIndexOf('$')) + 1);
      return last.length() > 0 && Character.isUpperCase(last.charAt(0)) ? outer : "";
   }

   // ----- classes (other side: UMLClass.getProject); classes are also types of the type list

   public void addToClasses(UMLClass value) {
      if (value == null || classes.contains(value)) {
         return;
      }
      if (value.project != null) {
         value.project.removeFromClasses(value);
      }
      classes.add(value);
      value.project = this;
      typeList.addToTypes(value);
      firePropertyChange("classes", null, value);
   }

   public void removeFromClasses(UMLClass value) {
      if (classes.remove(value)) {
         value.project = null;
         typeList.removeFromTypes(value);
         firePropertyChange("classes", value, null);
      }
   }

   public UMLClass getFromClasses(String fullClassName) {
      for (Iterator it = classes.iterator(); it.hasNext();) {
         UMLClass umlClass = (UMLClass) it.next();
         if (umlClass.getFullClassName().equals(fullClassName)) {
            return umlClass;
         }
      }
      return null;
   }

   public boolean hasInClasses(String fullClassName) {
      return getFromClasses(fullClassName) != null;
   }

   public UMLTypeList getTypeList() {
      return typeList;
   }

   public UMLDiagram getCurrentUMLDiagram() {
      ASGDiagram diagram = getCurrentDiagram();
      return diagram instanceof UMLDiagram ? (UMLDiagram) diagram : null;
   }

   public FrameMain getGui() {
      return FrameMain.get();
   }

   public void refreshDisplay() {
      FrameMain.get().refreshDisplay();
   }

   // ----- file and saving

   public File getFile() {
      return file;
   }

   /** Fires "file" (old and new File; old is null on the first save). */
   public void setFile(File value) {
      File old = file;
      file = value;
      firePropertyChange("file", old, value);
   }

   public void setSaved(boolean value) {
      boolean old = saved;
      saved = value;
      firePropertyChange("saved", Boolean.valueOf(old), Boolean.valueOf(value));
   }

   /**
    * Fires "saved" (false to true) first, so that listeners can write into the model, then writes
    * the project through GZIP. Listeners, Swing components and other non-serialisable helpers are
    * left out.
    */
   public void saveProject(File target) {
      saved = false;
      setSaved(true);
      try {
         OutputStream out = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
         ObjectOutputStream stream = new ObjectOutputStream(out) {
            {
               enableReplaceObject(true);
            }

            protected Object replaceObject(Object obj) {
               if (obj instanceof ASGElement) {
                  return obj;
               }
               if (!(obj instanceof Serializable) || obj instanceof EventListener
                  || obj instanceof java.awt.Component) {
                  return null;
               }
               return obj;
            }
         };
         try {
            stream.writeObject(this);
         } finally {
            stream.close();
         }
      } catch (IOException e) {
         throw new RuntimeException("could not save " + target + ": " + e, e);
      }
      setFile(target);
   }

   /**
    * Reads a project written by saveProject (errors come as RuntimeExceptions). Classes are looked
    * up through the thread's context class loader first (plug-in classes), then as usual. Each
    * element reference is bound to its element anew through setElement.
    */
   public static UMLProject load(File source) {
      final List refs = new ArrayList();
      try {
         InputStream in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(source)));
         ObjectInputStream stream = new ObjectInputStream(in) {
            {
               enableResolveObject(true);
            }

            protected Object resolveObject(Object obj) {
               if (obj instanceof ASGElementRef) {
                  refs.add(obj);
               }
               return obj;
            }

            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
               ClassLoader loader = Thread.currentThread().getContextClassLoader();
               if (loader != null) {
                  try {
                     return Class.forName(desc.getName(), false, loader);
                  } catch (ClassNotFoundException e) {
                     // fall back to the default lookup
                  }
               }
               return super.resolveClass(desc);
            }
         };
         try {
            UMLProject project = (UMLProject) stream.readObject();
            project.file = source;
            for (Iterator it = refs.iterator(); it.hasNext();) {
               ((ASGElementRef) it.next()).restoreElement();
            }
            return project;
         } finally {
            stream.close();
         }
      } catch (Exception e) {
         throw new RuntimeException("could not load " + source + ": " + e, e);
      }
   }
}

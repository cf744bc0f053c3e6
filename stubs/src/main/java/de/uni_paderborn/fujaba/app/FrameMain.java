// Stand-in of the host's API: the main window with project tree, diagram frames, menus and status line.
package de.uni_paderborn.fujaba.app;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.fsa.FSAObject;
import de.uni_paderborn.fujaba.fsa.SelectionManager;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;
import de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStoryActivity;
import de.uni_paderborn.fujaba.uml.UMLStoryPattern;
import de.upb.lib.userinterface.UserInterfaceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FrameMain extends JFrame
{
   private static FrameMain singleton;

   private final List decorators = new ArrayList();

   private final List preferencesPanels = new ArrayList();

   /** ASGDiagram -> FujabaInternalFrame */
   private final Map internalFrames = new HashMap();

   /** The diagram the decorators have entered last, null if none. */
   private ASGDiagram shownDiagram;

   private final JLabel statusLabel = new JLabel(" ");

   private final JDesktopPane desktop = new JDesktopPane();

   private final DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());

   private final JTree tree = new JTree(treeModel);

   /** True while the tree is rebuilt: its selection is then put back, not changed. */
   private boolean rebuildingTree;

   private final InternalFrameAdapter frameListener = new InternalFrameAdapter()
      {
         public void internalFrameActivated(InternalFrameEvent e)
         {
            showDiagram(((FujabaInternalFrame) e.getInternalFrame()).diagram);
         }

         public void internalFrameClosed(InternalFrameEvent e)
         {
            closeFrame((FujabaInternalFrame) e.getInternalFrame());
         }
      };

   /** The main frame; created on first use and shown only by FujabaApp.main. */
   public static synchronized FrameMain get()
   {
      if (singleton == null)
      {
         singleton = new FrameMain();
      }
      return singleton;
   }

   private FrameMain()
   {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      JMenuBar menuBar = new JMenuBar();
      JMenu file = new JMenu("File");
      file.add(menuItem("Open...", new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               JFileChooser chooser = new JFileChooser();
               if (chooser.showOpenDialog(FrameMain.this) == JFileChooser.APPROVE_OPTION)
               {
                  try
                  {
                     openFile(chooser.getSelectedFile());
                  }
                  catch (RuntimeException ex)
                  {
                     ex.printStackTrace();
                     JOptionPane.showMessageDialog(FrameMain.this, String.valueOf(ex), "Can't open",
                        JOptionPane.ERROR_MESSAGE);
                  }
               }
            }
         }));
      file.add(menuItem("Save...", new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               saveProject();
            }
         }));
      menuBar.add(file);
      JMenu options = new JMenu("Options");
      options.add(menuItem("Preferences...", new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               showPreferences();
            }
         }));
      menuBar.add(options);
      setJMenuBar(menuBar);

      tree.setCellRenderer(new DefaultTreeCellRenderer()
         {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                                                          boolean leaf, int row, boolean focus)
            {
               Object item = ((DefaultMutableTreeNode) value).getUserObject();
               if (item instanceof ASGElement)
               {
                  String name = ((ASGElement) item).getName();
                  String type = item.getClass().getName();
                  type = type.substring(type.lastIndexOf('.') + 1);
                  value = name == null || name.length() == 0 ? type : name + " : " + type;
               }
               return super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
            }
         });
      tree.addTreeSelectionListener(new TreeSelectionListener()
         {
            public void valueChanged(TreeSelectionEvent e)
            {
               if (!rebuildingTree)
               {
                  selectInDiagrams(getSelectedItems());
               }
            }
         });
      tree.addMouseListener(new MouseAdapter()
         {
            public void mousePressed(MouseEvent e)
            {
               treeMouse(e);
            }

            public void mouseReleased(MouseEvent e)
            {
               treeMouse(e);
            }
         });

      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), desktop);
      split.setDividerLocation(250);
      getContentPane().add(split, BorderLayout.CENTER);
      getContentPane().add(statusLabel, BorderLayout.SOUTH);
      setSize(1000, 700);
      setLocationRelativeTo(null);
      showTitle();
      createNewTreeItems();
   }

   private static JMenuItem menuItem(String text, ActionListener listener)
   {
      JMenuItem item = new JMenuItem(text);
      item.addActionListener(listener);
      return item;
   }

   public JFrame getFrame()
   {
      return this;
   }

   public void addToDecorators(FrameDecorator decorator)
   {
      if (!decorators.contains(decorator))
      {
         decorators.add(decorator);
      }
   }

   public void addToPreferencesPanels(PreferencesPanel panel)
   {
      if (!preferencesPanels.contains(panel))
      {
         preferencesPanels.add(panel);
      }
   }

   /** Puts the menus read by the UserInterfaceManager into the menu bar. */
   void installMenus()
   {
      for (Iterator it = UserInterfaceManager.get().iteratorOfMenus(); it.hasNext();)
      {
         JMenu menu = (JMenu) it.next();
         if (menu.getParent() != getJMenuBar())
         {
            getJMenuBar().add(menu);
         }
      }
      getJMenuBar().revalidate();
      getJMenuBar().repaint();
   }

   public void setStatusLabel(String text)
   {
      statusLabel.setText(text == null || text.length() == 0 ? " " : text);
   }

   public void setCursorWait()
   {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   public void setCursorDefault()
   {
      setCursor(Cursor.getDefaultCursor());
   }

   public void showTitle()
   {
      String title = "UML CASE tool (stand-in)";
      UMLProject project = UMLProject.get();
      if (project != null)
      {
         title += " - " + (project.getName() == null ? "unnamed project" : project.getName());
         if (project.getFile() != null)
         {
            title += " [" + project.getFile().getPath() + "]";
         }
      }
      setTitle(title);
   }

   // ------------------------------------------------------------------ project

   /** Loads a project file and makes it the current project; failures are thrown on as RuntimeExceptions. */
   public void openFile(File file)
   {
      UMLProject project;
      try
      {
         project = UMLProject.load(file);
      }
      catch (RuntimeException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }
      closeAllFrames();
      UMLProject.setCurrent(project);
      createNewTreeItems();
      showTitle();
   }

   private void saveProject()
   {
      UMLProject project = UMLProject.get();
      if (project == null)
      {
         return;
      }
      JFileChooser chooser = new JFileChooser();
      if (project.getFile() != null)
      {
         chooser.setSelectedFile(project.getFile());
      }
      if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
      {
         try
         {
            project.saveProject(chooser.getSelectedFile());
         }
         catch (Exception e)
         {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, String.valueOf(e), "Can't save", JOptionPane.ERROR_MESSAGE);
         }
         showTitle();
      }
   }

   // ------------------------------------------------------------------ diagrams

   public FujabaInternalFrame getInternalFrame(ASGDiagram diagram)
   {
      return (FujabaInternalFrame) internalFrames.get(diagram);
   }

   /**
    * Opens the diagram's frame (laying the diagram out into it the first time), makes the diagram the
    * project's current one and tells the decorators to leave the old diagram and enter this one.
    */
   public void showDiagram(ASGDiagram diagram)
   {
      FujabaInternalFrame frame = getInternalFrame(diagram);
      if (frame == null)
      {
         frame = new FujabaInternalFrame(diagram);
         UnparseManager.get().unparseDiagram(diagram, frame.content);
         frame.placeComponents();
         frame.addInternalFrameListener(frameListener);
         internalFrames.put(diagram, frame);
         int offset = 20 * (desktop.getAllFrames().length % 10);
         frame.setLocation(offset, offset);
         desktop.add(frame);
         frame.setVisible(true);
      }
      if (shownDiagram != diagram)
      {
         leaveShownDiagram();
         shownDiagram = diagram;
         if (UMLProject.get() != null)
         {
            UMLProject.get().setCurrentDiagram(diagram);
         }
         for (Iterator it = new ArrayList(decorators).iterator(); it.hasNext();)
         {
            ((FrameDecorator) it.next()).enterDiagram(diagram);
         }
      }
      frame.toFront();
      try
      {
         frame.setSelected(true);
      }
      catch (PropertyVetoException e)
      {
         // stays unselected
      }
   }

   private void leaveShownDiagram()
   {
      ASGDiagram old = shownDiagram;
      if (old != null)
      {
         for (Iterator it = new ArrayList(decorators).iterator(); it.hasNext();)
         {
            ((FrameDecorator) it.next()).leaveDiagram(old);
         }
         shownDiagram = null;
      }
   }

   private void closeFrame(FujabaInternalFrame frame)
   {
      if (internalFrames.get(frame.diagram) != frame)
      {
         return;
      }
      if (shownDiagram == frame.diagram)
      {
         leaveShownDiagram();
         if (UMLProject.get() != null && UMLProject.get().getCurrentDiagram() == frame.diagram)
         {
            UMLProject.get().setCurrentDiagram(null);
         }
      }
      internalFrames.remove(frame.diagram);
      frame.dispose();
   }

   private void closeAllFrames()
   {
      for (Iterator it = new ArrayList(internalFrames.values()).iterator(); it.hasNext();)
      {
         closeFrame((FujabaInternalFrame) it.next());
      }
   }

   /**
    * Lays the open diagrams out anew and rebuilds the project tree, so that they show the model as it
    * is; what was selected in the diagrams stays selected.
    */
   public void refreshDisplay()
   {
      List selected = new ArrayList();
      for (Iterator it = SelectionManager.get().iteratorOfSelectionAsIncrements(); it.hasNext();)
      {
         selected.add(it.next());
      }
      for (Iterator it = new ArrayList(internalFrames.values()).iterator(); it.hasNext();)
      {
         FujabaInternalFrame frame = (FujabaInternalFrame) it.next();
         UnparseManager.get().unparseDiagram(frame.diagram, frame.content);
         frame.placeComponents();
      }
      createNewTreeItems();
      selectInDiagrams(selected);
   }

   /** Makes the elements' diagram objects the selection, as selecting elements does in the host. */
   private void selectInDiagrams(List elements)
   {
      SelectionManager manager = SelectionManager.get();
      List old = new ArrayList();
      for (Iterator it = manager.iteratorOfSelection(); it.hasNext();)
      {
         old.add(it.next());
      }
      manager.removeFromSelection((FSAObject[]) old.toArray(new FSAObject[old.size()]));
      for (Iterator it = elements.iterator(); it.hasNext();)
      {
         Object element = it.next();
         Iterator fsas = element instanceof ASGElement ? ((ASGElement) element).iteratorOfFsaObjects()
            : Collections.EMPTY_LIST.iterator();
         while (fsas.hasNext())
         {
            FSAObject fsa = (FSAObject) fsas.next();
            if (fsa.getParent() == null || fsa.getParent().getLogic() != element)
            {
               manager.addToSelection(fsa);
            }
         }
      }
   }

   // ------------------------------------------------------------------ tree

   /** Rebuilds the tree (project, its diagrams and their elements, decorator nodes), keeping the selection. */
   public void createNewTreeItems()
   {
      List selected = getSelectedItems();
      rebuildingTree = true;
      DefaultMutableTreeNode root;
      UMLProject project = UMLProject.get();
      if (project == null)
      {
         root = new DefaultMutableTreeNode("no project");
      }
      else
      {
         root = new DefaultMutableTreeNode(project);
         List diagrams = new ArrayList();
         for (Iterator it = project.iteratorOfDiags(); it.hasNext();)
         {
            ASGDiagram diagram = (ASGDiagram) it.next();
            diagrams.add(diagram);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(diagram);
            for (Iterator elements = diagram.iteratorOfElements(); elements.hasNext();)
            {
               Object element = elements.next();
               DefaultMutableTreeNode child = new DefaultMutableTreeNode(element);
               // a story activity shows the objects and links of its story pattern
               UMLStoryPattern pattern = element instanceof UMLStoryActivity ? ((UMLStoryActivity) element).getStoryPattern() : null;
               for (Iterator items = pattern == null ? Collections.EMPTY_LIST.iterator() : pattern.iteratorOfElements(); items.hasNext();)
               {
                  child.add(new DefaultMutableTreeNode(items.next()));
               }
               node.add(child);
            }
            root.add(node);
         }
         for (Iterator it = new ArrayList(decorators).iterator(); it.hasNext();)
         {
            FrameDecorator decorator = (FrameDecorator) it.next();
            DefaultMutableTreeNode node = decorator.getTreeNode(Collections.enumeration(diagrams));
            if (node != null)
            {
               DefaultMutableTreeNode tab = new DefaultMutableTreeNode(decorator.getDestTabTitle());
               tab.add(node);
               root.add(tab);
            }
         }
      }
      treeModel.setRoot(root);
      tree.expandRow(0);
      for (Iterator it = selected.iterator(); it.hasNext();)
      {
         TreePath path = findPath(it.next());
         if (path != null)
         {
            tree.addSelectionPath(path);
         }
      }
      rebuildingTree = false;
   }

   private TreePath findPath(Object item)
   {
      for (Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).breadthFirstEnumeration(); e.hasMoreElements();)
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
         if (node.getUserObject() == item)
         {
            return new TreePath(node.getPath());
         }
      }
      return null;
   }

   /** Selects the item in the tree (rebuilding it if the item is not there yet); a diagram is also shown. */
   public void selectTreeItem(Object item)
   {
      TreePath path = findPath(item);
      if (path == null)
      {
         createNewTreeItems();
         path = findPath(item);
      }
      if (path != null)
      {
         tree.setSelectionPath(path);
         tree.scrollPathToVisible(path);
      }
      if (item instanceof ASGDiagram)
      {
         showDiagram((ASGDiagram) item);
      }
   }

   private List getSelectedItems()
   {
      List items = new ArrayList();
      TreePath[] paths = tree.getSelectionPaths();
      for (int i = 0; paths != null && i < paths.length; i++)
      {
         items.add(((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject());
      }
      return items;
   }

   /** The event source for menu, tool bar and popup actions: the one selected item or an Iterator over the selected items. */
   public Object getSelectionSource()
   {
      List items = getSelectedItems();
      return items.size() == 1 ? items.get(0) : items.iterator();
   }

   private void treeMouse(MouseEvent e)
   {
      TreePath path = tree.getPathForLocation(e.getX(), e.getY());
      if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && path != null)
      {
         Object item = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
         if (item instanceof ASGDiagram)
         {
            showDiagram((ASGDiagram) item);
         }
      }
      else if (e.isPopupTrigger() && path != null)
      {
         if (!tree.isPathSelected(path))
         {
            tree.setSelectionPath(path);
         }
         JPopupMenu popup = new JPopupMenu();
         final Object item = getSelectionSource();
         if (item instanceof ASGDiagram)
         {
            popup.add(menuItem("Open diagram", new ActionListener()
               {
                  public void actionPerformed(ActionEvent event)
                  {
                     showDiagram((ASGDiagram) item);
                  }
               }));
            popup.addSeparator();
         }
         UserInterfaceManager.get().fillPopupMenu(popup);
         popup.show(tree, e.getX(), e.getY());
      }
   }

   // ------------------------------------------------------------------ preferences

   private void showPreferences()
   {
      final JDialog dialog = new JDialog(this, "Preferences", true);
      final JTabbedPane tabs = new JTabbedPane();
      final List panels = new ArrayList(preferencesPanels);
      for (Iterator it = panels.iterator(); it.hasNext();)
      {
         PreferencesPanel panel = (PreferencesPanel) it.next();
         panel.setPreferences();
         tabs.addTab(panel.getPreferredTabName(), panel);
      }
      JButton ok = new JButton("OK");
      ok.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               for (Iterator it = panels.iterator(); it.hasNext();)
               {
                  ((PreferencesPanel) it.next()).okPressed();
               }
               PreferencesProperties.saveAll();
               dialog.dispose();
            }
         });
      JButton defaults = new JButton("Set Defaults");
      defaults.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               if (tabs.getSelectedComponent() != null)
               {
                  ((PreferencesPanel) tabs.getSelectedComponent()).setDefaults();
               }
            }
         });
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               dialog.dispose();
            }
         });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(ok);
      buttons.add(defaults);
      buttons.add(cancel);
      dialog.getContentPane().add(tabs, BorderLayout.CENTER);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      dialog.pack();
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
   }
}

/*
 * Builds a preferences tab with three stacked sections: a library folder field with a browse
 * button, a list of color names paired with a color chooser, and a checkbox for syncing the
 * metamodel with the Java VM. setPreferences fills the widgets from the SPinPreferences singleton
 * and must run after the constructor, which creates every widget. Color edits go into the
 * preferences object right away through two listeners. The folder and checkbox values are written
 * only in okPressed, which also calls saveColors. setDefaults resets the store and then reloads
 * the widgets through setPreferences.
 */
package de.dortario.SPin.preferences.gui;

import de.dortario.SPin.preferences.SPinPreferences;
import de.dortario.SPin.util.UserMessage;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SPinPreferencesPanel extends PreferencesPanel
{
  private JTextField libraryTextField;
  private JList colorList;
  private JColorChooser colorChooser;
  private DefaultListModel colorListModel;
  /**
   * Runs when Enter is pressed in the library field. If the typed folder does not exist, it shows
   * an error and restores the folder stored in the preferences. An existing folder stays in the
   * field until okPressed stores it. The caret is moved to the end so the tail of a long path
   * stays visible.
   */
  private ActionListener libraryTextFieldListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      String libraryFolder = libraryTextField.getText();
      File tmpFile = new File(libraryFolder);
      if (!tmpFile.exists())
      {
        UserMessage.error(this, ("Folder\n"
          + libraryFolder + "\n"
          + "that you specified does not exist!\n"
          + "Restoring value of current library-folder."));
        String currentFolder = SPinPreferences.get().getTransformationLibraryFolder();
        libraryTextField.setText(currentFolder);
        libraryTextField.setCaretPosition(libraryTextField.getText().length());
      }
    }
  };
  
  /**
   * Copies the stored color of the selected name into the chooser, showing white when none is
   * stored. Because setColor notifies the chooser's selection model when the color differs,
   * colorListener then writes the shown color back under the same name.
   */
  private ListSelectionListener selectionListener = new ListSelectionListener ()
  {
    public void valueChanged(ListSelectionEvent e)
    {
      String selectedColorType = (String)colorList.getSelectedValue();
      if (selectedColorType != null)
      {
        Color clr = SPinPreferences.get().getColor (selectedColorType);
        if (clr == null)
          clr = Color.white;
        colorChooser.setColor (clr);
      }
    }
  };
	
	/**
	 * Writes every chooser change straight into the preferences under the selected name, ignoring
	 * changes while nothing is selected. Color edits therefore reach SPinPreferences before OK is
	 * pressed.
	 */
	private ChangeListener colorListener = new ChangeListener ()
	{
	  public void stateChanged (ChangeEvent e)
	  {
	    String selectedColorType = (String)colorList.getSelectedValue();
	    if (selectedColorType != null)
	    {
	      SPinPreferences.get().setColor (selectedColorType, colorChooser.getColor());
	    }
	  }
	};
  
  private JCheckBox vMSyncForProvideMetamodelActivated;
  
  /**
   * constructor
   */
  public SPinPreferencesPanel()
  {
    // The whole content sits in one grid panel placed in the center, so it takes all the space the
    // dialog gives this tab.
    setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();
    mainPanel.setLayout(gridBagLayout);

    // One constraints object is reused for all three rows, so every field that matters is reset
    // before each add.
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    // row 1
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.gridx = 0;
    c.gridy = 0;

    mainPanel.add(createFolderPanel(), c);

    // row 2
    c.weightx = 1.0;
    // Only the color row has a vertical weight, so extra height in the dialog goes to the color
    // list and chooser.
    c.weighty = 1.0;
    c.gridx = 0;
    c.gridy = 1;
    mainPanel.add(createColorPanel(), c);
    
    // row 3
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridx = 0;
    c.gridy = 2;
    mainPanel.add(createTransformationRuleProviderPanel(), c);

    add(mainPanel, BorderLayout.CENTER);

  }
  
  /**
   * The label sits in column 0 and the field in column 1 with weight 1.0, so the field takes any
   * extra width. The button sits in column 3, and the empty column 2 gets no width.
   */
  private JPanel createFolderPanel()
  {
    // panel for folder-selection
    JPanel folderPanel = new JPanel();
    folderPanel.setBorder(new TitledBorder("Folder"));
    GridBagLayout gridBagLayout = new GridBagLayout();
    folderPanel.setLayout(gridBagLayout);

    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(3, 3, 3, 3);

    // row 1
    c.weightx = 0.0;
    c.gridx = 0;
    c.gridy = 0;
    JLabel workspaceLabel = new JLabel("Library:");
    folderPanel.add(workspaceLabel, c);

    
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 3, 3, 0);
    c.weightx = 1.0;
    c.gridx = 1;
    c.gridy = 0;
    libraryTextField = new JTextField();
    libraryTextField.setToolTipText("This folder will be used as input for the Transformation Library.");
    libraryTextField.addActionListener(libraryTextFieldListener);
    JScrollPane scrollPane = new JScrollPane(libraryTextField);
    // The field is wrapped in a scroll pane with a preferred size of 400 by 40 pixels, giving long
    // paths a scrollbar instead of widening the dialog.
    scrollPane.setPreferredSize(new Dimension(400, 40));
    folderPanel.add(scrollPane, c);
    // Both the field and the Browse button are disabled, so this panel only shows the folder and
    // does not let the user edit it.
    libraryTextField.setEnabled(false);

    c.insets = new Insets(0, 3, 3, 0);
    c.gridwidth = 1;
    c.weightx = 0.0;
    c.gridx = 3;
    c.gridy = 0;
    JButton browseButton = new JButton("Browse");
    // The chooser is restricted to directories, and the listener writes the chosen path into
    // libraryTextField.
    browseButton.addActionListener(new BrowseFolderButtonListener(
      libraryTextField, JFileChooser.DIRECTORIES_ONLY));
    folderPanel.add(browseButton, c);
    browseButton.setEnabled(false);
    
    return folderPanel;
  }
  
  /**
   * creates color-settings-panel
   */
  private JPanel createColorPanel()
  {
    // The list and the chooser each get half of the extra width (weightx 0.5). Single selection
    // means the listeners only ever deal with one color name at a time.
    JPanel colorPanel = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();
    colorPanel.setLayout(gridBagLayout);
    colorPanel.setBorder(new TitledBorder("Color Settings"));
    colorListModel = new DefaultListModel();
    colorList = new JList(colorListModel);
    colorList.setToolTipText("diagrams must be reopened for all color changes to take effect");
    colorList.addListSelectionListener(selectionListener);
    colorList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(colorList);
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(3, 3, 3, 3);
    c.weightx=0.5;
    c.weighty=1.0;
    c.gridx = 0;
    c.gridy = 0;
    colorPanel.add(scrollPane, c);
		
		colorChooser = new JColorChooser();
		// The listener is attached to the chooser's selection model, so it fires on every color
		// change, both from the user and from setColor calls.
		colorChooser.getSelectionModel().addChangeListener (colorListener);

    c.weightx=0.5;
    c.gridx = 1;
    c.gridy = 0;
    colorPanel.add(colorChooser, c);
        
    return colorPanel;
  }
  
  /**
   * The checkbox state is loaded in setPreferences and stored in okPressed; toggling it alone
   * changes nothing.
   */
  private JPanel createTransformationRuleProviderPanel()
  {
    JPanel providerPanel = new JPanel();
    vMSyncForProvideMetamodelActivated = new JCheckBox("sync metamodel with Java-VM");
    vMSyncForProvideMetamodelActivated.setToolTipText("if checked, the next time you create a TransformationRule the required metamodel will be provided");
    providerPanel.add(vMSyncForProvideMetamodelActivated);
    return providerPanel;
  }
  
  /**
   * requests for name of the tab in the Preferences
   *
   * @return the tabs title
   */
  public String getPreferredTabName()
  {
    return "SPin";
  }

  /**
   * tells the panel to set its gui to
   * the current preferences values
   */
  public void setPreferences()
  {
    SPinPreferences preferences = SPinPreferences.get();
    // get library folder
    String directory = preferences.getTransformationLibraryFolder();
    libraryTextField.setText(directory);
    libraryTextField.setCaretPosition(libraryTextField.getText().length());
    
    // load color settings
    colorListModel.clear();
    // Every element is cast to String, so getColors must yield the color names as Strings.
    Iterator it = SPinPreferences.get().getColors();
    while (it.hasNext())
    {
      String name = (String)it.next();
      colorListModel.addElement (name);
    }
    // The explicit valueChanged call refreshes the chooser regardless of whether selecting the
    // index fired an event. The listener reads getSelectedValue and ignores the event's indices.
    // With an empty list the selected value is null, so the call leaves the chooser unchanged.
    if (colorListModel.size() > 0)
    {
      colorList.setSelectedIndex(0);
      selectionListener.valueChanged (
        new ListSelectionEvent (this, 0, 0, false));
    }
    else
    {
      colorList.setSelectedIndex(-1);
      selectionListener.valueChanged (
        new ListSelectionEvent (this, -1, -1, false));
    }
    
    vMSyncForProvideMetamodelActivated.setSelected(preferences.isVMSyncForProvideMetamodelActivated());
  }

  /**
   * sets the preferences to their default values
   */
  public void setDefaults()
  {
    // The store is reset first so that setPreferences then shows the default values in every
    // widget.
    SPinPreferences.get().setDefaults();
    setPreferences();
  }

  /**
   * informs this panel that the user has accepted the changes
   * done by this panel.
   */
  public void okPressed()
  {
    SPinPreferences preferences = SPinPreferences.get();
    preferences.setTransformationLibraryFolder(libraryTextField.getText());
    // No color value is read from the widgets here, because colorListener has already put each
    // change into the preferences.
    preferences.saveColors();
    preferences.setVMSyncForProvideMetamodelActivated(vMSyncForProvideMetamodelActivated.isSelected());
  }

  /**
   * Opens a file chooser that starts at the path in the target field and copies the chosen path
   * back into it. The selection mode given to the constructor decides both the start directory and
   * which entries can be picked.
   */
  private class BrowseFolderButtonListener implements ActionListener
  {
    private int selectionMode;
    /**
     * textfield that will receive the filename when
     * a file was chosen
     */
    private JTextField targetTextField;

    /**
     * constructor
     * @param targetTextField the target-textfield
     */
    public BrowseFolderButtonListener(final JTextField targetTextField, int selectionMode)
    {
      this.targetTextField = targetTextField;
      this.selectionMode = selectionMode;
    }

    public void actionPerformed(ActionEvent e)
    {
      // file stays null for any other mode, and a JFileChooser built with a null directory opens
      // at the user's default directory.
      File file = null;
      // get current directory
      switch (selectionMode)
      {
        case JFileChooser.FILES_AND_DIRECTORIES:
        case JFileChooser.FILES_ONLY:
          // If the text does not name an existing path, the chooser falls back to the process
          // working directory from the user.dir property.
          file = new File(targetTextField.getText(), "");
          if (!file.exists())
          {
            file = new File(System.getProperty("user.dir"), "");
          }
          break;
        case JFileChooser.DIRECTORIES_ONLY:
          file = new File(targetTextField.getText());
          if (!file.exists())
          {
            file = new File(System.getProperty("user.dir"));
          }
          break;
      }
      // set this directory in the file-chooser
      JFileChooser fileChooser = new JFileChooser(file);
      fileChooser.setFileSelectionMode(selectionMode);
      // The dialog is modal over the main application frame, and a cancel leaves the field
      // unchanged.
      if (fileChooser.showOpenDialog(FrameMain.get().getFrame()) ==
          JFileChooser.APPROVE_OPTION)
      {
        file = fileChooser.getSelectedFile();
        // Only a selection that exists on disk is copied into the field.
        if (file.exists())
        {
          targetTextField.setText(file.getPath());
          libraryTextField.setCaretPosition(libraryTextField.getText().length());          
        }
      }
    }
  }
}

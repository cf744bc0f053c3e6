/*
 * Shows a dialog that lists the chain of strata of the active project and, for the stratum the
 * user picks, the name of its associated project and the stratification IDs registered for that
 * project. get() creates one shared instance over the main frame, and its constructor builds the
 * whole layout through guiInit. refreshData refills the strata list from the active project.
 * Selecting a stratum calls valueChanged, since the dialog listens to its own strata list; that
 * method rebuilds the ID list and the project label. Callers run refreshData before showCentered
 * so that the list matches the current project.
 */
package de.dortario.SPin.core.dialogs;

import de.dortario.SPin.core.StratificationHelper;
import de.dortario.SPin.core.StratificationIDRegistry;
import de.dortario.SPin.core.StratificationLevel;
import de.dortario.SPin.core.StratificationLevelHelper;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.app.Version;
import de.uni_paderborn.fujaba.asg.ASGProject;
import de.uni_paderborn.fujaba.gui.comp.FujabaDialog;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Dialog which shows the strata of the active project and the registered
 * stratification IDs of a selected stratum.</p>
 */
public class StratificationLevelDialog extends FujabaDialog implements ListSelectionListener {
	
	/** The strata (stratificationLevels). */
	JList stratificationLevelList;
	
	/** The model for the list of the strata (stratificationLevels). */
	DefaultListModel stratificationLevelListModel;
	
	/** The list of the registered StratificationIDs. */
	JList registeredIDList;
	
	/** The model for the list of registered StratificationIDs. */
	DefaultListModel registeredIDListModel;
	
	/** A jlabel where the name of the associated project of a selected strata will be displayed. */
	JLabel associatedProjectLabel;
	
	// --------------------------------------------------------------------------------------
	// Implementation of Singleton Pattern.
	// --------------------------------------------------------------------------------------
	
	/** Implementation of singleton pattern */
	private static StratificationLevelDialog singleton = null;

	/**
	 * The first call creates the instance; later calls return that same object. List contents
	 * therefore carry over between showings until refreshData replaces them.
	 */
	public static StratificationLevelDialog get() {
		if (StratificationLevelDialog.singleton == null) {
			StratificationLevelDialog.singleton = new StratificationLevelDialog(FrameMain
					.get().getFrame());
		}

		return StratificationLevelDialog.singleton;
	}

	/**
	 * Creates a new instance. But please invoke <code>get()</code> instead.
	 */
	private StratificationLevelDialog(JFrame frame) {
		super(frame, "SPin - Stratification Level", true);
		// The layout must be built here because refreshData and valueChanged use the list models
		// and the label, and createMainPanel and createInfoPanel are what create them.
		guiInit();
	}

	// --------------------------------------------------------------------------------------
	// initialization of the gui
	// --------------------------------------------------------------------------------------

	public void showCentered() {
		super.showCentered();
	}

	protected void guiInit() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(createInfoPanel(), BorderLayout.NORTH);
		panel.add(createMainPanel(), BorderLayout.CENTER);
		panel.add(guiPanelOkCancelHelp(), BorderLayout.SOUTH);

		getContentPane().add(panel);
	}

	/**
	 * Builds a one-column grid: a yellow note panel, a caption, and the project label. The project
	 * label stays empty until a stratum is selected.
	 */
	protected JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		infoPanel.setLayout(new GridLayout(0, 1));

		// a warning for Fujaba 4.x user!
		JLabel label[] = new JLabel[0];
		JPanel notePanel = new JPanel();
		notePanel.setLayout(new GridLayout(0, 1));
		notePanel.setBackground(new Color(255, 255, 0));

		// With major version 4, one note label goes into the array. With 5 or higher, the array
		// keeps length zero, the loop adds nothing, and an empty yellow panel is still placed in
		// the grid.
		if (Version.get().getMajor() < 5) {
			JLabel note = new JLabel(
					"Note: Stratification support is experimental in Fujaba 4, due to lack of multiple projects.");

			label = new JLabel[1];
			label[0] = note;
		}

		for (int i = 0; i < label.length; i++) {
			notePanel.add(label[i]);
		}

		infoPanel.add(notePanel);
		infoPanel.add(new JLabel("associated project:"));
		associatedProjectLabel = new JLabel();
		infoPanel.add(associatedProjectLabel);

		return infoPanel;
	}

	protected JPanel createMainPanel() {
		JPanel mainPanel = new JPanel();
		GridBagLayout gridBag = new GridBagLayout();
		mainPanel.setLayout(gridBag);
		GridBagConstraints c = new GridBagConstraints();

		// The one constraints object is changed and reused for every cell. GridBagLayout stores a
		// copy on each add or setConstraints, so each component keeps the values set at that
		// moment. A weightx of 0.5 splits the width evenly between the two columns.
		c.gridwidth = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0.5;
		c.weighty = 0.0;
		c.insets = new Insets(10, 5, 5, 5);

		// label for the strata.
		JLabel stratumLabel = new JLabel("strata:");
		c.gridx = 0;
		c.gridy = 0;
		mainPanel.add(stratumLabel, c);

		// label for the registered stratification IDs.
		JLabel registeredIDsLabel = new JLabel("registered stratification IDs:");
		c.gridx = 1;
		c.gridy = 0;
		mainPanel.add(registeredIDsLabel, c);

		// list of the strata.
		c.weighty = 1.0;
		this.stratificationLevelListModel = new DefaultListModel();
		this.stratificationLevelList = new JList(this.stratificationLevelListModel);
		this.stratificationLevelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listScrollPane = new JScrollPane(this.stratificationLevelList);
		this.stratificationLevelList.addListSelectionListener(this);
		c.gridx = 0;
		c.gridy = 1;
		// The scroll pane is added without constraints; setConstraints then stores the row-1
		// values for it, which the layout uses when placing it.
		mainPanel.add(listScrollPane);
		gridBag.setConstraints(listScrollPane, c);

		// list of the registered StratificationID of the selected stratum.
		this.registeredIDListModel = new DefaultListModel();
		this.registeredIDList = new JList(this.registeredIDListModel);
		this.registeredIDList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane registeredScrollPane = new JScrollPane(this.registeredIDList);
		c.gridx = 1;
		c.gridy = 1;
		mainPanel.add(registeredScrollPane);
		gridBag.setConstraints(registeredScrollPane, c);

		return mainPanel;
	}

	// --------------------------------------------------------------------------------------
	// Data binding
	// --------------------------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#unparse()
	 */
	public void unparse() {
		super.unparse();
	}

	/* (non-Javadoc)
	 * @see de.uni_paderborn.fujaba.gui.comp.FujabaDialog#parse()
	 */
	public void parse() {
		
	}

	// ---------------------------------------------------------------------------------------
	// Data ctrl
	// ---------------------------------------------------------------------------------------

	public void refreshData() {
		// The strata list is cleared before the early returns, so a project without a
		// stratification level shows an empty list rather than stale entries.
		this.stratificationLevelListModel.clear();

		ASGProject activeProject = UMLProject.get();

		if (StratificationLevelHelper.hasStratificationLevel(activeProject) == false) {
			return;
		}

		StratificationLevel currentLevel = StratificationLevelHelper.getStratificationLevel(activeProject);

		if (currentLevel == null) {
			return;
		}

		StratificationLevel first = currentLevel;
		StratificationLevel tmpLevel = null;

		// The current level may sit in the middle of the chain, so the loop first walks back to
		// its head. For a chain A, B, C with current level B, the walk reaches A, and the do-while
		// then adds A, B and C in order. The do-while is safe because the head is never null.
		while (first.getPredecessor() != null) {
			first = first.getPredecessor();
		}

		tmpLevel = first;
		do {
			this.stratificationLevelListModel.addElement(tmpLevel);
			tmpLevel = tmpLevel.getSuccessor();
		} while (tmpLevel != null);

		// The dialog opens with no stratum selected, so the user must pick one before any IDs
		// appear.
		this.stratificationLevelList.setSelectedIndex(-1);
		this.stratificationLevelList.revalidate();
		this.stratificationLevelList.repaint();
	}

	public StratificationLevel getSelectedStratificationLevel() {
		return (StratificationLevel) this.stratificationLevelList.getSelectedValue();
	}

	public void setSelectedStratificationLevel(StratificationLevel value) {
		if (value == null) {
			this.stratificationLevelList.setSelectedIndex(-1);
		}
		this.stratificationLevelList.setSelectedValue(value, true);
	}

	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Only the strata list has this dialog as a listener, but the source check keeps other
		// lists from rebuilding the view. Each event rebuilds the ID list from scratch, so
		// repeated events during one selection change leave the same result.
		Object source = e.getSource();
		if (source == this.stratificationLevelList) {
			StratificationLevel selectedLevel = getSelectedStratificationLevel();
			this.registeredIDListModel.clear();

			// The label shows this text when no stratum is selected or when the selected stratum
			// has no associated project.
			String projectName = "<none>";

			if (selectedLevel != null) {
				ASGProject project = StratificationHelper.getProject(selectedLevel);
				if (project != null) {
					projectName = project.getName();
					StratificationIDRegistry registry = StratificationIDRegistry.get(project);
					Iterator it = registry.iteratorOfIDs();
					while (it.hasNext()) {
						this.registeredIDListModel.addElement(it.next());
					}
				}
			}

			this.associatedProjectLabel.setText(projectName);

			// The ID list only displays values, so its selection is reset; revalidate and repaint
			// show the new contents at once.
			this.registeredIDList.setSelectedIndex(-1);
			this.registeredIDList.revalidate();
			this.registeredIDList.repaint();
		}
	}
}

/*
 * Shows the VMSynchronizer preferences panel in one shared, non-modal dialog owned by the main
 * frame, with Set Defaults, OK and Cancel buttons. Each show reloads the panel from the stored
 * preferences. OK calls the panel's okPressed and saves the VMSynchronizer properties file before
 * hiding. Cancel or closing the window only hides the dialog, so unsaved edits are replaced on the
 * next show.
 */
package de.dortario.SPin.dialogs;

import de.dortario.SPin.preferences.gui.VMSynchronizerPreferencesPanel;
import de.uni_paderborn.fujaba.app.FrameMain;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog to handle the Preferences of the VMSynchronizer.
 * They are saved using the de.uni_paderborn.fujaba.preferences.PreferencesProperties-implementation.
 *
 */
public class VMSynchronizerPreferencesDialog extends JDialog
{
	VMSynchronizerPreferencesPanel preferencesPanel = new VMSynchronizerPreferencesPanel();  
	private static VMSynchronizerPreferencesDialog singleton = null;
	
	/**
	 * Creates the dialog lazily on the first call and returns the same instance afterwards.
	 */
	public static VMSynchronizerPreferencesDialog get()
	{
		if (singleton == null)
		{
			singleton = new VMSynchronizerPreferencesDialog();
		}
		return singleton;
	}

	private VMSynchronizerPreferencesDialog()
	{
		super(FrameMain.get(), "VMSynchronizer preferences", false);
		// Closing through the window frame behaves like Cancel.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelPressed();
			}
		}
		);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(preferencesPanel, BorderLayout.CENTER);
		
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		
		getContentPane().add(mainPanel);
	}

	public void show()
	{
		// pack sizes the dialog before setPreferences loads the stored values, so every opening
		// starts from the saved state.
		pack();
		setPreferences();
		super.show();
	}

	protected JPanel createButtonPanel()
	{
		JButton setDefaults;
		JButton ok;
		JButton cancel;
		
		JPanel leftButtonPanel = new JPanel();
		leftButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		setDefaults = new JButton("Set Defaults");
		setDefaults.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				defaultPressed();
			}
		}
		);
		setDefaults.setToolTipText("Set default VMSynchronizer preferences.");
		leftButtonPanel.add(setDefaults);

		JPanel rightButtonPanel = new JPanel();
		rightButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okPressed();
			}
		}
		);
		rightButtonPanel.add(ok);

		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelPressed();
			}
		}
		);
		rightButtonPanel.add(cancel);

		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(ok);

		JPanel buttonPanel = new JPanel();
		// Zero rows and two columns place the left and right button groups side by side.
		buttonPanel.setLayout(new GridLayout(0,2));
		buttonPanel.add(leftButtonPanel);
		buttonPanel.add(rightButtonPanel);

		return buttonPanel;
	}
	
	public void defaultPressed()
	{
		preferencesPanel.setDefaults();
	}

	public void setPreferences()
	{
		preferencesPanel.setPreferences();
	}
	
	public void okPressed()
	{
		preferencesPanel.okPressed();
		
		PreferencesProperties.get("de/dortario/SPin/VMSynchronizer.properties").save();
		
		setVisible(false);
	}
	
	/**
	 * Same save as okPressed, but keeps the dialog open.
	 */
	public void savePressed()
	{
		preferencesPanel.okPressed();
		
		PreferencesProperties.get("de/dortario/SPin/VMSynchronizer.properties").save();
	}

	public void cancelPressed()
	{
		setVisible(false);
	}
}

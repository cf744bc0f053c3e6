/*
 * A Swing preferences tab that shows the VMSynchronizer settings as checkboxes and moves them to
 * and from VMSynchronizerPreferences. The settings fall into two groups: boolean flags held in a
 * VMSynchronizerMemento, and a whatToSync integer that uses four bits. Values come into the boxes
 * through setPreferences or through property change events, and go out through okPressed. The
 * Apply button also saves the properties file. Every checkbox reports to actionPerformed, which
 * marks the panel dirty by enabling Apply, and propertyChange re-derives Apply by comparing each
 * box with the stored value.
 */
package de.dortario.SPin.preferences.gui;

import de.dortario.SPin.preferences.VMSynchronizerPreferences;
import de.dortario.SPin.util.UserMessage;
import de.dortario.SPin.util.VMSynchronizer;
import de.dortario.SPin.util.VMSynchronizerMemento;
import de.uni_paderborn.fujaba.preferences.PreferencesProperties;
import de.uni_paderborn.fujaba.preferences.gui.PreferencesPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class VMSynchronizerPreferencesPanel extends PreferencesPanel 
	implements PropertyChangeListener, ActionListener
{
	/**
	 * Most boxes map one-to-one onto a memento flag of the same meaning. The clean boxes and
	 * syncPrivateMembersTooCB are stored inverted (keepInterfaces, keepSuperClasses,
	 * syncPublicMembersOnly), and every load, save and compare must apply the same negation.
	 */
	private JCheckBox createInterfacesCB;
	private JCheckBox createInterfacesRecursivelyCB;
	private JCheckBox createSuperClassesCB;
	private JCheckBox createSuperClassesRecursivelyCB;
	private JCheckBox keepClassMembersCB;
	private JCheckBox cleanInterfacesCB;
	private JCheckBox keepParameterNamesCB;
	private JCheckBox keepStereotypesCB;
	private JCheckBox cleanSuperClassesCB;
	private JCheckBox showInterfacesCB;
	private JCheckBox showSuperClassesCB;
	private JCheckBox syncSuperClassesCB;
	private JCheckBox syncInterfacesCB;
	private JCheckBox reverseEngineerImplementationCB;
	private JCheckBox syncPrivateMembersTooCB;
	
	// conformance settings
	private JCheckBox makeAssocDetectionConformCB;	
	
	// WhatToSync settings
	private JCheckBox syncModifiersCB;
	private JCheckBox syncAttributesCB;
	private JCheckBox syncConstructorsCB;
	private JCheckBox syncMethodsCB;
	
	/**
	 * Enabled only while the boxes hold edits that have not been pushed to the preferences. Every
	 * load and save path disables it again.
	 */
	JButton applyButton;
	
	/**
	 * Builds all sub-panels first, which assigns every checkbox field, and only then creates
	 * applyButton. Callbacks that can run during construction therefore must not assume
	 * applyButton exists.
	 */
	public VMSynchronizerPreferencesPanel()
	{
		JPanel mainPanel = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		mainPanel.setLayout( gridBagLayout );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = new Insets( 5, 8, 5, 8 );
		
		// GridBag rows: class settings and inheritance settings share the first row, because
		// REMAINDER ends that row after inheritance. Keep and clean-up form the second row, and
		// conformance spans two columns in the third.
		mainPanel.add( createClassSettingsPanel(), c );
		c.gridwidth = GridBagConstraints.REMAINDER;
		mainPanel.add( createInheritanceStructureSettingsPanel(), c );
		c.gridwidth = 1;
		mainPanel.add( createWhatToKeepPanel(), c );
		c.gridwidth = GridBagConstraints.REMAINDER;
		mainPanel.add( createCleanUpPanel(), c );
		c.gridwidth = 2;
		mainPanel.add( createConformancePanel(), c );
		
		JPanel applyButtonPannel = new JPanel();
		applyButton = new JButton( "Apply" );
		// Apply pushes the boxes into the preferences, then writes the VMSynchronizer properties
		// file. okPressed already disables the button, so the extra setEnabled only restates that.
		applyButton.addActionListener( 
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					okPressed();
					PreferencesProperties.get("de/dortario/SPin/VMSynchronizer.properties").save();
					applyButton.setEnabled( false );					
				}
			
			}
			);
		// Starts disabled because nothing has been edited yet, even before setPreferences loads
		// any values.
		applyButton.setEnabled( false );
		applyButtonPannel.add( applyButton );
		
		this.setLayout( new GridBagLayout() );
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 0;
		c.weighty = 0;
		// mainPanel keeps zero weight so it stays at its preferred size. The button panel below
		// takes weight 1 in both directions and absorbs all spare space, so the anchor pins the
		// Apply button to the bottom-right corner.
		this.add( mainPanel, c );
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.SOUTHEAST;
		this.add( applyButtonPannel, c );
		
		// add an property change listener to the preferences
		VMSynchronizerPreferences.get().addPropertyChangeListener( "VMSynchronizer.userMemento", this);
		VMSynchronizerPreferences.get().addPropertyChangeListener( "VMSynchronizer.whatToSync", this);
	}

	private JPanel createClassSettingsPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "class settings" ) );
		panel.setLayout( new GridLayout( 1, 0, 15, 10 ) );
		
		panel.add( createWhatToSyncInClassPanel() );
		
		return panel;
	}

	private JPanel createWhatToSyncInClassPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "synchronize what?" ) );
		BoxLayout boxLayout = new BoxLayout( panel, BoxLayout.Y_AXIS );
		panel.setLayout( boxLayout );

		syncModifiersCB = createCheckBox( panel,
			"modifiers",
			"if checked, java-modifiers will be synchronized"
			);
		syncAttributesCB = createCheckBox( panel,
			"fields",
			"if checked, java-fields will be synchronized"
			);
		syncConstructorsCB = createCheckBox( panel,
			"constructors",
			"if checked, java-constructors will be synchronized"
			);
		syncMethodsCB = createCheckBox( panel,
			"methods",
			"if checked, java-methods will be synchronized"
			);

		// A blank label only adds vertical space, which separates the four member kinds from the
		// two options below them.
		panel.add( new JLabel( " " ) );
		
		reverseEngineerImplementationCB = createCheckBox( panel,
			"implementation",
			"implementation of java-methods and -constructors will be synchronized as well"
			);

		syncPrivateMembersTooCB = createCheckBox( panel,
			"private members, too",
			"if checked, private members of a class will be synchronized; otherwise only public and protected members will be synchronized"
			);
			
	
		return panel;
	}

	private JPanel createCleanUpPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "clean before synchronizing" ) );
		BoxLayout boxLayout = new BoxLayout( panel, BoxLayout.Y_AXIS );
		panel.setLayout( boxLayout );

		cleanSuperClassesCB = createCheckBox( panel,
			"super classes",
			"if checked, connections to super classes will be removed"
			);
		cleanInterfacesCB = createCheckBox( panel,
			"interfaces",
			"if checked, connections to interfaces will be removed"
			);
			
		return panel;
	}

	private JPanel createWhatToKeepPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "keep" ) );
		BoxLayout boxLayout = new BoxLayout( panel, BoxLayout.Y_AXIS );
		panel.setLayout( boxLayout );

		keepClassMembersCB = createCheckBox( panel,
			"class members",
			"if checked, attributes, constructors and methods of a class will be kept"
			);
		keepParameterNamesCB = createCheckBox( panel,
			"parameter names",
			"if checked, current names of method-parameters will be kept"
			);
		keepStereotypesCB = createCheckBox( panel,
			"stereotypes",
			"if checked, stereotypes of a class will be kept, otherwise all stereotypes but <<reference>> will be removed"
			);
			
		return panel;
	}

	private JPanel createInheritanceStructureSettingsPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "inheritance settings" ) );
		panel.setLayout( new GridLayout( 1, 0, 15, 10 ) );

		panel.add( createISSuperClassSettingsPanel() );
		panel.add( createISInterfaceSettingsPanel() );

		return panel;
	}

	/**
	 * The "create" box controls whether the three options below it are enabled. It has two action
	 * listeners: this panel, added by createCheckBox, which enables Apply, and the anonymous one
	 * that refreshes the enablement.
	 */
	private JPanel createISSuperClassSettingsPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "super classes" ) );
		GridBagLayout gridBagLayout = new GridBagLayout();
		panel.setLayout( gridBagLayout );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;

		createSuperClassesCB = createCheckBox( panel,
			"create",
			"if checked, super classes will be created",
			c );
		createSuperClassesCB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					updateSuperClassCB();
				}
			}
			);
		// Setting a left inset only after the "create" box is added indents recursive, sync and
		// show by 10 pixels. Together with the shared REMAINDER width this puts each one on its
		// own line under the box it depends on.
		c.insets = new Insets( 0, 10, 0, 0 );
		createSuperClassesRecursivelyCB = createCheckBox( panel,
			"recursive",
			"if checked, super classes will be created recursively",
			c );
		syncSuperClassesCB = createCheckBox( panel,
			"sync",
			"if checked, created super classes will be synchronized, too, using the same settings (modifiers will be synchronized always)",
			c );
		showSuperClassesCB = createCheckBox( panel,
			"show",
			"if checked, created super classes will be shown in the current diagram",
			c );
		// Runs once at build time so the dependent boxes start disabled while "create" is
		// unchecked, its initial state.
		updateSuperClassCB();
		
		return panel;
	}

	/**
	 * Same layout and dependency scheme as the super class panel, applied to the interface
	 * options.
	 */
	private JPanel createISInterfaceSettingsPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "interfaces" ) );
		GridBagLayout gridBagLayout = new GridBagLayout();
		panel.setLayout( gridBagLayout );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		
		createInterfacesCB = createCheckBox( panel,
			"create",
			"if checked, interfaces will be created",
			c );
		createInterfacesCB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					updateInterfaceCB();
				}
			}
			);
		c.insets = new Insets( 0, 10, 0, 0 );
		createInterfacesRecursivelyCB = createCheckBox( panel,
			"recursive",
			"if checked, interfaces will be created recursively",
			c );
		syncInterfacesCB = createCheckBox( panel,
			"sync",
			"if checked, created interfaces will be synchronized, too, using the same settings (modifiers will be synchronized always)",
			c );
		showInterfacesCB = createCheckBox( panel,
			"show",
			"if checked, created interfaces will be shown in the current diagram",
			c );
		updateInterfaceCB();

		return panel;
	}


	
	private JPanel createConformancePanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( "conformance" ) );
		BoxLayout boxLayout = new BoxLayout( panel, BoxLayout.Y_AXIS );
		panel.setLayout( boxLayout );

		makeAssocDetectionConformCB = createCheckBox( panel,
			"make assoc detection conform",
			"if checked, all synchronized elements will be useable by the AssocDetection Plugin; beware because no code might be generated for those elements!"
			);
		
		return panel;
	}


	/**
	 * Only greys out the dependent boxes and leaves their selection untouched. A hidden value such
	 * as recursive=true is therefore still saved and compared while "create" is off.
	 */
	private void updateSuperClassCB()
	{
		boolean state = createSuperClassesCB.isSelected();
		createSuperClassesRecursivelyCB.setEnabled( state );
		syncSuperClassesCB.setEnabled( state );
		showSuperClassesCB.setEnabled( state );
	}

	private void updateInterfaceCB()
	{
		boolean state = createInterfacesCB.isSelected();
		createInterfacesRecursivelyCB.setEnabled( state );
		syncInterfacesCB.setEnabled( state );
		showInterfacesCB.setEnabled( state );
	}

	/**
	 * Every checkbox built here reports its clicks to actionPerformed, which is how any user edit
	 * enables Apply. The null check lets a box be created without being placed in a panel.
	 */
	private JCheckBox createCheckBox( JPanel parent, String text, String toolTip )
	{
		JCheckBox cb = new JCheckBox( text );
		cb.setToolTipText( toolTip );

		cb.addActionListener( this );

		if( parent != null )
		{
			parent.add( cb );
		}
		return cb;
	}

	/**
	 * Variant for GridBag panels. The caller's constraints object is passed as given, so later
	 * changes the caller makes to it, such as the insets, affect only the boxes added after that
	 * change.
	 */
	private JCheckBox createCheckBox( JPanel parent,
			String text,
			String toolTip,
			GridBagConstraints constraints
		)
	{
		JCheckBox cb = new JCheckBox( text );
		cb.setToolTipText( toolTip );

		cb.addActionListener( this );

		if( parent != null )
		{
			parent.add( cb, constraints );
		}
		return cb;
	}

	public String getPreferredTabName()
	{
		return "VMSynchronizer";
	}

	/**
	 * Loads both setting groups into the boxes and then disables Apply, because the GUI now
	 * matches the stored values.
	 */
	public void setPreferences()
	{
		setPreferences_UserMemento();
		setPreferences_WhatToSync();
		applyButton.setEnabled( false );
	}

	/**
	 * setSelected does not fire action events, so loading leaves Apply alone and does not rerun
	 * the create-box listeners. For that reason the enablement is refreshed explicitly at the end.
	 */
	private  void setPreferences_UserMemento()
	{
		VMSynchronizerPreferences preferences = VMSynchronizerPreferences.get();
		VMSynchronizerMemento userMemento = preferences.getUserMemento();
		
		// assign general settings
		cleanInterfacesCB.setSelected( !userMemento.keepInterfaces );
		cleanSuperClassesCB.setSelected( !userMemento.keepSuperClasses );
		createInterfacesCB.setSelected( userMemento.createInterfaces );
		createInterfacesRecursivelyCB.setSelected( userMemento.createInterfacesRecursively );
		createSuperClassesCB.setSelected( userMemento.createSuperClasses );
		createSuperClassesRecursivelyCB.setSelected( userMemento.createSuperClassesRecursively );
		keepClassMembersCB.setSelected( userMemento.keepClassMembers );
		keepParameterNamesCB.setSelected( userMemento.keepParameterNames );
		keepStereotypesCB.setSelected( userMemento.keepStereotypes );
		makeAssocDetectionConformCB.setSelected( userMemento.makeAssocDetectionConform );
		reverseEngineerImplementationCB.setSelected( userMemento.reverseEngineerImplementation );
		showInterfacesCB.setSelected( userMemento.showInterfaces );
		showSuperClassesCB.setSelected( userMemento.showSuperClasses );
		syncInterfacesCB.setSelected( userMemento.syncInterfaces );
		// Inverted mapping: syncPublicMembersOnly=false checks "private members, too".
		syncPrivateMembersTooCB.setSelected( !userMemento.syncPublicMembersOnly );
		syncSuperClassesCB.setSelected( userMemento.syncSuperClasses );
		
		updateInterfaceCB();
		updateSuperClassCB(); 
	}

	private void setPreferences_WhatToSync()
	{
		VMSynchronizerPreferences preferences = VMSynchronizerPreferences.get();
		// Each member kind is one bit. For example, whatToSync=13 (1+4+8) checks modifiers,
		// constructors and methods and leaves fields unchecked. Bits above 8 do not affect any
		// box.
		int whatToSync = preferences.getWhatToSync();
		
		// bit flags: 1 = modifiers, 2 = fields, 4 = constructors, 8 = methods
		syncModifiersCB.setSelected( ( whatToSync & VMSynchronizer.MODIFIERS ) == VMSynchronizer.MODIFIERS );
		syncAttributesCB.setSelected( ( whatToSync & VMSynchronizer.ATTRIBUTES ) == VMSynchronizer.ATTRIBUTES );
		syncConstructorsCB.setSelected( ( whatToSync & VMSynchronizer.CONSTRUCTORS ) == VMSynchronizer.CONSTRUCTORS );
		syncMethodsCB.setSelected( ( whatToSync & VMSynchronizer.METHODS ) == VMSynchronizer.METHODS );
	}

	/**
	 * Resets the stored preferences and then reloads every box from them, which also disables
	 * Apply.
	 */
	public void setDefaults()
	{
		VMSynchronizerPreferences.get().setDefaults();
		
		
		setPreferences();
	}

	/**
	 * Copies every box into the memento fields in place and then calls saveUserMemento. After that
	 * it rebuilds whatToSync from zero using only bits 1, 2, 4 and 8, so any higher bits in the
	 * old stored value are dropped when it is written back.
	 */
	public void okPressed()
	{
		VMSynchronizerPreferences preferences = VMSynchronizerPreferences.get();
		VMSynchronizerMemento userMemento = preferences.getUserMemento();
		
		// assign general settings
		userMemento.createInterfaces = createInterfacesCB.isSelected();
		userMemento.createInterfacesRecursively = createInterfacesRecursivelyCB.isSelected();
		userMemento.createSuperClasses = createSuperClassesCB.isSelected();
		userMemento.createSuperClassesRecursively = createSuperClassesRecursivelyCB.isSelected();
		userMemento.keepClassMembers = keepClassMembersCB.isSelected();
		userMemento.keepInterfaces = ! cleanInterfacesCB.isSelected();
		userMemento.keepParameterNames = keepParameterNamesCB.isSelected();
		userMemento.keepStereotypes = keepStereotypesCB.isSelected();
		userMemento.keepSuperClasses = ! cleanSuperClassesCB.isSelected();
		userMemento.makeAssocDetectionConform = makeAssocDetectionConformCB.isSelected();
		userMemento.reverseEngineerImplementation = reverseEngineerImplementationCB.isSelected();
		userMemento.showInterfaces = showInterfacesCB.isSelected();
		userMemento.showSuperClasses = showSuperClassesCB.isSelected();
		userMemento.syncInterfaces = syncInterfacesCB.isSelected();
		userMemento.syncPublicMembersOnly = !syncPrivateMembersTooCB.isSelected();
		userMemento.syncSuperClasses = syncSuperClassesCB.isSelected();
		
		preferences.saveUserMemento();
		
		// Example: modifiers and methods checked, the rest unchecked, gives 1|8 = 9.
		int whatToSync = 0;
		if( syncModifiersCB.isSelected() )
		{
			whatToSync |= VMSynchronizer.MODIFIERS;
		}
		if( syncAttributesCB.isSelected() )
		{
			whatToSync |= VMSynchronizer.ATTRIBUTES;
		}
		if( syncConstructorsCB.isSelected() )
		{
			whatToSync |= VMSynchronizer.CONSTRUCTORS;
		}
		if( syncMethodsCB.isSelected() )
		{
			whatToSync |= VMSynchronizer.METHODS;
		}
		preferences.setWhatToSync( whatToSync );
		applyButton.setEnabled( false );
	}
	
	/**
	 * Reloads only the group that changed. Apply is then recomputed over both groups, so unsaved
	 * edits in the other group keep it enabled instead of being silently marked as applied.
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		String propertyName = evt.getPropertyName();
		if( "VMSynchronizer.userMemento".equals( propertyName ) )
		{
			setPreferences_UserMemento();
		}else if( "VMSynchronizer.whatToSync".equals( propertyName ) )
		{
			setPreferences_WhatToSync();
		}
		
		// update the apply button
		applyButton.setEnabled( ! isGUISynchronWithPreferences() );
	}

	/**
	 * True only when every box in both groups equals its stored value. A single differing box
	 * makes the panel dirty.
	 */
	private boolean isGUISynchronWithPreferences()
	{
		if( isGUISynchronWithPreferences_UserMemento()
			&& isGUISynchronWithPreferences_WhatToSync() )
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks the boxes one by one against the memento, applying the same inversions as load and
	 * save, and returns false at the first mismatch. A new flag must be added here as well as to
	 * the load and save methods, or Apply will ignore changes to it.
	 */
	private boolean isGUISynchronWithPreferences_UserMemento()
	{
		VMSynchronizerPreferences preferences = VMSynchronizerPreferences.get();
		VMSynchronizerMemento userMemento = preferences.getUserMemento();
		
		if( cleanInterfacesCB.isSelected() != ! userMemento.keepInterfaces )
		{
			return false;
		}
		if( cleanSuperClassesCB.isSelected() != ! userMemento.keepSuperClasses )
		{
			return false;
		}
		if( createInterfacesCB.isSelected() != userMemento.createInterfaces )
		{
			return false;
		}
		if( createInterfacesRecursivelyCB.isSelected() != userMemento.createInterfacesRecursively )
		{
			return false;
		}
		if( createSuperClassesCB.isSelected() != userMemento.createSuperClasses )
		{
			return false;
		}
		if( createSuperClassesRecursivelyCB.isSelected() != userMemento.createSuperClassesRecursively )
		{
			return false;
		}
		if( keepClassMembersCB.isSelected() != userMemento.keepClassMembers )
		{
			return false;
		}
		if( keepParameterNamesCB.isSelected() != userMemento.keepParameterNames )
		{
			return false;
		}
		if( keepStereotypesCB.isSelected() != userMemento.keepStereotypes )
		{
			return false;
		}
		if( makeAssocDetectionConformCB.isSelected() != userMemento.makeAssocDetectionConform )
		{
			return false;
		}
		if( reverseEngineerImplementationCB.isSelected() != userMemento.reverseEngineerImplementation )
		{
			return false;
		}
		if( showInterfacesCB.isSelected() != userMemento.showInterfaces )
		{
			return false;
		}
		if( showSuperClassesCB.isSelected() != userMemento.showSuperClasses )
		{
			return false;
		}
		if( syncInterfacesCB.isSelected() != userMemento.syncInterfaces )
		{
			return false;
		}
		if( syncPrivateMembersTooCB.isSelected() != !userMemento.syncPublicMembersOnly )
		{
			return false;
		}
		if( syncSuperClassesCB.isSelected() != userMemento.syncSuperClasses )
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Tests each member-kind box against its bit. For example, with whatToSync=9 the fields box
	 * must be unchecked, because 9 & 2 is 0.
	 */
	private boolean isGUISynchronWithPreferences_WhatToSync()
	{
		VMSynchronizerPreferences preferences = VMSynchronizerPreferences.get();
		int whatToSync = preferences.getWhatToSync();
		
		if( syncModifiersCB.isSelected() 
			!= ( ( whatToSync & VMSynchronizer.MODIFIERS ) == VMSynchronizer.MODIFIERS ) 
			)
		{
			return false;
		}

		if( syncAttributesCB.isSelected() 
			!= ( ( whatToSync & VMSynchronizer.ATTRIBUTES ) == VMSynchronizer.ATTRIBUTES ) 
			)
		{
			return false;
		}
		if( syncConstructorsCB.isSelected() 
			!= ( ( whatToSync & VMSynchronizer.CONSTRUCTORS ) == VMSynchronizer.CONSTRUCTORS ) 
			)
		{
			return false;
		}
		if( syncMethodsCB.isSelected() 
			!= ( ( whatToSync & VMSynchronizer.METHODS ) == VMSynchronizer.METHODS ) 
			)
		{
			return false;
		}

		return true;
	}

	/**
	 * Shared handler for every checkbox click. It enables Apply unconditionally, without checking
	 * whether the new state actually differs from the stored one.
	 */
	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();
		
		// update the apply button
		if( applyButton != null )
		{
			applyButton.setEnabled( true );
		}

		// eventually change the reverseEngineerImplementationCB
		if( source == reverseEngineerImplementationCB
			&& reverseEngineerImplementationCB.isSelected()
			&& VMSynchronizerPreferences.get().isAskForReverseEngineerImplementation()
			)
		{
			String question = "Please note:\n"
				+ "Reverse engineering the implementation of methods\n"
				+ "1. might not be allowed by some software vendors!\n"
				+ "2. is a heavy task and what you get isn't 100% what has been implemented,\n"
				+ "   so don't rely upon the reverse engineered implementation!\n"
				+ "\n"
				+ "Before enabling this feature, please make sure,\n"
				+ "that the classes you are reverse engineering are under a licence\n"
				+ "that allows re-engineering of the implementation.\n"
				+ "\n"
				+ "USAGE OF THIS FEATURE ON OWN RESPONSIBILITY!\n"
				+ "\n"
				+ "Are you sure you want to turn on this feature?";

			// The box is embedded in the question dialog and starts checked. Its final state is
			// stored whatever the user answers, so unchecking it suppresses later warnings even
			// when the user declines.
			JCheckBox bugMeAgainCB = new JCheckBox( "show this message again" );
			bugMeAgainCB.setSelected( true );
			int iAnswer = UserMessage.question( this, question, bugMeAgainCB );
			VMSynchronizerPreferences.get().setAskForReverseEngineerImplementation( bugMeAgainCB.isSelected() );
			// Any answer other than YES, including closing the dialog, reverts the box to
			// unchecked. Apply stays enabled after the revert because it was already enabled
			// above.
			if( iAnswer != JOptionPane.YES_OPTION )
			{
				// turn off the checkbox
				reverseEngineerImplementationCB.setSelected( false );
				reverseEngineerImplementationCB.repaint();
			}
		}
	}


}

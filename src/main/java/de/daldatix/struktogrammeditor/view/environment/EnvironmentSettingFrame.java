/*
 * Shows a settings dialog whose three controls pick the editor's skin, font family and font size,
 * each starting from the editor environment's current values. A change in any control writes all
 * three values back to the environment and repaints the editor, so settings apply at once without
 * a confirm button. The content pane is built once, lazily, and its listeners are attached only
 * after the starting selections are set.
 */
package de.daldatix.struktogrammeditor.view.environment;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.environment.Environment;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * User interface to edit the settings of the environment.
 * 
 * 
 */
public class EnvironmentSettingFrame extends JDialog implements ActionListener,
		ChangeListener {
	
	/** for Serializable */
	private static final long serialVersionUID = 1L;
	
	/** the editor */
	private HaSE editor;
	/** content pane */
	private JPanel jContentPane = null;
	/** new skin selection JComboBox */
	private JComboBox skinChooser;
	/** new font selection JComboBox */
	private JComboBox fontSelection;
	/** new font size selection JSpinner */
	private JSpinner fontSize;
	/** new font size selection model */
	private SpinnerNumberModel fontSizeModel;
	
	public EnvironmentSettingFrame( Frame owner, HaSE editor ) {
		super(owner);
		this.editor = editor;
		this.initialize();
	}
	
	private void initialize() {
		this.setSize(300, 200);
		this.setTitle(
				editor.environment.language.get(EnvironmentLanguage.OPTIONS));
		this.setContentPane(getJContentPane());
		// Making the dialog visible here means that constructing one opens it immediately.
		this.setVisible(true);
	}
	
	private JPanel getJContentPane() {
		
		// The null check builds the controls only on the first call, so later calls return the
		// same panel.
		if (jContentPane == null) {
			
			jContentPane = new JPanel();
			
			jContentPane.setLayout(new FlowLayout());
			
			this.skinChooser = new JComboBox(editor.environment.getSkinList() );
			this.skinChooser.setSelectedIndex( this.editor.environment.getSkinSelection() );
			jContentPane.add( skinChooser );
			
			GraphicsEnvironment ge= GraphicsEnvironment.getLocalGraphicsEnvironment();
			
			this.fontSelection = new JComboBox( ge.getAvailableFontFamilyNames() );
			// The stored font selection is an index into the array of font family names available
			// on this machine, not a name.
			this.fontSelection.setSelectedIndex( this.editor.environment.getFontSelection() );
			jContentPane.add( fontSelection );
			
			// The spinner starts at the environment's font size, is limited to the environment's
			// min and max bounds, and steps by 1.
			this.fontSizeModel = new SpinnerNumberModel(
					this.editor.environment.getFontSize(),
					Environment.MINFONTSIZE, Environment.MAXFONTSIZE, 1);
			this.fontSize = new JSpinner( this.fontSizeModel );
			jContentPane.add( this.fontSize );
			
			// Listeners are attached after the starting indices are set, so those setSelectedIndex
			// calls do not trigger a write-back.
			this.skinChooser.addActionListener( this );
			this.fontSelection.addActionListener( this );
			this.fontSize.addChangeListener( this );
			
			JButton hamsterStart = new JButton("HamsterSim");
			hamsterStart.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
						}
					});
			
		}
		
		return jContentPane;
		
	}
	
	/**
	 * when something changed as soon as posible update
	 */
	public void actionPerformed(ActionEvent e) {
		
		// All three controls are read on every event, whichever one fired, so the event argument
		// is never used.
		editor.environment.selectSkin( this.skinChooser.getSelectedIndex() );
		editor.environment.setFontSelection( fontSelection.getSelectedIndex() );
		editor.environment.setFontSize( fontSizeModel.getNumber().intValue() );
		
		editor.gui.repaint();
		
	}
	
	/**
	 * update after the JSpinner has been changed.
	 */
	public void stateChanged( ChangeEvent e ) {	
		// Passing null works because actionPerformed never reads its event.
		actionPerformed(null);
	}

}

package de.daldatix.struktogrammeditor;

import de.daldatix.struktogrammeditor.controller.ControlAPI;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.environment.Environment;
import de.daldatix.struktogrammeditor.view.MainFrame;
import de.daldatix.struktogrammeditor.view.ViewAPI;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class HaSE {

	/** the settings file that is used when none is given */
	public static final String DEFAULTCONFIGFILE = "config/HaSE.cfg";

	//this class represents the program
	//it contains an ArrayList of all opened programs
	//every program is represented by a ProgramModel object
	//this document also contains a reference to the gui

	public ViewAPI  viewAPI	=new ViewAPI(this);
	/**
	 * Stays null until setControlAPI is called; every EditorAction uses it without a null check.
	 */
	public ControlAPI controlAPI=null;
	public ArrayList<ProgramModel> model;
	public MainFrame gui;
	public Environment environment;


	public HaSE(String configFileName) {

		//load the environment settings
		environment=new Environment(configFileName,this);
		// The settings are loaded and run before the program list and MainFrame are created, so
		// the gui is built with the environment already set.
		environment.run();


		model			= new ArrayList<ProgramModel>();
		gui				= new MainFrame(this);
	}

	public void setControlAPI(ControlAPI controlAPI){
		this.controlAPI=controlAPI;
	}

	/**
	 * Creates the editor with the settings file and hands it its ControlAPI. Both must happen in
	 * one task on the event thread: the window is built by a task queued in the constructor, and
	 * that task already uses the ControlAPI.
	 */
	public static HaSE start(String configFileName) {
		HaSE editor = new HaSE(configFileName);
		editor.setControlAPI(new ControlAPI(editor));
		return editor;
	}

	/**
	 * @param args the settings file, config/HaSE.cfg if none is given
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				start(args.length > 0 ? args[0] : DEFAULTCONFIGFILE);
			}
		});
	}


}

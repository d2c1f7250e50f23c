package de.daldatix.struktogrammeditor.model.environment;

/**
 * Eine Tastenkombination aus der Einstellungsdatei und der Name der Aktion, die sie auslöst.
 */
public class KeyBinding {
	/** a KeyStroke.getKeyStroke string, e.g. "ctrl Z" */
	private String key;
	/** an ActionMap name registered in ControlAPI.registerKeyBindings */
	private String action;

	public KeyBinding(String key, String action) {
		this.key = key;
		this.action = action;
	}

	public String getKey() {
		return key;
	}

	public String getAction() {
		return action;
	}
}

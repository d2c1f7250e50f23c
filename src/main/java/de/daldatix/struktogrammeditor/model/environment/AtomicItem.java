/*
 * Holds three related strings for one item (a code form, a human-readable form and a tooltip),
 * each readable and replaceable through plain getters and setters.
 */
package de.daldatix.struktogrammeditor.model.environment;

public class AtomicItem {
	String codeText;
	String humanText;
	String toolTip;

	public AtomicItem(String codeText, String humanText, String toolTip) {
		this.codeText = codeText;
		this.humanText = humanText;
		this.toolTip = toolTip;
	}

	/**
	 * Lists the three texts on indented lines under a header; a null field appears as "null".
	 */
	public String toString() {
		return "AtomicItem:\n" + //
				"  " + codeText + "\n" + //
				"  " + humanText + "\n" + //
				"  " + toolTip + "\n";
	}

	public String getCodeText() {
		return codeText;
	}

	public void setCodeText(String codeText) {
		this.codeText = codeText;
	}

	public String getHumanText() {
		return humanText;
	}

	public void setHumanText(String humanText) {
		this.humanText = humanText;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

}

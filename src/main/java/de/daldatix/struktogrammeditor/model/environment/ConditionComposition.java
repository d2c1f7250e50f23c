package de.daldatix.struktogrammeditor.model.environment;

/**
 * Eine Verknüpfung von Bedingungen (nicht, und, oder, ...). Der Code Text besteht aus den Teilen
 * um die Operanden: zwei Teile bei einem Operanden, drei bei zwei Operanden.
 */
public class ConditionComposition {
	/** the place in Environment.conditionCompositionList */
	private int index;
	private String[] codeText;
	private String humanText;
	private String toolTip;

	public ConditionComposition(int index, String[] codeText, String humanText, String toolTip) {
		this.index = index;
		this.codeText = codeText;
		this.humanText = humanText;
		this.toolTip = toolTip;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * @return true if the composition has only one operand, as "not" has
	 */
	public boolean isSingleValue() {
		return codeText.length == 2;
	}

	public String[] getCodeText() {
		return codeText;
	}

	public String getHumanText() {
		return humanText;
	}

	public String getToolTip() {
		return toolTip;
	}
}

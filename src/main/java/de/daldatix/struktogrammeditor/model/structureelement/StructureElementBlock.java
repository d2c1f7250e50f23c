package de.daldatix.struktogrammeditor.model.structureelement;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.Condition;

import org.jdom.Element;

/**
 * A StructureElementBlock represents a simple block of the structurogram. It can
 * be used as a rectangle which contains text. It can be serialized.
 */
public class StructureElementBlock extends StructureElement {

	String		text;
	Condition	condition;

	public StructureElementBlock(final String text, final String conditionText, final int type) {
		this.structrueTyp = type;
		this.condition = new Condition(conditionText);
		this.text = text;
	}

	public StructureElementBlock(final String text, final HaSE editor, final int type) {
		this.structrueTyp = type;
		this.condition = new Condition(editor);
		this.text = text;
	}

	public StructureElementBlock(final Element el, final HaSE editor) {
		this.text = el.getAttributeValue("Text");
		// The type comes from the Type attribute rather than being fixed, so this class loads any
		// type that toElementXML wrote. A missing or non-numeric attribute makes the Integer
		// constructor throw.
		this.structrueTyp = new Integer(el.getAttributeValue("Type"));
		this.condition = new Condition(el.getChild("Condition"), editor);
	}

	public StructureElementBlock(final StructureElementBlock se) {
		this.structrueTyp = se.structrueTyp;
		this.text = se.text;
		// A new Condition is built here, so the copy never holds the same condition object as the
		// original.
		this.condition = new Condition(se.condition);
	}

	@Override
	public StructureElement copy() {
		return new StructureElementBlock(this);
	}

	/**
	 * Sets the text to display.
	 * 
	 * @param text
	 *            that will displayed
	 */
	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * Returns the text, which would be displayed in structurogram
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.text;
	}

	public String toStringWithCondition() {
		// Only return blocks show their condition: a condition printing as x gives "return (x);".
		// All other types show the text.
		if (getStructureTyp() == RETURNBLOCK)
			return "return (" + this.condition.toString() + ");";
		else
			return this.text;
	}

	/**
	 * Returns the number of rows, which must be used to write all data in the
	 * block
	 * 
	 * @return the number of used rows
	 */
	@Override
	public int getNumberOfRows() {
		// because that is a block, just 1 is returned
		return 1;
	}

	public void setCondition(final Condition c) {
		this.condition = c;
	}

	@Override
	public Condition getCondition() {
		return this.condition;
	}

	@Override
	public Element toElementXML() {
		final Element el = new Element("Block");
		el.setAttribute("Text", this.text);
		// The type is stored as a decimal string, which the loading constructor parses back.
		el.setAttribute("Type", "" + this.structrueTyp);
		el.addContent(this.condition.toElementXML());
		return el;
	}

	@Override
	public String genSourceCode(final String tab, final String preTab, final String nl) {
		// as in the chart
		StructureElement se = this;
		while (se.getParentStructureElement() != null) {
			se = se.getParentStructureElement();
		}
		final String line = (se.getStructureTyp() == METHODDEF && isBooleanMethod(se, ((StructureElementMethod) se).getEditor())) ? toStringWithCondition() : toString();
		return preTab + line + nl;

	}

}

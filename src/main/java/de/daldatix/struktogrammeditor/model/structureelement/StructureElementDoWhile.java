package de.daldatix.struktogrammeditor.model.structureelement;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.Condition;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * A StructureElementDoWhile represents a do-while loop of the structurogram:
 * the loop body followed by the condition.
 */
public class StructureElementDoWhile extends StructureElement {
	
	Condition condition;
	/** <b>1st lList</b>:the List, which contains the Instruction, which loop.*/
	ArrayList<StructureElement> loopList;
	
	public StructureElementDoWhile(final String conditionText) {
		this.structrueTyp = DOWHILELOOP;
		this.condition = new Condition(conditionText);
		this.loopList = new ArrayList<StructureElement>();
	}
	
	public StructureElementDoWhile(final HaSE editor) {
		this.structrueTyp = DOWHILELOOP;
		this.condition = new Condition(editor);
		this.loopList = new ArrayList<StructureElement>();
	}
	
	public StructureElementDoWhile(final Element el, final HaSE editor) {
		this.structrueTyp = DOWHILELOOP;
		this.condition = new Condition(el.getChild("Condition"), editor);
		// The SEL child supplies the loop body. Its elements become list 0 with this element as
		// parent.
		this.loopList = loadSelFromXMLElement(el.getChild("SEL"), this, 0, editor);
	}
	
	public StructureElementDoWhile(final StructureElementDoWhile se) {
		this.structrueTyp = se.structrueTyp;
		this.condition = new Condition(se.condition);
		this.loopList = new ArrayList<StructureElement>();
		// Children are copied one by one with copy(), so editing the copy's body leaves the
		// original's elements untouched.
		for (int i = 0; i < se.loopList.size(); i++) {
			this.loopList.add(se.loopList.get(i).copy());
		}
	}
	
	@Override
	public StructureElement copy() {
		return new StructureElementDoWhile(this);
	}
	
	/**
	 * Returns the String which must displayed (the condition)
	 * @return String condition.toString()
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.condition.toString();
	}
	
	public ArrayList<StructureElement> getLoopList() {
		return this.loopList;
	}
	
	public void setLoopList(final ArrayList<StructureElement> loopList) {
		this.loopList = loopList;
	}
	
	/**
	 * Returns the number of StructureElementLists, which the current
	 * StructureElement owns.
	 * @return int 1
	 * @see StructureElement#getNumberOfStructureElementLists()
	 */
	public int getNumberOfStructureElementLists() {
		return 1;
	}
	
	/**
	 * Returns the loop list, whatever the index is.
	 * @param index 0
	 * @see StructureElement#getStructureElementList(int)
	 */
	public ArrayList<StructureElement> getStructureElementList(final int index) {
		// Any index returns the loop list, since this element owns exactly one list.
		return this.loopList;
	}
	
	
	public boolean implementsSeperatorMovingSE() {
		return false;
	}
	
	public Element toElementXML() {
		// The Condition is written before the SEL. The loading constructor looks up both by name.
		final Element el = new Element("DoWhile");
		el.addContent(this.condition.toElementXML());
		Element sel = new Element("SEL");
		el.addContent(sel);
		for (int i = 0; i < this.loopList.size(); i++) {
			sel.addContent(this.loopList.get(i).toElementXML());
		}
		return el;
	}
	
	public Condition getCondition() {
		return this.condition;
	}
	
	
	@Override
	public String genSourceCode(final String tab, final String preTab, final String nl) {
		String code = "";
		// The body comes first and the condition after. With an empty preTab and a two-space tab
		// the output is "do {", the body indented by two spaces, then "} while (c);".
		code += preTab + "do {" + nl;
		for (int i = 0; i < this.loopList.size(); i++) {
			code += this.loopList.get(i).genSourceCode(tab, preTab + tab, nl);
		}
		code += preTab + "} while (" + this.condition.toString() + ");" + nl;
		return code;
	}
	
}

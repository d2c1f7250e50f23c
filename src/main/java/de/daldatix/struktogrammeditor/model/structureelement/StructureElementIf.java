package de.daldatix.struktogrammeditor.model.structureelement;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.SeperatorMovingSE;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A StructureElementIf represents a if construct of the structurogram. It can  
 * be serialized.
 */
public class StructureElementIf extends StructureElement implements SeperatorMovingSE {
	
	Condition condition;
	
	/** the size of the true side of the if construct. Maximum 1.0, min 0.0. */
	float seperator;
	/** <b>1st List</b>:the List, which contains the Instruction, which will be processed if the condition is true.
	 <br><b>2nd List</b>:the List, which contains the Instruction, which will be processed if the condition is false.*/
	ArrayList<StructureElement> trueList;
	ArrayList<StructureElement> falseList;
	
	
	public StructureElementIf(final String conditionText) {
		this.structrueTyp = IFBLOCK;
		this.condition = new Condition(conditionText);
		this.seperator = 0.5f;
		this.trueList = new ArrayList<StructureElement>();
		this.falseList = new ArrayList<StructureElement>();
		
	}
	
	public StructureElementIf(final HaSE editor) {
		this.structrueTyp = IFBLOCK;
		this.condition = new Condition(editor);
		this.seperator = 0.5f;
		this.trueList = new ArrayList<StructureElement>();
		this.falseList = new ArrayList<StructureElement>();
		
	}
	
	public StructureElementIf(final Element el, final HaSE editor) {
		this.structrueTyp = IFBLOCK;
		// The Seperator attribute must be present and numeric, otherwise the Float constructor
		// throws.
		this.seperator = new Float(el.getAttributeValue("Seperator")).floatValue();
		
		final List children = el.getChildren();
		for (int i = 0; i < children.size(); i++) {
			final Element element = (Element)children.get(i);
			if (element.getName().equals("Condition")) {
				this.condition = new Condition(element, editor);
			}
			// Expects two adjacent SEL elements: the first is the true list (index 0) and the next
			// is the false list (index 1). i++ skips the second so it isn't read again. A lone SEL
			// as the last child makes get(i + 1) throw. If there is no Condition child, the
			// condition stays null.
			if (element.getName().equals("SEL")) {
				this.trueList = loadSelFromXMLElement((Element)children.get(i), this, 0, editor);
				this.falseList = loadSelFromXMLElement((Element)children.get(i + 1), this, 1, editor);
				i++;
			}
		}
	}
	
	public StructureElementIf(final StructureElementIf se) {
		this.structrueTyp = se.structrueTyp;
		this.condition = new Condition(se.condition);
		this.seperator = se.seperator;
		this.trueList = new ArrayList<StructureElement>();
		// Both lists are copied element by element with copy(), so the copy's branches are
		// independent of the original's.
		for (int i = 0; i < se.trueList.size(); i++) {
			this.trueList.add(se.trueList.get(i).copy());
		}
		this.falseList = new ArrayList<StructureElement>();
		for (int i = 0; i < se.falseList.size(); i++) {
			this.falseList.add(se.falseList.get(i).copy());
		}
	}
	
	@Override
	public StructureElement copy() {
		return new StructureElementIf(this);
	}
	
	/**
	 * Returns the text, which would be displayed in structurogram
	 * 
	 * @return String
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.condition.toString();
	}
	
	/**
	 * Returns the seperator value.
	 * 
	 * @return float
	 */
	public float getSeperator() {
		return this.seperator;
	}
	
	/**
	 * Sets the seperator to the given value.
	 * 
	 * @param seperator
	 */
	public void setSeperator(final float seperator) {
		this.seperator = seperator;
	}
	
	public ArrayList<StructureElement> getFalseList() {
		return this.falseList;
	}
	
	public void setFalseList(final ArrayList<StructureElement> falseList) {
		this.falseList = falseList;
	}
	
	public ArrayList<StructureElement> getTrueList() {
		return this.trueList;
	}
	
	public void setTrueList(final ArrayList<StructureElement> trueList) {
		this.trueList = trueList;
	}
	
	/**
	 * Returns the number of rows, which must be used to write all data in the
	 * block
	 * 
	 * @return the number of used rows
	 */
	@Override
	public int getNumberOfRows() {
		// Each branch starts at 2 rows before its children are added, and the result is at least
		// 3. Example: two one-row blocks in the true list and an empty false list give max(3,
		// max(4, 2)) = 4.
		int counterTrue = 2;
		int counterFalse = 2;
		for (int i = 0; i < this.trueList.size(); i++) {
			counterTrue += this.trueList.get(i).getNumberOfRows();
		}
		for (int i = 0; i < this.falseList.size(); i++) {
			counterFalse += this.falseList.get(i).getNumberOfRows();
		}
		return Math.max(3, Math.max(counterTrue, counterFalse));
	}
	
	@Override
	public int getRowDistanceToChildList() {
		// This matches the 2 rows each branch starts with in getNumberOfRows.
		return 2;
	}
	
	/**
	 * Returns the number of StructureElementLists, which the current
	 * StructureElement owns.
	 * 
	 * @return the number of lists
	 * @see StructureElement#getNumberOfStructureElementLists()
	 */
	@Override
	public int getNumberOfStructureElementLists() {
		return 2;
	}
	
	/**
	 * Returns the true-list for index 0, otherwise the false-list.
	 * 
	 * @param index
	 *            : 0->true-list, 1->false-list.
	 * @see StructureElement#getStructureElementList(int)
	 */
	@Override
	public ArrayList<StructureElement> getStructureElementList(final int index) {
		// Any index other than 0 returns the false list.
		if (index == 0) {
			return this.trueList;
		}
		else {
			return this.falseList;
		}
	}
	
	/**
	 * returns true, because this StructureElement implements seperator moving.
	 * 
	 * @return <b>true</b>.
	 * @see de.daldatix.struktogrammeditor.model.structureelement.StructureElement#implementsSeperatorMovingSE()
	 */
	@Override
	public boolean implementsSeperatorMovingSE() {
		return true;
	}
	
	public int getNumberOfSeperators() {
		return 1;
	}
	
	/**
	 * There is only one separator, so the index is ignored. Values range from 0 to 1, as the min
	 * and max methods report.
	 */
	public float getSeperator(final int index) {
		return this.seperator;
	}
	
	public void setSeperator(final int index, final float value) {
		this.seperator = value;
	}
	
	public float getMaxValueOfSeperator(final int index) {
		return 1;
	}
	
	public float getMinValueOfSeperator(final int index) {
		return 0;
	}
	
	
	public Element toElementXML() {
		final Element el = new Element("If");
		// Written in the order Condition, true SEL, false SEL. The loading constructor depends on
		// the two SELs being adjacent and in that order.
		el.addContent(this.condition.toElementXML());
		el.setAttribute("Seperator", "" + this.seperator);
		Element sel = new Element("SEL");
		el.addContent(sel);
		for (int i = 0; i < this.trueList.size(); i++) {
			sel.addContent(this.trueList.get(i).toElementXML());
		}
		sel = new Element("SEL");
		el.addContent(sel);
		for (int i = 0; i < this.falseList.size(); i++) {
			sel.addContent(this.falseList.get(i).toElementXML());
		}
		return el;
	}
	
	public Condition getCondition() {
		return this.condition;
	}
	
	
	@Override
	public String genSourceCode(final String tab, final String preTab, final String nl) {
		String code = "";
		code += preTab + "if (" + this.condition.toString() + ") {" + nl;
		for (int i = 0; i < this.trueList.size(); i++) {
			code += this.trueList.get(i).genSourceCode(tab, preTab + tab, nl);
		}
		// An empty false list produces no else part.
		if (this.falseList.size() > 0) {
			code += preTab + "} else {" + nl;
			for (int i = 0; i < this.falseList.size(); i++) {
				code += this.falseList.get(i).genSourceCode(tab, preTab + tab, nl);
			}
		}
		code += preTab + "}" + nl;
		return code;
	}
	
	
}

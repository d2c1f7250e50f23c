/*
 * Models a while loop in the structure chart as a condition plus one list of nested elements. It
 * can be built from condition text, from the editor, from a "While" XML element or as a deep copy.
 * It writes itself back as a While element holding the condition's element followed by an SEL
 * element with the body, and as source text with the body one tab deeper.
 */
package de.daldatix.struktogrammeditor.model.structureelement;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.Condition;

import java.util.ArrayList;

import org.jdom.Element;

public class StructureElementWhile extends StructureElement {
	Condition condition;
	ArrayList<StructureElement> loopList;
	
	public StructureElementWhile(String conditionText) {
		structrueTyp = WHILELOOP;
		condition = new Condition(conditionText);
		loopList = new ArrayList<StructureElement>();
	}
	
	public StructureElementWhile(HaSE editor) {
		structrueTyp = WHILELOOP;
		condition = new Condition(editor);
		loopList = new ArrayList<StructureElement>();
	}
	
	public StructureElementWhile(Element el, HaSE editor) {
		structrueTyp = WHILELOOP;
		condition = new Condition(el.getChild("Condition"), editor);
		// The body is read from the SEL child, and this loop is passed to the loader along with
		// it.
		loopList = loadSelFromXMLElement(el.getChild("SEL"), this, 0, editor);
	}
	
	public StructureElementWhile(StructureElementWhile se)
	{
		structrueTyp = se.structrueTyp;
		condition = new Condition(se.condition);
		loopList = new ArrayList<StructureElement>();
		// Each body element is copied through its own copy(), and the condition through
		// Condition's copy constructor. The copy's body is therefore a new list of new elements,
		// not the original list.
		for (int i=0; i<se.loopList.size(); i++) {
			loopList.add(se.loopList.get(i).copy());
		}		
	}
	
	public StructureElement copy() { return new StructureElementWhile(this); }
	
	public String toString() {
		return condition.toString();
	}

	public ArrayList<StructureElement> getLoopList() {
		return loopList;
	}

	public void setLoopList(ArrayList<StructureElement> loopList) {
		this.loopList = loopList;
	}
	
	/**
	 * A while loop has exactly one nested list, so every index returns the loop body.
	 */
	public int getNumberOfStructureElementLists() { return 1; }
	public ArrayList<StructureElement> getStructureElementList(int index) { return loopList; }
	
	public boolean implementsSeperatorMovingSE() { return false; }

	public Element toElementXML() {		
		Element el = new Element("While");
		el.addContent(condition.toElementXML());
		Element sel = new Element("SEL");
		el.addContent(sel);
		for (int i=0; i<loopList.size(); i++) {
			sel.addContent(loopList.get(i).toElementXML());
		}
		return el;
	}
	
	public Condition getCondition() {
		return condition;
	}

	public String  genSourceCode (String tab, String preTab, String nl) {
		String code;
		// The header and closing brace use preTab, while each body element is generated with
		// preTab + tab as its indent. Example: with preTab "" and tab "  ", the body elements
		// receive "  " and the brace lands at column 0.
		code = preTab + "while (" + condition.toString() + ")" + " {" + nl;
		for (int i=0; i<loopList.size(); i++) {
			code += loopList.get(i).genSourceCode(tab, preTab + tab, nl);													 
		}
		code += preTab + "}" + nl;
		return code;
	}

}

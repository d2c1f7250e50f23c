package de.daldatix.struktogrammeditor.model.structureelement;

import de.daldatix.struktogrammeditor.HaSE;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A StructureElementMethod is the root of the structurogram of one method. It
 * holds the name, the type and the parameters of the method and the list of
 * its StructureElements. It has no parent.
 */
public class StructureElementMethod extends StructureElement {

	/** a new method starts this many rows wide, enough for its title and a few commands */
	private static final int NEWMETHODROWS = 12;

	private String name;
	private String type;
	/** the parameters, each {type, name} */
	private ArrayList<String[]> param;
	/** the body of the method */
	private ArrayList<StructureElement> sel;
	/** true while the skin has to redraw this method */
	private boolean changed;
	private HaSE editor;

	public StructureElementMethod(final String name, final HaSE editor) {
		this.structrueTyp = METHODDEF;
		this.name = name;
		this.editor = editor;
		this.type = editor.environment.targetProgrammingLanguage.getDefaultMethodType();
		this.param = new ArrayList<String[]>();
		this.sel = new ArrayList<StructureElement>();
		this.changed = true;
		updateSize(editor);
	}

	/**
	 * Loads a method from the element that addMethodToXML wrote.
	 */
	public StructureElementMethod(final Element el, final HaSE editor) {
		this.structrueTyp = METHODDEF;
		this.editor = editor;
		this.name = el.getAttributeValue("Name");
		this.type = el.getAttributeValue("Type");
		this.width = Integer.parseInt(el.getAttributeValue("Width"));
		this.param = new ArrayList<String[]>();
		final List params = el.getChildren("Param");
		for (int i = 0; i < params.size(); i++) {
			final Element p = (Element) params.get(i);
			this.param.add(new String[] {p.getAttributeValue("Type"), p.getAttributeValue("Name")});
		}
		this.sel = loadSelFromXMLElement(el.getChild("SEL"), this, 0, editor);
		this.changed = true;
		updateSize(editor);
	}

	public StructureElementMethod(final StructureElementMethod se) {
		this.structrueTyp = se.structrueTyp;
		this.editor = se.editor;
		this.name = se.name;
		this.type = se.type;
		this.param = new ArrayList<String[]>();
		for (int i = 0; i < se.param.size(); i++) {
			this.param.add(se.param.get(i).clone());
		}
		this.sel = new ArrayList<StructureElement>();
		for (int i = 0; i < se.sel.size(); i++) {
			this.sel.add(se.sel.get(i).copy());
		}
		// The copies of the children still point at the original parents.
		this.editor.controlAPI.repairDataStructure(this);
		this.width = se.width;
		this.minWidth = se.minWidth;
		this.prefWidth = se.prefWidth;
		this.height = se.height;
		this.changed = true;
	}

	@Override
	public StructureElement copy() {
		return new StructureElementMethod(this);
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public HaSE getEditor() {
		return this.editor;
	}

	public ArrayList<String[]> getParam() {
		return this.param;
	}

	public void setParam(final ArrayList<String[]> param) {
		this.param = param;
	}

	public void addParam(final String[] p) {
		this.param.add(p);
	}

	public ArrayList<StructureElement> getSel() {
		return this.sel;
	}

	public ArrayList<StructureElement> getStructureElementList() {
		return this.sel;
	}

	@Override
	public ArrayList<StructureElement> getStructureElementList(final int index) {
		return this.sel;
	}

	@Override
	public int getNumberOfStructureElementLists() {
		return 1;
	}

	public boolean isChanged() {
		return this.changed;
	}

	public void setChanged(final boolean changed) {
		this.changed = changed;
	}

	/**
	 * The width is the one the user dragged, but never below the min width. A
	 * new method (width 0) starts NEWMETHODROWS rows wide.
	 */
	@Override
	public void updateSize(final HaSE editor) {
		super.updateSize(editor);
		if (this.width == 0) {
			this.width = NEWMETHODROWS * editor.environment.skin.getRowHeight();
		}
		this.width = Math.max(this.width, this.minWidth);
	}

	@Override
	public String toString() {
		return this.editor.environment.targetProgrammingLanguage.genFullMethodName(this.name, this.type, this.param);
	}

	/**
	 * Appends a return block with the default condition, if the body does not
	 * end in a return equivalent element, so a boolean method returns a value.
	 */
	public void addReturnIfRequired() {
		if (this.sel.size() > 0 && this.sel.get(this.sel.size() - 1).isReturnEquivalent(this.editor)) {
			return;
		}
		final StructureElementBlock ret = new StructureElementBlock(this.editor.environment.getAtomBlockList().get(0).getCodeText(), this.editor, RETURNBLOCK);
		ret.setParentStructureElement(this);
		ret.setParentStructureElementListIndex(0);
		this.sel.add(ret);
		updateSize(this.editor);
	}

	@Override
	public Element toElementXML() {
		final Element el = new Element("Method");
		el.setAttribute("Name", this.name);
		el.setAttribute("Type", this.type);
		el.setAttribute("Width", "" + this.width);
		for (int i = 0; i < this.param.size(); i++) {
			final Element p = new Element("Param");
			p.setAttribute("Type", this.param.get(i)[0]);
			p.setAttribute("Name", this.param.get(i)[1]);
			el.addContent(p);
		}
		final Element sel = new Element("SEL");
		el.addContent(sel);
		for (int i = 0; i < this.sel.size(); i++) {
			sel.addContent(this.sel.get(i).toElementXML());
		}
		return el;
	}

	public void addMethodToXML(final Element root) {
		root.addContent(toElementXML());
	}

	@Override
	public String genSourceCode(final String tab, final String preTab, final String nl) {
		String code = preTab + toString() + " {" + nl;
		for (int i = 0; i < this.sel.size(); i++) {
			code += this.sel.get(i).genSourceCode(tab, preTab + tab, nl);
		}
		code += preTab + "}" + nl;
		return code;
	}
}

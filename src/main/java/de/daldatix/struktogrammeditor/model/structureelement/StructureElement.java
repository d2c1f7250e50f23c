package de.daldatix.struktogrammeditor.model.structureelement;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.Condition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A StructureElement represents one part of the structurogram. It can be a
 * block, if-block ...
 */
public abstract class StructureElement implements Serializable {

	/**
	 * Changing this value makes previously serialized elements fail to deserialize.
	 */
	private static final long	serialVersionUID	= 142;

	/**
	 * Used to signal that there is no StructureElement under the cursor.
	 */
	public final static int		NOSE				= -1;
	/**
	 * StructureTyp for simple blocks (Sequences).
	 */
	public final static int		BLOCK				= 0;
	/** Structure typ for a subroutine. */
	public final static int		SUBROUTINE			= 1;
	/** Structure typ for a break. */
	public final static int		BREAKBLOCK			= 2;
	/** Structure typ for a continue. */
	public final static int		CONTINUEBLOCK		= 3;
	/** Structure typ for a return. */
	public final static int		RETURNBLOCK			= 4;
	/** Structure typ for an if-construct. */
	public final static int		IFBLOCK				= 5;
	/** Structure typ for an while loop. */
	public final static int		WHILELOOP			= 7;
	/** Structure typ for an do-while loop. */
	public final static int		DOWHILELOOP			= 8;

	/**
	 * Structure typ for the root StructureElement of the whole chart.
	 */
	public final static int		METHODDEF			= 12;
	public final static int		NOTHING				= 13;

	/** typ of the StructureElement */
	protected int				structrueTyp;
	/** parent StructureElement in the tree-structure of the chart */
	protected StructureElement	parentStructureElement;
	/**
	 * index of the lists of the parent StructureElement, in which this
	 * StructureElement is placed. e.g. if(cond){
	 * <this> } else{} ->0 <br>
	 * <br>
	 * 
	 */
	protected int				parentStructureElementListIndex;
	/** the actual width of the structure element */
	protected int				width;
	/** the minimal width of the structure element */
	protected int				minWidth;
	/** the preferred width of the structure element */
	protected int				prefWidth;
	/** the actual height of the structure element */
	protected int				height;
	/**
	 * Is Set to true when the mouse is over the SE and some kind of
	 * distinguishing preset can be set.
	 */
	private boolean				isActive			= false;

	/**
	 * @return the parentStructureElement
	 */
	public StructureElement getParentStructureElement() {
		return this.parentStructureElement;
	}

	/**
	 * @return the parentStructureElementList
	 */
	public ArrayList<StructureElement> getParentStructureElementList() {
		// Requires a parent, so calling this on the root throws a NullPointerException. The index
		// selects which of the parent's lists holds this element, e.g. 1 for the false list of an
		// if.
		return this.parentStructureElement.getStructureElementList(this.parentStructureElementListIndex);
	}

	/**
	 * @param parentSE
	 *            the parentStructureElement to set
	 */
	public void setParentStructureElement(final StructureElement parentSE) {
		this.parentStructureElement = parentSE;
	}

	/**
	 * @return the parentStructureElementListIndex
	 */
	public int getParentStructureElementListIndex() {
		return this.parentStructureElementListIndex;
	}

	/**
	 * @param parentStructureElementListIndex
	 *            the parentStructureElementListIndex to set
	 */
	public void setParentStructureElementListIndex(final int parentStructureElementListIndex) {
		this.parentStructureElementListIndex = parentStructureElementListIndex;
	}

	/**
	 * Returns the StructureTyp of this StructureElement. The possible structure
	 * types are static fields of the class StructureElement.
	 * 
	 * @return StructureTyp
	 */
	public int getStructureTyp() {
		return this.structrueTyp;
	}

	public int getNumberOfRows() {
		return 0;
	}

	public int getRowDistanceToChildList() {
		return 0;
	}

	public boolean implementsSeperatorMovingSE() {
		return false;
	}

	public int getNumberOfStructureElementLists() {
		return 0;
	}

	public ArrayList<StructureElement> getStructureElementList(final int index) {
		return null;
	}

	public abstract StructureElement copy();

	/**
	 * When a StructureElement has this attribut, the left side will drawn as a
	 * border of a while-loop. e.g.: block,...
	 * 
	 * @return boolean
	 */
	public boolean hasLoopBorder() {
		return false;
	}

	/**
	 * @return the minWidth
	 */
	public int getMinWidth() {
		return this.minWidth;
	}

	/**
	 * @param minWidth
	 *            the minWidth to set
	 */
	public void setMinWidth(final int minWidth) {
		this.minWidth = minWidth;
	}

	/**
	 * @return the prefWidth
	 */
	public int getPrefWidth() {
		return this.prefWidth;
	}

	/**
	 * @param prefWidth
	 *            the prefWidth to set
	 */
	public void setPrefWidth(final int prefWidth) {
		this.prefWidth = prefWidth;
	}

	/**
	 * Returns the actual width of the structure element
	 * 
	 * @return int
	 */
	public int getWidth() {
		return this.width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public double getHeight() {
		return this.height;
	}

	/**
	 * Walks up the parents to the METHODDEF root and marks that method changed. This element must
	 * therefore have a METHODDEF ancestor or be one, because the walk has no null check.
	 */
	public void setHasChanged() {
		StructureElement se = this;
		while (se.getStructureTyp() != METHODDEF) {
			se = se.getParentStructureElement();
		}
		((StructureElementMethod) se).setChanged(true);
	}

	/**
	 * Updates the size.
	 * 
	 * @param editor
	 */
	public void updateSize(final HaSE editor) {
		// Lists are laid out side by side. The height is that of the tallest list, and each width
		// is the sum of the widest child in each list. Example: an if whose true list holds two
		// children 20 high with min widths 30 and 50, and whose false list holds one child 20 high
		// and 40 wide, gets height 40 and min width 50 + 40 = 90. The skin's base values are
		// applied after that.
		int height = 0;
		int minWidth = 0;
		int prefWidth = 0;
		for (int i = 0; i < getNumberOfStructureElementLists(); i++) {
			int heightTemp = 0;
			int minWidthTemp = 0;
			int prefWidthTemp = 0;
			for (int j = 0; j < getStructureElementList(i).size(); j++) {
				// This call is recursive and must run before the child's height and widths are
				// read, so they are current.
				getStructureElementList(i).get(j).updateSize(editor);
				heightTemp += getStructureElementList(i).get(j).getHeight();
				minWidthTemp = Math.max(minWidthTemp, getStructureElementList(i).get(j).getMinWidth());
				prefWidthTemp = Math.max(prefWidthTemp, getStructureElementList(i).get(j).getPrefWidth());
			}
			height = Math.max(heightTemp, height);
			minWidth += minWidthTemp;
			prefWidth += prefWidthTemp;
		}
		// The skin's own base height for this element is added on top of the children's height.
		height = height + editor.environment.skin.calcSEBaseHeight(this);
		// The loop border widens both the minimum and the preferred width by the same amount.
		if (hasLoopBorder()) {
			minWidth += editor.environment.skin.getLoopBorderWidth();
		}
		if (hasLoopBorder()) {
			prefWidth += editor.environment.skin.getLoopBorderWidth();
		}

		// The skin's base widths act as floors, so an element with empty lists still gets its base
		// size.
		minWidth = Math.max(minWidth, editor.environment.skin.calcSEBaseMinWidth(this));
		prefWidth = Math.max(prefWidth, editor.environment.skin.calcSEBasePrefWidth(this));

		this.height = height;
		this.minWidth = minWidth;
		this.prefWidth = prefWidth;
	}

	/**
	 * @param sel
	 * @param parentSE
	 * @param parentStructureElementListIndex2
	 * @param editor
	 * @return
	 */
	public ArrayList<StructureElement> loadSelFromXMLElement(final Element sel, final StructureElement parentSE,
			final int parentStructureElementListIndex2, final HaSE editor) {
		// Each child element becomes one structure element. Names other than Block, While, DoWhile
		// and If are skipped, so an empty or unknown SEL yields an empty list. Every block type is
		// loaded through Block and distinguished by its Type attribute.
		final ArrayList<StructureElement> al = new ArrayList<StructureElement>();
		final List list = sel.getChildren();
		for (int i = 0; i < list.size(); i++) {
			final Element el = (Element) list.get(i);
			final String seType = el.getName();

			if (seType.equals("Block")) {
				final StructureElementBlock se = new StructureElementBlock(el, editor);
				// Parent and list index must be set on each child so that later parent walks and
				// getParentStructureElementList work on it.
				se.setParentStructureElement(parentSE);
				se.setParentStructureElementListIndex(parentStructureElementListIndex2);
				al.add(se);
			}
			else if (seType.equals("While")) {
				final StructureElementWhile se = new StructureElementWhile(el, editor);
				se.setParentStructureElement(parentSE);
				se.setParentStructureElementListIndex(parentStructureElementListIndex2);
				al.add(se);
			}
			else if (seType.equals("DoWhile")) {
				final StructureElementDoWhile se = new StructureElementDoWhile(el, editor);
				se.setParentStructureElement(parentSE);
				se.setParentStructureElementListIndex(parentStructureElementListIndex2);
				al.add(se);
			}
			else if (seType.equals("If")) {
				final StructureElementIf se = new StructureElementIf(el, editor);
				se.setParentStructureElement(parentSE);
				se.setParentStructureElementListIndex(parentStructureElementListIndex2);
				al.add(se);
			}
			else if (seType.equals("...")) {
				// other element types are ignored
			}
		}
		return al;
	}

	public abstract Element toElementXML();

	/**
	 * Returns the condition of this StructureElement if it is (like If or While
	 * loop). Otherwise null will returned.
	 * 
	 * @return the condition to check. Can be null.
	 */
	public Condition getCondition() {
		return null;
	}

	/**
	 * Checks if a break statement is allowed in this StructureElement.
	 * 
	 * @param editor
	 *            .
	 * @return true if allowed; false if not.
	 */
	public boolean isBreakAllowed(final HaSE editor) {
		// if this SE is the last SE of its parentSE list.
		if (this.getParentStructureElementList().get(getParentStructureElementList().size() - 1) == this) {

			// the end of an if SE is only allowed when its in a while or dowhile
			// loop	
			StructureElement mother = this.getParentStructureElement();
			if (mother.getStructureTyp() == IFBLOCK) {
				final StructureElementIf ifEl = (StructureElementIf) mother;
				if (!isSelEndSEAllowed(ifEl, this.getParentStructureElementListIndex(), editor)) {
					return false;
				}
			}

			// The walk starts at the direct parent. A break below a while or do-while loop passes
			// however deeply it is nested in ifs.
			while (mother != null) {
				if (mother.getStructureTyp() == DOWHILELOOP || mother.getStructureTyp() == WHILELOOP) {
					return true;
				}
				mother = mother.getParentStructureElement();
			}
			return false;
		}
		// if not the last SE not allowed
		return false;
	}

	/**
	 * Checks if a new break statement is allowed in mother at sel-index of
	 * childSel at index.
	 * 
	 * @param mother
	 * @param selIndex
	 * @param index
	 * @param editor
	 * @return true if allowed; false if not.
	 */
	public static boolean isNewBreakAllowed(StructureElement mother, final int selIndex, final int index,
			final HaSE editor) {
		// index is the insertion position. Only index == sel.size(), i.e. appending after the last
		// element, can be accepted. The if-branch check runs first and can reject even that
		// position.
		final ArrayList<StructureElement> sel = mother.getStructureElementList(selIndex);

		// check if the mother sel can end here
		if (mother.getStructureTyp() == StructureElement.IFBLOCK) {
			final StructureElementIf ifEl = (StructureElementIf) mother;
			if (!isSelEndSEAllowed(ifEl, selIndex, editor)) {
				return false;
			}
		}

		// if the break is at the last pos of its parentSE list and the parent
		// or parent of parent is a while or dowhile loop
		if (sel.size() == index) {
			// the end of an if SE is only allowed when its in a while or dowhile
			// loop
			while (mother != null) {
				if (mother.getStructureTyp() == DOWHILELOOP || mother.getStructureTyp() == WHILELOOP) {
					return true;
				}
				mother = mother.getParentStructureElement();
			}
			return false;
		}
		// if not the last SE not allowed
		return false;
	}

	private static boolean isSelEndSEAllowed(final StructureElementIf seIf, final int selIndex, final HaSE editor) {
		// Decides whether branch selIndex of seIf may end with a list-ending element. 1 - selIndex
		// picks the other branch (0 -> 1, 1 -> 0). If that branch is empty, the answer is yes. If
		// it already ends with a list-ending element, both branches would end, so the if itself
		// becomes list-ending and must be last in its own list. When that list belongs to another
		// if, the same check repeats one level up.
		final int alternativIndex = 1 - selIndex;
		final ArrayList<StructureElement> sel = seIf.getStructureElementList(alternativIndex);
		if (sel.size() == 0) {
			return true;
		}
		if (sel.get(sel.size() - 1).isSelEndSE(editor)) {
			if (seIf.getParentStructureElementList().get(seIf.getParentStructureElementList().size() - 1) == seIf) {
				final StructureElement mother = seIf.parentStructureElement;
				if (mother.getStructureTyp() == StructureElement.IFBLOCK) {
					return isSelEndSEAllowed((StructureElementIf) mother, seIf.getParentStructureElementListIndex(),
							editor);
				}
			}
			else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if the parent Method definition of this StructureElement has a
	 * boolean return type.
	 * 
	 * @param editor
	 * @return
	 */
	public boolean isBooleanMethod(final HaSE editor) {
		return isBooleanMethod(this, editor);
	}

	/**
	 * Checks if the parent Method definition of this StructureElement has a
	 * boolean return type.
	 * 
	 * @param se
	 *            this.
	 * @param editor
	 * @return
	 */
	public static boolean isBooleanMethod(StructureElement se, final HaSE editor) {
		// Walks up to the enclosing METHODDEF and compares its type with entry 1 of the target
		// language's type list. Returns false when no ancestor matches.
		while (se != null) {
			if (se.getStructureTyp() == METHODDEF
					&& editor.environment.targetProgrammingLanguage.getTypeList()[1].equals(
					((StructureElementMethod) se).getType())) {
				// the bool type
				return true;
			}
			se = se.getParentStructureElement();
		}
		return false;
	}

	/**
	 * Checks if there can be a return statement set in this StructureElement.
	 * 
	 * @param editor
	 * @return
	 */
	public boolean isReturnAllowed(final HaSE editor) {
		// if this SE is the last SE of its parentSE list.
		if (this.getParentStructureElementList().get(getParentStructureElementList().size() - 1) == this) {
			// at the end of an if the other list of the if must be checked too
			StructureElement mother = this.getParentStructureElement();
			// Unlike a break, a return needs no enclosing loop. It only has to be last in its list
			// and pass the if-branch check.
			if (mother.getStructureTyp() == IFBLOCK) {
				final StructureElementIf ifEl = (StructureElementIf) mother;
				if (!isSelEndSEAllowed(ifEl, this.getParentStructureElementListIndex(), editor)) {
					return false;
				}
			}
			return true;
		}
		// if not the last SE not allowed
		return false;
	}

	/**
	 * Checks if a new return statement is allowed in mother at sel-index of
	 * childSel at index.
	 * 
	 * @param mother
	 * @param selIndex
	 * @param index
	 * @param editor
	 * @return true if allowed; false if not.
	 */
	public static boolean isNewReturnAllowed(final StructureElement mother, final int selIndex, final int index,
			final HaSE editor) {
		// This uses the same position rule as isNewBreakAllowed: only index == sel.size(), i.e.
		// appending, is accepted.
		final ArrayList<StructureElement> sel = mother.getStructureElementList(selIndex);

		// check if the mother sel can have a return
		if (mother.getStructureTyp() == StructureElement.IFBLOCK) {
			final StructureElementIf ifEl = (StructureElementIf) mother;
			if (!isSelEndSEAllowed(ifEl, selIndex, editor)) {
				return false;
			}
		}

		// if the return is at the last pos of its parentSE list.
		if (sel.size() == index) {
			return true;
		}
		// if not the last SE not allowed
		return false;
	}

	/**
	 * Returns a returnEquivalent StructureElement directly behind this Element,
	 * this will be removed.
	 * 
	 * @param editor
	 * @return
	 */
	public StructureElement getRemoveSeToAllowChangeToReturn(final HaSE editor) {
		// the next se is a return equivalent and it'll remain this will be
		// changed
		if (this.getParentStructureElementList().size() > 1
				&& this.getParentStructureElementList().get(getParentStructureElementList().size() - 2) == this) {
			// This element is second to last. If the last element always ends execution, it would
			// become unreachable once this turns into a return, so it is the one to remove.
			if (this.getParentStructureElementList().get(getParentStructureElementList().size() - 1).isReturnEquivalent(
					editor)) {
				return this.getParentStructureElementList().get(getParentStructureElementList().size() - 1);
			}
			else {
				return null;
			}
		}
		// find the next se which must be hidden
		else if (this.getParentStructureElementList().size() > 0
				&& this.getParentStructureElementList().get(getParentStructureElementList().size() - 1) == this
				&& this.getParentStructureElement().getStructureTyp() == StructureElement.IFBLOCK) {
			// This element is last in a branch of an if, so the same search continues from the
			// if's position in its own list.
			return this.getParentStructureElement().getRemoveSeToAllowChangeToReturn(editor);
		}
		return null;
	}

	/**
	 * Returns a StructureElement in mother.sel with [selIndex][index-1] to make
	 * space for a new return at [selIndex][index], || if mother is IfBlock will
	 * be if (mother.sel[selIndex] is return alay and length == index) then
	 * getRemoveSeToAllowChangeToReturn ||
	 * 
	 * @param mother
	 * @param selIndex
	 * @param index
	 * @param editor
	 * @return the SE which must removed; can be null
	 */
	public static StructureElement getRemoveSeToAllowAddNewReturn(final StructureElement mother, final int selIndex,
			final int index, final HaSE editor) {
		// Example: with a list of size 3, index 2 inserts before the last element, which is
		// returned if it is return-equivalent. Index 3 appends, and inside an if branch the search
		// moves to the if itself. An empty list never matches the first case, since size - 1 is
		// -1.
		final ArrayList<StructureElement> sel = mother.getStructureElementList(selIndex);

		// exact one place before the end
		if (index == sel.size() - 1) {
			if (sel.get(sel.size() - 1).isReturnEquivalent(editor)) {
				return sel.get(sel.size() - 1);
			}
		}
		else if (index == sel.size() && mother.getStructureTyp() == StructureElement.IFBLOCK) {
			return mother.getRemoveSeToAllowChangeToReturn(editor);
		}
		return null;
	}

	/**
	 * Checks if a return at this StructureElement is required
	 * 
	 * @param editor
	 * @return true: required; false: not required
	 */
	public boolean isReturnRequired(final HaSE editor) {
		// Only return blocks in boolean methods need a value.
		if (this.getStructureTyp() != StructureElement.RETURNBLOCK) {
			return false;
		}

		if (!this.isBooleanMethod(editor)) {
			return false;
		}

		// Inside an if branch, a return is required only when the whole if ends execution on both
		// sides.
		if (this.getParentStructureElement().getStructureTyp() == StructureElement.IFBLOCK) {
			final StructureElementIf ifEl = (StructureElementIf) this.getParentStructureElement();
			return ifEl.isReturnEquivalent(editor);
		}

		return true;
	}

	/**
	 * Checks if this StructureElement's line of execution will be stopped
	 * automatically.
	 * 
	 * @param editor
	 * @return
	 */
	public boolean isReturnEquivalent(final HaSE editor) {
		// Counts returns, and ifs whose both branches are non-empty and end in a return-equivalent
		// element, checked recursively. Unlike isSelEndSE, break and continue don't count. An if
		// with an empty branch is never return-equivalent.
		if (getStructureTyp() == RETURNBLOCK) {
			return true;
		}
		if (getStructureTyp() == IFBLOCK) {
			if (((StructureElementIf) this).getTrueList().size() > 0
					&& ((StructureElementIf) this).getTrueList().get(((StructureElementIf) this).getTrueList().size() - 1)
							.isReturnEquivalent(editor)
					&& ((StructureElementIf) this).getFalseList().size() > 0
					&& ((StructureElementIf) this).getFalseList().get(((StructureElementIf) this).getFalseList().size() - 1)
							.isReturnEquivalent(editor)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Checks if this StructureElement ends the execution of its list (break,
	 * continue, return or an if whose lists both end that way).
	 * 
	 * @param editor
	 * @return true: ends the list; false: does not end the list
	 */
	public boolean isSelEndSE(final HaSE editor) {
		if (this.getStructureTyp() == BREAKBLOCK || this.getStructureTyp() == CONTINUEBLOCK
				|| this.getStructureTyp() == RETURNBLOCK) {
			return true;
		}
		if (getStructureTyp() == IFBLOCK) {
			// An if with an empty branch never ends the list, since execution can fall through
			// that branch.
			if (((StructureElementIf) this).getTrueList().size() > 0
					&& ((StructureElementIf) this).getTrueList().get(((StructureElementIf) this).getTrueList().size() - 1)
							.isSelEndSE(editor)
					&& ((StructureElementIf) this).getFalseList().size() > 0
					&& ((StructureElementIf) this).getFalseList().get(((StructureElementIf) this).getFalseList().size() - 1)
							.isSelEndSE(editor)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Returns true if this StructureElement is a TypeBlock
	 * 
	 * @return true of <b>false</b>.
	 */
	public boolean isBlockEquivalent() {
		// Ifs, loops and METHODDEF are never block-equivalent.
		if (this.structrueTyp == BLOCK || this.structrueTyp == BREAKBLOCK || this.structrueTyp == CONTINUEBLOCK
				|| this.structrueTyp == RETURNBLOCK || this.structrueTyp == SUBROUTINE) {
			return true;
		}
		return false;
	}

	public static boolean isReachableCode(final ArrayList<StructureElement> sel, final int index, final HaSE editor) {
		// Only the immediate predecessor is checked. Code at index is unreachable when the element
		// before it ends the list, and index 0 is always reachable.
		if (index > 0) {
			return !sel.get(index - 1).isSelEndSE(editor);
		}
		return true;
	}

	/**
	 * Sets the StructureTyp of this StructureElement
	 * 
	 * @param type
	 */
	public void setStructureType(final int type) {
		this.structrueTyp = type;
	}

	public int getIndex() {
		// Compares by identity, so an equal copy elsewhere in the list doesn't match. Returns NOSE
		// (-1) if this element is not in its parent's list.
		for (int i = 0; i < getParentStructureElementList().size(); i++) {
			if (this == getParentStructureElementList().get(i)) {
				return i;
			}
		}
		return NOSE;
	}

	public abstract String genSourceCode(final String tab, final String preTab, final String nl);

	/**
	 * @param mouseEntered
	 */
	public void setIsActive(final boolean mouseEntered) {
		this.isActive = mouseEntered;

	}

	/**
	 * Returns if the mouse is over this StructureElement.
	 * 
	 * @return true/false.
	 */
	public boolean isActive() {
		return this.isActive;
	}
}

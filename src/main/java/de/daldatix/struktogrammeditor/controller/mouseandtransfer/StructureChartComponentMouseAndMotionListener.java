package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.SeperatorMovingSE;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.SeperatorMovingZone;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * This class listens to mouse action on the StructureChartComponent
 * If the user moves the mouse over some seperator lines or something, the cursor of the 
 * StructureChartComponent will be switched to the correct cursor. 
 * This listener also records mouse clicks or mouse presses to perform actions
 * on the underlying structure chart.
 */

public class StructureChartComponentMouseAndMotionListener
    implements MouseListener, MouseMotionListener, MouseWheelListener {

    // reference to the HaSE class
    private HaSE editor;

    /**
     * These lists are rebuilt on each paint through skinInitMouseZones and the add methods. The
     * selected indices below point into them, so the lists stay frozen while a drag mode is
     * active.
     */
    private ArrayList<SeperatorMovingZone> seperatorMovingZoneList;
    private ArrayList<MouseOverSEZone> mouseOverSEZoneList;
    private ArrayList<MouseOverSpaceZone> mouseOverSpaceZoneList;
    private MethodPixelWidthZone methodPixelWidthZone;

    /** this index tell which seperatorzone is selected by the mouse */
    private int selectedSeperatorIndex = 0;
    /** this index tell which structure element zone is selected by the mouse */
    private int selectedSEIndex = 0;
    /** this index tell which space zone is selected by the mouse */
    private int selectedSpaceIndex = 0;

    /** mouseevent of the last event which occured */
    private MouseEvent lastME;

    /** variable contains the index of the current mode */
    private int mode = NORMAL;

    /** if this is true, then the mouse is down, if false, the mouse is released */
    private boolean down;

    /** in this mode nothing is done, the cursor will be checked to render a dragging cursor if necessary */
    private static final int NORMAL = 1;
    /** in this mode a seperator is selected and will therefore be dragged if the mouse is draged */
    private static final int SEPERATORMOVING = 2;
    /** in this mode the method width zone is selected an will be dragged */
    private static final int METHODWIDTHMOVING = 4;
    /** in this mode the mouse points over some structure element and will perform some actions */
    private static final int MOUSEOVERSE = 8;
    /** in this mode the mouse ponts over some free space and will perform some actions */
    private static final int MOUSEOVERSPACE = 16;
    /** in this mode a range between free spaces is selected by dragging the mouse */
    private static final int SELECTING = 32;

    /**
     * this creates a new StructureChartComponentMouseAndMotionListener
     * @param editor reference to the HaSE class
     */
    public StructureChartComponentMouseAndMotionListener(HaSE editor) {
	this.editor = editor;
	seperatorMovingZoneList = new ArrayList<SeperatorMovingZone>();
	mouseOverSEZoneList = new ArrayList<MouseOverSEZone>();
	mouseOverSpaceZoneList = new ArrayList<MouseOverSpaceZone>();
	methodPixelWidthZone = new MethodPixelWidthZone();
	down = false;
	lastME = null;
    }

    @Override
	public void mouseClicked(MouseEvent me) {
	// The move logic runs first so that mode and the selected zone index match the click position
	// before an action is chosen. mouseMoved also stores lastME, which the button lookups read.
	mouseMoved(me);
	lastME = me;
	System.out.println("click " + modeToString() + " " + getSEButtonFromRight());
	// selection of a space zone...
	if(mode == MOUSEOVERSPACE) {
	    // save the cursor position of this mouseovertext zone....
	    CursorPosition cp = mouseOverSpaceZoneList.get(selectedSpaceIndex).getCursorPosition();
	    // set the cursor position to this param...
	    try {
		editor.viewAPI.getCursorPosition().setData(cp); 
	    } catch (Exception ex) {
		// do nothing
	    }
	    // The method is marked as changed even when setting the cursor position failed.
	    editor.viewAPI.markStructureElementMethodAsChanged();

	    // left buttons create new structure elements
	    if(editor.controlAPI.isReachableCode()) {
		// New elements are only created where the code is reachable. The paste button below is
		// checked independently of this.
		if(getSpaceButtonFromLeft() == 0) {
		    editor.controlAPI.newSE(StructureElement.BLOCK, me.getX(), me.getY());
		} else if(getSpaceButtonFromLeft() == 1) {
		    editor.controlAPI.newSE(StructureElement.IFBLOCK, me.getX(), me.getY());
		} else if(getSpaceButtonFromLeft() == 2) {
		    editor.controlAPI.newSE(StructureElement.WHILELOOP, me.getX(), me.getY());
		} else if(getSpaceButtonFromLeft() == 3) {
		    editor.controlAPI.newSE(StructureElement.DOWHILELOOP, me.getX(), me.getY());
		}
	    }

	    // right buttons
	    if(getSpaceButtonFromRight() == 0 && editor.controlAPI.isClipboardWithSEL()) {
		editor.controlAPI.pasteFromClipboard();
	    }
	} else if(mode == MOUSEOVERSE) {
	    StructureElement se = mouseOverSEZoneList.get(selectedSEIndex).getSe();

	    // For a method the method is selected instead of a single list element.
	    if(se.getStructureTyp() != StructureElement.METHODDEF)
		{
		    // select this se only
		    try {
			// This selects a range of length one: the element's index within the parent list that
			// holds it, in that same list.
			editor.viewAPI.getSelectionList().setSelection(se.getParentStructureElement().getStructureElementList(se.getParentStructureElementListIndex()).indexOf(se),1,se.getParentStructureElement().getStructureElementList(se.getParentStructureElementListIndex()));
			editor.viewAPI.markStructureElementMethodAsChanged();
		    } catch (Exception ex) {
			System.out.println("HHHAAAAAAAAA!");
			try {
			    editor.controlAPI.proofStructure(editor.viewAPI.getSelectedStructureElementMethod(), 2);
			} catch (Exception e2)
			    {
				// do nothing
			    }
			System.out.println(se);
			ex.printStackTrace();
		    }
		    
		} else
		    {
			// select this method
			try {
			    editor.viewAPI.getSelectionList().selectMethod();
			    editor.viewAPI.markStructureElementMethodAsChanged();
			} catch (Exception ex) {
			    System.out.println("hmmm");
			}
		    }

	    // The button action runs after the selection above, so delete, copy and cut act on the
	    // element just clicked.
	    try {
		// now do the action of the clicked button
		if(getSEButtonFromRight() == 0) {
		    if(se.isBlockEquivalent()) {
			editor.viewAPI.popupSelectSETypeMenu(me.getX(), me.getY(), false);
		    } else if(se.getStructureTyp() == StructureElement.IFBLOCK) {
			editor.viewAPI.popupSelectConditionMenu(me.getX(), me.getY(), -1);
		    } else if(se.getStructureTyp() == StructureElement.WHILELOOP) {
			editor.viewAPI.popupSelectConditionMenu(me.getX(), me.getY(), -1);
		    } else if(se.getStructureTyp() == StructureElement.DOWHILELOOP) {
			editor.viewAPI.popupSelectConditionMenu(me.getX(), me.getY(), -1);
		    } else if(se.getStructureTyp() == StructureElement.METHODDEF && editor.controlAPI.isMethodEditAllowed()) {
			editor.viewAPI.popupSelectMethodMenu(me.getX(), me.getY(), false);
		    }
		} else if(getSEButtonFromRight() == 2) {
		    if(se.getStructureTyp() == StructureElement.METHODDEF) {
			editor.controlAPI.deleteMethod();
		    } else {
			editor.controlAPI.deleteSelection();
		    }
		} else if(getSEButtonFromRight() == 3) {
		    if(se.getStructureTyp() == StructureElement.METHODDEF) {
			editor.controlAPI.copyMethod();
		    } else {
			editor.controlAPI.copySelection();
		    }
		} else if(getSEButtonFromRight() == 4) {
		    if(se.getStructureTyp() == StructureElement.METHODDEF) {
			editor.controlAPI.cutMethod();
		    } else {
			editor.controlAPI.cutSelection();
		    }
		}
	    } catch (Exception e) {
		System.out.println("..!..");
		e.printStackTrace();
	    }

	    
	}

	((StructureChartComponent) me.getSource()).requestFocus();
    }

    public void mouseEntered(MouseEvent me) {
	// Entering or leaving the component goes through the move logic so cursor shape and mode
	// follow the pointer.
	mouseMoved(me);
    }

    public void mouseExited(MouseEvent me) {
	mouseMoved(me);
    }

    public void mousePressed(MouseEvent me) {
	lastME = me;
	down = true;
	// mouseMoved leaves the mode at NORMAL over the method width zone and over separators, so the
	// checks below can start a drag. Over an element or a space it switches mode, and this branch
	// is skipped.
	mouseMoved(me);
	if(mode == NORMAL) {
	    // check if the method width zone was pressed
	    if(methodPixelWidthZone.isMouseInZone(me.getX(),me.getY())) {
		// enable the method width seperator moving
		mode = METHODWIDTHMOVING;
		// change the cursorshape
		Cursor c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		((JComponent)me.getSource()).setCursor(c);
		// Returning here makes the method width zone win over any separator at the same point.
		return;
	    }
	    // check for each seperator line if this line is under the cursor...
	    for(int i = 0; i < seperatorMovingZoneList.size(); i++) {
		// Hit test: the horizontal distance to the separator must be strictly below width, and the
		// vertical range is inclusive. Example: position 100 and width 3 hit x from 98 to 102.
		if(Math.abs(me.getX() - seperatorMovingZoneList.get(i).position) < seperatorMovingZoneList.get(i).width && seperatorMovingZoneList.get(i).top <= me.getY() && seperatorMovingZoneList.get(i).bottom >= me.getY()) {
		    // the cursor is over a seperator get this seperator...
		    mode = SEPERATORMOVING;
		    // The index is kept until release. It stays valid because the zone list is not rebuilt
		    // while in SEPERATORMOVING.
		    selectedSeperatorIndex = i;
		    Cursor c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		    ((JComponent)me.getSource()).setCursor(c);
		    return;
		}
	    }
	} else if(mode == MOUSEOVERSE) {
	    StructureElement se = mouseOverSEZoneList.get(selectedSEIndex).getSe();

	    try {
		// Only an element outside the current selection is reselected, so pressing on part of a
		// larger selection keeps all of it. A method is left to the click handler.
		if(!editor.viewAPI.getSelectionList().isSeInSelection(se)) {
		    System.out.println(":-) + " + se);
		    if(se.getStructureTyp() != StructureElement.METHODDEF)
			{
			    // select this se only
			    editor.viewAPI.getSelectionList().setSelection(se.getParentStructureElement().getStructureElementList(se.getParentStructureElementListIndex()).indexOf(se),1,se.getParentStructureElement().getStructureElementList(se.getParentStructureElementListIndex()));
			    editor.viewAPI.markStructureElementMethodAsChanged();
			} 
		}
	    } catch (Exception e) {
		System.out.println("Ui");
		e.printStackTrace();
	    }
	}
    }

    public void mouseReleased(MouseEvent me) {
	lastME = me;
	down = false;
	// if the component was in seperator moving mode, the mode will now switch back to normal mode
	if(mode == METHODWIDTHMOVING || mode == SEPERATORMOVING || mode == SELECTING) {
	    // Only the drag modes end on release. MOUSEOVERSE and MOUSEOVERSPACE stay until the
	    // pointer leaves the zone.
	    mode = NORMAL;
	    editor.viewAPI.markStructureElementMethodAsChanged();
	}
    }

    public void mouseDragged(MouseEvent me) {
	// Drags use the same logic as plain moves, and the mode decides whether a separator, the
	// method width or a selection follows the pointer.
	mouseMoved(me);
    }

    public void mouseMoved(MouseEvent me) {
	lastME = me;
	if(mode == SEPERATORMOVING) {
	    // set the new position of the seperator moving line
	    seperatorMovingZoneList.get(selectedSeperatorIndex).update(me.getX());
	    // mark this methods structureelements as changed...
	    editor.viewAPI.markStructureElementMethodAsChanged();
	} else if(mode == METHODWIDTHMOVING) {
	    // set the new position of the methodwidth zone
	    methodPixelWidthZone.update(me.getX());
	    // mark the current selected method as changed
	    editor.viewAPI.markStructureElementMethodAsChanged();
	    // repaint the whole gui
	    editor.gui.repaint();
	} else if(mode == MOUSEOVERSE) {
	    // show the action of the button under the cursor in the status bar
	    if(getSEButtonFromRight() == 0) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSSESELECTTYPE),0);
	    } else if(getSEButtonFromRight() == 2) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSDELETE),0);
	    } else if(getSEButtonFromRight() == 3) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSCOPY),0);
	    } else if(getSEButtonFromRight() == 4) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSCUT),0);
	    } else {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSSESELECTSE),0);
	    }
	    // check if the cursor is still over the current zone, if not, than change back to normal
	    if(!mouseOverSEZoneList.get(selectedSEIndex).isMouseInZone(me.getX(), me.getY())) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSDEFAULTTEXT), 0);
		mode = NORMAL;
		// This runs again with the new mode so the same event can enter a neighbouring zone at
		// once. The recursion ends because NORMAL and SELECTING never call back.
		mouseMoved(me);
		return;
	    }
	} else if(mode == MOUSEOVERSPACE) {
	    // show the action of the button under the cursor in the status bar
	    if(getSpaceButtonFromLeft() == 0) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSNEWSEBLOCK),0);
	    } else if(getSpaceButtonFromLeft() == 1) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSNEWSEIF),0);
	    } else if(getSpaceButtonFromLeft() == 2) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSNEWSEFIRSTLOOP),0);
	    } else if(getSpaceButtonFromLeft() == 3) {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSNEWSELASTLOOP),0);
	    } else if(getSpaceButtonFromRight() == 0) {
		if(editor.controlAPI.isClipboardWithSEL()) {
		    editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSPASTE),0);
		} else {
		    editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSPASTENOT),0);
		}
	    } else {
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSPOSITIONCURSOR),0);
	    }
	    // check if the cursor is still over the current zone, if not, change to selecting or normal mode
	    if(!mouseOverSpaceZoneList.get(selectedSpaceIndex).isMouseInExtendedZone(me.getX(), me.getY())) {
		// Leaving is tested against the extended zone, while entering in NORMAL uses the plain
		// zone. The pointer must therefore move further out to leave a space than to enter it.
		editor.viewAPI.setStatusText(editor.environment.language.get(EnvironmentLanguage.STATUSDEFAULTTEXT), 0);
		// A press that leaves the space becomes a range selection, and selectedSpaceIndex stays as
		// its anchor.
		if(down) {
		    mode = SELECTING;
		} else {
		    mode = NORMAL;
		}
		mouseMoved(me);
		return;
	    }
	} else if(mode == SELECTING) {
	    // check if we are currently over a free space
	    for(int i = 0; i < mouseOverSpaceZoneList.size(); i++) {
		// The first space zone under the pointer ends the range. If none is hit, the previous
		// selection stays until the pointer reaches one.
		if(mouseOverSpaceZoneList.get(i).isMouseInZone(me.getX(), me.getY())) {
		    // select from the first space to this space
		    CursorPosition cp1 = mouseOverSpaceZoneList.get(selectedSpaceIndex).getCursorPosition();
		    CursorPosition cp2 = mouseOverSpaceZoneList.get(i).getCursorPosition();
		    try {
			editor.viewAPI.getSelectionList().setSelection(cp1, cp2);
		    } catch (Exception ex) {
			// do nothing
		    }
		    // mark this methods structureelements as changed...
		    editor.viewAPI.markStructureElementMethodAsChanged();
		    // repaint the component to refresh the selection area
		    ((JComponent)me.getSource()).repaint();
		    return;
		}
	    }
	} else if(mode == NORMAL) {
	    // check if the mouse is over the method width zone
	    if(methodPixelWidthZone.isMouseInZone(me.getX(), me.getY())) {
		Cursor c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		((JComponent)me.getSource()).setCursor(c);
		return;
	    }

	    // check for each seperator line if this line is under the cursor...
	    for(int i = 0; i < seperatorMovingZoneList.size(); i++) {
		// This is the same hit test as in mousePressed, but only the cursor shape changes here.
		// The drag itself starts on press.
		if(Math.abs(me.getX() - seperatorMovingZoneList.get(i).position) < seperatorMovingZoneList.get(i).width && seperatorMovingZoneList.get(i).top <= me.getY() && seperatorMovingZoneList.get(i).bottom >= me.getY()) {
		    Cursor c = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		    ((JComponent)me.getSource()).setCursor(c);
		    return;
		}
	    }

	    // change to the default cursor, if no of the other cases above has affected...!
	    Cursor c = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	    ((JComponent)me.getSource()).setCursor(c);

	    // the cursor is not over any seperator moving or method width moving zone,
	    // check if the cursor is over one of the structure element zones or spaces
	    for(int i = 0; i < mouseOverSEZoneList.size(); i++) {
		// Element zones are tested before space zones, so an element wins where both overlap, and
		// the first match in list order is taken.
		if(mouseOverSEZoneList.get(i).isMouseInZone(me.getX(), me.getY())) {
		    selectedSEIndex = i;
		    mode = MOUSEOVERSE;
		    ((JComponent)me.getSource()).repaint();
		    return;
		}
	    }
	    for(int i = 0; i < mouseOverSpaceZoneList.size(); i++) {
		if(mouseOverSpaceZoneList.get(i).isMouseInZone(me.getX(), me.getY())) {
		    selectedSpaceIndex = i;
		    mode = MOUSEOVERSPACE;
		    ((JComponent)me.getSource()).repaint();
		    return;
		}
	    }
	}
    }

    /**
     * tells whether the mouse zones must be kept in the current mode
     * (while a seperator, the method width or a selection is dragged)
     * @return true if the mouse zones must not be reinitialized
     */
    private boolean doNotReinitMouseZonesMode() {
	// This is true only in the drag modes, where the selected indices must keep pointing at the
	// same zones while the chart repaints.
	if(mode == NORMAL) return false;
	if(mode == MOUSEOVERSE) return false;
	if(mode == MOUSEOVERSPACE) return false;
	return true;
    }

    /** this initializes the handling classes for structurelement seperator moving and structure element click handeling */
    public void skinInitMouseZones() {
	if(doNotReinitMouseZonesMode()) return;
	// The mode goes back to NORMAL because the selected indices would point into the lists cleared
	// below.
	mode = NORMAL;
	seperatorMovingZoneList.clear();
	mouseOverSEZoneList.clear();
	mouseOverSpaceZoneList.clear();
    }

    /** add a new seperator moving zone 
	@see SeperatorMovingZone
    */
    public void addNewSeperatorZone(int maxLeft, int maxRight, SeperatorMovingSE se, int index, int top, int bottom, int position, int width) {
	// Every add method skips while dragging, as skinInitMouseZones does, so no new zones are
	// appended to the kept lists.
	if(doNotReinitMouseZonesMode()) return;
	seperatorMovingZoneList.add(new SeperatorMovingZone(maxLeft, maxRight, se, index, top, bottom, position, width));
    }

    /** add a new mouseoverSpace zone 
	@see MouseOverSpaceZone
    */
    public void addNewSpaceZone(int o, int u, int l, int r, CursorPosition cp) {
	if(doNotReinitMouseZonesMode()) return;
	mouseOverSpaceZoneList.add(new MouseOverSpaceZone(o, u, l, r, cp));
    }

    /** add a new mouseoverSe zone 
	@see MouseOverSEZone
    */
    public void addNewSEZone(int o, int u, int l, int r, StructureElement se) {
	if(doNotReinitMouseZonesMode()) return;
	mouseOverSEZoneList.add(new MouseOverSEZone(o, u, l, r, se));
    }

    /** set the zone in which the method width can be dragged
	@see MethodPixelWidthZone
    */
    public void setMethodPixelWidthZone(int o, int u, int position, int width, StructureElementMethod method) {
	if(doNotReinitMouseZonesMode()) return;
	// The method width zone is kept unchanged while dragging, like the zone lists.
	methodPixelWidthZone.setData(o, u, position, width, method);
    }

    /** tells if a isMouseOverSE zone is currently hit by the mouse */
    public boolean isMouseOverSE() {
	if(mode == MOUSEOVERSE) return true;
	return false;
    }

    /** tells if a isMouseOverSpace zone is currently hit by the mouse */ 
    public boolean isMouseOverSpace() {
	if(mode == MOUSEOVERSPACE) return true;
	return false;
    }

    /** returns null if mouse is not over a isMouseOverSEZone */
    public MouseOverSEZone getMouseOverSEZone() {
	// Returns null in every other mode, including the drag modes.
	if(isMouseOverSE()) return mouseOverSEZoneList.get(selectedSEIndex);
	return null;
    }
    
    /** returns null if mouse is not over a isMouseOverSpacetext */
    public MouseOverSpaceZone getMouseOverSpaceZone() {
	if(isMouseOverSpace()) return mouseOverSpaceZoneList.get(selectedSpaceIndex);
	return null;
    }

    @Override
	public void mouseWheelMoved(MouseWheelEvent mwe) {
	// if the ctrl key is pressed, then increase/decrease the font size
	if(mwe.isControlDown()) {
	    // The wheel rotation is added to the font size and is negative for rotation away from the
	    // user. Example: size 12 and rotation -1 give 11.
	    editor.environment.setFontSize(editor.environment.getFontSize() + mwe.getWheelRotation());
	}
    }

    /** get the button number of the space zone button which was clicked, begins with zero on left side */
    public int getSpaceButtonFromLeft() {
	// Returns -1 before any event or outside MOUSEOVERSPACE. The button is found from the position
	// of lastME.
	if(mode == MOUSEOVERSPACE && lastME != null) {
	    return mouseOverSpaceZoneList.get(selectedSpaceIndex).getButtonNumberFromLeft(lastME.getX(),lastME.getY()); 
	}
	return -1;
    }

    /** get the button number of the space zone button which was clicked, begins with zero on right side */
    public int getSpaceButtonFromRight() {
	if(mode == MOUSEOVERSPACE && lastME != null) {
	    return mouseOverSpaceZoneList.get(selectedSpaceIndex).getButtonNumberFromRight(lastME.getX(),lastME.getY()); 
	}
	return -1;
    }

    /**
     * Returns -1 outside MOUSEOVERSE or before any event. Buttons are counted from the right,
     * starting at zero.
     */
    public int getSEButtonFromRight() {
	if(mode == MOUSEOVERSE && lastME != null) {
	    return mouseOverSEZoneList.get(selectedSEIndex).getButtonNumberFromRight(lastME.getX(),lastME.getY());
	}
	return -1;
    }

    /** this method returns the cursor position of the freespace which is arround the pixelpoint p, 
	if no suitable freespacezone is found, this method returns null */
    public CursorPosition getCursorForCoordinates(Point p) {
	for(int i = 0; i < mouseOverSpaceZoneList.size(); i++) {
	    // This uses the extended zone, as leaving MOUSEOVERSPACE does, and the first matching zone
	    // in list order wins.
	    if(mouseOverSpaceZoneList.get(i).isMouseInExtendedZone(p.x,p.y)) {
		return mouseOverSpaceZoneList.get(i).getCursorPosition();
	    }
	}
	return null;
    }

    public boolean isDown() {
	return down;
    }

    /**
     * This also clears down, so a later exit from a space zone does not start a selection.
     */
    public void resetMode() {
	mode = NORMAL;
	down = false;
    }

    public String modeToString() {
	switch(mode) {
	case NORMAL:
	    return "NORMAL";
	case SEPERATORMOVING:
	    return "SEPERATORMOVING";
	case METHODWIDTHMOVING:
	    return "METHODWIDTHMOVING";
	case MOUSEOVERSE:
	    return "MOUSEOVERSE";
	case MOUSEOVERSPACE:
	    return "MOUSEOVERSPACE";
	case SELECTING:
	    return "SELECTING";
	default:
	    return "";
	}
    }
}

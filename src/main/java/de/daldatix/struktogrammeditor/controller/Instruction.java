/*
 * Records one undoable editing step together with everything needed to repeat or revert it, so
 * that ControlAPI can replay it. The only step type acted on is DELETE, whose param array holds
 * program view, chart component, saved cursor, deleted element, parent list, index and owning
 * method in that order. doit removes the element, undo puts the same element back at the same
 * index, and both then recompute the method size and mark it changed. undo and redo also restore
 * the selected program view, chart component and cursor; doit alone leaves the view untouched.
 */
package de.daldatix.struktogrammeditor.controller;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.MainFrameContentPanelProgramView;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.util.ArrayList;

public class Instruction {
	
	/**
	 * Type of an instruction built with the no-argument constructor; doit, undo, redo and
	 * updateView do nothing for it.
	 */
	public static final int NOTHING		=-1;
	public static final int DELETE			=EditorAction.DELETE;

	/**
	 * These two codes equal the EditorAction command codes, but no case in this class acts on
	 * them.
	 */
	public static final int UNDO			=EditorAction.UNDO;
	public static final int REDO			=EditorAction.REDO;
	
	
	private int typ;
	private HaSE editor;
	/**
	 * Positional payload read by index; its layout is set by the caller for each typ.
	 */
	Object[] param;
	
	public Instruction() {
		typ=NOTHING;
	}
	
	public Instruction(HaSE editor, int typ,Object[] param) {
		this.typ=typ;
		this.param=param;
		this.editor=editor;
	}

	public void doit() {
		switch(typ) {
		case DELETE:
			ControlAPI.removeSE((ArrayList<StructureElement>)param[4],(Integer)param[5]);
			((StructureElementMethod)param[6]).updateSize(editor); 
			((StructureElementMethod)param[6]).setChanged(true); 
			break;
		}
	}

	public void undo() {
		switch(typ) {
		case DELETE:
			// The deleted element object itself is put back at its old index, so later
			// instructions that still refer to it keep working.
			ControlAPI.restoreSE((StructureElement)param[3],(ArrayList<StructureElement>)param[4],(Integer)param[5]);
			((StructureElementMethod)param[6]).updateSize(editor); 
			((StructureElementMethod)param[6]).setChanged(true); 
			break;
		}		
		updateView();
	}

	public int getTyp() {
		return typ;
	}

	public void redo() {
		doit();
		updateView();
	}
	/**
	 * Selects the saved program view and chart component first, so the cursor being overwritten
	 * afterwards is the one of that component.
	 */
	private void updateView() {
		switch(typ) {
		case DELETE:
			//param: program view, chart component, cursor copy, deleted element, list, index, method
			editor.viewAPI.setSelectedProgramView((MainFrameContentPanelProgramView)(param[0]));
			editor.viewAPI.setSelectedStructureChartComponent((StructureChartComponent)param[1]);
			try{
				// Copies the cursor data saved before the deletion into the current cursor; a
				// failure is written to the error log instead of stopping undo or redo.
				editor.viewAPI.getCursorPosition().setData((CursorPosition)param[2]);
			}catch(Exception e){
				editor.environment.errorLog.println("Instruction.updateView()");
				editor.environment.errorLog.println(e.toString());
			}
			break;
		}
	}
}

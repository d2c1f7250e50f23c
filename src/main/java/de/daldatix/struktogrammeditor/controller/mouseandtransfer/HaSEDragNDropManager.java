/*
 * Wires drag and drop for one chart component, acting both as the recognizer of its drag gestures
 * and as its drop target. A drag starts only when the mouse listener reports the pointer over a
 * structure element. The selection is then copied into this manager's own TransferableSEL, given a
 * fresh id, and assigned a mode chosen from the mouse button and the Ctrl key. On drop, the
 * payload is read as an Object array whose index 1 is the mode and index 2 is the id. A matching
 * id routes the mode to a popup, a copy or a move, and any other id is treated as a copy.
 */
package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.view.dialog.DnDPopupMenu;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;

import javax.swing.JComponent;

public class HaSEDragNDropManager  implements DragSourceListener ,DragGestureListener, DropTargetListener{
	
	private HaSE editor;
	
	private DragSource dragSource;
	
	private DropTarget dropTarget;
	
	private TransferableSEL transferable;

	public HaSEDragNDropManager(HaSE editor,JComponent component){
		this.editor=editor;
		transferable=new TransferableSEL(editor);
		dragSource=new DragSource();
		// The default recognizer calls dragGestureRecognized for both copy and move gestures on
		// the component.
		dragSource.createDefaultDragGestureRecognizer(component,DnDConstants.ACTION_COPY_OR_MOVE, this);
		// Constructing the DropTarget registers this object as the component's drop listener.
		dropTarget=new DropTarget(component,this);
	}
	
	@Override
	public void dragGestureRecognized(DragGestureEvent e) {
		StructureChartComponentMouseAndMotionListener ml=null;
		// If fetching the mouse listener throws, the gesture is ignored and no drag starts.
		try{
			ml= editor.viewAPI.getHaSEMouseListener();
		}catch(Exception ex){
			return;
		}
		
		if(ml.isMouseOverSE()){
			transferable.copySelection();
			// A new id marks this drag so that drop can tell its own payload from one carrying a
			// different id.
			transferable.genId();
			// Button 3 is tested before Ctrl, so a right drag with Ctrl held still asks.
			int eventModifiersEx=e.getSourceAsDragGestureRecognizer().getTriggerEvent().getModifiersEx();
			if((eventModifiersEx & InputEvent.BUTTON3_DOWN_MASK)==InputEvent.BUTTON3_DOWN_MASK)
				transferable.setMode(TransferableSEL.ASK);
			else if((eventModifiersEx & InputEvent.CTRL_DOWN_MASK)==InputEvent.CTRL_DOWN_MASK)
				transferable.setMode(TransferableSEL.COPY);
			else
				transferable.setMode(TransferableSEL.MOVE);
			// The DefaultMoveDrop cursor is shown regardless of the chosen mode.
			dragSource.startDrag(e, DragSource.DefaultMoveDrop, transferable, this);
		}
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent arg0) {
	
	}
	
	@Override
	public void dropActionChanged(DragSourceDragEvent arg0) {

	}
	
	@Override
	public void dragExit(DragSourceEvent arg0) {
		// Leaving a target shows the no-drop cursor, and dragEnter below restores the drop cursor.
		arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
	}
	
	@Override
	public void dragEnter(DragSourceDragEvent arg0) {
		arg0.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
	}
	
	@Override
	public void dragOver(DragSourceDragEvent arg0) {
		
	}
	
	@Override
	public void dragExit(DropTargetEvent arg0) {
		
	}

	@Override
	public void dragEnter(DropTargetDragEvent arg0) {
	
	}

	@Override
	public void dragOver(DropTargetDragEvent arg0) {
		try{
			StructureChartComponentMouseAndMotionListener ml = editor.viewAPI.getHaSEMouseListener();
			// The drag is accepted only when the data has the selection flavor and the point maps
			// to a cursor position; an exception leaves it neither accepted nor rejected.
			CursorPosition cp = ml.getCursorForCoordinates(arg0.getLocation());
			if ((arg0.isDataFlavorSupported(transferable.dataFlavorSELSelection)) && (cp != null)) {
				arg0.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
			} else {
				arg0.acceptDrag(DnDConstants.ACTION_NONE);
			}
		}catch(Exception ex){
		}
	}
	
	@Override
	public void dropActionChanged(DropTargetDragEvent arg0) {
		
	}
		
	@Override
	public void drop(DropTargetDropEvent dropedEvent) {
		try{
			StructureChartComponentMouseAndMotionListener ml=editor.viewAPI.getHaSEMouseListener();
			// The mouse listener's mode is reset before any check, so it is cleared even when the
			// drop is later rejected.
			ml.resetMode();
			CursorPosition cp=ml.getCursorForCoordinates(dropedEvent.getLocation());
			if ((dropedEvent.isDataFlavorSupported(transferable.dataFlavorSELSelection)) && (cp != null)) {
				// Accepted as a copy action at the DnD level, while MOVE mode is still handled
				// below by calling dndMove.
				dropedEvent.acceptDrop(DnDConstants.ACTION_COPY);
				// Recognized flavor here:
				Object[] contentArray = (Object[]) dropedEvent.getTransferable().getTransferData(transferable.dataFlavorSELSelection);
				// Index 1 holds the mode and index 2 the drag id, and the payload is fetched again
				// for each.
				int mode = (Integer) ((Object[]) dropedEvent.getTransferable().getTransferData(transferable.dataFlavorSELSelection))[1];
				long id = (Long) ((Object[]) dropedEvent.getTransferable().getTransferData(transferable.dataFlavorSELSelection))[2];
				System.out.println("id "+id+" "+(id==transferable.getId())+" "+transferable.getId());
				// Example: a drag started here with id 7 in MOVE mode drops with id 7, so dndMove
				// runs; a payload with id 8 while this manager holds 7 goes to dndCopy.
				if(id==transferable.getId()){
					switch(mode){
					case TransferableSEL.ASK:
						new DnDPopupMenu(editor,contentArray,cp,editor.viewAPI.getSelectedStructureChartComponent(),dropedEvent.getLocation().x,dropedEvent.getLocation().y);
						break;
					case TransferableSEL.COPY:
						editor.controlAPI.dndCopy(contentArray,cp);
						break;
					case TransferableSEL.MOVE:
						editor.controlAPI.dndMove(contentArray,cp);
						break;
					}
				}else{
					editor.controlAPI.dndCopy(contentArray, cp);
				}
				// Completion is reported as successful after every accepted branch, even in ASK
				// mode, where only the popup is created here.
				dropedEvent.getDropTargetContext().dropComplete(true);
			}
			else {
				dropedEvent.rejectDrop();
			}
		}catch(Exception ex){
			// Any failure rejects the drop, and an exception thrown by that rejection is
			// swallowed.
			try {
				dropedEvent.rejectDrop();
			} catch (Exception ex2) {
				
			}
		}
	}

	public TransferableSEL getTransferable() {
		return transferable;
	}
}

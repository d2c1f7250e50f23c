/*
 * Puts the editor's selected structure elements on the system clipboard through one shared
 * TransferableSEL and reads them back. Copy and move each refill that transferable, then hand it
 * to the clipboard with this object as owner. Readers fetch the payload as an Object array: index
 * 0 holds the element list, and indexes 3, 4 and 5 hold Boolean flags. Losing ownership or any
 * change in the clipboard's flavors repaints the editor GUI.
 */
package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

public class HaSEClipboardManager implements ClipboardOwner,FlavorListener{
	
	private TransferableSEL tranferable;
	private HaSE editor;
	
	public HaSEClipboardManager(HaSE editor){
		this.editor=editor;
		// One transferable is built per manager and refilled by every copy or move, so its flavor
		// also serves the availability checks below.
		tranferable=new TransferableSEL(editor);
		Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
		// Registering as flavor listener makes flavorsChanged repaint the GUI whenever the
		// clipboard's available flavors change.
		sc.addFlavorListener(this);
	}
	
	public void copySelection() {
		tranferable.copySelection();
		Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
		sc.setContents(tranferable, this);
	}

	public void moveSelection() {
		tranferable.moveSelection();
		Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
		sc.setContents(tranferable, this);
	}

	@Override
	public void lostOwnership(Clipboard cb, Transferable t) {
		editor.gui.repaint();
	}

	public boolean isHasContent(){
		Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
		// Only the flavor is checked and the payload is not read, so this can be true even when
		// reading it would fail.
		return sc.isDataFlavorAvailable(tranferable.dataFlavorSELSelection);
	}
	
	public boolean isReturnEquivalentInClipboard(){
		// Any failure while reading or casting the payload, such as a short array or a non-Boolean
		// entry, yields false.
		try{
			Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
			if(!sc.isDataFlavorAvailable(tranferable.dataFlavorSELSelection))
				return false;
			else
				return (Boolean)( (Object[])sc.getData(tranferable.dataFlavorSELSelection))[3];
		}catch(Exception e){
			return false;
		}
	}
	public boolean isMethodInClipboard(){
		try{
			Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
			if(!sc.isDataFlavorAvailable(tranferable.dataFlavorSELSelection))
				return false;
			else
				return (Boolean)( (Object[])sc.getData(tranferable.dataFlavorSELSelection))[4];
		}catch(Exception e){
			return false;
		}
	}
	
	public boolean isEmptyInClipboard(){
		try{
			Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
			if(!sc.isDataFlavorAvailable(tranferable.dataFlavorSELSelection))
				return false;
			else
				return (Boolean)( (Object[])sc.getData(tranferable.dataFlavorSELSelection))[5];
		}catch(Exception e){
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<StructureElement> pasteContent(){
		  // Returned unchanged, as an empty list, when the flavor is absent or reading the payload
		  // throws.
		  ArrayList<StructureElement> out=new ArrayList<StructureElement>();
		  try{
			  Clipboard sc=Toolkit.getDefaultToolkit().getSystemClipboard();
			  if(sc.isDataFlavorAvailable(tranferable.dataFlavorSELSelection)){
			      out = (ArrayList<StructureElement>)( (Object[])sc.getData(tranferable.dataFlavorSELSelection))[0];
			  }
		  }catch(Exception e){
			  /*ups ignore*/
		  }
	      return out;
	}

	@Override
	public void flavorsChanged(FlavorEvent arg0) {
		editor.gui.repaint();
	}
}

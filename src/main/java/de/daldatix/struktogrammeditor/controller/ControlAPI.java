package de.daldatix.struktogrammeditor.controller;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.HaSEClipboardManager;
import de.daldatix.struktogrammeditor.model.Condition;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.environment.AtomicItem;
import de.daldatix.struktogrammeditor.model.environment.ConditionComposition;
import de.daldatix.struktogrammeditor.model.environment.Environment;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;
import de.daldatix.struktogrammeditor.model.environment.KeyBinding;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementFactory;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.dialog.ConditionDialog;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartSelectionList;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Diese Klasse fungiert als Schnittstelle zu den Bereichen, die für
 * den Editor wichtig sind. Im Gegensatz zum ViewAPI werden hier die
 * Programmdaten verändert, damit PopUp Fenster kein Eigenleben bekommen.
 */
public class ControlAPI implements Printable {

	
	private HaSE editor;
	public HaSEClipboardManager clipboard;

	
	/**
	 * Initiiert den HaSEClipboardManger
	 * @param editor
	 */
	public ControlAPI(HaSE editor) {
		this.editor = editor;
		this.clipboard = new HaSEClipboardManager (editor);
		// The undo depth is read once; later changes in the environment do not affect this
		// instance.
		this.undoDepth = this.editor.environment.getUndoDepth();
		
		undoList = new ArrayList <Instruction> (undoDepth);
		undoIndex=0;
		undoMode=false;
	}
	
	
	
	
	public void changeBlockType (AtomicItem ai, int type) {
		try {
			StructureElement se = this.editor.viewAPI.getSelectedSE();
			// Only block-equivalent elements change; others are left alone without any message.
			if (se.isBlockEquivalent() == true) {
				((StructureElementBlock) se).setText(ai.getCodeText());
				se.setStructureType(type);
				this.editor.viewAPI.markStructureElementMethodAsChanged();
			}
			
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.changeBlockType (AtomicItem ai)");
			editor.environment.errorLog.println(e.toString());
		}
		
		
	}
	
	
	
	
	/**
	 * Speichert die neue Bedingung bzw. öffnet den Bedingungsdialog,
	 * markiert das Dokument als verändert und aktualisiert den Dialog.
	 * @param o AtomicItem oder ConditionComposition, die eingefügt wird; bei null wird der Bedingungsdialog geöffnet
	 * @param dialog Dialog der gerade bearbeitet wurde (darf null sein)
	 * @param condition Bedingung, die die Dialogdaten erhält
	 */
	public void changeCondition(Object o, ConditionDialog dialog, Condition condition) {
		
			
			if (o == null) {
				try {
					StructureElement se = this.editor.viewAPI.getSelectedSE();
					this.editor.viewAPI.popupConditionDialog (condition, se);
				} catch (Exception ex) {
					editor.environment.errorLog.println("ControlAPI.changeCondition (Object o, ConditionDialog dialog, Condition condition)");
					editor.environment.errorLog.println(ex.toString());
				}
			} else {
			
				try {
					// Any object that is not an AtomicItem falls into the catch and is cast to
					// ConditionComposition; other types make that cast throw out of the method.
					AtomicItem item = (AtomicItem) o;
					condition.setText(item.getCodeText());
				} catch (Exception e) {
					ConditionComposition cc = (ConditionComposition) o;
					condition.changeToComposition(cc, editor);
				}
			}
			
			// The document is marked as changed even when only the dialog was opened.
			editor.viewAPI.markStructureElementMethodAsChanged();
			
			if (dialog != null) {
				dialog.updateWorkPanel();
			}
			
		
	}
	
	
	
	/**
	 * Öffnet den Dialog zum Ändern des Methodennamens.
	 */
	public void changeMethodName() {
		this.editor.viewAPI.popupChnageMethodNameDialog();
	}
	
	
	
	
	public void closeAllTabs() {
		
	}
	
	
	
	
	/**
	 * Schließt den derzeit selektierten Tab. 
	 */
	public boolean closeCurrentTab () {
		// Always returns true; no unsaved changes are checked here.
		boolean closed = true;
		
		this.editor.gui.getMainFrameContentPanel().closeSelectedTab();	
		
		return closed;
	}
	
	
	/**
	 * Kopiert die selektierte Methode ins Clipboard
	 */
	public void copyMethod() {
		copySelection();
	}
	
	/**
	 * Kopiert die derzeitige Selektion ins Clipboard
	 */
	public void copySelection () {
		clipboard.copySelection();
	}
	
	
	
	public ArrayList <StructureElement> copySelectionToList (StructureElement motherSE, int motherSELIndex) {
		// On failure the list holds only the elements copied so far, and may be empty.
		ArrayList <StructureElement> outList = new ArrayList <StructureElement> ();
		
		try {
			if (editor.viewAPI.getSelectionList().isMethodSelected() == false) {
				ArrayList <StructureElement> sel = editor.viewAPI.getSelectionList().getSel();
				for (int i=0;i<editor.viewAPI.getSelectionList().getLength();i++) {
					// The selection starts at getFirstIndex(), so i is an offset from there. The
					// originals stay in place; only copies get the new parent.
					StructureElement se = sel.get (i+editor.viewAPI.getSelectionList().getFirstIndex()).copy();
					se.setParentStructureElement(motherSE);
					se.setParentStructureElementListIndex(motherSELIndex);
					outList.add(se);
				}
			} else {
				//MethodenObjekt direkt in die Liste hängen
				outList.add(this.editor.viewAPI.getSelectedStructureElementMethod().copy());
			}
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.copySelectionToList(StructureElement motherSE, int motherSELIndex)");
			editor.environment.errorLog.println(e.toString());
		}
		
		return outList;
	}
	
	
	
	
	/**
	 * Kopiert die selektierte Methode ins Clipboard und löscht sie
	 */
	public void cutMethod() {
		if (isMethodEditAllowed() == false || isMethodTypeChangeAllowed() == false){
			return;
		}
		copySelection();
		deleteMethod();
	}
	
	
	/**
	 * Schneidet die derzeitige Selektion aus und plaziert sie ins Clipboard
	 */
	public void cutSelection() {
		System.out.println("cut");
		try {
		
			// A selection holding a return-equivalent element that the method still needs is left
			// in place.
			if (this.editor.viewAPI.getSelectionList().isReturnEquivalent (editor) == true) {
				if (this.editor.viewAPI.getSelectionList().isReturnRequired (editor) == true) {
					//Vorsichtsmaßnahmen
					//CursorPosition wird nicht abgefragt, da der Selektierte Bereich weder vor noch hinter
					//Returns stehen darf
					
					return;
				}
			}
			
			//Cursor an den Anfang der Selektion setzen
			this.editor.viewAPI.getCursorPosition().setMotherSE (this.editor.viewAPI.getSelectionList().getFirstSE().getParentStructureElement());
			// The cursor is set from the first selected element before removal, because that
			// element is detached afterwards.
			this.editor.viewAPI.getCursorPosition().setIndex(this.editor.viewAPI.getSelectionList().getFirstIndex());
			this.editor.viewAPI.getCursorPosition().setStructureElementListIndex( this.editor.viewAPI.getSelectionList().getFirstSE().getParentStructureElementListIndex());
		
			System.out.println (editor.viewAPI.getCursorPosition());
			System.out.println (editor.viewAPI.getSelectionList());
			clipboard.moveSelection();
			this.editor.viewAPI.getSelectionList().unSelect();
			this.editor.viewAPI.getSelectedStructureElementMethod().updateSize(editor);
			editor.viewAPI.markStructureElementMethodAsChanged();
			
		} catch (Exception e) {
			editor.environment.errorLog.println ("ControlAPI.cutSelection ()");
			editor.environment.errorLog.println(e.toString());
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Löscht die derzeit selektierte Methode aus dem derzeitigen Programm.
	 */
	public void deleteMethod () {
		
		try {
			
			if (isMethodEditAllowed() == false){
				return;
			}
			
			if (isMethodTypeChangeAllowed() == false){
				return;
			}			
			
			this.editor.viewAPI.getSelectedProgramView().deleteMethod();
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.deleteMethod ()");
			editor.environment.errorLog.println(e.toString());
		}
		
	}
	
	
	
	/**
	 * Löscht die derzeitige Selektion.
	 */
	public void deleteSelection() {
		
		try {
			//Vorsichtsmaßnahmen
			if (this.editor.viewAPI.getSelectionList().isReturnEquivalent (editor) == true) {
				if (this.editor.viewAPI.getSelectionList().isReturnRequired (editor) == true) {
					return;
				}
			}
			
			//Cursor an den Anfang der Selektion setzen
			this.editor.viewAPI.getCursorPosition().setMotherSE (this.editor.viewAPI.getSelectionList().getFirstSE().getParentStructureElement());
			this.editor.viewAPI.getCursorPosition().setIndex(this.editor.viewAPI.getSelectionList().getFirstIndex());
			this.editor.viewAPI.getCursorPosition().setStructureElementListIndex( this.editor.viewAPI.getSelectionList().getFirstSE().getParentStructureElementListIndex());
		
			// With a null parent and index 0, the removed elements are detached and dropped.
			moveSelectionToList(null,0);
			this.editor.viewAPI.getSelectionList().unSelect();
			this.editor.viewAPI.getSelectedStructureElementMethod().updateSize(editor);
			editor.viewAPI.markStructureElementMethodAsChanged();
			
		} catch (Exception e) {
			editor.environment.errorLog.println ("ControlAPI.deleteSelection ()");
			editor.environment.errorLog.println(e.toString());
		}
		
	}

	public void dndCancel (Object [] o, CursorPosition cp) {
		try {
			this.editor.viewAPI.getHaSEMouseListener().resetMode();
		} catch (Exception e) {
			
		}
	}
	
	
	
	
	
	public void dndCopy (Object [] o, CursorPosition cp) {
		try {
			ArrayList <StructureElement> source = (ArrayList<StructureElement>) o[0];
			//Vorsichtsmaßnahmen (die DragSource-Daten sind unzuverlässig, deshalb muss das hier vorgeschaltet werden)
			
			if ( ( (Boolean) o[4]==true) || ((Boolean) o[5]==true) ) {
				return;
			}
			
			
			if (isReachableCode (cp) == true) {
				// A copy leaves the originals in place, so only the target is checked, not whether
				// the selection holds a needed return.
				if (StructureElement.isNewReturnAllowed(cp.getMotherSE(), cp.getStructureElementListIndex(), cp.getIndex(), editor) || ((Boolean) o[3]==false) ) {	
					pasteFromDrag (source, cp);
				}
			}
			
			this.editor.viewAPI.getHaSEMouseListener().resetMode();
		
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.dndCopy (ArrayList<StructureElement> source, CursorPosition cp)");
			editor.environment.errorLog.println(e.toString());
		}
	}
	
	
	
	
	
	public void dndMove (Object [] o, CursorPosition cp) {
		ArrayList <StructureElement> source;
		try {
			source = (ArrayList<StructureElement>) o[0];
		
			//Vorsichtsmaßnahmen (die DragSource-Daten sind unzuverlässig, deshalb muss das hier vorgeschaltet werden)
			if ( ( (Boolean) o[4]==true) || ( (Boolean) o[5]==true) ) {
				return;
			}
			
			
			
			//Wenn die Transfer Aktion erlaubt ist und die Oberfläche an dieser Stelle Code verarbeiten kann
			if (isReachableCode (cp) == true) {
				if (StructureElement.isNewReturnAllowed(cp.getMotherSE(), cp.getStructureElementListIndex(), cp.getIndex(), editor) || ((Boolean) o[3]==false) ) {
						
					
					if (this.editor.viewAPI.getSelectionList().isReturnEquivalent (this.editor) == true) {
						if (this.editor.viewAPI.getSelectionList().isReturnRequired (this.editor) == true) {
							return;
						}
					}
					//reorganisieren der CursorPosition. Denn es darf nicht in der Löschregion eingefügt werden, sonst kann nicht gelöscht werden
					StructureChartSelectionList selList = editor.viewAPI.getSelectionList();
					try {
						// deleteSelection() runs before pasting, so a target behind the selection
						// in the same list moves forward by the selection length. Example:
						// selection at 2 with length 3 and target 7 gives target 4.
						if (isTargetAfterSelection (cp, selList) == true) {
							cp.setIndex(cp.getIndex()-selList.getLength());
						}	
					} catch (Exception ex) {
						//Ziel liegt innerhalb der Selektion
						return;
					}
					// Delete must come first, because pasting first would shift the indices the
					// selection list still refers to.
					deleteSelection();
					pasteFromDrag (source, cp);
					this.editor.viewAPI.getHaSEMouseListener().resetMode();
				}
				
				
			}
		}catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.dndMove (ArrayList<StructureElement> source, CursorPosition cp)");
			editor.environment.errorLog.println(e.toString());
		}
		
	}
	
	
	
	public void doInstruction (Instruction ins){
		// undoIndex always points at the last executed instruction and is -1 once everything has
		// been undone. UNDO undoes, REDO redoes, and any other code records and runs the
		// instruction.
		if (ins.getTyp() == Instruction.UNDO) {
			if (undoList.size()>0) {
				if (undoIndex>=0) {
					try {
						this.undoList.get(undoIndex).undo();
					} catch (Exception e) {
						editor.environment.errorLog.println("ControlAPI.doInstruction (Instruction ins) :: UNDO");
						editor.environment.errorLog.println(e.toString());
					}
					undoMode = true;
					// undoIndex is decremented even when undo() threw, so a failed entry is
					// skipped by later undos.
					undoIndex--;
				}
			}
		} else if (ins.getTyp() == Instruction.REDO) {

			if (undoMode == true) {
				if (undoList.size()>0) {
					// Redo only runs after at least one undo (undoMode) and only while an undone
					// entry exists after undoIndex.
					if (undoIndex+1 < undoList.size()) {
						try {
							undoList.get(undoIndex+1).redo();
							undoIndex++;
						} catch (Exception e) {
							editor.environment.errorLog.println("ControlAPI.doInstruction (Instruction ins) :: REDO");
							editor.environment.errorLog.println(e.toString());
						}

					}
				}
			}
		} else {
			if (undoMode == true) {
				// Entries after undoIndex are the undone commands kept for redo; a new command
				// discards them. Example: list [a,b,c] undone twice gives undoIndex 0, and a new d
				// leaves [a,d] with undoIndex 1.
				while (undoList.size()>undoIndex+1) {
					undoList.remove(undoIndex+1);
				}
				undoMode = false;
			}
			undoList.add(ins);
			// At most undoDepth entries are kept; the oldest is dropped first. The instruction is
			// stored before doit() runs, so it is in the list even when doit() throws.
			if (undoList.size()>undoDepth) undoList.remove(0);
			undoIndex = undoList.size()-1;						
			ins.doit();
			
		}
		
	}
	
	
	/**
	 * 
	 * @return Der Zugriff auf die Liste, in der alle derzeit geoeffneten Programme liegen.
	 */
	public ArrayList <ProgramModel> getProgramList () {
		// This is the live list of the editor, not a copy.
		return editor.model;
	}
	
	/**
	 * 
	 * @return <b>true</b> wenn das Clipboard Inhalt hat, ansonsten false
	 */
	public boolean isClipboardWithSEL () {
		return clipboard.isHasContent();
	}
	
	
	private boolean isTargetAfterSelection (CursorPosition cp, StructureChartSelectionList selList) throws Exception {
		// index is the position within the selection's list that contains the cursor, or -1 when
		// the cursor lies outside it.
		int index = StructureChartSelectionList.cpChildSearch(selList.getSel(), cp); 
		System.out.println ("index " + index + ", " + selList.getFirstIndex() + " "  + selList.getLength());
		if (index == -1) {
			return false;
		}
		
		// Only a cursor in the same list as the selection can be shifted by the deletion.
		if (selList.getSel() == cp.getMotherSEL()) {
			if ((index >= (selList.getFirstIndex()+selList.getLength())) ) {
						return true ;
			}
		} 
		
		if ((index >= selList.getFirstIndex() ) && (index < (selList.getFirstIndex()+selList.getLength()))) {
			//Cursor liegt innerhalb der Selektion
			throw new Exception ("Ung\u00fcltige CursorPosition beim Drag and Drop Move");
		}
		
		return false;
	}
	
	
	
	/**
	 * 
	 * @return <b>true</b> wenn Undo Operation durchgeführt wurde.
	 */
	public boolean isUndoPossible () {
		return this.undoMode;
	}
	public boolean isRedoPossible () {
		if (undoIndex+1 < undoList.size()) {
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Inhalt der SelectionList wird aus der Selektion entfernt und in
	 * eine neue Liste verschoben.
	 * 
	 * @param motherSE neues Eltern-Element der verschobenen Elemente
	 * @param motherSELIndex neuer Listenindex der verschobenen Elemente
	 * @return ArrayList mit den verschobenen StructureElementen
	 */
	public ArrayList <StructureElement> moveSelectionToList (StructureElement motherSE, int motherSELIndex) {
		ArrayList <StructureElement> outList = new ArrayList <StructureElement> ();
		
		try {
			// With a method selected, the method is copied and nothing is removed from the
			// program.
			if (editor.viewAPI.getSelectionList().isMethodSelected() == false) {
				ArrayList <StructureElement> sel = editor.viewAPI.getSelectionList().getSel();
				for (int i=0;i<editor.viewAPI.getSelectionList().getLength();i++) {
					// Each removal shifts the next selected element into getFirstIndex(), so the
					// same index is removed getLength() times. Example: first index 2, length 3
					// removes the elements at 2, 3 and 4.
					StructureElement se = sel.remove (editor.viewAPI.getSelectionList().getFirstIndex());
					se.setParentStructureElement(motherSE);
					se.setParentStructureElementListIndex(motherSELIndex);
					outList.add(se);
				}
			} else {
				//MethodenObjekt direkt in die Liste hängen
				outList.add(this.editor.viewAPI.getSelectedStructureElementMethod().copy());
			}
			
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.moveSelectionToList (StructureElement motherSE, int motherSELIndex)");
			editor.environment.errorLog.println(e.toString());
		}
		return outList;
	}
	
	
	
	
	/**
	 * Leitet an eine ProgramView weiter ...
	 *
	 */
	public void newMethod () {
		
		try {
			this.editor.viewAPI.getSelectedProgramView().addNewMethod();
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.newMethod ()");
			editor.environment.errorLog.println(e.toString());
		}
		
	}
	
	
	
	public void newProgram() {
		
		try {
			this.editor.gui.getMainFrameContentPanel().addNewProgram();
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.newProgram ()");
			editor.environment.errorLog.println(e.toString());
		}
		
		
	}
	
	
	
	/**
	 * Fügt an der derzeitigen CursorPosition ein neues Element des Typs type ein.
	 * Ohne ai wird anschließend der Bedingungsdialog geöffnet, sonst wird der Code Text von ai übernommen.
	 */
	public void newSE  (int type, AtomicItem ai) {
		try {
			CursorPosition cp = this.editor.viewAPI.getCursorPosition();
			if (ai == null) {
				StructureElementFactory.createNewStructureElement(cp, type, editor);
				this.editor.viewAPI.markStructureElementMethodAsChanged();
				// The condition dialog is opened later on the event thread, after insertion,
				// cursor move and repaint have finished. It uses the element that is selected at
				// that moment.
				SwingUtilities.invokeLater(new Runnable() {
					public void run () {
						try {
							changeCondition(null, null, editor.viewAPI.getSelectedSE().getCondition());
							
						} catch (Exception e) {
							
						}
						
					}
				});
			} else {
				StructureElementFactory.createNewStructureElement (cp, type, editor, ai.getCodeText());
			}
			// The cursor moves below the new element so that the next insert follows it.
			cp.moveCursorDown();
			this.editor.viewAPI.getSelectedStructureElementMethod().updateSize(editor);
			this.editor.viewAPI.markStructureElementMethodAsChanged();
			this.editor.viewAPI.getSelectedStructureChartComponent().repaint();
			
			
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.newSE (int seId, AtomicItem ai)");
			editor.environment.errorLog.println(e.toString());
		}
	}
	
	
	
	
	
	
	public void newSE  (int seId, int x, int y) {
		
		// A block gets the menu of the block types; every other type gets the condition menu for
		// that type.
		if (seId == StructureElement.BLOCK) {
			//SE Menu an der gewünschten Stelle einblenden
			this.editor.viewAPI.popupSelectSETypeMenu(x, y, true);
			
		} else {
			//Bedingungsmenü passend zum Typ des Structure_Elements einblenden
			this.editor.viewAPI.popupSelectConditionMenu(x, y, seId);
		}
	}
	
	
	/**
	 * One static chooser is shared by open and save, so the last directory is kept across calls
	 * and instances. The filter is set again on each use.
	 */
	public static JFileChooser fc = new JFileChooser("./Programme");
	
	
	/**
	 * Öffnet ein Programm aus einer Datei.
	 *
	 */
	public void openProgram () {
		try {
			
			FileFilter filter = new HaseFileFilter(editor);   
			fc.setFileFilter(filter);
			int returnVal = fc.showOpenDialog(editor.gui);
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = fc.getSelectedFile();
	            
	            
	            this.editor.gui.getMainFrameContentPanel().addNewProgramm(Environment.loadXMLFile(file.getAbsolutePath()), file.getAbsolutePath());
	        } 
		} catch (Exception e) {
			// Every failure while opening, including a bad file, only shows a status text and is
			// not logged.
			editor.viewAPI.setStatusText(this.editor.environment.language.get(EnvironmentLanguage.STATUSOPENFAILED));
		}
	}
	
	
	
	/**
	 * Fügt an der aktuellen Cursor Position den Inhalt des Clipboards
	 * zwischen den am Cursor stehenden StructureElements ein.
	 */
	public void pasteFromClipboard  () {
		try {
			ArrayList <StructureElement> source = this.clipboard.pasteContent();
			
			
			CursorPosition cp = this.editor.viewAPI.getCursorPosition();
			
			//Wenn das Clipboard ein MethodenObjekt enthält
			if (clipboard.isMethodInClipboard() == true) {
				return;
			}
			
			//Wenn leer
			if (clipboard.isEmptyInClipboard() == true) {
				return;
			}
			
			
			//Nur einfügen, wenn der Cursor an erreichbarer Stelle steht
			if (isReachableCode(this.editor.viewAPI.getCursorPosition()) == true) {
				if (clipboard.isReturnEquivalentInClipboard()==false || StructureElement.isNewReturnAllowed(cp.getMotherSE(), cp.getStructureElementListIndex(), cp.getIndex(), editor)) {
					
					ArrayList <StructureElement> sel = cp.getMotherSEL();
					
					for (int i=0;i<source.size();i++) {
						StructureElement se = source.get(i).copy();
						se.setParentStructureElement(cp.getMotherSE());
						se.setParentStructureElementListIndex(cp.getStructureElementListIndex());
						// Inserting at getIndex()+i keeps the source order. Copies are inserted so
						// the clipboard content can be pasted again.
						sel.add(cp.getIndex()+i, se);
					}
					
					
					// The parent links of the whole subtree under the target are rebuilt after
					// insertion.
					this.repairDataStructure(cp.getMotherSE());
					editor.viewAPI.getSelectionList().setSelection (cp.getIndex(), source.size(), sel);
					this.editor.viewAPI.getSelectedStructureElementMethod().updateSize(editor);
					
					editor.viewAPI.markStructureElementMethodAsChanged();
					
					
				}
			}
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.pasteFromClipboard ()");
			editor.environment.errorLog.println(e.toString());
		}
	}
	
	
	
	/**
	 * Fügt an der Cursor Position cp Kopien der gezogenen StructureElements ein
	 * und selektiert diese.
	 */
	public void pasteFromDrag  (ArrayList <StructureElement> source, CursorPosition cp) {
		try {
			ArrayList <StructureElement> sel;
			
			sel = cp.getMotherSEL();
			for (int i=0;i<source.size();i++) {
				StructureElement se = source.get(i).copy();
				se.setParentStructureElement(cp.getMotherSE());
				se.setParentStructureElementListIndex(cp.getStructureElementListIndex());
				sel.add(cp.getIndex()+i, se);
			}
			
			editor.viewAPI.getSelectionList().setSelection (cp.getIndex(), source.size(), sel);
			
			this.editor.viewAPI.getSelectedStructureElementMethod().updateSize(editor);
			editor.viewAPI.markStructureElementMethodAsChanged();
			
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.pasteFromDrag (ArrayList<StructureElement> source, CursorPosition cp)");
			editor.environment.errorLog.println(e.toString());
		}
		
		System.out.println ("DragPasteTest");
		
		// This runs outside the try, so it runs even when the insertion failed, and an exception
		// here reaches the caller.
		this.repairDataStructure(cp.getMotherSE());
		
	}
	
	public void pasteMethod()  {
		
	}
	
	
	
	
	
	public int print (Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		try {
		final int NUMBEROFPAGES = 1;
		
		
		// The chart is always printed on a single page; any pageIndex of 1 or more ends the job.
		if (pageIndex >= NUMBEROFPAGES) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		
		// The imageable origin is truncated to whole points and moved by one. Example: 28.35
		// becomes 29.0.
		double tranX = (int)pf.getImageableX()+1;
		double tranY = (int)pf.getImageableY()+1;
		g2.setStroke (new BasicStroke(1.3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		
		g2.translate(tranX, tranY);
		// g2 is the same object as g, so the stroke and translation apply to this call.
		this.editor.viewAPI.getSelectedStructureChartComponent().paintLargeForPrinters(g, pf);
		
		return Printable.PAGE_EXISTS;
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.pasteFromDrag (ArrayList<StructureElement> source, CursorPosition cp)");
			editor.environment.errorLog.println(e.toString());
			return NO_SUCH_PAGE;
		}
	}
	
	
	

	
	/**
	 * Druckt die derzeit angezeigte Methode auf A4 nach Auswahl im Druckdialog.
	 *
	 */
	public void printMethod()  {
		
		
		PrinterJob pjob = PrinterJob.getPrinterJob();
		
		try {
			PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
			
			pras.add(MediaSizeName.ISO_A4);
			// 10 mm margins on A4 (210 x 297 mm) leave 190 x 277 mm to print on.
			pras.add(new MediaPrintableArea(10, 10, 190, 277, MediaPrintableArea.MM));
			// Cancelling the dialog ends printing without any message.
			if (pjob.printDialog(pras) == false) {
				return;
			}
			pjob.setPrintable(this);
			pjob.print(pras);
			
		} catch (PrinterException e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	
	/**
	 * Stellt den letzten rückgängig gemachten Befehl wieder her.
	 */
	public void redo () {
		this.doInstruction (new Instruction (editor, Instruction.REDO , null));
	}
	
	
	/**
	 * Registriert alle internen Schaltenkombinationen für die in Frage kommende Component.
	 * @param targetJComponent
	 */
	public void registerKeyBindings (JComponent targetJComponent) {
		ArrayList <KeyBinding> kb = editor.environment.getKeyBindings();
		for (int i=0;i<kb.size();i++) {
			// Each keystroke goes into all three input maps so that it works when the component,
			// one of its children, or its window has focus. getAction() must name one of the
			// ActionMap keys registered below.
			targetJComponent.getInputMap(JComponent.WHEN_FOCUSED ).put(KeyStroke.getKeyStroke(kb.get(i).getKey()),kb.get(i).getAction());
			targetJComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT  ).put(KeyStroke.getKeyStroke(kb.get(i).getKey()),kb.get(i).getAction());
			targetJComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW ).put(KeyStroke.getKeyStroke(kb.get(i).getKey()),kb.get(i).getAction());
		}
		//Internes:

		targetJComponent.getActionMap().put("CursorUp",new EditorAction (EditorAction.UP, editor));
		targetJComponent.getActionMap().put("CursorDown",new EditorAction (EditorAction.DOWN, editor));
		targetJComponent.getActionMap().put("CursorLeft",new EditorAction (EditorAction.LEFT, editor));
		targetJComponent.getActionMap().put("CursorRight",new EditorAction (EditorAction.RIGHT, editor));
		targetJComponent.getActionMap().put("Delete",new EditorAction (EditorAction.DELETE, editor));
		targetJComponent.getActionMap().put("BackSpace",new EditorAction (EditorAction.BACKSPACE, editor));

		targetJComponent.getActionMap().put("CreateBlock",new EditorAction (StructureElement.BLOCK, editor));
		targetJComponent.getActionMap().put("CreateIf",new EditorAction (StructureElement.IFBLOCK, editor));
		targetJComponent.getActionMap().put("CreateDoWhile",new EditorAction (StructureElement.DOWHILELOOP, editor));
		
		targetJComponent.getActionMap().put("Print",new EditorAction (EditorAction.PRINT, editor));
		targetJComponent.getActionMap().put("Undo",new EditorAction (EditorAction.UNDO, editor));
		targetJComponent.getActionMap().put("Redo",new EditorAction (EditorAction.REDO, editor));

		targetJComponent.getActionMap().put("NewMethod",new EditorAction (EditorAction.NEWMETHOD, editor));
		
		targetJComponent.getActionMap().put("Test",new EditorAction (EditorAction.TEST, editor));
		
	}
	
	
	
	
	/**
	 * Ersetzt in der derzeitigen Popup Bedingung die derzeitige Composition und setzt deren ChildA statt dessen ein
	 */
	public void replaceWithConditionChildA (ConditionDialog dialog, Condition condition) {
		condition.replaceWithChildA();
		editor.viewAPI.markStructureElementMethodAsChanged();
		
		if (dialog != null) {
			dialog.updateWorkPanel();
		}
		
	}
	
	/**
	 * Ersetzt in der derzeitigen Popup Bedingung die derzeitige Composition und setzt deren ChildB statt dessen ein
	 * @param condition
	 */
	public void replaceWithConditionChildB (ConditionDialog dialog, Condition condition) {
		condition.replaceWithChildB();
		editor.viewAPI.markStructureElementMethodAsChanged();
		
		if (dialog != null) {
			dialog.updateWorkPanel();
		}
		
	}
	
	
	
	
	/**
	 * Speichert das derzeitige Programm unter einem neu erfragten Dateinamen ab.
	 *
	 */
	public void saveAsProgram () {
		try {
			editor.viewAPI.setStatusText (this.editor.environment.language.get(EnvironmentLanguage.STATUSSAVING), 0);			
			FileFilter filter = new HaseFileFilter(editor);   
			fc.setFileFilter(filter);
			int returnVal = fc.showSaveDialog(editor.gui);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				String name = file.getAbsolutePath();
				// The check is case-sensitive: "prog.HASE" is saved as "prog.HASE.hase".
				if (name.endsWith(".hase") == false) {
					name = name + ".hase";
				}
				// The name is set before saveProgram() is called, so the mutual call with
				// saveProgram cannot loop; cancelling never calls back.
				editor.viewAPI.getSelectedProgramView().getProg().setFileName(name);
				saveProgram();
			} else {
				editor.viewAPI.setStatusText (this.editor.environment.language.get(EnvironmentLanguage.STATUSNONSAVED));
			}
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.saveAsProgram ()");
			editor.environment.errorLog.println(e.toString());
		}
	}
	
	
	
	
	/**
	 * Speichert das derzeitige Programm; ohne Dateinamen wird danach gefragt.
	 *
	 */
	public void saveProgram ()  {
		try {
			// Without a file name the save is delegated to saveAsProgram, which saves on its own
			// once a name is chosen.
			if (editor.viewAPI.getSelectedProgramView().getProg().getFileName() == null) {
				//saveAsProgram speichert selbst, sobald ein Name gewählt wurde
				saveAsProgram();
				return;
			}
			
			Environment.writeXMLFile (editor.viewAPI.getSelectedProgramView().getProg().getFileName(),editor.viewAPI.getSelectedProgramView().getProg().toXML());

			editor.viewAPI.setStatusText( this.editor.environment.language.get(EnvironmentLanguage.STATUSSAVED));
		} catch (Exception e) {
			editor.environment.errorLog.println("ControlAPI.saveProgram ()");
			editor.environment.errorLog.println(e.toString());
		}
	}
	
	
	
		
	/**
	 * Umschließt in der derzeitigen Popup Bedingung die derzeitige Composition mit der ConditionComposition o.
	 */
	public void surroundWithCondition (Object o, ConditionDialog dialog, Condition condition) {
		ConditionComposition cc = (ConditionComposition) o;
		condition.surroundWithComposition(cc,editor);
		editor.viewAPI.markStructureElementMethodAsChanged();
		
		if (dialog != null) {
			dialog.updateWorkPanel();
		}
		
	}
	
	
	/**
	 * Nimmt den letzten Befehl zurück.
	 */
	public void undo () {
		this.doInstruction (new Instruction (editor, Instruction.UNDO , null));
	}
	
	
	/**
	 * Entfernt ein SE aus der SE List und gibt dieses zurück.
	 * 
	 * @param sel
	 * @param index
	 * @return das entfernte StructureElement
	 */
	public static StructureElement removeSE (ArrayList <StructureElement> sel, int index) {
		// index must lie between 0 and size-1.
		return sel.remove(index);
	}
	
	/**
	 * Stellt beim UNDO ein SE wieder her.
	 * 
	 * @param se
	 * @param sel
	 * @param index
	 */
	public static void restoreSE (StructureElement se, ArrayList <StructureElement> sel, int index) {
		// index may lie between 0 and size; size appends at the end.
		sel.add(index, se);
	}
	
	
	
	
	/**
	 * Setzt rekursiv Eltern-Element und Listenindex aller Kindelemente von root neu.
	 */
	public void repairDataStructure (StructureElement root) {
		// Every element below root gets root as parent and the index of the list it sits in, depth
		// first.
		for (int i=0;i<root.getNumberOfStructureElementLists();i++) {
			ArrayList <StructureElement> sel = root.getStructureElementList(i);
			for (int j=0;j<sel.size();j++) {
				StructureElement se = sel.get(j);
				se.setParentStructureElement (root);	
				se.setParentStructureElementListIndex (i);
				repairDataStructure(se);
			}
		}
	}
	
	
	public void proofStructure (StructureElement seIn, int spacey) {
		for (int i=0;i<seIn.getNumberOfStructureElementLists();i++) {
			// Indentation grows by three spaces per level. Each "(true)" confirms that a stored
			// parent link matches the actual position.
			for (int k=0;k<spacey;k++) {
				System.out.print (" ");
			}
			System.out.println ("sel: " + i);
			System.out.println();
			ArrayList <StructureElement> sel = seIn.getStructureElementList(i);
			for (int j=0;j<sel.size();j++) {
				StructureElement se = sel.get(j);
				for (int k=0;k<spacey;k++) {
					System.out.print (" ");
				}
				System.out.println ("-se: " + se);
				for (int k=0;k<spacey;k++) {
					System.out.print (" ");
				}
				System.out.println (" type: " + se.getStructureTyp());
				for (int k=0;k<spacey;k++) {
					System.out.print (" ");
				}
				System.out.println (" Parent: (" +  (se.getParentStructureElement() == seIn) + ") " + se.getParentStructureElement());
				for (int k=0;k<spacey;k++) {
					System.out.print (" ");
				}
				System.out.println (" pSEL: (" + (se.getParentStructureElementList() == sel) + ") " + se.getParentStructureElementList());
				for (int k=0;k<spacey;k++) {
					System.out.print (" ");
				}
				System.out.println (" pSEL_index: (" + (se.getParentStructureElementListIndex() == i) + ") " + se.getParentStructureElementListIndex());
				proofStructure (se, spacey+3);
			}
		}
	}
	
	
	
	
	boolean undoMode;
	ArrayList <Instruction> undoList;
	int undoDepth;
	int undoIndex;
	
	/**
	 * 
	 * @return <b>true</b> wenn an der Position cp erreichbarer Code eingefügt werden kann
	 */
	public boolean isReachableCode (CursorPosition cp) {
		try {
			// Any failure, such as an empty cursor position, counts as unreachable.
			return StructureElement.isReachableCode(cp.getMotherSEL(), cp.getIndex(), editor);
		} catch (Exception e) {
			return false;
		}
		
	}
	/**
	 * 
	 * @return <b>true</b> wenn an der derzeitigen CursorPosition erreichbarer Code eingefügt werden kann,
	 * ansonsten false
	 */
	public boolean isReachableCode () {
		try {
			CursorPosition cp = this.editor.viewAPI.getCursorPosition();
			return isReachableCode(cp);
		} catch (Exception e) {
			return false;
		}
	}
	
	

	
	
	/**
	 * 
	 * @return <b>true</b> wenn die derzeitige Methode editiert werden darf
	 */
	public boolean isMethodEditAllowed () {
		try {
			// The method at index 0 of the program can never be edited; a missing program or
			// method also yields false.
			if (this.editor.viewAPI.getSelectedProgramView().getProg().getMethod(0) != this.editor.viewAPI.getSelectedStructureElementMethod()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	
	
	
	
	/**
	 * Prüft die Bedingung auf Aufrufe der Methode und entfernt entbehrliche Vorkommen.
	 * @param c bedingung
	 * @param methodName MethodenName für die die Analyse gemacht werden soll
	 * @return <b>true</b> wenn die Methode in der Bedingung verwendet wird ansonsten <b>false</b>
	 */
	public static boolean isMethodUsedAsCondtion (Condition c, String methodName, HaSE editor) {
		// This check also changes c: a composite whose text is the bare call is reset, and a
		// matching child of an atomic condition, or a B child of a single-value composition, is
		// set to null. Callers such as isMethodTypeChangeAllowed therefore edit conditions while
		// checking.
		if (c == null) {
			return false;
		}
		if (c.getText().equals(methodName+"()")) {
			if (c.isAtomic() == true) {
				return true;
			} else {
				c.resetText(editor);
			}
		}
		if (isMethodUsedAsCondtion (c.getA(), methodName, editor) == true) {
			if (c.isAtomic() == false) {
				return true;
			} else {
				c.setA(null);
			}
		}
		if (isMethodUsedAsCondtion (c.getB(), methodName, editor) == true) {
			if ((c.isAtomic() == false) && (c.getComposition().isSingleValue() == false)) {				
				return true;
			} else {
				c.setB(null);
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * Überprüft die Bedingungen eines StructureElements rekursiv auf das Vorkommen des MethodNames
	 * @param se
	 * @param methodName
	 * @return
	 */
	public static boolean isMethodUsedAsCondtion (StructureElement se, String methodName, HaSE editor) {
		// Only the conditions of child elements are checked, never the condition of se itself, so
		// se is expected to be a method root.
		for (int i = 0; i<se.getNumberOfStructureElementLists(); i++) {
			ArrayList <StructureElement> sel = se.getStructureElementList(i);
			for (int j = 0; j<sel.size(); j++) {
				Condition c = sel.get(j).getCondition();
				if (c != null) {
					if (isMethodUsedAsCondtion (c, methodName, editor) == true) {
						return true;
					} 
				}
				if (isMethodUsedAsCondtion (sel.get(j), methodName, editor)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * Überprüft, ob ein StructureElementBlock ein Methodenaufruf der Methode methodName ist.
	 * @param se
	 * @param methodName
	 * @return
	 */
	public static boolean isMethodUsedAsStructureElement (StructureElement se, String methodName) {
		for (int i = 0; i<se.getNumberOfStructureElementLists(); i++) {
			ArrayList <StructureElement> sel = se.getStructureElementList(i);
			for (int j = 0; j<sel.size(); j++) {
				if (sel.get(j).getStructureTyp() == StructureElement.SUBROUTINE) {
					StructureElementBlock seb = (StructureElementBlock) sel.get(j);
					// Only a block whose whole text is exactly name + "();" counts; a call inside
					// a longer statement is not found.
					if (seb.toString().equals(methodName+"();")) {
						return true;
					}
				}
				if (isMethodUsedAsStructureElement (sel.get(j), methodName) == true) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * 
	 * @return <b>true</b> wenn die derzeitige Methode ihren Methodentyp verändern darf
	 */
	public boolean isMethodTypeChangeAllowed () {
		try {
			ProgramModel prog = this.editor.viewAPI.getSelectedProgramView().getProg();
			
			for (int i = 0; i < prog.getMethodList().size(); i++) {
				// The selected method is also searched, so a method that calls itself cannot
				// change type or be deleted.
				if (isMethodUsedAsCondtion (prog.getMethod(i), editor.viewAPI.getSelectedStructureElementMethod().getName(), editor) == true) {
					return false;
				}
				if (isMethodUsedAsStructureElement(prog.getMethod(i), editor.viewAPI.getSelectedStructureElementMethod().getName()) == true) {
					return false;
				}
			}
			
		} catch (Exception ex) {
			// Any failure counts as "not allowed", so a missing selection blocks the change.
			return false;
		}
		return true;
	}
	
	
	
	
	/**
	 * Ändert den TypNamen der derzeitig angewählten Methode
	 */
	public void changeMethodType(String returnType) {
		try {
			if (isMethodEditAllowed() == false){
				return;
			}
			
			if (isMethodTypeChangeAllowed() == false){
				return;
			}			
			
			// An unchanged type returns early, so the program is not marked as changed.
			if (this.editor.viewAPI.getSelectedStructureElementMethod().getType().equals(returnType) == true) {
				return;
			}
			
			this.editor.viewAPI.getSelectedStructureElementMethod().setType(returnType);
			if (returnType.equals(editor.environment.targetProgrammingLanguage.getTypeList()[1])) {
				this.editor.viewAPI.getSelectedStructureElementMethod().addReturnIfRequired();
			}
			editor.viewAPI.markStructureElementMethodAsChanged();
			editor.gui.repaint();
		} catch (Exception e) {
		}
		
	}
	
	
	
	
	
	/**
	 * Ersetzt in der Bedingung rekursiv Aufrufe von oldName durch Aufrufe von newName.
	 * @param c
	 * @param newName
	 * @param oldName
	 */
	public static void replaceInCondition (Condition c, String newName, String oldName) {
		if (c == null) {
			return;
		}
		// Only a condition whose entire text is oldName + "()" is renamed.
		if (c.getText().equals(oldName+"()")) {
				c.setText(newName+"()");
		}
		replaceInCondition (c.getA(), newName, oldName);
		replaceInCondition (c.getB(), newName, oldName);
	}
	
	
	
	
	/**
	 * Ersetzt in Blöcken und Bedingungen unterhalb von se rekursiv Aufrufe von oldName durch Aufrufe von newName.
	 */
	public static void replaceMethodName (StructureElement se, String newName, String oldName) {
		for (int i = 0; i<se.getNumberOfStructureElementLists(); i++) {
			ArrayList <StructureElement> sel = se.getStructureElementList(i);
			for (int j = 0; j<sel.size(); j++) {
				if (sel.get(j).getStructureTyp() == StructureElement.SUBROUTINE) {
					StructureElementBlock seb = (StructureElementBlock) sel.get(j);
					// Blocks match only on the full text old + "();"; they are not descended into
					// and have no condition checked. All other elements are searched recursively,
					// and their condition is searched too.
					if (seb.toString().equals(oldName+"();")) {
						seb.setText(newName+"();");
					}
				} else {
					replaceMethodName (sel.get(j), newName, oldName);
					Condition c = sel.get(j).getCondition();
					if (c != null) {
						replaceInCondition(c, newName, oldName);
					}
				}
			}
		}
	}
	
	
	/**
	 * Ändert den Namen der derzeitig angewählten Methode.
	 * Ebenfalls werden alle Aufrufe der Methode im Programm angepasst.
	 */
	public void renameMethod (StructureElementMethod se, String newName, String oldName) {
		try {
			ProgramModel prog = editor.viewAPI.getSelectedProgramView().getProg();
			if (prog.verifyMethodName(newName, oldName) == true) {
				// Calls are renamed in every method before the method itself, and only if
				// verifyMethodName accepts the pair; otherwise nothing changes.
				for (int i = 0; i<prog.getMethodList().size(); i++) {
					replaceMethodName (prog.getMethod(i), newName, oldName);
				}
				
				se.setName(newName);
				editor.viewAPI.markStructureElementMethodAsChanged();
				
			}
		} catch (Exception e) {
			
		}
	}
		
	
	
}

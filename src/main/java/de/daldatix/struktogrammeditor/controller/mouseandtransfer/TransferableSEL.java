package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TransferableSEL
    implements Transferable {
    /**
     * These are the mode values for setMode. ASK leaves the choice between cut and copy open.
     */
    public static final int ASK = 0;
    public static final int COPY = 1;
    public static final int MOVE = 2;

    public DataFlavorSELSelection dataFlavorSELSelection;
    private DataFlavor[] supportedDataFlavors;
    private ArrayList<StructureElement> content;
    private int mode = ASK;
    private HaSE editor;
    private long id;
    private boolean isReturnEquivalent;
    private boolean isMethod;
    private boolean isEmpty;

    public TransferableSEL(HaSE editor) {
	this.editor = editor;
	isReturnEquivalent = false;
	isMethod = false;
	isEmpty = false;
	content = new ArrayList<StructureElement>();
	dataFlavorSELSelection = new DataFlavorSELSelection();
	// The id is the time in milliseconds, so two transferables created or regenerated in the same
	// millisecond get equal ids.
	id = System.currentTimeMillis();
	supportedDataFlavors = new DataFlavor[4];
	// generated source code as string
	supportedDataFlavors[0] = DataFlavor.stringFlavor;
	// image of the program icon
	supportedDataFlavors[1] = DataFlavor.imageFlavor;
	// generated source code as plain unicode text
	supportedDataFlavors[2] = DataFlavor.getTextPlainUnicodeFlavor();
	// data flavor of this class, only really supported...
	// content, mode, id, isReturnEquivalent, isMethod, isEmpty
	supportedDataFlavors[3] = dataFlavorSELSelection;
    }

    @Override
	public Object getTransferData(DataFlavor df)
	throws UnsupportedFlavorException, IOException {
	// supported
	if(dataFlavorSELSelection.equals(df)) {
	    // Receivers read this array by position, so the order content, mode, id,
	    // isReturnEquivalent, isMethod, isEmpty must not change. The primitives are boxed.
	    Object[] o = new Object[] {content, mode, id, isReturnEquivalent, isMethod, isEmpty};
	    return o;
	} else if(df.equals(supportedDataFlavors[0])) {
	    // generate plain source code
	    String code = "";
	    // The source of each element is appended with a four-space indent. Empty content gives an
	    // empty string.
	    for(int i = 0; i < content.size(); i++) {
		code += content.get(i).genSourceCode("    ","", editor.environment.getNl());
	    }
	    return code;
	} else if(df.equals(supportedDataFlavors[1])) {
	    // return imageflavor
	    return editor.environment.icon.getImage();
	} else if(df.equals(supportedDataFlavors[2])) {
	    // generate plain source code
	    String code = "";
	    for(int i = 0; i < content.size(); i++) {
		code += content.get(i).genSourceCode("    ","", editor.environment.getNl());
	    }
	    // This flavor's representation class is InputStream, in the flavor's charset.
	    return new ByteArrayInputStream(code.getBytes(df.getParameter("charset")));
	}
	throw(new UnsupportedFlavorException(df));
    }

    @Override
	public DataFlavor[] getTransferDataFlavors() {
	return supportedDataFlavors;
    }

    @Override
	public boolean isDataFlavorSupported(DataFlavor df) {
	for(int i = 0; i < supportedDataFlavors.length; i++) {
	    if(supportedDataFlavors[i].equals(df)) {
		return true;
	    }
	}
	return false;
    }

    /** create a new selection full of a copy of the structureelements which are currently selected */
    public void copySelection() {
	try {
	    // If the selection query throws, isMethod keeps the value of the previous copy or move.
	    isMethod = editor.viewAPI.getSelectionList().isMethodSelected();
	} catch (Exception e) {
	    // ignore, isMethod keeps its value
	}
	// This replaces the previous content rather than adding to it.
	content = editor.controlAPI.copySelectionToList(null, 0);
	isEmpty = (content.size() == 0);
	// The short-circuit avoids get(-1) on an empty list, and only the last element decides the
	// flag.
	isReturnEquivalent = !isEmpty && content.get(content.size() - 1).isReturnEquivalent(editor);
    }

    /** get the elements which are selected and move them to the content of this transferable 
	they are taken from the source structurechart by moveSelectionToList of the editor control class */
    public void moveSelection() {
	try {
	    isMethod = editor.viewAPI.getSelectionList().isMethodSelected();
	} catch (Exception e) {
	    // ignore, isMethod keeps its value
	}
	content = editor.controlAPI.moveSelectionToList(null, 0);
	isEmpty = (content.size() == 0);
	isReturnEquivalent = !isEmpty && content.get(content.size() - 1).isReturnEquivalent(editor);
    }

    /** set the mode to ASK (i don't know what the user wants cut or copy (when the transferable is dragged into an editor)), to COPY or MOVE */
    public void setMode(int mode) {
	this.mode = mode;
    }

    public int getMode() {
	return mode;
    }

    public void genId() {
	id = System.currentTimeMillis();
    }

    public long getId() {
	return id;
    }
}

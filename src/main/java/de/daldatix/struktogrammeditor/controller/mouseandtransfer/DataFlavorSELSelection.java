/*
 * Defines a data flavor whose representation class is ArrayList and whose human-readable name is
 * StructureElementList.
 */
package de.daldatix.struktogrammeditor.controller.mouseandtransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;

public class DataFlavorSELSelection extends DataFlavor{

	public DataFlavorSELSelection() {
		
		super(ArrayList.class,"StructureElementList");
	}
}

package de.daldatix.struktogrammeditor.view.structureChart;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.HaSEDragNDropManager;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.StructureChartComponentMouseAndMotionListener;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.skins.Skin;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The editor component.
 * 
 * 
 */
public class StructureChartComponent extends JComponent {

	/** The actual Program Model */
	private ProgramModel prog;

	/** main class representation */
	private HaSE editor;

	/** The index of the Method to draw */
	private int methodIndex;

	/** The position of the cursor */
	private CursorPosition cursorPosition;

	/** The selection of the user */
	private StructureChartSelectionList selectionList;

	/** The essential mouse- and moveListener */
	private StructureChartComponentMouseAndMotionListener mouseListener;

	/** handler for drag and drop (Ha, HaSE) */
	private HaSEDragNDropManager dragNDrop;

	/** the height of the status bar at the variable spelling StructureElements */
	private int tempVarSGHeight;

	/** the scroll pane of the StructureChartComponent */
	private JScrollPane structureChartScrollPane;

	/**
	 * creates a StructureChartComponent element ready to run
	 * 
	 * @param program
	 *            the model
	 * @param editor
	 *            the editor
	 * @param methodIndex
	 *            the method ID
	 * @param structureChartScrollPane
	 *            the scroll pane of the component
	 */
	public StructureChartComponent(ProgramModel program, HaSE editor,
			int methodIndex, JScrollPane structureChartScrollPane) {

		/* Variable init */

		this.prog = program;
		this.editor = editor;
		this.methodIndex = methodIndex;
		// The cursor starts inside the method at methodIndex.
		this.cursorPosition = new CursorPosition(prog
				.getMethodList().get(methodIndex));
		this.selectionList = new StructureChartSelectionList();
		this.mouseListener = new StructureChartComponentMouseAndMotionListener(
				this.editor);
		this.structureChartScrollPane = structureChartScrollPane;

		/* Mouse Listener */

		this.addMouseListener(mouseListener);
		// The same listener handles clicks, motion and the mouse wheel.
		this.addMouseMotionListener(mouseListener);
		this.addMouseWheelListener(mouseListener);

		/* Drag and Drop manager */

		dragNDrop = new HaSEDragNDropManager(editor, this);

		/* Register key bindings */

		this.editor.controlAPI.registerKeyBindings(this);

	}

	/**
	 * draws the actual method or SE
	 * 
	 * @param g
	 *            the Graphics to draw on.
	 */
	public void paint(Graphics g) {

		// The method is fetched from the model on every paint, so changes to the list entry at
		// methodIndex show up without rebuilding the component.
		StructureElementMethod methodSE = getStructureElementMethod();

		Skin s = this.editor.environment.skin;
		s.drawMethodSE((Graphics2D) g, methodSE, mouseListener, selectionList,
				cursorPosition, this, Skin.SCREENMODE);

		// The size is taken after drawing, so the skin's layout during drawing decides the
		// scrollable area. The height is cut to whole pixels.
		this.setPreferredSize(new Dimension(methodSE.getWidth(),
				(int) methodSE.getHeight()));
		this.setSize(this.getPreferredSize());

	}

	/**
	 * modified for printing
	 * 
	 * @param g
	 *            the Graphics to draw on.
	 */
	public void paintLargeForPrinters(Graphics g, PageFormat pf) {

		StructureElementMethod methodSE = getStructureElementMethod();

		Skin s = this.editor.environment.skin;

		// The scale is the smaller of the two ratios, so the whole method fits the page with its
		// proportions kept. For example, an imageable area of 500x700 and a method of 1000x700
		// give min(0.5, 1.0) = 0.5. A small method is enlarged the same way.
		double scaler = Math.min(pf.getImageableWidth() / methodSE.getWidth(),
				pf.getImageableHeight() / methodSE.getHeight());

		((Graphics2D) g).scale(scaler, scaler);

		// The scale is applied before drawing, so the skin draws in its usual unscaled
		// coordinates.
		s.drawMethodSE((Graphics2D) g, methodSE, mouseListener, selectionList,
				cursorPosition, this, Skin.PRINTERMODE);

		this.setPreferredSize(new Dimension(methodSE.getWidth(),
				(int) methodSE.getHeight()));
		this.setSize(this.getPreferredSize());

	}

	/**
	 * Generates a StructureElement-Object from the method with the index
	 * methodID.
	 * 
	 * @return the actual drawn method as a StructureElementMethod
	 */
	public StructureElementMethod getStructureElementMethod() {
		// methodIndex is fixed at construction.
		return prog.getMethodList().get(methodIndex);
	}

	/**
	 * @return the scrollpane
	 */
	public JScrollPane getStructureChartScrollPane() {
		return structureChartScrollPane;
	}

	/**
	 * @return the cursorPosition
	 */
	public CursorPosition getCursorPosition() {
		return cursorPosition;
	}

	/**
	 * @return the selection
	 */
	public StructureChartSelectionList getSelectionList() {
		return selectionList;
	}

	/**
	 * @param selectionList
	 *            the selection to set
	 */
	public void setSelectionList(StructureChartSelectionList selectionList) {
		this.selectionList = selectionList;
	}

	/**
	 * gets MouseMotionListener of the Panel
	 * 
	 * @return the MouseMotionListener
	 */
	public StructureChartComponentMouseAndMotionListener getHaSEMouseListener() {
		return this.mouseListener;
	}

	/**
	 * @return the dragNDrop manager
	 */
	public HaSEDragNDropManager getHaSEDragNDropManager() {
		return this.dragNDrop;
	}

}

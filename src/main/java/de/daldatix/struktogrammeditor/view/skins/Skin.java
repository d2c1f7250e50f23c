package de.daldatix.struktogrammeditor.view.skins;

import de.daldatix.struktogrammeditor.controller.mouseandtransfer.StructureChartComponentMouseAndMotionListener;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartSelectionList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * the graphical skin
 * 
 * 
 */
public interface Skin {

	/**
	 * draws for the screen
	 */
	public static final int SCREENMODE = 0;

	/**
	 * enlarged for the printing
	 */
	public static final int PRINTERMODE = 1;

	/**
	 * gets all data as a String. If a skin has not so much settings to store
	 * then the default method should return null.
	 * 
	 * @return all settings
	 */
	public String[] getSaveData();

	/**
	 * gets a JPanel to eidt the settings.
	 * 
	 * @return the JPanel
	 */
	public JPanel getSkinSettingPanel();

	/**
	 * inits advanced settings of a skin
	 * 
	 * @param data
	 *            the data read from a skin specific file
	 */
	public void init(String[] data);

	/**
	 * get basic height of a structure element
	 * 
	 * @param se
	 *            the structure element
	 * @return basic height
	 */
	public int calcSEBaseHeight(StructureElement se);

	/**
	 * get basic min width of a structure element
	 * 
	 * @param se
	 *            the structure element
	 * @return basic min width
	 */
	public int calcSEBaseMinWidth(StructureElement se);

	/**
	 * get basic pref width of a structure element
	 * 
	 * @param se
	 *            the structure element
	 * @return basic pref width
	 */
	public int calcSEBasePrefWidth(StructureElement se);

	/**
	 * get StatusBackgroundColor of the skin
	 * 
	 * @return returns the StatusBackgroundColor
	 */
	public Color getBackgroundColor();

	/**
	 * gets the row Height
	 * 
	 * @return the row height
	 */
	public int getRowHeight();

	/**
	 * calculates the rowHeight
	 */
	public void calcRowHeight();

	/**
	 * get the loop border width
	 * 
	 * @return loop border width
	 */
	public int getLoopBorderWidth();

	/**
	 * get cursor graphics
	 * 
	 * @return cursor graphics
	 */
	public CursorSkin getCursor();

	/**
	 * draws the method graphics
	 * 
	 * @param g
	 *            the graphics to draw on
	 * @param methodSE
	 *            the method to draw
	 * @param mouseListener
	 *            the mouse listener
	 * @param selectionList
	 *            the selection list
	 * @param cursorPosition
	 *            the cursor position
	 * @param structureChartComponent
	 *            the component to draw on
	 * @param mode
	 *            SCREENMODE or PRINTERMODE
	 */
	public void drawMethodSE(Graphics2D g, StructureElementMethod methodSE,
			StructureChartComponentMouseAndMotionListener mouseListener,
			StructureChartSelectionList selectionList,
			CursorPosition cursorPosition,
			StructureChartComponent structureChartComponent, int mode);

	/**
	 * draws a list of structure elements to an image
	 * 
	 * @param sel
	 *            the list to draw
	 */
	public void drawSelToImage(ArrayList<StructureElement> sel);

	/**
	 * draws the method graphics directly, without a cached image
	 * 
	 * @see #drawMethodSE(Graphics2D, StructureElementMethod,
	 *      StructureChartComponentMouseAndMotionListener,
	 *      StructureChartSelectionList, CursorPosition,
	 *      StructureChartComponent, int)
	 */
	public void drawMethodSEDirekt(Graphics2D g, StructureElementMethod methodSE,
			StructureChartComponentMouseAndMotionListener mouseListener,
			StructureChartSelectionList selectionList,
			CursorPosition cursorPosition,
			StructureChartComponent structureChartComponent, int mode);

	/**
	 * gets the string representation of the skin
	 * 
	 * @return string representation
	 */
	public String toString();
}

package de.daldatix.struktogrammeditor.view.skins;

import de.daldatix.struktogrammeditor.HaSE;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws the cursor of a skin. The skin hands over the rectangle of the cursor,
 * its colour changes with the animator, so the cursor blinks.
 * 
 * 
 */
public class CursorSkin {

	/** the editor */
	private HaSE editor;

	/** top, bottom, left and right of the cursor */
	private int o, u, l, r;

	private Color hiColor = new Color(1.0f, 0.3f, 0.1f);

	private Color loColor = new Color(0.5f, 0.1f, 0.0f);

	/**
	 * @param skin
	 *            the skin that hands over the rectangle
	 */
	public CursorSkin(Skin skin, HaSE editor) {
		this.editor = editor;
	}

	/**
	 * keeps the cursor rectangle the skin computed
	 */
	public void updateData(Graphics g, int o, int u, int l, int r) {
		this.o = o;
		this.u = u;
		this.l = l;
		this.r = r;
	}

	/**
	 * draws the cursor in the colour of the animator's phase
	 */
	public void paint(Graphics g) {
		g.setColor(editor.gui.getMainFrameContentPanel().getAnimator().isHi() ? hiColor : loColor);
		g.drawRect(l, o, r - l, u - o);
		g.drawRect(l + 1, o + 1, r - l - 2, u - o - 2);
	}

	/**
	 * @return the rectangle of the cursor
	 */
	public Rectangle getRectangle() {
		return new Rectangle(l, o, r - l + 1, u - o + 1);
	}
}

/*
 * Paints a structure chart of one method as nested framed boxes and, when drawing on screen,
 * registers the mouse zones the listener uses for hit testing. drawMethodSE keeps the whole screen
 * picture in a BufferedImage and rebuilds it through drawMethodSEDirekt only when the method
 * changes. drawMethodSEDirekt calls drawSEL on the method's element list, drawSEL calls drawSE per
 * element, drawSE dispatches to the block, if, while and do-while painters, and those recurse into
 * drawSEL for their bodies. Every painter takes a top o, left l and right r and returns the bottom
 * row it used, so each sibling starts one pixel lower. The layout pass also stores the cursor
 * rectangle and the shared u field; after the cached image is drawn, the cursor and the hover
 * highlights with their buttons are painted over it.
 */
package de.daldatix.struktogrammeditor.view.skins;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.MouseOverSEZone;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.MouseOverSpaceZone;
import de.daldatix.struktogrammeditor.controller.mouseandtransfer.StructureChartComponentMouseAndMotionListener;
import de.daldatix.struktogrammeditor.model.SeperatorMovingSE;
import de.daldatix.struktogrammeditor.model.environment.Environment;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElement;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementBlock;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementIf;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartSelectionList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents a ISO Skin for the struktogramm in HaSE.
 * 
 */
public class SimpleISOSkin implements Skin {

    /**
     * Reused by every painter for the text of the element being drawn; it is replaced by a new
     * JLabel each time, so it carries nothing from one element to the next.
     */
    private JLabel label;

    /**
     * Preferred size of label, with its width clamped to the room the current box allows.
     */
    private Dimension labelSize;

    /**
     * Bottom row of the element most recently drawn by a block, loop or if painter. Those painters
     * write it as they finish, and drawSE hands it back unchanged for a method.
     */
    private int u;

    /**
     * Left coordinate of the cursor.
     */
    private int cursorL = 0;

    /**
     * Right coordinate of the cursor.
     */
    private int cursorR = 0;

    /**
     * Top coordinate of the cursor.
     */
    private int cursorO = 0;

    /**
     * Bottom coordinate of the cursor.
     */
    private int cursorU = 0;

    /**
     * Horizontal overhang of the cursor bar past an element list's left and right edges; it also
     * serves as a small inset in frame and label offsets.
     */
    private final static int CURSORLROFFSET = 2;

    /**
     * Half height of the cursor bar around a row boundary (the bar spans o - 5 to o + 4), and the
     * thickness of the method frame strips.
     */
    private final static int CURSOROUOFFSET = 5;

    /**
     * This variable contains a reference to a CursorSkin. The component handles
     * the drawing and blinking of the cursor.
     */
    private CursorSkin cursorComponent;

    /**
     * Half height of the gap zone registered at each boundary between elements: it spans o - 4 to
     * o + 3, and element zones start 4 rows inside their box, so the two never overlap.
     */
    private final static int SPACESIZE = 4;

    /**
     * Lower bound for rowHeight, applied in calcRowHeight however small the font is.
     */
    private final static int MINROWSIZE = 16;

    /**
     * Indexes into seFaceNormalColors and seFaceLightColors; index 3 has no name here.
     */
    private final static int NORMALFACECOLOR = 0;

    private final static int SELECTEDFACECOLOR = 1;

    private final static int MOUSEOVERFACECOLOR = 2;

    /**
     * Last index of the face color arrays, which both hold five entries.
     */
    private final static int ERRORFACECOLOR = 4;

    /**
     * Condition icons scaled to a rowHeight square in calcRowHeight and drawn in the if header.
     */
    private Image truePic;

    private Image falsePic;

    private long lastTime;

    /**
     * Supplies the font for every label and for the row height measurement.
     */
    private Environment environment;

    /**
     * Fill of the padding drawDummySE paints under the shorter if branch and in the loops' empty
     * strips.
     */
    private Color seFaceDarkColor = new Color(0.7f, 0.7f, 0.8f);

    /**
     * Face fills indexed by the FACECOLOR constants, used by the block, if and loop painters.
     */
    private Color[] seFaceNormalColors = {new Color(0.8f, 0.8f, 0.9f), new Color(0.6f, 1f, 0.8f), new Color(1f, 0.8f, 0.5f), new Color(0.5f, 0.5f, 0.5f), new Color(0.5f, 0.5f, 0.5f)};

    /**
     * Lighter fills, used by the method painter for its title strip and frame.
     */
    private Color[] seFaceLightColors = {new Color(1f, 0.9f, 0.6f), new Color(0.8f, 1f, 0.7f), new Color(1f, 0.5f, 0.5f), new Color(0.5f, 0.5f, 0.5f), new Color(0.5f, 0.5f, 0.5f)};

    /**
     * Flat frame color filled between the raised and sunken edges.
     */
    private Color borderFaceNormalColor = new Color(0.4f, 0.4f, 0.5f);

    /**
     * drawBorder pairs a light top and left with a dark bottom and right for a raised edge, and
     * the reverse for a sunken one.
     */
    private Color borderFaceLightColor = new Color(0.6f, 0.6f, 0.9f);

    private Color borderFaceDarkColor = new Color(0.3f, 0.3f, 0.4f);

    /**
     * Returned by getBackgroundColor.
     */
    private Color backgroundColor = new Color(0.45f, 0.55f, 0.50f);

    private Color spaceCursor1Color = new Color(0.5f, 0.5f, 0.5f);

    private Color spaceCursor2Color = new Color(0.5f, 0.5f, 0.5f);

    private Color spaceMouseOverColor = new Color(0.5f, 0.5f, 0.5f);

    private Color spaceCursorAndMouseOverColor = new Color(0.5f, 0.5f, 0.5f);

    /**
     * Foreground of every element label.
     */
    private Color textColor = new Color(0.0f, 0.0f, 0.5f);

    /**
     * Cached screen picture of the last method drawn; null until the first screen draw.
     */
    private BufferedImage image = null;

    /**
     * Placeholder until the constructor calls calcRowHeight.
     */
    private int rowHeight = 10;

    /**
     * Method the cache was built for, compared by identity in drawMethodSE.
     */
    private StructureElementMethod lastMethodSE = null;

    /**
     * Gives access to the icon set in editor.environment, to controlAPI for enabling buttons and
     * to viewAPI for scrolling.
     */
    private HaSE editor;

    /**
     * Background task for the scaled condition icons started by calcRowHeight; it is kept so the
     * next call can kill it first.
     */
    private WaitForPictures waitForPictures;

    /**
     * Face fill for any element whose isActive reports true; each painter sets it after the
     * selection color, so it overrides both normal and selected.
     */
    private final Color activeColor = new Color(89, 144, 233);

    /**
     * The editor must be assigned before calcRowHeight runs, because that method reads
     * editor.environment for the icons.
     */
    public SimpleISOSkin(Environment environment, HaSE editor) {
        this.environment = environment;
        cursorComponent = new CursorSkin(this, editor);
        this.editor = editor;
        calcRowHeight();
        waitForPictures = null;
    }

    @Override
    public String toString() {
        return "Simple ISO-Skin";
    }

    @Override
    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * Measures a sample text in the environment font and adds 12 pixels of padding: a preferred
     * height of 17 gives 29, and anything below 4 is raised to MINROWSIZE, 16.
     */
    @Override
    public void calcRowHeight() {
        // This local label shadows the field and is handed to WaitForPictures.
        JLabel label = new JLabel("Mustertextg;()");
        label.setFont(environment.getFont());
        rowHeight = Math.max(MINROWSIZE, 12 + (int) label.getPreferredSize().getHeight());

        // Both icons are scaled to the new row height so they fit one header row of an if.
        truePic = editor.environment.iconTrue.getImage().getScaledInstance(rowHeight, rowHeight, Image.SCALE_SMOOTH);
        falsePic = editor.environment.iconFalse.getImage().getScaledInstance(rowHeight, rowHeight, Image.SCALE_SMOOTH);

        // The previous waiter, if any, is killed before the new one starts on a fresh thread.
        if (waitForPictures != null) {
            waitForPictures.kill();
        }
        waitForPictures = new WaitForPictures(editor, label, new Image[] {
            truePic,
            falsePic
        });
        (new Thread(waitForPictures)).start();
    }

    /**
     * Allocates an ARGB image the size of the method, so pixels no painter touches stay
     * transparent when it is drawn over the component. It paints in SCREENMODE whatever mode the
     * caller asked for, which also resets and rebuilds the mouse zones; the height is truncated to
     * int.
     */
    private void buildMethodSEImage(StructureElementMethod methodSE, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, StructureChartComponent component) {
        image = new BufferedImage(methodSE.getWidth(), (int) methodSE.getHeight(), BufferedImage.TYPE_INT_ARGB);
        drawMethodSEDirekt((Graphics2D) image.getGraphics(), methodSE, mouseListener, selectionList, cursorPosition, component, SCREENMODE);
    }

    @Override
    public void drawSelToImage(ArrayList<StructureElement> sel) {
    }

    @Override
    public void drawMethodSE(Graphics2D g, StructureElementMethod methodSE, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, StructureChartComponent component, int drawingMode) {
        // The printer mode skips the cache and paints straight into g.
        if (drawingMode == PRINTERMODE) {
            drawMethodSEDirekt(g, methodSE, mouseListener, selectionList, cursorPosition, component, drawingMode);
        } else {
            // The cached image is rebuilt when there is none, when the method reports a change, or
            // when a different method object (compared by identity) is drawn. The rebuild always
            // uses SCREENMODE, so it also resets the mouse zones and recomputes the cursor
            // rectangle.
            if ((image == null) || methodSE.isChanged() || (methodSE != lastMethodSE)) {
                buildMethodSEImage(methodSE, mouseListener, selectionList, cursorPosition, component);
            }
            // Overlays are painted over the cached picture on every call, so cursor and hover
            // changes need no rebuild; the cursor rectangle itself only changes when a rebuild
            // runs the layout again.
            g.drawImage(image, 0, 0, null);
            if (drawingMode == SCREENMODE) {
                afterDrawCursor(g, component);
                if (mouseListener.isMouseOverSE()) {
                    afterDrawMouseOverSE(g, mouseListener.getMouseOverSEZone(), mouseListener);
                }
                if (mouseListener.isMouseOverSpace()) {
                    afterDrawMouseOverSpace(g, mouseListener.getMouseOverSpaceZone(), mouseListener);
                }
            }
            // Tested again after painting. The image can no longer be null here, so this is true
            // only when the method changed or is a different object; the flag is then cleared, the
            // method remembered, and in screen mode the viewport is centred on the cursor only for
            // such redraws, not on every repaint.
            if ((image == null) || methodSE.isChanged() || (methodSE != lastMethodSE)) {
                methodSE.setChanged(false);
                lastMethodSE = methodSE;
                if (drawingMode == SCREENMODE) {
                    editor.viewAPI.centerViewportToCursor();
                }
            }
        }
    }

    /**
     * Lays out from the origin. Children go inside a frame that leaves a title row of rh + 2
     * pixels on top and 9 pixels (SPACESIZE + CURSOROUOFFSET) on the other sides. With width 200
     * and rh 29, r is 199, children span x 9 to 190 from row 31, and an empty list ends at 30, so
     * the frame bottom u is 39.
     */
    @Override
    public void drawMethodSEDirekt(Graphics2D g, StructureElementMethod methodSE, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, StructureChartComponent component, int drawingMode) {
        // Zones are cleared first so those added below and inside drawSEL replace the ones from
        // the previous layout.
        if (drawingMode == SCREENMODE) {
            mouseListener.skinInitMouseZones();
        }
        int rh = getRowHeight();

        // This local u shadows the field, so the painters' writes to the field do not change it.
        int o = 0, l = 0, r = methodSE.getWidth() - 1, u = drawSEL(g, methodSE.getStructureElementList(), methodSE, 0, o + rh + CURSORLROFFSET, l + SPACESIZE + CURSOROUOFFSET, r - SPACESIZE - CURSOROUOFFSET, rh, mouseListener, selectionList, cursorPosition, selectionList.isMethodSelected(), drawingMode);

        u = u + SPACESIZE + CURSOROUOFFSET;

        // Outer 2-pixel raised edge around the whole method, then a 2-pixel sunken edge that
        // starts at the bottom of the title row and is inset 7 pixels at the sides and bottom.
        drawBorder(g, o, l, r, u, 2, borderFaceLightColor, borderFaceDarkColor);
        drawBorder(g, o + rh, l + CURSORLROFFSET + CURSOROUOFFSET, r - CURSORLROFFSET - CURSOROUOFFSET, u - CURSORLROFFSET - CURSOROUOFFSET, 2, borderFaceDarkColor, borderFaceLightColor);

        // The width zone spans the full method height; the title zone leaves SPACESIZE rows at its
        // top and bottom.
        if (drawingMode == SCREENMODE) {
            mouseListener.setMethodPixelWidthZone(o, u, r, SPACESIZE + CURSOROUOFFSET, methodSE);
            mouseListener.addNewSEZone(o + SPACESIZE, o + getRowHeight() - SPACESIZE, l, r, methodSE);
        }

        // These fills cover only the title strip and the four frame strips between the outer and
        // inner edges, so painting them after the children and the borders covers neither.
        if (selectionList.isMethodSelected()) {
            g.setColor(seFaceLightColors[SELECTEDFACECOLOR]);
        } else {
            g.setColor(seFaceLightColors[NORMALFACECOLOR]);
        }
        g.fillRect(2, 2, r - 3, rh - 2);
        g.fillRect(2, u - CURSOROUOFFSET - 1, r - 3, CURSOROUOFFSET);
        g.fillRect(2, 2, CURSOROUOFFSET, u - 3);
        g.fillRect(r - CURSOROUOFFSET - 1, 2, CURSOROUOFFSET, u - 3);

        // The title is clipped to the frame's inner width and drawn 6 pixels in from the left and
        // 7 down; the translate is undone afterwards so later drawing keeps the method's
        // coordinates.
        label = new JLabel(methodSE.toString());
        label.setForeground(textColor);
        label.setFont(environment.getFont());
        labelSize = label.getPreferredSize();
        labelSize.width = Math.min(labelSize.width, r - CURSOROUOFFSET - CURSORLROFFSET);
        label.setSize(labelSize);

        g.translate(l + SPACESIZE + CURSORLROFFSET, o + CURSORLROFFSET + CURSOROUOFFSET);
        label.paint(g);
        g.translate(-(l + SPACESIZE + CURSORLROFFSET), -(o + CURSORLROFFSET + CURSOROUOFFSET));
    }

    /**
     * Hands the rectangle stored by the last layout pass to the cursor skin, which then paints it.
     */
    private void afterDrawCursor(Graphics g, StructureChartComponent component) {
        cursorComponent.updateData(g, cursorO, cursorU, cursorL, cursorR);
        cursorComponent.paint(g);
    }

    /**
     * Picks the pressed icon when the hovered left gap button equals buttonNumber and the mouse is
     * down, the hover icon when it is only hovered, and the normal icon otherwise. The two helpers
     * below work the same way, each reading its own hovered index.
     */
    private static void buttonDrawFromLeft(Graphics g, int x, int y, StructureChartComponentMouseAndMotionListener mouseListener, int buttonNumber, ImageIcon iconNorm, ImageIcon iconOver, ImageIcon iconDown) {
        if (mouseListener.getSpaceButtonFromLeft() == buttonNumber) {
            if (mouseListener.isDown()) {
                g.drawImage(iconDown.getImage(), x, y, null);
            } else {
                g.drawImage(iconOver.getImage(), x, y, null);
            }
        } else {
            g.drawImage(iconNorm.getImage(), x, y, null);
        }
    }

    private static void spaceButtonDrawFromRight(Graphics g, int x, int y, StructureChartComponentMouseAndMotionListener mouseListener, int buttonNumber, ImageIcon iconNorm, ImageIcon iconOver, ImageIcon iconDown) {
        if (mouseListener.getSpaceButtonFromRight() == buttonNumber) {
            if (mouseListener.isDown()) {
                g.drawImage(iconDown.getImage(), x, y, null);
            } else {
                g.drawImage(iconOver.getImage(), x, y, null);
            }
        } else {
            g.drawImage(iconNorm.getImage(), x, y, null);
        }
    }

    private static void seButtonDrawFromRight(Graphics g, int x, int y, StructureChartComponentMouseAndMotionListener mouseListener, int buttonNumber, ImageIcon iconNorm, ImageIcon iconOver, ImageIcon iconDown) {
        if (mouseListener.getSEButtonFromRight() == buttonNumber) {
            if (mouseListener.isDown()) {
                g.drawImage(iconDown.getImage(), x, y, null);
            } else {
                g.drawImage(iconOver.getImage(), x, y, null);
            }
        } else {
            g.drawImage(iconNorm.getImage(), x, y, null);
        }
    }

    /**
     * Outlines the hovered gap in 1-pixel blue with a 3-pixel translucent teal edge inside it,
     * then draws the insert buttons straddling its top, starting 5 pixels above it.
     */
    private void afterDrawMouseOverSpace(Graphics2D g, MouseOverSpaceZone mouseOverSpaceZone, StructureChartComponentMouseAndMotionListener mouseListener) {
        drawBorder(g, mouseOverSpaceZone.getO(), mouseOverSpaceZone.getL(), mouseOverSpaceZone.getR(), mouseOverSpaceZone.getU(), 1, new Color(0.0f, 0.0f, 1.0f), new Color(0.0f, 0.0f, 1.0f));
        drawBorder(g, mouseOverSpaceZone.getO() + 1, mouseOverSpaceZone.getL() + 1, mouseOverSpaceZone.getR() - 1, mouseOverSpaceZone.getU() - 1, 3, new Color(153, 204, 204, 128), new Color(153, 204, 204, 128));
        // left buttons
        int x = mouseOverSpaceZone.getL() + 3;
        int y = mouseOverSpaceZone.getO() - 5;
        // When the gap's cursor position is not reachable code, the four insert buttons (block,
        // if, first loop, last loop) are drawn disabled and ignore hover. Left buttons sit 19
        // pixels apart, so the fourth starts at l + 60.
        if (editor.controlAPI.isReachableCode(mouseListener.getMouseOverSpaceZone().getCursorPosition())) {
            buttonDrawFromLeft(g, x, y, mouseListener, 0, editor.environment.iconSpaceBlock0, editor.environment.iconSpaceBlock1, editor.environment.iconSpaceBlock2);
            x += 19;
            buttonDrawFromLeft(g, x, y, mouseListener, 1, editor.environment.iconSpaceIf0, editor.environment.iconSpaceIf1, editor.environment.iconSpaceIf2);
            x += 19;
            buttonDrawFromLeft(g, x, y, mouseListener, 2, editor.environment.iconSpaceFirstLoop0, editor.environment.iconSpaceFirstLoop1, editor.environment.iconSpaceFirstLoop2);
            x += 19;
            buttonDrawFromLeft(g, x, y, mouseListener, 3, editor.environment.iconSpaceLastLoop0, editor.environment.iconSpaceLastLoop1, editor.environment.iconSpaceLastLoop2);
        } else {
            g.drawImage(editor.environment.iconSpaceBlock3.getImage(), x, y, null);
            x += 19;
            g.drawImage(editor.environment.iconSpaceIf3.getImage(), x, y, null);
            x += 19;
            g.drawImage(editor.environment.iconSpaceFirstLoop3.getImage(), x, y, null);
            x += 19;
            g.drawImage(editor.environment.iconSpaceLastLoop3.getImage(), x, y, null);
        }
        // right buttons
        x = mouseOverSpaceZone.getR() - 3 - 18;
        // The paste button sits 21 pixels in from the right edge and is live only when the
        // clipboard holds an element list.
        if (editor.controlAPI.isClipboardWithSEL()) {
            spaceButtonDrawFromRight(g, x, y, mouseListener, 0, editor.environment.iconSpaceInsert0, editor.environment.iconSpaceInsert1, editor.environment.iconSpaceInsert2);
        } else {
            g.drawImage(editor.environment.iconSpaceInsert3.getImage(), x, y, null);
        }
    }

    /**
     * Draws a glow around the hovered element: a blue outline with four teal rings fading inward
     * (alpha 255, 192, 128, 64) and four fading outward, then a row of buttons along its bottom
     * right.
     */
    private void afterDrawMouseOverSE(Graphics2D g, MouseOverSEZone mouseOverSEZone, StructureChartComponentMouseAndMotionListener mouseListener) {
        drawBorder(g, mouseOverSEZone.getO(), mouseOverSEZone.getL(), mouseOverSEZone.getR(), mouseOverSEZone.getU(), 1, new Color(0.0f, 0.0f, 1.0f), new Color(0.0f, 0.0f, 1.0f));
        drawBorder(g, mouseOverSEZone.getO() + 1, mouseOverSEZone.getL() + 1, mouseOverSEZone.getR() - 1, mouseOverSEZone.getU() - 1, 1, new Color(153, 204, 204, 255), new Color(153, 204, 204, 255));
        drawBorder(g, mouseOverSEZone.getO() + 2, mouseOverSEZone.getL() + 2, mouseOverSEZone.getR() - 2, mouseOverSEZone.getU() - 2, 1, new Color(153, 204, 204, 192), new Color(153, 204, 204, 192));
        drawBorder(g, mouseOverSEZone.getO() + 3, mouseOverSEZone.getL() + 3, mouseOverSEZone.getR() - 3, mouseOverSEZone.getU() - 3, 1, new Color(153, 204, 204, 128), new Color(153, 204, 204, 128));
        drawBorder(g, mouseOverSEZone.getO() + 4, mouseOverSEZone.getL() + 4, mouseOverSEZone.getR() - 4, mouseOverSEZone.getU() - 4, 1, new Color(153, 204, 204, 64), new Color(153, 204, 204, 64));
        drawBorder(g, mouseOverSEZone.getO() - 1, mouseOverSEZone.getL() - 1, mouseOverSEZone.getR() + 1, mouseOverSEZone.getU() + 1, 1, new Color(153, 204, 204, 255), new Color(153, 204, 204, 255));
        drawBorder(g, mouseOverSEZone.getO() - 2, mouseOverSEZone.getL() - 2, mouseOverSEZone.getR() + 2, mouseOverSEZone.getU() + 2, 1, new Color(153, 204, 204, 192), new Color(153, 204, 204, 192));
        drawBorder(g, mouseOverSEZone.getO() - 3, mouseOverSEZone.getL() - 3, mouseOverSEZone.getR() + 3, mouseOverSEZone.getU() + 3, 1, new Color(153, 204, 204, 128), new Color(153, 204, 204, 128));
        drawBorder(g, mouseOverSEZone.getO() - 4, mouseOverSEZone.getL() - 4, mouseOverSEZone.getR() + 4, mouseOverSEZone.getU() + 4, 1, new Color(153, 204, 204, 64), new Color(153, 204, 204, 82));

        // The fill takes the last color drawBorder set, the bottom-right teal of the outermost
        // ring with alpha 82, and covers only the area inside the innermost ring.
        g.fillRect(mouseOverSEZone.getL() + 5, mouseOverSEZone.getO() + 5, mouseOverSEZone.getR() - mouseOverSEZone.getL() - 9, mouseOverSEZone.getU() - mouseOverSEZone.getO() - 9);

        // right buttons
        int y = mouseOverSEZone.getU() - 20;
        // Buttons run leftwards 20 pixels apart from 23 pixels inside the right edge and 20 above
        // the bottom. Their order matches the listener's indexes: select 0, a plain separator
        // image at 1 with no states, delete 2, copy 3, cut 4.
        int x = mouseOverSEZone.getR() - 3 - 20;
        // A nested method gets a live select button only when method editing is allowed.
        // Otherwise the disabled icon is drawn, which ignores hover.
        if (mouseOverSEZone.getSe().getStructureTyp() == StructureElement.METHODDEF) {
            if (editor.controlAPI.isMethodEditAllowed()) {
                seButtonDrawFromRight(g, x, y, mouseListener, 0, editor.environment.iconSeSelect0, editor.environment.iconSeSelect1, editor.environment.iconSeSelect2);
            } else {
                g.drawImage(editor.environment.iconSeSelect3.getImage(), x, y, null);
            }
        } else {
            seButtonDrawFromRight(g, x, y, mouseListener, 0, editor.environment.iconSeSelect0, editor.environment.iconSeSelect1, editor.environment.iconSeSelect2);
        }
        x -= 20;
        g.drawImage(editor.environment.iconSeSeperator.getImage(), x, y, null);
        x -= 20;
        seButtonDrawFromRight(g, x, y, mouseListener, 2, editor.environment.iconSeDelete0, editor.environment.iconSeDelete1, editor.environment.iconSeDelete2);
        x -= 20;
        seButtonDrawFromRight(g, x, y, mouseListener, 3, editor.environment.iconSeCopy0, editor.environment.iconSeCopy1, editor.environment.iconSeCopy2);
        x -= 20;
        seButtonDrawFromRight(g, x, y, mouseListener, 4, editor.environment.iconSeCut0, editor.environment.iconSeCut1, editor.environment.iconSeCut2);
    }

    /**
     * Draws size nested one-pixel rectangles, each inset one more pixel, with top and left in col
     * and bottom and right in cur. A light col with a dark cur looks raised, the reverse sunken;
     * size 2 on (0,0)-(199,39) draws rings at insets 0 and 1.
     */
    static void drawBorder(Graphics2D g, int o, int l, int r, int u, int size, Color col, Color cur) {
        for (int i = 0; i < size; i++) {
            g.setColor(col);
            g.drawLine(l + i, o + i, r - i, o + i);
            g.drawLine(l + i, o + i, l + i, u - i);
            g.setColor(cur);
            g.drawLine(l + i, u - i, r - i, u - i);
            g.drawLine(r - i, o + i, r - i, u - i);
        }
    }

    @Override
    public String[] getSaveData() {
        // not necessary in this simple Skin
        return null;
    }

    @Override
    public JPanel getSkinSettingPanel() {
        // not necessary in this simple Skin
        return null;
    }

    @Override
    public void init(String[] configValues) {
        // not necessary in this simple Skin
    }

    @Override
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Stacks the list's elements from row o downwards and returns the last row used, or o - 1 for
     * an empty list so it adds no height. selIndex is the list's index inside motherSE and goes
     * into the cursor positions of its gaps.
     */
    private int drawSEL(Graphics2D g, ArrayList<StructureElement> sel, StructureElement motherSE, int selIndex, int o, int l, int r, int rh, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, boolean isSelected, int drawingMode) {
        int u = o - 1;
        for (int i = 0; i < sel.size(); i++) {
            // An element is selected when an ancestor already is, or when this very list object
            // (compared by identity) is the selection list and i lies from first to first + length
            // - 1; with first 1 and length 2, elements 1 and 2 match.
            boolean newIsSelected = isSelected || ((selectionList.getSel() == sel) && (i >= selectionList.getFirstIndex()) && (i < selectionList.getFirstIndex() + selectionList.getLength()));
            // Registers the gap before element i as a zone centred on its top row; it maps to
            // cursor position i in this list.
            if (drawingMode == SCREENMODE) {
                CursorPosition cp = new CursorPosition(motherSE);
                cp.setStructureElementListIndex(selIndex);
                cp.setIndex(i);
                mouseListener.addNewSpaceZone(o - SPACESIZE, o + SPACESIZE - 1, l, r, cp);
            }
            u = drawSE(g, sel.get(i), o, l, r, rh, mouseListener, selectionList, cursorPosition, newIsSelected, drawingMode);

            // When the cursor points into this list at index i, the bar is stored over the gap
            // above the element: 2 pixels wider than the list on each side and 10 rows tall around
            // o.
            if ((cursorPosition.getMotherSE().getStructureElementList(cursorPosition.getStructureElementListIndex()) == sel) && (cursorPosition.getIndex() == i)) {
                cursorL = l - CURSORLROFFSET;
                cursorR = r + CURSORLROFFSET;
                cursorO = o - CURSOROUOFFSET;
                cursorU = o + CURSOROUOFFSET - 1;
            }
            // The next element starts right under the returned bottom row.
            o = u + 1;
        }
        // One more gap after the last element, at index sel.size(), allows appending; for an empty
        // list it is the only gap.
        if (drawingMode == SCREENMODE) {
            CursorPosition cp = new CursorPosition(motherSE);
            cp.setStructureElementListIndex(selIndex);
            cp.setIndex(sel.size());
            mouseListener.addNewSpaceZone(o - SPACESIZE, o + SPACESIZE - 1, l, r, cp);
        }
        // Same cursor check for the append gap.
        if ((cursorPosition.getMotherSE().getStructureElementList(cursorPosition.getStructureElementListIndex()) == sel) && (cursorPosition.getIndex() == sel.size())) {
            cursorL = l - CURSORLROFFSET;
            cursorR = r + CURSORLROFFSET;
            cursorO = o - CURSOROUOFFSET;
            cursorU = o + CURSOROUOFFSET - 1;
        }
        return u;
    }

    /**
     * Dispatches on the element type; the five block-like types share one painter. A nested method
     * is painted through drawMethodSEDirekt with no component and answers the field u. An unknown
     * type returns o - 1 and takes no height, so the next sibling starts on the same row.
     */
    private int drawSE(Graphics2D g, StructureElement se, int o, int l, int r, int rh, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, boolean isSelected, int drawingMode) {
        switch (se.getStructureTyp()) {
            case StructureElement.BLOCK:
            case StructureElement.SUBROUTINE:
            case StructureElement.BREAKBLOCK:
            case StructureElement.CONTINUEBLOCK:
            case StructureElement.RETURNBLOCK:
                return drawSEBlock(g, se, o, l, r, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);
            case StructureElement.IFBLOCK:
                return drawSEIf(g, se, o, l, r, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);
            case StructureElement.WHILELOOP:
                return drawSEWhile(g, se, o, l, r, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);
            case StructureElement.DOWHILELOOP:
                return drawSEDoWhile(g, se, o, l, r, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);
            case StructureElement.METHODDEF:
                drawMethodSEDirekt(g, (StructureElementMethod) se, mouseListener, selectionList, cursorPosition, null, drawingMode);
                return u;
            default:
                return o - 1;
        }
    }

    /**
     * A block is exactly one row: with o 31 and rh 29, u is 59. Three 1-pixel edges (raised, flat,
     * sunken) surround a face filled from l + 3, o + 3; the label goes 5 pixels in and 6 down,
     * clipped to 10 pixels less than the box width.
     */
    private int drawSEBlock(Graphics2D g, StructureElement se, int o, int l, int r, int rh, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, boolean isSelected, int drawingMode) {
        u = o + rh - 1;
        drawBorder(g, o, l, r, u, 1, borderFaceLightColor, borderFaceDarkColor);
        drawBorder(g, o + 1, l + 1, r - 1, u - 1, 1, borderFaceNormalColor, borderFaceNormalColor);
        drawBorder(g, o + 2, l + 2, r - 2, u - 2, 1, borderFaceDarkColor, borderFaceLightColor);
        if (isSelected) {
            g.setColor(seFaceNormalColors[SELECTEDFACECOLOR]);
        } else {
            g.setColor(seFaceNormalColors[NORMALFACECOLOR]);
        }
        if (se.isActive()) {
            g.setColor(activeColor);
        }
        g.fillRect(l + 3, o + 3, r - l - 5, u - o - 5);

        // Only return blocks that report isBooleanMethod are cast and shown with their
        // condition. Every other type uses toString.
        String labelText = (se.getStructureTyp() == StructureElement.RETURNBLOCK && se.isBooleanMethod(editor)) ? ((StructureElementBlock) se).toStringWithCondition() : se.toString();
        label = new JLabel(labelText);
        label.setForeground(textColor);
        label.setFont(environment.getFont());
        labelSize = label.getPreferredSize();
        labelSize.width = Math.min(labelSize.width, r - l - 10);
        label.setSize(labelSize);

        g.translate(l + SPACESIZE + CURSORLROFFSET - 1, o + SPACESIZE + CURSOROUOFFSET - 3);
        label.paint(g);
        g.translate(-(l + SPACESIZE + CURSORLROFFSET - 1), -(o + SPACESIZE + CURSOROUOFFSET - 3));
        // The element zone leaves SPACESIZE rows at top and bottom, where drawSEL's gap zones lie.
        mouseListener.addNewSEZone(o + SPACESIZE, u - SPACESIZE, l, r, se);
        return u;
    }

    /**
     * Fills a sunken, dark rectangle marking room that holds no element, such as the padding under
     * the shorter if branch.
     */
    private void drawDummySE(Graphics2D g, int o, int l, int r, int u) {
        drawBorder(g, o, l, r, u, 1, borderFaceDarkColor, borderFaceLightColor);
        g.setColor(seFaceDarkColor);
        g.fillRect(l + 1, o + 1, r - l - 1, u - o - 1);
    }

    /**
     * Paints the body first, one row down and rh in from the left, leaving a header row and a left
     * bar rh wide, then adds a bottom strip of rh rows filled by drawDummySE and draws the frame
     * around everything. With o 31, rh 29 and an empty body, drawSEL returns 59 and u becomes 88.
     */
    private int drawSEWhile(Graphics2D g, StructureElement se, int o, int l, int r, int rh, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, boolean isSelected, int drawingMode) {
        u = drawSEL(g, se.getStructureElementList(0), se, 0, o + rh, l + rh, r - CURSOROUOFFSET, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);
        u = u + rh;

        // zeichnen der Graphik
        drawDummySE(g, u - rh + 1, l + rh, r - CURSOROUOFFSET, u - CURSOROUOFFSET);
        if (isSelected) {
            g.setColor(seFaceNormalColors[SELECTEDFACECOLOR]);
        } else {
            g.setColor(seFaceNormalColors[NORMALFACECOLOR]);
        }
        if (se.isActive()) {
            g.setColor(activeColor);
        }
        // Fills the left bar and the header row with the face color, starting 5 pixels inside the
        // frame edges.
        g.fillRect(l + CURSOROUOFFSET, o + CURSOROUOFFSET, rh - SPACESIZE * 2 - CURSORLROFFSET, u - o - SPACESIZE * 2 - CURSORLROFFSET + 1);
        g.fillRect(l + CURSOROUOFFSET, o + CURSOROUOFFSET, r - l - SPACESIZE * 2 - CURSORLROFFSET + 1, rh - SPACESIZE * 2 - CURSORLROFFSET);
        drawBorder(g, o, l, r, u, 1, borderFaceLightColor, borderFaceDarkColor);
        drawBorder(g, o + rh - 1, l + rh - 1, r - SPACESIZE, u - SPACESIZE, 1, borderFaceDarkColor, borderFaceLightColor);
        g.setColor(borderFaceDarkColor);
        g.drawLine(l + SPACESIZE, o + SPACESIZE, r - SPACESIZE, o + SPACESIZE);
        g.drawLine(l + SPACESIZE, o + SPACESIZE, l + SPACESIZE, u - SPACESIZE);
        g.setColor(borderFaceLightColor);
        g.drawLine(l + SPACESIZE, u - SPACESIZE, l + rh - 1 - SPACESIZE, u - SPACESIZE);
        g.drawLine(r - SPACESIZE, o + SPACESIZE, r - SPACESIZE, o + rh - 1 - SPACESIZE);
        g.drawLine(l + rh - 1 - SPACESIZE, o + rh - 1 - SPACESIZE, l + rh - 1 - SPACESIZE, u - SPACESIZE);
        g.drawLine(l + rh - 1 - SPACESIZE, o + rh - 1 - SPACESIZE, r - SPACESIZE, o + rh - 1 - SPACESIZE);
        g.setColor(borderFaceNormalColor);
        g.fillRect(l + 1, o + 1, r - l - 1, 3);
        g.fillRect(l + 1, u - 3, r - l - 1, 3);
        g.fillRect(l + 1, o + 1, 3, u - o - 1);
        g.fillRect(r - 3, o + 1, 3, u - o - 1);
        g.fillRect(l + rh - 1 - 3, o + rh - 1 - 3, 3, u - o - rh + 2);
        g.fillRect(l + rh - 1 - 3, o + rh - 1 - 3, r - l - rh + 1, 3);

        // Schreiben der Bedingung
        label = new JLabel(se.toString() + " ?");
        label.setForeground(textColor);
        label.setFont(environment.getFont());
        labelSize = label.getPreferredSize();

        labelSize.width = Math.min(labelSize.width, r - l - 10);
        label.setSize(labelSize);

        // The condition, with " ?" appended, is drawn 7 pixels in and 7 down inside the header row
        // and clipped to 10 pixels less than the loop width.
        g.translate(l + CURSORLROFFSET + CURSOROUOFFSET, o + CURSORLROFFSET + CURSOROUOFFSET);
        label.paint(g);
        g.translate(-(l + CURSORLROFFSET + CURSOROUOFFSET), -(o + CURSORLROFFSET + CURSOROUOFFSET));

        // Only the header row is a hit zone for the loop; the body's own zones cover the rest.
        mouseListener.addNewSEZone(o + SPACESIZE, o + rh - 1 - SPACESIZE, l, r, se);

        return u;
    }

    /**
     * Same layout as drawSEWhile, but the condition row sits at the bottom: the body still starts
     * one row down, the empty strip right of the bar on top (o + 5 to o + rh - 1) is filled by
     * drawDummySE, and label and hit zone take the last rh rows.
     */
    private int drawSEDoWhile(Graphics2D g, StructureElement se, int o, int l, int r, int rh, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, boolean isSelected, int drawingMode) {
        u = drawSEL(g, se.getStructureElementList(0), se, 0, o + rh, l + rh, r - CURSOROUOFFSET, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);
        u = u + rh;

        // zeichnen der Graphik
        drawDummySE(g, o + CURSOROUOFFSET, l + rh, r - CURSOROUOFFSET, o + rh - 1);
        if (isSelected) {
            g.setColor(seFaceNormalColors[SELECTEDFACECOLOR]);
        } else {
            g.setColor(seFaceNormalColors[NORMALFACECOLOR]);
        }
        if (se.isActive()) {
            g.setColor(activeColor);
        }
        g.fillRect(l + CURSOROUOFFSET, o + CURSOROUOFFSET, rh - SPACESIZE * 2 - CURSORLROFFSET, u - o - SPACESIZE * 2 - CURSORLROFFSET + 1);
        // The second fill is the bottom condition row, starting at u - rh + 6.
        g.fillRect(l + CURSOROUOFFSET, u - rh + SPACESIZE + CURSORLROFFSET, r - l - SPACESIZE * 2 - CURSORLROFFSET + 1, rh - SPACESIZE * 2 - CURSORLROFFSET);
        drawBorder(g, o, l, r, u, 1, borderFaceLightColor, borderFaceDarkColor);
        drawBorder(g, o + SPACESIZE, l + rh - 1, r - SPACESIZE, u - rh + 1, 1, borderFaceDarkColor, borderFaceLightColor);

        g.setColor(borderFaceDarkColor);
        g.drawLine(l + SPACESIZE, o + SPACESIZE, l + rh - 1 - CURSORLROFFSET, o + SPACESIZE);
        g.drawLine(l + rh - 1 - SPACESIZE, u - rh + CURSOROUOFFSET, r - SPACESIZE, u - rh + CURSOROUOFFSET);

        g.drawLine(l + SPACESIZE, o + SPACESIZE, l + SPACESIZE, u - SPACESIZE);

        g.setColor(borderFaceLightColor);
        g.drawLine(l + SPACESIZE, u - SPACESIZE, r - SPACESIZE, u - SPACESIZE);
        g.drawLine(r - SPACESIZE, u - rh + CURSOROUOFFSET, r - SPACESIZE, u - SPACESIZE);

        g.drawLine(l + rh - 1 - SPACESIZE, o + SPACESIZE, l + rh - 1 - SPACESIZE, u - rh + CURSOROUOFFSET);
        g.setColor(borderFaceNormalColor);
        g.fillRect(l + 1, o + 1, r - l - 1, 3);
        g.fillRect(l + 1, u - 3, r - l - 1, 3);
        g.fillRect(l + 1, o + 1, 3, u - o - 1);
        g.fillRect(r - 3, o + 1, 3, u - o - 1);
        g.fillRect(l + rh - 1 - 3, o + 1, 3, u - o - rh + 1);
        g.fillRect(l + rh - 1 - 3, u - rh + 2, r - l - rh + 1, 3);

        // Schreiben der Bedingung
        label = new JLabel(se.toString() + " ?");
        label.setForeground(textColor);
        label.setFont(environment.getFont());
        labelSize = label.getPreferredSize();

        labelSize.width = Math.min(labelSize.width, r - l - 10);
        label.setSize(labelSize);

        // The label is placed 7 pixels below the top of the last row.
        g.translate(l + CURSORLROFFSET + CURSOROUOFFSET, u - rh + CURSORLROFFSET + CURSOROUOFFSET);
        label.paint(g);
        g.translate(-(l + CURSORLROFFSET + CURSOROUOFFSET), -(u - rh + CURSORLROFFSET + CURSOROUOFFSET));

        // The hit zone is the bottom row less SPACESIZE at each end.
        mouseListener.addNewSEZone(u - rh + 1 + SPACESIZE, u - SPACESIZE, l, r, se);
        return u;
    }

    /**
     * Splits the width at the element's separator fraction: nr = l + 3 + (r - l - 5) times the
     * fraction, truncated. With l 9, r 190 and 0.5, nr is 100, the true branch spans 14 to 97 and
     * the false branch 103 to 185. Both start below a two-row header, the if ends rh - 1 rows
     * under the longer branch, and the shorter one is padded with drawDummySE down to u - 5.
     */
    private int drawSEIf(Graphics2D g, StructureElement se, int o, int l, int r, int rh, StructureChartComponentMouseAndMotionListener mouseListener, StructureChartSelectionList selectionList, CursorPosition cursorPosition, boolean isSelected, int drawingMode) {
        int nr = (int) (l + 3 + (r - l - 5) * ((StructureElementIf) se).getSeperator());

        int u1 = drawSEL(g, se.getStructureElementList(0), se, 0, o + rh + rh, l + 5, nr - 3, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);
        int u2 = drawSEL(g, se.getStructureElementList(1), se, 1, o + rh + rh, nr + 3, r - 5, rh, mouseListener, selectionList, cursorPosition, isSelected, drawingMode);

        u = Math.max(u1, u2) + rh - 1;

        drawDummySE(g, u1 + 1, l + 5, nr - 3, u - 5);
        drawDummySE(g, u2 + 1, nr + 3, r - 5, u - 5);

        if (isSelected) {
            g.setColor(seFaceNormalColors[SELECTEDFACECOLOR]);
        } else {
            g.setColor(seFaceNormalColors[NORMALFACECOLOR]);
        }
        if (se.isActive()) {
            g.setColor(activeColor);
        }
        // The header face fills both rows, 5 pixels inside the edges; the true and false icons go
        // at its left and right ends, rh - 5 rows down.
        g.fillRect(l + 5, o + 5, r - l - 9, rh + rh - 10);

        g.drawImage(truePic, l + 5, o + rh - 5, null);
        g.drawImage(falsePic, r - rh - 5, o + rh - 5, null);

        g.setColor(borderFaceNormalColor);
        g.fillRect(l + 1, o + 1, 3, u - o - 1);
        g.fillRect(r - 3, o + 1, 3, u - o - 1);

        g.fillRect(l + 1, u - 3, r - l - 1, 3);
        g.fillRect(nr - 1, o + rh + rh - 1 - 5, 3, u - o - rh - rh + 5 + 1);

        // middle seperator
        SeperatorMovingSE smse = (SeperatorMovingSE) se;

        // Registers the draggable separator: its allowed range is the element's min and max
        // fractions mapped through the same formula as nr, and the cast above requires the if
        // element to be a SeperatorMovingSE.
        mouseListener.addNewSeperatorZone(l + 3 + (int) (smse.getMinValueOfSeperator(0) * (r - l - 5)), l + 3 + (int) (smse.getMaxValueOfSeperator(0) * (r - l - 5)), smse, 0, o + rh + rh - 5, u, nr, 3);

        // The header strips and the three-pixel-thick diagonals from the top corners to the
        // separator form the condition triangle.
        g.fillRect(l + 1, o + 1, r - l - 1, 3);
        g.fillRect(l + 1, o + rh + rh - 1 - 3, r - l - 1, 3);
        g.drawLine(l + 4, o + 4, nr - 2, o + rh + rh - 7);
        g.drawLine(l + 5, o + 4, nr - 1, o + rh + rh - 7);
        g.drawLine(l + 4, o + 5, nr - 2, o + rh + rh - 6);

        g.drawLine(r - 4, o + 4, nr + 2, o + rh + rh - 7);
        g.drawLine(r - 5, o + 4, nr + 1, o + rh + rh - 7);
        g.drawLine(r - 4, o + 5, nr + 2, o + rh + rh - 6);

        g.setColor(borderFaceDarkColor);
        g.drawLine(l + 6, o + 4, r - 6, o + 4);

        g.drawLine(l + 4, o + 6, l + 4, o + rh + rh - 5);

        g.drawLine(l + 4, o + 6, nr - 2, o + rh + rh - 5);
        g.drawLine(r - 4, o + 6, nr + 2, o + rh + rh - 5);

        g.setColor(borderFaceLightColor);
        g.drawLine(r - 4, o + 6, r - 4, o + rh + rh - 5);

        g.drawLine(l + 4, o + rh + rh - 5, nr - 2, o + rh + rh - 5);
        g.drawLine(nr + 2, o + rh + rh - 5, r - 4, o + rh + rh - 5);
        g.drawLine(l + 6, o + 4, nr, o + rh + rh - 7);
        g.drawLine(r - 6, o + 4, nr, o + rh + rh - 7);

        // draw the true and false part
        g.setColor(seFaceLightColors[NORMALFACECOLOR]);

        // Final edges: raised around the whole if and sunken around each branch.
        drawBorder(g, o, l, r, u, 1, borderFaceLightColor, borderFaceDarkColor);
        drawBorder(g, o + rh + rh - 1, l + 4, nr - 2, u - 4, 1, borderFaceDarkColor, borderFaceLightColor);
        drawBorder(g, o + rh + rh - 1, nr + 2, r - 4, u - 4, 1, borderFaceDarkColor, borderFaceLightColor);

        // Schreiben der Bedingung
        label = new JLabel(se.toString() + " ?");
        label.setForeground(textColor);
        label.setFont(environment.getFont());
        labelSize = label.getPreferredSize();

        labelSize.width = Math.min(labelSize.width, r - l - 10);
        label.setSize(labelSize);

        // The label is centred horizontally on the if by its clipped width and placed 7 rows down.
        g.translate(l + (r - l - (int) label.getSize().getWidth()) / 2, o + 7);
        label.paint(g);
        g.translate(-(l + (r - l - (int) label.getSize().getWidth()) / 2), -(o + 7));

        // The hit zone is the two header rows less SPACESIZE at each end.
        mouseListener.addNewSEZone(o + SPACESIZE, o + rh + rh - 1 - SPACESIZE, l, r, se);
        return u;
    }

    /**
     * Returns the CursorSkin created in the constructor and fed by afterDrawCursor.
     */
    @Override
    public CursorSkin getCursor() {
        return cursorComponent;
    }

    /**
     * Base heights in rows: one for the block-like types and NOTHING, three for an if, two for
     * loops and methods; an unknown type gets a fixed 10 pixels. With rowHeight 29 an if starts at
     * 87.
     */
    @Override
    public int calcSEBaseHeight(StructureElement se) {
        switch (se.getStructureTyp()) {
            case StructureElement.BLOCK:
                return 1 * rowHeight;
            case StructureElement.SUBROUTINE:
                return 1 * rowHeight;
            case StructureElement.BREAKBLOCK:
                return 1 * rowHeight;
            case StructureElement.CONTINUEBLOCK:
                return 1 * rowHeight;
            case StructureElement.RETURNBLOCK:
                return 1 * rowHeight;
            case StructureElement.IFBLOCK:
                return 3 * rowHeight;
            case StructureElement.WHILELOOP:
                return 2 * rowHeight;
            case StructureElement.DOWHILELOOP:
                return 2 * rowHeight;
            case StructureElement.METHODDEF:
                return 2 * rowHeight;
            case StructureElement.NOTHING:
                return 1 * rowHeight;
            default:
                return 10;
        }
    }

    /**
     * Same table as calcSEBaseHeight, read as a minimum width.
     */
    @Override
    public int calcSEBaseMinWidth(StructureElement se) {
        switch (se.getStructureTyp()) {
            case StructureElement.BLOCK:
                return 1 * rowHeight;
            case StructureElement.SUBROUTINE:
                return 1 * rowHeight;
            case StructureElement.BREAKBLOCK:
                return 1 * rowHeight;
            case StructureElement.CONTINUEBLOCK:
                return 1 * rowHeight;
            case StructureElement.RETURNBLOCK:
                return 1 * rowHeight;
            case StructureElement.IFBLOCK:
                return 3 * rowHeight;
            case StructureElement.WHILELOOP:
                return 2 * rowHeight;
            case StructureElement.DOWHILELOOP:
                return 2 * rowHeight;
            case StructureElement.METHODDEF:
                return 2 * rowHeight;
            case StructureElement.NOTHING:
                return 1 * rowHeight;
            default:
                return 10;
        }
    }

    /**
     * Same table again, read as the preferred width.
     */
    @Override
    public int calcSEBasePrefWidth(StructureElement se) {
        switch (se.getStructureTyp()) {
            case StructureElement.BLOCK:
                return 1 * rowHeight;
            case StructureElement.SUBROUTINE:
                return 1 * rowHeight;
            case StructureElement.BREAKBLOCK:
                return 1 * rowHeight;
            case StructureElement.CONTINUEBLOCK:
                return 1 * rowHeight;
            case StructureElement.RETURNBLOCK:
                return 1 * rowHeight;
            case StructureElement.IFBLOCK:
                return 3 * rowHeight;
            case StructureElement.WHILELOOP:
                return 2 * rowHeight;
            case StructureElement.DOWHILELOOP:
                return 2 * rowHeight;
            case StructureElement.METHODDEF:
                return 2 * rowHeight;
            case StructureElement.NOTHING:
                return 1 * rowHeight;
            default:
                return 10;
        }
    }

    /**
     * Matches the width of the left bar the loop painters draw, which is one rh.
     */
    @Override
    public int getLoopBorderWidth() {
        return rowHeight;
    }
}

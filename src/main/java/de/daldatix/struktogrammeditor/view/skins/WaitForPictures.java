package de.daldatix.struktogrammeditor.view.skins;

import de.daldatix.struktogrammeditor.HaSE;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.SwingUtilities;

/**
 * This class waits for images. Then the method is marked as changed.
 * 
 * 
 */
public class WaitForPictures implements Runnable {

	/** the editor */
	HaSE editor;

	/** to stop the run action */
	boolean isAlife;

	/** to wait for it */
	MediaTracker mt;

	/**
	 * construct the tracker. a thread has to be started additional
	 * 
	 * @param editor
	 *            the editor
	 * @param c
	 *            a dummy component to attach the mediatracker to
	 * @param images
	 *            wait for these pictures
	 */
	public WaitForPictures(HaSE editor, Component c, Image[] images) {

		this.editor = editor;

		this.isAlife = true;

		// Each image is tracked under its own array index as ID; checkAll covers every ID.
		mt = new MediaTracker(c);
		for (int i = 0; i < images.length; i++) {
			mt.addImage(images[i], i);
		}

	}

	/**
	 * checks if images are loaded. marks the method as changed afterwards.
	 * stops when not living anymore or all images are loaded.
	 */
	public void run() {

		// Poll every 10 ms until all images are done or kill() was called. An interrupted sleep is
		// ignored and polling goes on.
		while (isAlife && !mt.checkAll())
			try {
				Thread.currentThread().sleep(10);
			} catch (Exception e) {
			}

		// The method is marked as changed on the Swing event thread. This also happens when the
		// loop ended through kill().
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				editor.viewAPI.markStructureElementMethodAsChanged();
			}
		});

	}

	/**
	 * This only ends the waiting loop; the change mark is still posted afterwards.
	 */
	public void kill() {
		isAlife = false;
	}

}

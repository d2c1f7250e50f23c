/*
 * Runs a background thread, started by both constructors, that calls viewAPI.animatedUpdate on
 * each pass. If a target is set, it then waits 133 ms, flips hi and repaints the target; with no
 * target it only waits 1000 ms.
 */
package de.daldatix.struktogrammeditor.view;

import javax.swing.JComponent;

public class JComponentAnimator extends Thread {

	private volatile JComponent jComponent;
	private int delayTime = 133;
	private int nothingToDoDelayTime = 1000;
	private volatile boolean active;
	private volatile boolean hi;
	private ViewAPI viewAPI;
	
	public JComponentAnimator(JComponent jComponent, ViewAPI viewAPI) {
		this.jComponent = jComponent;
		active = true;
		hi = true;
		this.viewAPI = viewAPI;
		start();
	}
	
	public JComponentAnimator(ViewAPI viewAPI) {
		jComponent = null;
		active = false;
		hi = true;
		this.viewAPI = viewAPI;
		start();
	}
	
	public void run() {
		while(true) {
			viewAPI.animatedUpdate();
			if (active) {
				try {
					sleep(delayTime);
					hi = !hi;
					jComponent.repaint();
				} catch (Exception e) {}
			} else {
				try {
					sleep(nothingToDoDelayTime);
				} catch (Exception e) {}				
			}
		}
	}
	
	public void setAnimationTarget(JComponent jComponent) {
		active = false;
		this.jComponent = jComponent;
		// A null target turns active off, so the loop falls back to the long wait.
		active = (this.jComponent != null);
	}
	
	public boolean isHi() {
		return hi;
	}	
}

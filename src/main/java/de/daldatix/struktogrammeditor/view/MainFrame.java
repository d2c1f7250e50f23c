/*
 * Builds the main window in steps as the editor's environment loads. The constructor only queues
 * initGui on the Swing event thread. initGui waits on the environment's loading state, sets the
 * icon, look and feel, size and position, then waits for the environment to finish. Next it
 * assembles a vertical split with the simulator panel above and the menu bar plus editor content
 * below. Finally it starts a new program and shows the frame.
 */
package de.daldatix.struktogrammeditor.view;

import de.daldatix.simulator.view.SimulatorPanel;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.SplashScreen;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainFrame extends JFrame {
	
	private static final long serialVersionUID = 2243396107409387966L;

	private MainFrameMenuBar 			jMenuBar								= null;
	private MainFrameContentPanel 		mainFrameContentPanel					= null;
	private SimulatorPanel				simulatorPanel							= null;
	private JSplitPane					editorSimulatorSplitPane				= null;
	
	private HaSE editor;
	
	/**
	 * The constructor returns at once, so the panel fields and their getters stay null until
	 * initGui has run on the event thread.
	 */
	public MainFrame(final HaSE editor) {
		this.editor = editor;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initGui();
			}
		});
	}
	
	private void initGui() {
		// Closing is handled by MainFrameWindowListener; the frame itself does nothing on close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new MainFrameWindowListener(editor));
		
		// Polls every 50 ms until the loading state reaches 25 before the icon is read. The later
		// loops wait for 30, 35 and 65 in the same way before the next settings are used.
		while (editor.environment.getLoadingState() < 25 ) try {Thread.currentThread().sleep(50);} catch (InterruptedException e){}
		setIconImage(editor.environment.getIcon().getImage());
		
		while (editor.environment.getLoadingState() < 30 ) try {Thread.currentThread().sleep(50);} catch (InterruptedException e){}
		
		// If the look and feel cannot be set, the exception is dropped and the current one stays.
		if (editor.environment.useLaF())  {
			try {
				UIManager.setLookAndFeel(editor.environment.getLaFName());
			} catch (Exception e1) {
			}
		}
		
		while (editor.environment.getLoadingState() < 35 ) try {Thread.currentThread().sleep(200);} catch (InterruptedException e){}
		
		float height = 0;
		float width = 0;
		int xPosition = 0;
		int yPosition = 0;
		Dimension dm = Toolkit.getDefaultToolkit().getScreenSize();
		// The default size is a 1.618 : 1 rectangle whose long side follows the screen's long
		// side, scaled to 80% of the largest fit. Example: on a 1920x1080 screen, scale = min(1080
		// / 1, 1920 / 1.618) * 0.8 = 864, giving about 1398x864.
		height = (dm.getWidth() >= dm.getHeight() ? 1 : 1.618f);
		width  = (dm.getWidth() <  dm.getHeight() ? 1 : 1.618f);
		float scale = Math.min( ((float) dm.getHeight()) / height, ((float) dm.getWidth()) / width) * 0.8f;
		width  *= scale; 
		height *= scale;
		// 65% of the free width goes to the left and 35% of the free height goes above. For the
		// example, x = (1920 - 1398) * 0.65 ≈ 339 and y = (1080 - 864) * 0.35 ≈ 75.
		xPosition = (int) ((dm.getWidth()  - width ) * 0.65);
		yPosition = (int) ((dm.getHeight() - height) * 0.35);
		if (editor.environment.useSavedGUICoordinates()) {
			int widthAlternativ  = editor.environment.getWindowWidth (); 
			int heightAlternativ = editor.environment.getWindowHeight(); 
			int xPositionAlternativ = editor.environment.getWindowPositionX(); 
			int yPositionAlternativ = editor.environment.getWindowPositionY();
			boolean positionIsOK = false;
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] gs = ge.getScreenDevices();
			for (int j = 0; j < gs.length; j++) { 
				GraphicsDevice gd = gs[j];
				// A saved position counts only if it lies on some screen at least 80 pixels inside
				// that screen's right and bottom edges. Otherwise the computed defaults are kept,
				// and that includes the size, not only the position.
				if (gd.getDefaultConfiguration().getBounds().getX() <= xPositionAlternativ && (gd.getDefaultConfiguration().getBounds().getX() + gd.getDefaultConfiguration().getBounds().getWidth() - 80.0 >= xPositionAlternativ))
					if (gd.getDefaultConfiguration().getBounds().getY() <= yPositionAlternativ && (gd.getDefaultConfiguration().getBounds().getY() + gd.getDefaultConfiguration().getBounds().getHeight()  - 80.0 >= yPositionAlternativ))
						positionIsOK = true;
					
			}
			if (positionIsOK) {
				xPosition = xPositionAlternativ;
				yPosition = yPositionAlternativ;
				width   = widthAlternativ;
				height  = heightAlternativ;
			}
		}
		setSize((int) width, (int) height);
		setLocation(xPosition, yPosition);
		setExtendedState(editor.environment.getWindowExtendedState());
		
		while (editor.environment.getLoadingState() < 65 ) try {Thread.currentThread().sleep(200);} catch (InterruptedException e){}
		
		try {
			// Waits via join for the environment to finish before the title and menu labels are
			// read from its language table.
			editor.environment.join();
		} catch (InterruptedException e) {}
		setTitle(editor.environment.language.get(EnvironmentLanguage.TITLE));
		
		jMenuBar = new MainFrameMenuBar(editor);

		mainFrameContentPanel = new MainFrameContentPanel(editor);

        JPanel mainFrameContentPanelContainer = new JPanel(new BorderLayout());
        mainFrameContentPanelContainer.add(BorderLayout.NORTH, jMenuBar);
        mainFrameContentPanelContainer.add(BorderLayout.CENTER, mainFrameContentPanel);
        
        simulatorPanel = new SimulatorPanel(editor);
        
        // In a vertical split the left component is the top one, so the simulator sits above the
        // editor area.
        editorSimulatorSplitPane = new JSplitPane();
        editorSimulatorSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        editorSimulatorSplitPane.setOneTouchExpandable(true);
        editorSimulatorSplitPane.setLeftComponent(simulatorPanel);
        editorSimulatorSplitPane.setRightComponent(mainFrameContentPanelContainer);
        
        // A resize weight of 0 gives all extra height to the editor below the divider.
        editorSimulatorSplitPane.setResizeWeight(0.0);

        
        setContentPane(editorSimulatorSplitPane);
        
		SplashScreen splash = SplashScreen.getSplashScreen();
		// When a splash screen is shown, waits a further 100 ms before continuing.
		if (splash != null) try {Thread.currentThread().sleep(100);} catch (Exception e) {}
		
		// controlAPI.newProgram runs before setVisible, so the frame appears only after it
		// returns.
		editor.controlAPI.newProgram();
		
		setVisible(true);
		
	}
    public MainFrameContentPanel getJContentPane() {
        return mainFrameContentPanel;
    }
	public MainFrameContentPanel getMainFrameContentPanel() { return mainFrameContentPanel; }
	
	public SimulatorPanel getSimulatorPanel() { return simulatorPanel; }
	
}

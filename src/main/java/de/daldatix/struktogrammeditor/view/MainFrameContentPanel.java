package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.environment.EnvironmentLanguage;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom.Document;

/**
 * One tab per open program and the status bar below them. The tabs and
 * editor.model are kept in the same order.
 */
public class MainFrameContentPanel extends JPanel implements ChangeListener {

	private static final long serialVersionUID = 1L;

	private HaSE editor;
	private JTabbedPane tabbedPane;
	private JLabel statusBar;
	/** makes the cursor of the selected chart blink and resets the status text */
	private JComponentAnimator animator;

	public MainFrameContentPanel(HaSE editor) {
		super(new BorderLayout());
		this.editor = editor;
		tabbedPane = new JTabbedPane();
		tabbedPane.addChangeListener(this);
		statusBar = new JLabel(editor.environment.language.get(EnvironmentLanguage.STATUSDEFAULTTEXT));
		statusBar.setBorder(BorderFactory.createEtchedBorder());
		add(tabbedPane, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		animator = new JComponentAnimator(editor.viewAPI);
	}

	/**
	 * Opens a new program with the default name in a new tab.
	 */
	public void addNewProgram() {
		addProgram(new ProgramModel(editor, editor.environment.targetProgrammingLanguage.getDefaultProgramName()));
	}

	/**
	 * Opens the program of an opened file in a new tab.
	 */
	public void addNewProgramm(Document doc, String path) {
		addProgram(new ProgramModel(doc, path, editor));
	}

	private void addProgram(ProgramModel prog) {
		MainFrameContentPanelProgramView view = new MainFrameContentPanelProgramView(prog, editor);
		editor.model.add(prog);
		tabbedPane.addTab(prog.getName(), view);
		tabbedPane.setSelectedComponent(view);
	}

	/**
	 * Closes the selected tab and its program.
	 */
	public void closeSelectedTab() {
		int index = tabbedPane.getSelectedIndex();
		if (index >= 0) {
			tabbedPane.remove(index);
			editor.model.remove(index);
		}
	}

	/**
	 * @return the view of the selected tab, null without a tab
	 */
	public MainFrameContentPanelProgramView getSelectedProgramView() {
		return (MainFrameContentPanelProgramView) tabbedPane.getSelectedComponent();
	}

	public void setSelectedProgramView(MainFrameContentPanelProgramView view) {
		tabbedPane.setSelectedComponent(view);
	}

	/**
	 * The animator makes the selected chart component blink.
	 */
	public void updateAnimatorTarget() {
		MainFrameContentPanelProgramView view = getSelectedProgramView();
		animator.setAnimationTarget(view == null ? null : view.getSelectedStructureChartComponent());
	}

	/**
	 * a tab change selects another chart
	 */
	public void stateChanged(ChangeEvent e) {
		updateAnimatorTarget();
	}

	public JComponentAnimator getAnimator() {
		return animator;
	}

	public JLabel getStatusBar() {
		return statusBar;
	}
}

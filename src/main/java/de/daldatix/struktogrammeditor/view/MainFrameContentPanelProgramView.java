/*
 * Shows a program's methods as a list on the left of a split pane and the chart of the selected
 * method on the right. Three lists are kept in step by position: the list model of methods, the
 * chart components and their scroll panes. Entry i of each of them belongs to method i of the
 * program. Selecting an entry swaps in the matching scroll pane. Adding or deleting a method
 * changes the program model first and then the three lists.
 */
package de.daldatix.struktogrammeditor.view;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.ProgramModel;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;
import de.daldatix.struktogrammeditor.view.structureChart.CursorPosition;
import de.daldatix.struktogrammeditor.view.structureChart.StructureChartComponent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MainFrameContentPanelProgramView extends JSplitPane implements ListSelectionListener {
	
	private ProgramModel								prog										;
	private HaSE													 editor										;
	private JPanel												 methodListContainerPanel		;
	public MethodToolBarPanel												 methodListToolBar					;				
	private JScrollPane											 methodListScrollPane						;
	private JPanel														 methodListPanel							;
	private DefaultListModel									 methodListModel							;
	private JList															 methodList										;
	/**
	 * Same size and order as methodListModel and structureChartScrollPaneList, one entry per
	 * method.
	 */
	private ArrayList<StructureChartComponent> structureChartList					;
	private ArrayList<JScrollPane>						 structureChartScrollPaneList		;
		
	public MainFrameContentPanelProgramView(ProgramModel program, HaSE editor)
	{		
		this.prog = program;
		this.editor = editor;
		
		methodListToolBar = new MethodToolBarPanel(editor);
		
	    methodListModel = new DefaultListModel();    
	    structureChartScrollPaneList = new ArrayList<JScrollPane>(prog.getMethodList().size()+3);
	    structureChartList = new ArrayList<StructureChartComponent>(prog.getMethodList().size()+3);
	    // Creates one list entry and one chart per existing method, in program order.
	    for (int i=0; i<prog.getMethodList().size(); ++i)
	    	insertMethodInList(i);	    	
	    methodList = new JList(methodListModel);
        methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first method is selected before the listener is attached, so construction triggers
        // no valueChanged. The first chart is put in place directly below instead.
        methodList.setSelectedIndex(0);
        methodList.addListSelectionListener(this);
        methodListPanel = new JPanel(new BorderLayout());        
        methodListPanel.add(methodList, BorderLayout.CENTER);
        methodListScrollPane = new JScrollPane();
        methodListScrollPane.setWheelScrollingEnabled(true);
        methodListScrollPane.setViewportView(methodListPanel);
        methodListContainerPanel = new JPanel();
        methodListContainerPanel.setLayout(new BorderLayout());
        methodListContainerPanel.add(methodListToolBar, BorderLayout.NORTH);
        methodListContainerPanel.add(methodListScrollPane, BorderLayout.CENTER);
        setLeftComponent(methodListContainerPanel);
        // Needs at least one method: with an empty program, get(0) throws
        // IndexOutOfBoundsException.
        setRightComponent(structureChartScrollPaneList.get(0)); 
       
        
        // A resize weight of 0 gives extra width to the chart side.
        setResizeWeight(0.0);
        setOneTouchExpandable(true);
        setContinuousLayout(true);
        
        
	}
	
	public void valueChanged(ListSelectionEvent arg0) {
		
		// The selected index picks the scroll pane at the same position. The content panel then
		// updates its animator target for the chart now shown.
		JComponent selection = structureChartScrollPaneList.get(methodList.getSelectedIndex());
		setRightComponent(selection);
		editor.gui.getMainFrameContentPanel().updateAnimatorTarget();
		repaint();
	}	
	
	public HaSE getEditor() { return editor; }

	public JList getMethodList() { return methodList; }

	public JPanel getMethodListContainerPanel() { return methodListContainerPanel; }

	public DefaultListModel getMethodListModel() { return methodListModel; }
	
	public JPanel getMethodListPanel() { return methodListPanel; }

	public JScrollPane getMethodListScrollPane() { return methodListScrollPane; }

	public JPanel getMethodListToolBar() { return methodListToolBar; }

	public ProgramModel getProg() { return prog; }

	public ArrayList<JScrollPane> getStructureChartScrollPaneList() { return structureChartScrollPaneList; }
	
	public StructureChartComponent getSelectedStructureChartComponent() { return structureChartList.get(methodList.getSelectedIndex()); }
	public void selectStructureChartComponent(StructureChartComponent scc) { 
		// Matches by identity, not equals. If the chart is not in the list, the selection stays as
		// it is.
		for (int i=0; i<structureChartList.size(); ++i) {
			if (structureChartList.get(i) == scc) {
				methodList.setSelectedIndex(i);
				break;
	    	}
	    }
	}
	
	public void addNewMethod() {

		// The program model adds the method and returns its index, which is then used to build the
		// list entry and chart.
		int index = prog.addNewMethod();

	    insertMethodInList(index);
	}
	
	public void deleteMethod() {
		// The neighbouring entry is selected before anything is removed: the next one, or the
		// previous one when the last entry goes. Example: with 3 methods, size is 2, so deleting
		// index 2 selects 1 and deleting index 0 selects 1.
		int index = methodList.getSelectedIndex();
		int size = methodListModel.size()-1;
		int indexNew = (index == size ? index-1 : index+1);
		methodList.setSelectedIndex( indexNew );
		// The model is updated before the view, because removeMethodFromList rebinds charts
		// through prog.getMethod, which must already reflect the deletion.
		prog.deleteMethod( index );
		removeMethodFromList( index );
	}
	
	/**
	 * Charts show the method at their index: the last goes, and those from index on start anew.
	 */
	private void removeMethodFromList(int index) {
		// Example: with 4 methods, deleting index 1 drops chart 3. Charts 1 and 2 get fresh cursor
		// positions on what are now methods 1 and 2 and lose their selection, while chart 0 is
		// untouched.
		structureChartList.remove(structureChartList.size()-1);
		structureChartScrollPaneList.remove(structureChartScrollPaneList.size()-1);
		for (int i=index; i<structureChartList.size(); ++i) {
			structureChartList.get(i).getCursorPosition().setData(new CursorPosition(prog.getMethod(i)));
			structureChartList.get(i).getSelectionList().unSelect();
		}
		// Unlike the chart lists, the list model loses the entry at the deleted index itself.
		methodListModel.remove(index);
	}
	
	private void insertMethodInList(int index) {

	    // Entries are appended to all three lists, so index must be the position right after the
	    // current last entry for the lists to stay aligned with the program.
	    StructureElementMethod method = prog.getMethod(index);
	    
	    methodListModel.addElement(method);	
	    
	    // The chart sits in a left-aligned FlowLayout panel painted in the skin's background
	    // colour, and that panel is the scroll pane's view. The chart also receives its method
	    // index and its own scroll pane.
	    JPanel structureChartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    structureChartPanel.setBackground(editor.environment.skin.getBackgroundColor());
	    JScrollPane structureChartScrollPane = new JScrollPane();
		StructureChartComponent structureChartComponent = new StructureChartComponent(prog, editor, index, structureChartScrollPane);	    
	    structureChartPanel.add(structureChartComponent);
	    structureChartScrollPane.setWheelScrollingEnabled(true);
	    structureChartScrollPane.setViewportView(structureChartPanel);
	    structureChartList.add(structureChartComponent);
	    structureChartScrollPaneList.add(structureChartScrollPane);
	}	
}

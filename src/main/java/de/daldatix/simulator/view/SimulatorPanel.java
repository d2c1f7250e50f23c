/*
 * Builds and refreshes the Swing view of a hamster simulator: a toolbar at the top, a grid of icon
 * labels in the centre and a one-line hamster status at the bottom. The grid holds one extra ring
 * of tiles around the field, so rows run from -1 to getRows() and columns from -1 to getCols(),
 * and each tile's label is stored at index [row+1][col+1]. Toolbar actions change the Field or its
 * hamster, or call the controller. They then repaint single tiles with updateTile, repaint all of
 * them with updateView, or rebuild the whole grid with buildNewView after a size change. The tile
 * size is chosen through selectScaleLevel before any scaled icon is requested.
 */
package de.daldatix.simulator.view;

import de.daldatix.simulator.controller.SimulatorActionListener;
import de.daldatix.simulator.controller.SimulatorControllerAPI;
import de.daldatix.simulator.controller.SimulatorMouseListener;
import de.daldatix.simulator.model.Field;
import de.daldatix.simulator.model.Hamster;
import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.view.ToolBarButton;
import de.daldatix.struktogrammeditor.view.ToolBarToggleButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimulatorPanel extends JPanel {


    private JPanel toolbar;         // toolbar
    private JPanel fieldView;
    private JPanel fieldViewContainer;
    /**
     * Sized (rows+2) x (cols+2) so the border ring fits, and replaced on every
     * genFieldViewContainer call. updateTile writes into the current array, so after a field
     * resize only a rebuilt grid matches the new dimensions.
     */
    private JLabel[][] fieldViewIconLabels ;

    private JPanel hamsterStatus;

    private HaSE editor;
    private Field field;
    private JLabel hamsterStatusLabel;

    private SimulatorControllerAPI controller;

    /**
     * Assigned in genToolBar. Each tool listener deselects the other two, so all three must be
     * assigned before any of them is clicked.
     */
    public ToolBarToggleButton wallButton = null;
    public ToolBarToggleButton cornButton = null;
    public ToolBarToggleButton hamsterButton = null;

    private SizeDialog sizeDialog;

    /**
     * Order matters: the field exists before the controller that wraps it, and the scale level is
     * set before genFieldViewContainer asks for scaled icons.
     */
    public SimulatorPanel(HaSE editor) {

        this.editor = editor;
        field = new Field(editor);
        controller = new SimulatorControllerAPI(editor, field, this);
        // Starts the tiles at size 32 because the container has no real size yet to fit them to.
        this.editor.environment.simulator.selectScaleLevel(32);

        // Created before the toolbar, whose New action asks this dialog for the new field size.
        sizeDialog = new SizeDialog(this);

        setLayout(new BorderLayout());
        add("North", genToolBar());
        add("Center", genFieldViewContainer());
        add("South", genStatusBar());

        // Resize events of this panel go to the controller.
        addComponentListener(controller);
    }
    /**
     * Repaints every tile of the existing grid and the status line without creating labels. With
     * rescale, the tile size is the smaller of width/(cols+2) and height/(rows+2) of the
     * container, using integer division. For example, a 640x480 container and a 10x8 field give
     * min(640/12, 480/10) = min(53, 48) = 48.
     */
    public void updateView(boolean rescale) {


        if(rescale) {
            Dimension size = fieldViewContainer.getSize();
            editor.environment.simulator.selectScaleLevel(Math.min((size.width/(field.getCols()+2)),(size.height/(field.getRows()+2))));
        }
        // Inclusive bounds from -1 cover the border ring, which matches the rows+2 by cols+2
        // array.
        for(int row = -1 ; row <= field.getRows() ; row++) {
            for(int col = -1 ; col <= field.getCols() ; col++) {
                updateTile(row,col);
            }
        }
        updateStatusBar();
    }
    /**
     * Used when the field's dimensions may have changed: it rescales, then throws away the old
     * grid and label array and builds new ones. The size is read from the old container before it
     * is removed.
     */
    public void buildNewView() {

        Dimension size = fieldViewContainer.getSize();
        editor.environment.simulator.selectScaleLevel(Math.min((size.width/(field.getCols()+2)),(size.height/(field.getRows()+2))));


        // The old container is removed first, so it doesn't stay behind as an extra child next to
        // the new centre component.
        remove(fieldViewContainer);
        add("Center", genFieldViewContainer());
        // revalidate makes the layout place the newly added centre component.
        revalidate();
        updateStatusBar();

    }
    /* Generate editor toolbar. */
    private JPanel genToolBar() {

        toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        toolbar.setBorder(BorderFactory.createEtchedBorder());

        /* New */
        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2New0, this.editor.environment.simulator.iconTTB2New1, this.editor.environment.simulator.iconTTB2New2 }, "Gr\u00f6\u00dfe des Territoriums neu festlegen ...", new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The dialog's height is passed as the row count and its width as the column
                // count.
                Dimension dim = sizeDialog.requestSize();
                field.setDimension(dim.height,dim.width);

                // A full rebuild is required because the label array was sized for the old
                // dimensions.
                buildNewView();

            }

        });

        /* Open */
        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Open0, this.editor.environment.simulator.iconTTB2Open1, this.editor.environment.simulator.iconTTB2Open2 }, "Laden ...", new SimulatorActionListener(editor,controller,SimulatorActionListener.OPEN));

        /* Save */
        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Save0, this.editor.environment.simulator.iconTTB2Save1, this.editor.environment.simulator.iconTTB2Save2 }, "Speichern ...", new SimulatorActionListener(editor,controller,SimulatorActionListener.SAVE));



        // Reset button: puts back the last saved world.
        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Reset0, this.editor.environment.simulator.iconTTB2Reset1, this.editor.environment.simulator.iconTTB2Reset2 }, "Die zuletzt gespeicherte Hamsterwelt wiederherstellen.",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // The controller is stopped after the restore, and the grid is built anew,
                        // as the restored size may differ.
                        field.restore(); controller.stop();  buildNewView();
                    }

                });

        /* Seperator */
        toolbar.add(new JLabel(this.editor.environment.iconTTBSeperator));


        // Corn, wall and hamster tools are mutually exclusive.
        // Selecting a tool deselects the other two. Clicking the active tool again reselects it,
        // so one tool always stays selected.
        cornButton = new ToolBarToggleButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Korn0, this.editor.environment.simulator.iconTTB2Korn1, this.editor.environment.simulator.iconTTB2Korn2 }, "K\u00f6rner auf einer Kachel hinzuf\u00fcgen / entfernen (Linke / Rechte Maustaste)",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        ToolBarToggleButton button = ((ToolBarToggleButton) (ae.getSource()));
                        // The state check makes a click on an already active tool leave the
                        // controller untouched. The selected branch switches the state and clears
                        // the other two buttons.
                        if(button.isSelected() && controller.getState() != SimulatorControllerAPI.CORN) {
                            controller.setState(SimulatorControllerAPI.CORN);
                            wallButton.setSelected(false); hamsterButton.setSelected(false);
                        } else if (!button.isSelected() && controller.getState() == SimulatorControllerAPI.CORN) {
                            cornButton.setSelected(true);
                        }

                   }
            });

        wallButton = new ToolBarToggleButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Wall0, this.editor.environment.simulator.iconTTB2Wall1, this.editor.environment.simulator.iconTTB2Wall2 }, "Mauer auf eine Kachel setzten / entfernen (Linke / Rechte Maustaste)",
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        ToolBarToggleButton button = ((ToolBarToggleButton) (ae.getSource()));
                        if(button.isSelected() && controller.getState() != SimulatorControllerAPI.WALL) {
                            controller.setState(SimulatorControllerAPI.WALL);
                            cornButton.setSelected(false); hamsterButton.setSelected(false);
                        } else if (!button.isSelected() && controller.getState() == SimulatorControllerAPI.WALL) {
                            wallButton.setSelected(true);
                        }

                    }
            });
        // Wall is shown as the selected tool at start. No setState call is made here.
        wallButton.setSelected(true);

        hamsterButton = new ToolBarToggleButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Hamster0, this.editor.environment.simulator.iconTTB2Hamster1, this.editor.environment.simulator.iconTTB2Hamster2 }, "Hamster platzieren und durch weitere Klicks drehen.",
                new ActionListener() {

                    public void actionPerformed(ActionEvent ae) {
                        ToolBarToggleButton button = ((ToolBarToggleButton) (ae.getSource()));
                        if(button.isSelected()&& controller.getState() != SimulatorControllerAPI.HAMSTER) {
                            controller.setState(SimulatorControllerAPI.HAMSTER);
                            cornButton.setSelected(false); wallButton.setSelected(false);
                        } else if (!button.isSelected() && controller.getState() == SimulatorControllerAPI.HAMSTER) {
                            hamsterButton.setSelected(true);
                        }

                    }
            });


        /* Seperator */
        toolbar.add(new JLabel(this.editor.environment.iconTTBSeperator));


        // The hamster's tile is repainted because its icon changes between the plain and the
        // corn-carrying version once the counter moves past 0.
        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2HamKornPlus0, this.editor.environment.simulator.iconTTB2HamKornPlus1, this.editor.environment.simulator.iconTTB2HamKornPlus2 }, "Ein Korn zum Vorrat im Hamstermaul hinzuf\u00fcgen.",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // The corn count shown in the status line changes, so updateStatusBar is
                        // called too.
                        field.hamster.addCorn();
                        updateTile(field.hamster.getRow(),field.hamster.getCol());
                        updateStatusBar();
                    }

        });

        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2HamKornMinus0, this.editor.environment.simulator.iconTTB2HamKornMinus1, this.editor.environment.simulator.iconTTB2HamKornMinus2 }, "Ein Korn aus dem Vorrat im Hamstermaul entfernen.",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // Same refresh as for adding corn. What happens at a count of 0 is decided
                        // inside the hamster's subCorn.
                        field.hamster.subCorn();
                        updateTile(field.hamster.getRow(),field.hamster.getCol());
                        updateStatusBar();
                    }

        });


        /* Seperator */
        toolbar.add(new JLabel(this.editor.environment.iconTTBSeperator));



        // The four run buttons (play, pause, step, stop) only pass the click to the controller;
        // any repainting during a run happens outside this panel.
        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Play0, this.editor.environment.simulator.iconTTB2Play1, this.editor.environment.simulator.iconTTB2Play2 }, "PLAY: Das aktuelle Hamsterprogramm abarbeiten.",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        controller.play();
                    }

        });

        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Pause0, this.editor.environment.simulator.iconTTB2Pause1, this.editor.environment.simulator.iconTTB2Pause2 }, "PAUSE: Die Abarbeitung des Aktuellen Hamsterprogramms pausiern / fortsetzten.",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        controller.pause();
                    }

        });

        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Step0, this.editor.environment.simulator.iconTTB2Step1, this.editor.environment.simulator.iconTTB2Step2 }, "STEP: Nur den n\u00e4chsten Hamsterprogramm-Anweisungsschritt ausf\u00fchren.",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        controller.step();
                    }

        });

        new ToolBarButton(toolbar,this.editor, new Icon[] {this.editor.environment.simulator.iconTTB2Stop0, this.editor.environment.simulator.iconTTB2Stop1, this.editor.environment.simulator.iconTTB2Stop2 }, "STOPP: Die Abarbeitung des aktuellen Hamsterprogrammes beenden.",
                new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        controller.stop();
                    }

        });



        /* Seperator */
        toolbar.add(new JLabel(this.editor.environment.iconTTBSeperator));


        // Slider from 0 to 100 starting at 50. A change listener doesn't fire for the starting
        // value, so the delay is set to 50 here by hand to match it.
        final JSlider speedSlider = new JSlider(JSlider.HORIZONTAL,
                0, 100, 50);
        this.controller.setDelay(50L);
        speedSlider.setMajorTickSpacing(50);
        speedSlider.setMinorTickSpacing(25);
        speedSlider.setPaintTicks(true);
        speedSlider.setPaintLabels(false);
        speedSlider.setSnapToTicks(false);
        speedSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                // The raw slider value is passed as the delay with no scaling.
                controller.setDelay(speedSlider.getValue());
            }
        });
        toolbar.add(speedSlider);


        return toolbar;
    }
    /* Generate the main edit view */
    private JPanel genFieldViewContainer() {

        fieldView = new JPanel();
        // The two extra rows and columns hold the border ring around the field.
        fieldViewIconLabels = new JLabel[field.getRows()+2][field.getCols()+2];


        // GridLayout fills row by row in the order tiles are added, so the nested loops place tile
        // (row, col) at grid cell (row+1, col+1).
        fieldView.setLayout(new GridLayout (field.getRows()+2,field.getCols()+2,0,0));


        // The bound getRows()+1 is exclusive, so this runs from -1 to getRows(), the same range
        // that updateView covers.
        for(int row = -1 ; row < field.getRows()+1 ; row++) {

            for(int col = -1 ; col < field.getCols()+1 ; col++) {

                JLabel tile = null;

                // The hamster is drawn instead of the tile's own state. The icon shows corn in the
                // mouth when the counter is above 0.
                if(field.hamster.getRow() == row && field.hamster.getCol() == col) {
                    // With corn in the mouth, the four corn icons are chosen by direction.
                    // Otherwise the plain direction icons are used.
                    if(field.hamster.getCornCounter()>0) {
                        // render hamster with korn

                        switch(field.hamster.getDirection()) {
                            case Hamster.NORTH: tile = new JLabel(editor.environment.simulator.getScaledIconCornNorth());break;
                            case Hamster.EAST: tile = new JLabel(editor.environment.simulator.getScaledIconCornEast());break;
                            case Hamster.SOUTH: tile = new JLabel(editor.environment.simulator.getScaledIconCornSouth());break;
                            case Hamster.WEST: tile = new JLabel(editor.environment.simulator.getScaledIconCornWest());break;
                        }
                    } else {
                        // render hamster without korn

                        switch(field.hamster.getDirection()) {
                            case Hamster.NORTH: tile = new JLabel(editor.environment.simulator.getScaledIconNorth());break;
                            case Hamster.EAST: tile = new JLabel(editor.environment.simulator.getScaledIconEast());break;
                            case Hamster.SOUTH: tile = new JLabel(editor.environment.simulator.getScaledIconSouth());break;
                            case Hamster.WEST: tile = new JLabel(editor.environment.simulator.getScaledIconWest());break;
                        }
                    }
                } else {
                    // Positive values are corn counts.
                    switch(field.getState(row,col)) {
                        case Field.WALL: tile = new JLabel(editor.environment.simulator.getScaledIconWall()); break; // render wall
                        case Field.EMPTY: tile = new JLabel(editor.environment.simulator.getScaledIconBlank()); break;  // render blank
                        default: // render korn

                            // Corn counts below 24 pick the icon with that index. Any larger count
                            // shares icon 24; for example, 30 corns show getScaledIconCorn()[24].
                            if(field.getState(row,col) < 24) { tile = new JLabel(editor.environment.simulator.getScaledIconCorn()[field.getState(row,col)]);  }
                            else  {tile = new JLabel(editor.environment.simulator.getScaledIconCorn()[24]);}
                    }

                }


                // Every tile, border included, gets its own listener that carries its row and
                // column, so a click can be mapped to the field cell.
                tile.addMouseListener(new SimulatorMouseListener(row,col,this.editor,this.controller,this.field));

                // The offset of one turns row -1 and column -1 into index 0.
                fieldViewIconLabels[row+1][col+1] = tile;
                fieldView.add(tile);

            }

        }
        // A minimum size of 32x32 keeps the grid from being reported as smaller than that.
        fieldView.setMinimumSize(new Dimension(32,32));

        // Left-aligned FlowLayout gives the grid its preferred size instead of stretching it. The
        // container's own size is what updateView and buildNewView divide to find the tile size.
        fieldViewContainer = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        fieldViewContainer.add(fieldView);

        return fieldViewContainer;
    }

    /**
     * Changes the icon of an existing label in place, using the same choice of icon as
     * genFieldViewContainer; a change to one must be made in the other as well. row and col must
     * lie in -1..getRows() and -1..getCols(), or the array index is out of range.
     */
    public  void updateTile(int row, int col) {

        // The hamster takes precedence over whatever the field stores at its position.
        if(this.field.hamster.getRow() == row && this.field.hamster.getCol() == col) {
            if(this.field.hamster.getCornCounter()>0) {
                // render hamster with korn

                switch(this.field.hamster.getDirection()) {
                    case Hamster.NORTH: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconCornNorth());break;
                    case Hamster.EAST: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconCornEast());break;
                    case Hamster.SOUTH: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconCornSouth());break;
                    case Hamster.WEST: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconCornWest());break;
                }
            } else {
                // render hamster without korn
                switch(this.field.hamster.getDirection()) {
                    case Hamster.NORTH: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconNorth());break;
                    case Hamster.EAST: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconEast());break;
                    case Hamster.SOUTH: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconSouth());break;
                    case Hamster.WEST: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconWest());break;
                }
            }
        } else {

            switch(this.field.getState(row,col)) {
                case Field.WALL: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconWall());  break; // render wall
                case Field.EMPTY: this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconBlank()); break;  // render blank
                default: // render korn
                    // Same cap as in genFieldViewContainer: counts of 24 or more show icon 24.
                    if(this.field.getState(row,col) < 24) {this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconCorn()[field.getState(row,col)]); }
                    else {this.fieldViewIconLabels[row+1][col+1].setIcon(editor.environment.simulator.getScaledIconCorn()[24]);}
            }

        }
    }

    public SimulatorControllerAPI getController() {
        return controller;
    }

    /* Generate the "status bar" at the bottom of the simulator view. */
    private JPanel genStatusBar() {

        // The first text comes from the hamster's toString and is replaced on the first
        // updateStatusBar call.
        hamsterStatus = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
        hamsterStatusLabel = new JLabel(field.hamster.toString());
        hamsterStatus.add(hamsterStatusLabel);
        hamsterStatus.setBorder(BorderFactory.createEtchedBorder());
        return hamsterStatus;
    }


    public void updateStatusBar() {


        int hamsterCornCounter = this.field.hamster.getCornCounter();
        // The raw field state at the hamster's position is shown as the number of corns on its
        // tile.
        int fieldCornCounter =  this.field.getState(this.field.hamster.getRow(),this.field.hamster.getCol());


        // For example, 3 corns in the mouth on a tile holding 5 gives "3 Körner im Maul, 5 Körner
        // auf der aktuellen Kachel."
        this.hamsterStatusLabel.setText(hamsterCornCounter + " K\u00f6rner im Maul, " + fieldCornCounter + " K\u00f6rner auf der aktuellen Kachel.");

    }

}

package de.daldatix.simulator.view;

import de.daldatix.simulator.model.Field;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the size of the territory.
 */
public class SizeDialog {

    private SimulatorPanel panel;

    public SizeDialog(SimulatorPanel panel) {
        this.panel = panel;
    }

    /**
     * Asks for rows and columns; cancelling keeps the current size.
     *
     * @return the columns as width and the rows as height
     */
    public Dimension requestSize() {
        Field field = panel.getController().field;
        JSpinner rows = new JSpinner(new SpinnerNumberModel(field.getRows(), 1, Field.MAX, 1));
        JSpinner cols = new JSpinner(new SpinnerNumberModel(field.getCols(), 1, Field.MAX, 1));
        JPanel sizePanel = new JPanel(new GridLayout(2, 2, 5, 5));
        sizePanel.add(new JLabel("Zeilen:"));
        sizePanel.add(rows);
        sizePanel.add(new JLabel("Spalten:"));
        sizePanel.add(cols);
        if (JOptionPane.showConfirmDialog(panel, sizePanel, "Gr\u00f6\u00dfe des Territoriums", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return new Dimension(field.getCols(), field.getRows());
        }
        return new Dimension((Integer) cols.getValue(), (Integer) rows.getValue());
    }
}

/*
 * Thrown by Hamster.vor when the cell ahead is a wall or off-grid.
 */
package de.daldatix.simulator.exceptions;

public class VorException extends Exception {
}

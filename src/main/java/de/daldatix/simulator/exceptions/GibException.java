/*
 * Thrown by Hamster.gib when the hamster has no corns to drop.
 */
package de.daldatix.simulator.exceptions;

public class GibException extends Exception {
}

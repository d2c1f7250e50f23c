/*
 * Thrown by Hamster.nimm when the hamster's cell holds fewer than MIN corns.
 */
package de.daldatix.simulator.exceptions;

public class NimmException extends Exception {
}

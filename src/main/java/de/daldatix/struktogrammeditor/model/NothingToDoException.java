package de.daldatix.struktogrammeditor.model;

/**
 * 
 * Diese Exception wird geworfen, sobald es nichts mehr zum konsumieren gibt.
 * @see InstructionRingBuffer
 *
 */
public class NothingToDoException extends Exception{

}

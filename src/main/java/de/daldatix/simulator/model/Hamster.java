/*
 * Models the hamster's position, heading and corn count and carries out its commands against the
 * Field it belongs to. Moves and corn transfers check the field first and throw VorException,
 * GibException or NimmException when the step is not allowed, leaving the hamster unchanged.
 * vornFrei, kornDa and maulLeer answer the matching questions without changing anything, and the
 * corn commands also update the field's cell through Field.addCorn and subCorn.
 */
package de.daldatix.simulator.model;

import de.daldatix.simulator.exceptions.GibException;
import de.daldatix.simulator.exceptions.NimmException;
import de.daldatix.simulator.exceptions.VorException;

public class Hamster {

	private int cornCounter;
	private int row;
	private int col;
	private int direction;
	private Field field;
	
	/**
	 * Directions are numbered clockwise, so turning right adds 1 and turning left adds 3, both
	 * modulo 4.
	 */
	public static final int NORTH = 0;
	public static final int EAST = 1;
	public static final int SOUTH = 2;
	public static final int WEST = 3;
	
	public Hamster(Field field, int row, int col, int direction) {
		this.field = field;
		this.row = row;
		this.col = col;
		this.direction = direction;
		cornCounter = 0;
	}
	
	public Hamster(Field field, int row, int col, int direction, int cornCounter) {
		this(field,row,col,direction);
		this.cornCounter = cornCounter;
	}

	
	public static String directionToString(int direction) {
		switch (direction) {
		case NORTH:
			return "Norden";
		case EAST:
			return "Osten";
		case SOUTH:
			return "Süden";
		case WEST:
			return "Westen";
		default:
			return "-";
		}
	}
	
	@Override
	public String toString() {
		return  "Hamster (Zeile, Spalte: "+row+", "+col+
				"; Körner: "+cornCounter+"; "+directionToString(direction)+
				")\n";
	}
	
	public int getCol() {
		return col;
	}
	
	public int getRow() {
		return row;
	}

	public int getDirection() {
		return direction;
	}

	public char getDirectionChar() {
		switch (direction) {
		case NORTH:
			return '^';
		case EAST:
			return '>';
		case WEST:
			return '<';
		case SOUTH:
			return 'v';
		default:
			return '-';
		}
	}
	
	
	public void linksUm() {
		// Example: NORTH (0) + 3 = 3, WEST; WEST (3) + 3 = 6 % 4 = 2, SOUTH.
		direction = (direction + 3) % 4;
	}
	
	public void rechtsUm() {
		direction = (direction + 1) % 4;
	}
	
	public void vor () throws VorException {
		int row = this.row;
		int col = this.col;
		
		switch (direction) {
		case NORTH:
			row--;
			break;
		case EAST:
			col++;
			break;
		case SOUTH:
			row++;
			break;
		case WEST:
			col--;
			break;
		}
		
		// Positions outside the grid read as WALL, so the hamster cannot leave it; its position
		// changes only after this check passes.
		if ( field.getState(row, col) == Field.WALL)
			throw new VorException();
		
		this.col = col;
		this.row = row;
	}
	
	public void gib() throws GibException {
		if ( cornCounter == 0 )
			throw new GibException();
		else cornCounter--;
		field.addCorn(row, col);
	}
	
	public void nimm() throws NimmException {
		// Needs at least MIN corns on the cell, so walls (-1) and empty cells both fail.
		if ( field.getState(row, col) < Field.MIN )
			throw new NimmException();
		else cornCounter++;
		field.subCorn(row, col);
	}
	
	public boolean maulLeer() {
		if ( cornCounter == 0 )
			return true;
		else return false;
	}
	
	public boolean kornDa() {
		if ( field.getState(row, col) > Field.EMPTY )
			return true;
		else return false;
	}
	
	/**
	 * Uses the same offset as vor but only reports whether the step would succeed.
	 */
	public boolean vornFrei() {
		int row = this.row;
		int col = this.col;
		
		switch (direction) {
		case NORTH:
			row--;
			break;
		case EAST:
			col++;
			break;
		case SOUTH:
			row++;
			break;
		case WEST:
			col--;
			break;
		}
		
		if ( field.getState(row, col) != Field.WALL)
			return true;
		else return false;
	}

	public void addCorn() {
		cornCounter++;
	}
	
	public void subCorn () {
		if (cornCounter > 0)
			cornCounter--;
	}
	
	public void setCornCounter(int cornCounter) {
		this.cornCounter = cornCounter;
	}
	
	public int getCornCounter() {
		return cornCounter;
	}

	/**
	 * No wall or bounds check here; Field.locateHamster and relocateHamster check before calling.
	 */
	public void locate(int row, int col) {
		this.row = row;
		this.col = col;
	}
}

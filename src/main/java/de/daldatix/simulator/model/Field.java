/*
 * Holds the simulator's grid of walls and corn counts together with the one hamster on it, and
 * reads and writes that grid as a text file. Each cell stores WALL or a corn count, and getState
 * reports every position outside the grid as WALL, which is what keeps the hamster inside. Editing
 * methods change cells or move the hamster, and setDimension resizes and then relocates the
 * hamster if it fell outside. A snapshot in backupField is taken on construction, load and save,
 * and restore copies it back.
 */
package de.daldatix.simulator.model;

import de.daldatix.struktogrammeditor.HaSE;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class Field {
	
	/**
	 * Row-major grid: field.get(r).get(c) is the cell at row r, column c, and every inner list is
	 * kept at length cols.
	 */
	private ArrayList <ArrayList<Integer>> field;
	private int rows;
	private int cols;
	public Hamster hamster;
	private HaSE editor;
	private String fileName = null;
	/**
	 * Snapshot taken after construction, a successful load or a save, which restore copies back;
	 * copies made by the copy constructor leave it null.
	 */
	private Field backupField = null;

	public static final int WALL = -1;
	public static final int EMPTY = 0;
	public static final int MIN = 1;
	public static final int MAX = 100;
	
	public Field (HaSE editor) {
		fileName = null;
		backupField = null;
		this.editor = editor;
		field = new ArrayList <ArrayList<Integer>>();
		rows = 0;
		cols = 0;
		// The hamster is created before the grid has any rows, so its start at row 3 lies outside
		// the 3-row grid; setDimension's relocation then moves it to the first free cell, (0,0).
		hamster = new Hamster(this,3,0,Hamster.EAST);
		setDimension(3, 9);
		
		backupField = new Field(this);
	}
	
	public Field (Field field) {
		backupField = null;
		copyDataFromField(field);
	}
	
	/**
	 * Deep-copies the grid and builds a new hamster bound to this field with the source's
	 * position, direction and corn count; backupField is left as it is, so restore still works
	 * after copying a snapshot back.
	 */
	public void copyDataFromField (Field field) {

		this.fileName = field.fileName;
		this.editor = field.editor;
		this.field = new ArrayList <ArrayList<Integer>>(field.rows);
		
		for ( int r = 0; r < field.rows; r++ ) {
			this.field.add(new ArrayList <Integer>(field.cols));
			for ( int c = 0; c < field.cols; c++ ) {
				this.field.get(r).add(Integer.valueOf(field.getState(r, c)));
			}
		}
		this.rows =field.rows;
		this.cols = field.cols;
		hamster = new Hamster(this,field.hamster.getRow(),field.hamster.getCol(),field.hamster.getDirection());
		hamster.setCornCounter(field.hamster.getCornCounter());
	}
	
	public void setDimension (int rows, int cols) {
		if ( cols < 0 || rows < 0) {
			return;	// no negative field dimensions allowed.
		}
		// Rows are added or removed at the bottom, and new rows are built directly at the new
		// width, so the column pass below only walks rows that already existed. Example: going
		// from 3x9 to 5x4 appends two rows of 4 EMPTY cells and trims 5 cells from each of the
		// first 3 rows.
		if ( rows < this.rows ) {
			// Array verkleinern
			for ( int i = 0; i < this.rows - rows; i++)
				field.remove(field.size()-1);
		} else if ( rows > this.rows ) {
			// Array vergrößern
			for ( int i = 0; i < rows - this.rows; i++) {
				ArrayList <Integer> newRow = new ArrayList<Integer>(cols);
				for ( int j = 0; j < cols; j++)
					newRow.add(Integer.valueOf(EMPTY));
				field.add(newRow);
			}
		}
		for ( int i = 0; i < Math.min(rows,this.rows); i++) {
			if ( cols < this.cols ) {
				// Dimension verkleinern
				for ( int j = 0; j < this.cols - cols; j++ ) {
					field.get(i).remove(field.get(i).size()-1);
				}
			} else if ( cols > this.cols ) {
				// Dimension vergrößern
				for ( int j = 0; j < cols - this.cols; j++ ) {
					field.get(i).add(Integer.valueOf(EMPTY));
				}				
				
			}
		}
		this.rows = rows;
		this.cols = cols;
		
		relocateHamster();
	}
	
	/**
	 * Moves the hamster only if it is outside the grid, to the first non-wall cell in row-major
	 * order; if every cell is a wall, cell (0,0) is cleared and used.
	 */
	private void relocateHamster () {
		if (hamster.getRow() >= rows || hamster.getCol() >= cols ) {
			for ( int row = 0; row < rows; row++) {
				for ( int col = 0; col < cols; col++) {
					if ( getState(row, col) != WALL) {
						hamster.locate(row, col);
						return;
					}
				}
			}
		} else {
			return; // Hamster steht noch im Feld
		}
		
		// kein freies Feld gefunden: Platz schaffen
		setState(0,0,EMPTY);
		hamster.locate(0, 0);
	}
	
	public int getState (int row, int col) {
		if (row < 0 || row >= rows || col < 0 || col >= cols ) {
			return WALL; // einfach kein Platz :)
		}
		
		return field.get(row).get(col);
	}
	
	/**
	 * @param row
	 * @param col
	 * @param state		WALL for a wall, otherwise the number of corns
	 */
	public void setState(int row, int col, int state) {
		if (row < 0 || row >= rows || col < 0 || col >= cols ) {
			return; // Tut mir leid, diesen Versuch kannst du nicht wagen (oder einfach nur Pech gehabt ;))
		}
		
		field.get(row).set(col, Integer.valueOf(state));
	}
	
	@Override
	public String toString() {
		String out = "";
		// The hamster's cell shows its direction character, hiding any corns beneath it; counts 1
		// to 9 print as digits and 10 or more as '+'.
		for (int row = 0; row < rows; row++ ) {
			for (int col = 0; col < cols; col++) {
				if ( hamster.getRow() == row && hamster.getCol() == col ) {
					out += hamster.getDirectionChar();
				} else if ( getState(row, col) == WALL ) {
					out += "#";
				} else if ( getState(row, col) == EMPTY) {
					out += ".";
				} else if ( getState(row, col) < 10 ) {
					out += getState(row, col);
				} else  // wenn Hamster drauf steht, muss das oben drüber geregelt werden!
					out += "+";
			}
			out += "\n";
		}
		out += hamster.toString();
		return out;
	}
	
	public void addCorn(int row, int col) {
		if (getState(row, col) != WALL) {
			setState(row, col, getState(row, col) + 1);
		}
	}
	
	public void subCorn(int row, int col) {
		// WALL is -1, so this check also leaves walls unchanged, and a cell never drops below
		// EMPTY.
		if ( getState(row, col) > 0 ) {
			setState(row, col, getState(row, col) - 1);
		}
	}
	
	public void setCornCounter(int row, int col, int counter) {
		if ( getState(row, col) != WALL ) {
			// Negative counts are clamped to EMPTY so setting a corn count can never turn a cell
			// into a wall.
			setState(row, col, Math.max(EMPTY,counter));
		}
	}
	
	public void toggleWall(int row, int col) {
		if ( getState(row, col) == WALL ) {
			setState(row,col,EMPTY);
		} else if ( hamster.getRow() != row || hamster.getCol() != col ) {
			setState(row, col, WALL);
		}
	}
	
	public void locateHamster(int row, int col, boolean turnLeft) {
		// Choosing the hamster's own cell turns it instead of moving it; a wall cell is ignored.
		if (hamster.getRow() == row && hamster.getCol() == col ) {
			if (turnLeft)
				hamster.linksUm();
			else hamster.rechtsUm();
		} else 
			if ( getState(row,col) != WALL) 
				hamster.locate(row, col);
	}
	
	/**
	 * Returns null on any read failure, which loadFromFile treats as leaving the field untouched.
	 */
	private ArrayList<String> loadFieltoAL(String fileName) {
		ArrayList<String> lines = new ArrayList<String>();
		
		try (FileReader fr = new FileReader(fileName)) {
			String zeile;
			BufferedReader bf=new BufferedReader(fr);
			zeile=bf.readLine();
			while (zeile != null) {
			  lines.add(zeile);
			  zeile=bf.readLine();
			}
			fr.close();
		} catch (Exception e){
			return null;
		}
		return lines;
	}
	
	public void loadFromFile(String fileName) {
		ArrayList<String> lines = loadFieltoAL(fileName);
		if ( lines == null )
			return;
		// A file that fails part way leaves the field as it was before.
		Field before = new Field(this);
		
		try {
		
		// The file stores the column count first and the row count second, hence the swapped
		// arguments.
		setDimension(Integer.parseInt(lines.get(1)),Integer.parseInt(lines.get(0)));	
		// Corn numbers follow the grid lines, one per '*' or direction character in row-major
		// order; with 2 rows they start at index 4, and the last number read is the hamster's corn
		// count.
		int lineCounter = 2 + rows;

		for (int row = 0; row < rows; row++ ) {
			for (int col = 0; col < cols; col++) {
				
				// A grid line shorter than cols reads as blanks at its end, which are easily lost.
				switch (col < lines.get(row+2).length() ? lines.get(row+2).charAt(col) : ' ') {
				case '#':
					setState(row,col,WALL);
					break;
				case '*':
					setState(row,col,Integer.parseInt(lines.get(lineCounter++)));
					break;
				case '^':
					setState(row,col,Integer.parseInt(lines.get(lineCounter++)));
					// Each direction character replaces the hamster with a new one holding 0
					// corns, whose count is set after the grid; a file with no direction character
					// keeps the hamster where it was.
					hamster = new Hamster(this,row,col,Hamster.NORTH);
					break;
				case '>':
					setState(row,col,Integer.parseInt(lines.get(lineCounter++)));
					hamster = new Hamster(this,row,col,Hamster.EAST);
					break;
				case 'v':
					setState(row,col,Integer.parseInt(lines.get(lineCounter++)));
					hamster = new Hamster(this,row,col,Hamster.SOUTH);
					break;
				case '<':
					setState(row,col,Integer.parseInt(lines.get(lineCounter++)));
					hamster = new Hamster(this,row,col,Hamster.WEST);
					break;
				default:
					setState(row,col,EMPTY);
				}
			}
		}
		// Hamster
		hamster.setCornCounter(Integer.parseInt(lines.get(lineCounter)));
		// Name and snapshot change only after the whole file has parsed, so restore returns to the
		// loaded state.
		this.fileName = fileName;
		backupField = new Field(this);
		
		} catch (Exception e) {
			e.printStackTrace();
			// Puts back the grid, hamster and file name copied before parsing; backupField keeps
			// its earlier snapshot.
			copyDataFromField(before);
		}	
	}
	
	public ArrayList<String> exportToAL() {
		ArrayList<String> out = new ArrayList<String> ();

		// Writes the layout loadFromFile reads: cols, rows, the grid lines, one count per '*' or
		// hamster cell, then the hamster's corns.
		out.add(""+cols);
		out.add(""+rows);
		
		for (int row = 0; row < rows; row++ ) {
			String line = "";
			for (int col = 0; col < cols; col++) {
				if ( getState(row,col) == WALL ) {
					line += '#';
				} else if ( hamster.getRow() == row && hamster.getCol() == col ) {
					line += hamster.getDirectionChar();
					out.add(""+getState(row, col));
				} else if ( getState(row, col) > 0) {
					line += '*';
					out.add(""+getState(row, col));
				} else line += ' ';
			}
			out.add(row+2,line);
		}
		
		out.add(""+hamster.getCornCounter());

		return out;
	}
	
	public void saveToFile(String fileName) {
		try (FileWriter fw = new FileWriter(fileName)) {
			
			ArrayList<String> lines = exportToAL();
			for (int i = 0; i < lines.size(); i++ ) {
				// Lines end with the separator supplied by the editor's environment.
				fw.write(lines.get(i)+editor.environment.getNl());
			}

			fw.close();
			// On failure only the stack trace is printed, and file name and snapshot stay as they
			// were.
			this.fileName = fileName;
			backupField = new Field(this);
		} catch (Exception ex) {						
			ex.printStackTrace();
		}
	}

	public int getCols() {
		return cols;
	}

	public int getRows() {
		return rows;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Returns the field to the snapshot from construction, the last successful load or the last
	 * save.
	 */
	public void restore() {
		if ( backupField != null )
			copyDataFromField(backupField);
	}
}

/*
 * Loads the texts for the chosen language once, at construction, from a language file into a list
 * and serves them by position. The public int constants are those positions, grouped into dialog,
 * tooltip, drag-and-drop, status and menu texts. Their values must therefore match the entry order
 * of the language file. Callers pass a constant to get to receive the text for the current
 * language.
 */
package de.daldatix.struktogrammeditor.model.environment;

import java.util.ArrayList;

/**
 * Hält alle Sprachanwahlabhängigen Texte für die Anwendung
 */
public class EnvironmentLanguage {
	/* Dialog */
	public final static int TITLE = 0;
	public final static int TITLECONDITIONDIALOG = 1;
	public final static int DIALOGOK = 2;
	public final static int DIALOGCANCEL = 3;
	public final static int CONDITIONCOMPOSING = 4;

	/**
	 * Tooltip texts for the popup menu types follow the dialog entries at positions 5 to 7.
	 */
	public final static int TOOLTIPPOPUPMENUBLOCKTYP = 5;
	public final static int TOOLTIPPOPUPMENUCONDITIONTYP = 6;
	public final static int TOOLTIPPOPUPMENUMETHODTYPE = 7;

	public final static int SUBCONDITIONATOM = 8;
	public final static int SUBCONDITIONSELF = 9;
	public final static int SUBCONDITIONCOMPOSING = 10;
	public final static int SUBCONDITIONCOMPOSINGENCLOSE = 11;
	public final static int SUBCONDITIONCOMPOSINGREPLACEA = 12;
	public final static int SUBCONDITIONCOMPOSINGREPLACEB = 13;

	public final static int DNDTOOLTIP = 14;
	public final static int DNDMOVE = 15;
	public final static int DNDCOPY = 16;
	public final static int DNDCANCEL = 17;

	public final static int METHODNAMECHANGE = 18;
	public final static int TITLEMETHODNAMEDIALOG = 19;
	public final static int METHODNAMENOTALLOWED = 20;

	/**
	 * Status texts take positions 21 to 52 in one run; adding an entry in the file shifts every
	 * later text, so the constants and the file must change together.
	 */
	public final static int STATUSDEFAULTTEXT = 21;
	public final static int STATUSNONSAVED = 22;
	public final static int STATUSSAVED = 23;
	public final static int STATUSSAVING = 24;
	public final static int STATUSNEW = 25;
	public final static int STATUSOPEN = 26;
	public final static int STATUSSAVE = 27;
	public final static int STATUSNEWMETHOD = 28;
	public final static int STATUSCUT = 29;
	public final static int STATUSCOPY = 30;
	public final static int STATUSPASTE = 31;
	public final static int STATUSPASTENOT = 32;
	public final static int STATUSDELETE = 33;
	public final static int STATUSPRINT = 34;
	public final static int STATUSNEWSEBLOCK = 35;
	public final static int STATUSNEWSEIF = 36;
	public final static int STATUSNEWSEFIRSTLOOP = 37;
	public final static int STATUSNEWSELASTLOOP = 38;
	public final static int STATUSPOSITIONCURSOR = 39;
	public final static int STATUSSEEDIT = 40;
	public final static int STATUSSESELECTTYPE = 41;
	public final static int STATUSSESELECTSE = 42;
	public final static int STATUSMTBCUT = 43;
	public final static int STATUSMTBCOPY = 44;
	public final static int STATUSMTBPASTE = 45;
	public final static int STATUSMTBDELETE = 46;
	public final static int STATUSUNDO = 47;
	public final static int STATUSREDO = 48;
	public final static int STATUSOPENFAILED = 49;
	public final static int STATUSRETURNREMOVE = 50;
	public final static int STATUSNEWCALL = 51;
	public final static int STATUSMETHODNAMECHANGE = 52;

	/* Menü */
	public final static int FILE = 53;
	/**
	 * Menu texts continue the numbering at 53 right after the status block.
	 */
	public final static int NEWPROGRAM = 54;
	public final static int OPEN = 55;
	public final static int CLOSE = 56;
	public final static int CLOSEALL = 57;
	public final static int SAVE = 58;
	public final static int SAVEAS = 59;
	public final static int SOURCEGEN = 60;
	public final static int IMPORT = 61;
	public final static int EXPORT = 62;
	public final static int EDITPROG = 63;
	public final static int PRINT = 64;
	public final static int PRINT2 = 65;
	public final static int OPENRECENT = 66;
	public final static int EXIT = 67;

	public final static int EDIT = 68;
	public final static int UNDO = 69;
	public final static int REDO = 70;
	public final static int CUT = 71;
	public final static int COPY = 72;
	public final static int INSERT = 73;
	public final static int DELETE = 74;
	public final static int SELECTALL = 75;
	public final static int EDITSE = 76;
	public final static int NEWMETHOD = 77;

	public final static int EXTRAS = 78;
	public final static int OPTIONS = 79;

	public final static int INFO = 80;
	public final static int ABOUTHASE = 81;

	public final static int HELP = 82;
	public final static int WEBHAMSTER = 83;
	public final static int WEBHASE = 84;

	public final static int WEBUPDATE = 85;
	public final static int CONTACT = 86;
	public final static int ERRORREPORT = 87;
	public final static int IMPROVEMENT = 88;
	public final static int GUESTBOOK = 89;
	public final static int STRUKTOGRAMME = 84;
	// Permanent
	private static int LABELSIZE = 22;

	/**
	 * Entries kept in the order loaded; position n holds the text for the constant whose value is
	 * n, so the list needs more entries than the highest constant requested.
	 */
	private ArrayList<String> label;

	/**
	 * Lädt alle Texte der ausgewählten Sprache in eine ArrayList
	 * 
	 * @param fileName
	 *            Dateiname der Sprachdatei
	 */
	public EnvironmentLanguage(String fileName) {
		// The list is read only here; later changes to the language file are not picked up by this
		// object.
		label = Environment.loadFileToAL(fileName);
	}

	/**
	 * Returns the entry at that position unchanged; a number outside 0 to size minus one makes
	 * ArrayList throw IndexOutOfBoundsException, so a short language file only fails when a
	 * missing text is requested.
	 */
	public String get(int intBez) {
		return label.get(intBez);
	}
}

package de.daldatix.struktogrammeditor.model.environment;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.view.skins.SimpleISOSkin;
import de.daldatix.struktogrammeditor.view.skins.Skin;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Hält die Einstellungen, die Sprache, die Zielsprache und die Bilder des Editors. Die
 * Einstellungsdatei nennt die übrigen Dateien; run() lädt alles und hebt dabei den Ladezustand
 * über 25 (Icon), 30 (Look and Feel), 35 (Fenstergeometrie) und 65 (Sprache und Rest) auf 100.
 */
public class Environment extends Thread {

	public EnvironmentLanguage language;
	public ErrorLog errorLog = new ErrorLog();
	public EnvironmentTargetProgrammingLanguage targetProgrammingLanguage;
	/** der ausgewählte Skin */
	public Skin skin;
	/** die Bilder des Simulators */
	public EnvironmentSimulator simulator;
	public ArrayList<AtomicItem> atomConditionList;
	public ArrayList<ConditionComposition> conditionCompositionList;

	/*
	 * Every public ImageIcon field is loaded from the images folder, from the file named like the
	 * field: iconSeSelect0 reads iconSeSelect0.png. 0 is the normal state, 1 mouse over, 2
	 * pressed and 3 disabled.
	 */
	public ImageIcon icon, iconTrue, iconFalse, iconTTBSeperator, hamster2bOrNot2b;
	public ImageIcon iconSeSelect0, iconSeSelect1, iconSeSelect2, iconSeSelect3, iconSeSeperator;
	public ImageIcon iconSeDelete0, iconSeDelete1, iconSeDelete2;
	public ImageIcon iconSeCopy0, iconSeCopy1, iconSeCopy2;
	public ImageIcon iconSeCut0, iconSeCut1, iconSeCut2;
	public ImageIcon iconSpaceBlock0, iconSpaceBlock1, iconSpaceBlock2, iconSpaceBlock3;
	public ImageIcon iconSpaceIf0, iconSpaceIf1, iconSpaceIf2, iconSpaceIf3;
	public ImageIcon iconSpaceFirstLoop0, iconSpaceFirstLoop1, iconSpaceFirstLoop2, iconSpaceFirstLoop3;
	public ImageIcon iconSpaceLastLoop0, iconSpaceLastLoop1, iconSpaceLastLoop2, iconSpaceLastLoop3;
	public ImageIcon iconSpaceInsert0, iconSpaceInsert1, iconSpaceInsert2, iconSpaceInsert3;

	/** the font size range of the settings dialog's spinner */
	public static final int MINFONTSIZE = 4;
	public static final int MAXFONTSIZE = 100;

	private String configFileName;
	private HaSE editor;
	private volatile int loadingState = 0;

	/** the settings read from the settings file, name to value */
	private HashMap<String, String> settings = new HashMap<String, String>();
	private ArrayList<KeyBinding> keyBindings = new ArrayList<KeyBinding>();
	private ArrayList<AtomicItem> atomBlockList;

	private Skin[] skinList;
	private int skinSelection;
	private String[] fontFamilies;
	private int fontSelection;
	private int fontSize;
	private Font font;

	public Environment(String configFileName, HaSE editor) {
		this.configFileName = configFileName;
		this.editor = editor;
	}

	/**
	 * Lädt alle Einstellungen, Texte und Bilder. HaSE ruft dies direkt auf, so dass danach alles
	 * geladen ist.
	 */
	public void run() {
		// Settings lines are "name=value"; lines starting with # are comments. Each key line adds
		// one binding, its keystroke and its action name separated by the last blank.
		ArrayList<String> lines = loadFileToAL(configFileName);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int split = line.indexOf('=');
			if (line.startsWith("#") || split < 0) {
				continue;
			}
			String name = line.substring(0, split).trim();
			String value = line.substring(split + 1).trim();
			if (name.equals("key")) {
				int blank = value.lastIndexOf(' ');
				keyBindings.add(new KeyBinding(value.substring(0, blank).trim(), value.substring(blank + 1)));
			} else {
				settings.put(name, value);
			}
		}

		loadIcons(this, getSetting("images"));
		loadingState = 25;

		// look and feel: useLaF and getLaFName read the settings
		loadingState = 30;

		// window geometry: the getWindow... methods read the settings
		loadingState = 35;

		try {
			language = new EnvironmentLanguage(getSetting("language"));
			targetProgrammingLanguage = new EnvironmentTargetProgrammingLanguage(getSetting("targetLanguage"));
		} catch (IOException e) {
			errorLog.println("Environment.run()");
			errorLog.println(e.toString());
		}
		atomBlockList = loadAtomicItems(getSetting("atomBlocks"));
		atomConditionList = loadAtomicItems(getSetting("atomConditions"));
		conditionCompositionList = loadConditionCompositions(getSetting("conditionCompositions"));
		simulator = new EnvironmentSimulator(getSetting("images"));
		loadingState = 65;

		fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		fontSelection = Arrays.asList(fontFamilies).indexOf(getSetting("font"));
		fontSize = Integer.parseInt(getSetting("fontSize"));
		font = new Font(fontFamilies[fontSelection], Font.PLAIN, fontSize);

		skinList = new Skin[] {new SimpleISOSkin(this, editor)};
		skinSelection = Integer.parseInt(getSetting("skin"));
		skin = skinList[skinSelection];
		loadingState = 100;
	}

	/**
	 * Setzt jedes öffentliche ImageIcon-Feld von o auf das gleichnamige Bild im Ordner dir.
	 */
	static void loadIcons(Object o, String dir) {
		Field[] fields = o.getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			if (f.getType() == ImageIcon.class) {
				try {
					f.set(o, new ImageIcon(dir + f.getName() + ".png"));
				} catch (IllegalAccessException e) {
					// public fields are always accessible
				}
			}
		}
	}

	private String getSetting(String name) {
		return settings.get(name);
	}

	/**
	 * Three lines an item: code text, human text and tool tip.
	 */
	private static ArrayList<AtomicItem> loadAtomicItems(String fileName) {
		ArrayList<String> lines = loadFileToAL(fileName);
		ArrayList<AtomicItem> items = new ArrayList<AtomicItem>();
		for (int i = 0; i + 2 < lines.size(); i += 3) {
			items.add(new AtomicItem(lines.get(i), lines.get(i + 1), lines.get(i + 2)));
		}
		return items;
	}

	/**
	 * Three lines a composition: the code text with _ for each operand, the human text and the
	 * tool tip. "(_ && _)" gives the parts "(", " && " and ")". An item's index is its place in
	 * the file.
	 */
	private static ArrayList<ConditionComposition> loadConditionCompositions(String fileName) {
		ArrayList<String> lines = loadFileToAL(fileName);
		ArrayList<ConditionComposition> items = new ArrayList<ConditionComposition>();
		for (int i = 0; i + 2 < lines.size(); i += 3) {
			items.add(new ConditionComposition(items.size(), lines.get(i).split("_", -1), lines.get(i + 1), lines.get(i + 2)));
		}
		return items;
	}

	/**
	 * Nach jeder Änderung von Schrift oder Skin werden Zeilenhöhe und Größen aller Programme neu
	 * berechnet und die Oberfläche neu gezeichnet.
	 */
	private void update() {
		font = new Font(fontFamilies[fontSelection], Font.PLAIN, fontSize);
		skin.calcRowHeight();
		for (int i = 0; i < editor.model.size(); i++) {
			editor.model.get(i).updateSize();
		}
		editor.viewAPI.markStructureElementMethodAsChanged();
		editor.gui.repaint();
	}

	public int getLoadingState() {
		return loadingState;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public boolean useLaF() {
		return Boolean.parseBoolean(getSetting("useLaF"));
	}

	public String getLaFName() {
		return getSetting("laf");
	}

	public boolean useSavedGUICoordinates() {
		return Boolean.parseBoolean(getSetting("useSavedWindow"));
	}

	public int getWindowWidth() {
		return Integer.parseInt(getSetting("windowWidth"));
	}

	public int getWindowHeight() {
		return Integer.parseInt(getSetting("windowHeight"));
	}

	public int getWindowPositionX() {
		return Integer.parseInt(getSetting("windowX"));
	}

	public int getWindowPositionY() {
		return Integer.parseInt(getSetting("windowY"));
	}

	public int getWindowExtendedState() {
		return Integer.parseInt(getSetting("windowState"));
	}

	public int getUndoDepth() {
		return Integer.parseInt(getSetting("undoDepth"));
	}

	public ArrayList<KeyBinding> getKeyBindings() {
		return keyBindings;
	}

	/**
	 * Entry 0 is return, 1 break, 2 continue, then the hamster's commands.
	 */
	public ArrayList<AtomicItem> getAtomBlockList() {
		return atomBlockList;
	}

	public Font getFont() {
		return font;
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * Sizes outside 4 to 100 are cut to that range.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = Math.min(MAXFONTSIZE, Math.max(MINFONTSIZE, fontSize));
		update();
	}

	/**
	 * @return index into GraphicsEnvironment.getAvailableFontFamilyNames()
	 */
	public int getFontSelection() {
		return fontSelection;
	}

	public void setFontSelection(int fontSelection) {
		this.fontSelection = fontSelection;
		update();
	}

	public Skin[] getSkinList() {
		return skinList;
	}

	public int getSkinSelection() {
		return skinSelection;
	}

	public void selectSkin(int index) {
		skinSelection = index;
		skin = skinList[index];
		update();
	}

	/**
	 * @return the line separator of this system
	 */
	public String getNl() {
		return System.lineSeparator();
	}

	/**
	 * Liest eine UTF-8 Textdatei zeilenweise. Eine nicht lesbare Datei ergibt eine leere Liste.
	 */
	public static ArrayList<String> loadFileToAL(String fileName) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			String zeile = bf.readLine();
			while (zeile != null) {
				lines.add(zeile);
				zeile = bf.readLine();
			}
			bf.close();
		} catch (Exception e) {
			System.out.println("Environment.loadFileToAL(" + fileName + ")");
			System.out.println(e.toString());
		}
		return lines;
	}

	public static Document loadXMLFile(String fileName) throws JDOMException, IOException {
		return new SAXBuilder().build(fileName);
	}

	public static void writeXMLFile(String fileName, Document doc) throws IOException {
		OutputStream out = new FileOutputStream(fileName);
		try {
			new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
		} finally {
			out.close();
		}
	}
}

package de.daldatix.struktogrammeditor.model.environment;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Die Bilder des Simulators: die Knöpfe seiner Werkzeugleiste und die Kacheln des Territoriums,
 * die auf die Kachelgröße skaliert werden.
 */
public class EnvironmentSimulator {

	/*
	 * Loaded like Environment's icons, from the file named like the field. 0 is the normal state,
	 * 1 mouse over, 2 pressed.
	 */
	public ImageIcon iconTTB2New0, iconTTB2New1, iconTTB2New2;
	public ImageIcon iconTTB2Open0, iconTTB2Open1, iconTTB2Open2;
	public ImageIcon iconTTB2Save0, iconTTB2Save1, iconTTB2Save2;
	public ImageIcon iconTTB2Reset0, iconTTB2Reset1, iconTTB2Reset2;
	public ImageIcon iconTTB2Korn0, iconTTB2Korn1, iconTTB2Korn2;
	public ImageIcon iconTTB2Wall0, iconTTB2Wall1, iconTTB2Wall2;
	public ImageIcon iconTTB2Hamster0, iconTTB2Hamster1, iconTTB2Hamster2;
	public ImageIcon iconTTB2HamKornPlus0, iconTTB2HamKornPlus1, iconTTB2HamKornPlus2;
	public ImageIcon iconTTB2HamKornMinus0, iconTTB2HamKornMinus1, iconTTB2HamKornMinus2;
	public ImageIcon iconTTB2Play0, iconTTB2Play1, iconTTB2Play2;
	public ImageIcon iconTTB2Pause0, iconTTB2Pause1, iconTTB2Pause2;
	public ImageIcon iconTTB2Step0, iconTTB2Step1, iconTTB2Step2;
	public ImageIcon iconTTB2Stop0, iconTTB2Stop1, iconTTB2Stop2;

	/** the number of corn tiles: index = corn count, 24 stands for 24 and more */
	private static final int CORNTILES = 25;

	/**
	 * The tiles in their file size: blank, wall, the hamster facing north, east, south and west,
	 * the same with corn in its mouth, then the corn counts.
	 */
	private ImageIcon[] tiles;
	private ImageIcon[] scaledTiles;
	private int scaleLevel = 0;

	public EnvironmentSimulator(String imageDir) {
		Environment.loadIcons(this, imageDir);
		String[] names = {"tileBlank", "tileWall", "tileNorth", "tileEast", "tileSouth", "tileWest", "tileCornNorth", "tileCornEast", "tileCornSouth", "tileCornWest"};
		tiles = new ImageIcon[names.length + CORNTILES];
		for (int i = 0; i < names.length; i++) {
			tiles[i] = new ImageIcon(imageDir + names[i] + ".png");
		}
		for (int i = 0; i < CORNTILES; i++) {
			tiles[names.length + i] = new ImageIcon(imageDir + "tileCorn" + i + ".png");
		}
		scaledTiles = tiles;
	}

	/**
	 * Skaliert die Kacheln auf px mal px Pixel. Ein Wert unter 1 behält die letzte Größe.
	 */
	public void selectScaleLevel(int px) {
		if (px < 1 || px == scaleLevel) {
			return;
		}
		scaleLevel = px;
		scaledTiles = new ImageIcon[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			scaledTiles[i] = new ImageIcon(tiles[i].getImage().getScaledInstance(px, px, Image.SCALE_SMOOTH));
		}
	}

	public ImageIcon getScaledIconBlank() {
		return scaledTiles[0];
	}

	public ImageIcon getScaledIconWall() {
		return scaledTiles[1];
	}

	public ImageIcon getScaledIconNorth() {
		return scaledTiles[2];
	}

	public ImageIcon getScaledIconEast() {
		return scaledTiles[3];
	}

	public ImageIcon getScaledIconSouth() {
		return scaledTiles[4];
	}

	public ImageIcon getScaledIconWest() {
		return scaledTiles[5];
	}

	public ImageIcon getScaledIconCornNorth() {
		return scaledTiles[6];
	}

	public ImageIcon getScaledIconCornEast() {
		return scaledTiles[7];
	}

	public ImageIcon getScaledIconCornSouth() {
		return scaledTiles[8];
	}

	public ImageIcon getScaledIconCornWest() {
		return scaledTiles[9];
	}

	/**
	 * @return the corn tiles, index = corn count
	 */
	public ImageIcon[] getScaledIconCorn() {
		ImageIcon[] corn = new ImageIcon[CORNTILES];
		System.arraycopy(scaledTiles, 10, corn, 0, CORNTILES);
		return corn;
	}
}

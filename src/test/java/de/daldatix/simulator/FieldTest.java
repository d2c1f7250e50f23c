package de.daldatix.simulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.daldatix.simulator.exceptions.GibException;
import de.daldatix.simulator.exceptions.NimmException;
import de.daldatix.simulator.model.Field;
import de.daldatix.struktogrammeditor.HaSE;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of the territory and its hamster.
 */
class FieldTest {

	@Test
	void resizingKeepsTheHamsterInsideAndAShortLineLoadsAsBlanks(@TempDir Path dir) throws Exception {
		Field field = new Field((HaSE) null);
		field.locateHamster(2, 8, true);
		field.toggleWall(0, 0);
		field.toggleWall(0, 1);
		field.toggleWall(1, 0);
		// Der Hamster f\u00e4llt heraus und kommt auf die erste Kachel ohne Mauer.
		field.setDimension(2, 3);
		assertEquals("##>\n#..\nHamster (Zeile, Spalte: 0, 2; K\u00f6rner: 0; Osten)\n", field.toString());
		// Ohne freie Kachel wird die erste frei gemacht.
		field.setDimension(1, 2);
		assertEquals(">#\nHamster (Zeile, Spalte: 0, 0; K\u00f6rner: 0; Osten)\n", field.toString());
		// Beim Vergr\u00f6\u00dfern bleibt er stehen; die neuen Kacheln sind leer.
		field.setDimension(2, 3);
		assertEquals(">#.\n...\nHamster (Zeile, Spalte: 0, 0; K\u00f6rner: 0; Osten)\n", field.toString());

		// Leerzeichen am Zeilenende gehen leicht verloren.
		Path file = dir.resolve("welt");
		Files.write(file, List.of("3", "2", "#v", "*", "0", "4", "2"));
		field.loadFromFile(file.toString());
		assertEquals("#v.\n4..\nHamster (Zeile, Spalte: 0, 1; K\u00f6rner: 2; S\u00fcden)\n", field.toString());
	}

	@Test
	void nimmAndGibNeedACorn() {
		Field field = new Field((HaSE) null);
		assertThrows(NimmException.class, () -> field.hamster.nimm());
		assertThrows(GibException.class, () -> field.hamster.gib());
		field.addCorn(0, 0);
		assertThrows(GibException.class, () -> field.hamster.gib());
		assertEquals(1, field.getState(0, 0));
		assertEquals(0, field.hamster.getCornCounter());
	}
}

/*
 * Sends diagnostic output to standard output: each typed overload turns its value into a String by
 * concatenation and passes it to the String version of print or println, which writes to
 * System.out.
 */
package de.daldatix.struktogrammeditor.model.environment;

/**
 * Konsolenersatz-Klasse für Diagnoseausgaben
 */
public class ErrorLog {

	public void println(String text) {
		System.out.println(text);
	}

	public void println() {
		// Passing an empty string prints just a line break.
		println("");
	}

	public void println(char zeichen) {
		println(zeichen + "");
	}

	public void println(int zahl) {
		println(zahl + "");
	}

	public void println(long zahl) {
		println(zahl + "");
	}

	public void println(float zahl) {
		println(zahl + "");
	}

	public void println(double zahl) {
		println(zahl + "");
	}

	public void println(boolean wahrheitswert) {
		println(wahrheitswert + "");
	}

	public void print(char zeichen) {
		print(zeichen + "");
	}

	public void print(int zahl) {
		print(zahl + "");
	}

	public void print(long zahl) {
		print(zahl + "");
	}

	public void print(float zahl) {
		print(zahl + "");
	}

	public void print(double zahl) {
		print(zahl + "");
	}

	public void print(boolean wahrheitswert) {
		print(wahrheitswert + "");
	}

	public void print(String text) {
		System.out.print(text);
	}
}

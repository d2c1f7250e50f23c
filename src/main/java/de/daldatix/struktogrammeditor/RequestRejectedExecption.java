/*
 * Checked exception type with no fields or messages of its own beyond Exception.
 */
package de.daldatix.struktogrammeditor;

public class RequestRejectedExecption extends Exception{

	private static final long serialVersionUID = -5170299497928036092L;

}

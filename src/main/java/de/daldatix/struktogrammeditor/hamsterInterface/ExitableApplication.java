package de.daldatix.struktogrammeditor.hamsterInterface;

/**
 * Diese Schnittstelle stellt eine Anwendung dar, die verlassen werden kann.
 */

public interface ExitableApplication {
    public void changeId(int id);
    public boolean exit();
}

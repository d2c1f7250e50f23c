package de.daldatix.struktogrammeditor.model;

/**
 * Ein Linien ziehender SE.
 * 
 *
 */
public interface SeperatorMovingSE {
    
    /**
     * Die X Positionen der Linien relativ zum Umschliessenden Element.
     * 
     * @param index
     * @return die relative X Position. Angaben sind immer relativ zum parent, der ein struktelement ist (keine linie)
     */
	public float getSeperator(int index);

	/**
	 * Setzt die X Positionen der Linien relativ zum Umschliessenden Element.
     * Dabei ist die unmittelbar rechte Seite des umschliessenden Elementes die obere grenze
	 * @param index
	 * @param newX
	 */
	public void setSeperator(int index, float newX);
	
    /**
     * Gives how many separator lines the element has. These lines are the ones the index arguments
     * of the other methods refer to.
     */
    public int getNumberOfSeperators();

    /**
     * Interessant für den Verschiebemechanismus. Die min und max angaben sind sinnvollerweise exclusive die breite der Separatoren.
     * Zurückgegeben wird der relative Wert zu diesem Element (Z.B. For-Schleife: 100 Pixel Breit mit Abstand vom linken rand 10 Pixel
     * zurück kommt dann min = 10; Also der Special.WIDTH Wert des For)
     * 
     */
    public float getMinValueOfSeperator(int number);
    
    /**
     * Interessant für den Verschiebemechanismus. Die min und max angaben sind sinnvollerweise exclusive die breite der Separatoren.
     * Zurückgegeben wird der relative Wert zu diesem Element (Z.B. For-Schleife: 100 Pixel Breit mit Abstand vom linken rand 10 Pixel
     * zurück kommt dann max = 90; Also der breite Wert des For)
     * 
     */
    public float getMaxValueOfSeperator(int number);
    
	
}

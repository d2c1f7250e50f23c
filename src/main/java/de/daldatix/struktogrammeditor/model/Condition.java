package de.daldatix.struktogrammeditor.model;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.environment.ConditionComposition;

import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * Die Condition dient dazu einen logischen Ausdruck darzustellen. Er ist entweder ein atomarer Ausdruck
 * (dann ist in der Variable "text" der Wert des Ausdruckes gespeichert) oder ein zusammengesetzter
 * Ausdruck (in diesem Fall ist die Composition gesetzt und es existiert mindestens ein Kind [der Wert beider
 * Kinder ist obligatorisch] und die Kinder sind wiederum Conditions).
 * 
 *
 */
public class Condition implements Serializable{

    /**
     * Fixed value keeps previously serialized conditions readable; changing it breaks
     * deserializing them.
     */
    private static final long serialVersionUID = 142L;
    
    private ConditionComposition composition;
    private Condition first;
    private Condition second;
    private boolean isAtomic;
    private String text;
    
    /**
     * Erstellt eine Bedingung.
     * 
     * @param editor Der Editor in dem die Bedingung vorkommen soll. Wird für die Übersetzung benötigt.
     */
    public Condition(HaSE editor){
        // Starts atomic with the first atom condition's code text, so atomConditionList needs at
        // least one entry.
        super();
        isAtomic = true;
        text = editor.environment.atomConditionList.get(0).getCodeText();
        first = null;
        second = null;
        composition = null;  
    }
    /**
     * Erstellt eine Bedingung.
     * 
     *  @param conditionText Ein String, welcher die Codierung des Ausdrucks repräsentiert und kein Leerstring ist. Dieser Parameter wird nicht übersetzt.
     * 
     */
    public Condition(String conditionText){
    		isAtomic = true;
    		text = conditionText;
    		first = null;
    		second = null;
    		composition = null;
    }

    /**
     * Setzt den Text entsprechend der übergebenen Umgebung. 
     *  
     * @param editor Der Editor, in den man den Wert übersetzen muss
     */
    public void resetText(HaSE editor){
    	text = editor.environment.atomConditionList.get(0).getCodeText();
    }
    /**
     * Erstellt eine Bedingung mit den selben Werten wie c
     * 
     * @param c Die Condition, von welcher die Daten kopiert werden
     */
    public Condition(Condition c)
    {
    	copyData(c);
    }
    /**
     * Erstellt eine Bedingung auf Basis der gegeben XML Daten.
     * 
     * @param element Das Element, welches die XML Daten enthält. Buchstaben und 
     * 				  Groß- Kleinschreibung sind dabei relevant (in der Regel das 
     * 				  in der entsprechenden DTD vorgegebene Element)
     * @param editor  Der Editor, in welchen die Daten importiert werden sollen. 
     * 				  Dies ist nötig, um Referenzen korrekt zu setzen.
     */
    public Condition(Element element, HaSE editor)
    {
    	// The "Composition" value -1 marks "no composition", the same value toElementXML writes
    	// when composition is null.
    	this.text = element.getAttributeValue("Text");
        // A missing IsAtomic attribute reads as false, but a missing or non-numeric Composition
        // attribute throws NumberFormatException.
        this.isAtomic = new Boolean(element.getAttributeValue("IsAtomic"));
        int compIndex = new Integer(element.getAttributeValue("Composition"));
        if(compIndex == -1)
            composition = null;
        else
        	composition = editor.environment.conditionCompositionList.get(compIndex);
        
        first = null;
        second = null;
        // Only the first two child elements are read as children A and B; further children are
        // ignored.
        List children = element.getChildren();
        if(children.size() > 0){
        	first = new Condition((Element)children.get(0),editor);
            if(children.size() > 1)
                second = new Condition((Element)children.get(1),editor);
        }
    }
    
    
    /**
     * Gibt den String zurück, welcher den Ausdruck korrekt darstellt, wobei
     * davon ausgegangen wird, dass die Kinder korrekte Ausdrücke definieren.
     * 
     * @return korrekter Ausdruck 
     */
    public String toString() {
    	
        String temp;
        if(isAtomic == true)
        {
            return text;
        }
        else
        {
            //Wenn die Composition keine zwei Werte besitzt,
            //wird nur der erste Kindausdruck verwendet
        		//zB trifft dies auf "nicht" zu
            if(composition.isSingleValue())
            {                
                // The code text parts wrap the children in order. With parts {"a","b"} and first
                // "x", the result is "axb". Two-value compositions use three parts:
                // "a"+first+"b"+second+"c".
                temp = (composition.getCodeText()[0] + first.toString() + composition.getCodeText()[1]);
            }
            else
            {
            		//ansonsten
                temp = (composition.getCodeText()[0] + first.toString() + composition.getCodeText()[1] + second.toString() + composition.getCodeText()[2]);                  
            }
            return temp;
        }
    }
    
    /**
     * Setzt den zuweisungs Wert des Ausdrucks.
     * 
     * @param codeText der korrekte zuweisungs Ausdruck
     */
    public void setText(String codeText)
    {
    	// Composition and children stay untouched, so a later setAtomic(false) shows the old
    	// compound expression again.
    	this.text = codeText;
    	isAtomic = true;
    }
    
    /**
     * Kopiert die u.U. semantischen Daten eines Ausdruckes in diese bestehende Instanz
     * 
     * @param c Der Ausdruck, dessen semantische Daten kopiert werden sollen
     */
    public void copyData(Condition c)
    {
        // Children are copied deeply, so later edits to c's subtree do not reach this instance.
        // The composition is shared by reference.
        this.isAtomic = c.isAtomic;
        this.text = c.text;
        this.first = c.first == null ? null : new Condition(c.first);
        this.second = c.second == null ? null : new Condition(c.second);
        this.composition = c.composition;
    }
    /**
     * Gibt den ersten Kindausdruck zurück
     * 
     * @return Den ersten Kindausdruck
     */
    public Condition getA() {
        return first;
    }
    /**
     * Setzt den ersten Kindausdruck
     * 
     * @param first Der Kindausdruck, der zum ersten werden soll. Es wird eine Referenz gespeichert.
     */
    public void setA(Condition first) {
        this.first = first;
    }
    /**
     * Gibt den zweiten Kindausdruck zurück
     * 
     * @return Den zweiten Kindausdruck
     */
    public Condition getB() {
        return second;
    }
    /**
     * Setzt den zweiten Kindausdruck
     * 
     * @param second Der Kindausdruck, der zum zweiten werden soll. Es wird eine Referenz gespeichert.
     */
    public void setB(Condition second) {
        this.second = second;
    }
    /**
     * Gibt die Verbindung des zusammengesetzten (nicht atomaren) Ausdruckes zurück
     * 
     * @return Die Verbindung, entspricht null wenn atomar
     */
    public ConditionComposition getComposition() {
        return composition;
    }
    /**
     * Setzt die Verbindung
     * 
     * @param composition Die neue Verbindung. Eine Referenz wird gespeichert.
     */
    public void setComposition(ConditionComposition composition) {
        this.composition = composition;
    }
    /**
     * Zeigt an, ob der Ausdruck atomar ist.
     * 
     * @return isAtomic. True, wenn es ein atomarer Ausdruck ist ansonsten false.
     */
    public boolean isAtomic() {
        return isAtomic;
    }
    /**
     * Setzt atomar
     * 
     * @param isAtomic
     */
    public void setAtomic(boolean isAtomic) {
        this.isAtomic = isAtomic;
    }
    /**
     * Gibt den, wie in setText(String) gesetzten String zurueck.
     * @return Der zuweisungsText
     * @see #setText(String)
     */
    public String getText() {
        return text;
    }

    /**
     * Setzt alle Membervariablen so, dass sie passen
     * 
     * @param cc Das neue Kompositum
     * @param editor Der Editor, welcher die Daten enthält
     */
    public void changeToComposition(ConditionComposition cc, HaSE editor)
    {
    	// Existing children are kept. Only missing ones are filled with a default atomic
    	// condition, so both children exist for two-value compositions.
    	this.composition = cc;
    	this.isAtomic = false;
    	if(first == null)
    		first = new Condition(editor);
    	if(second == null)
    		second = new Condition(editor);
    	
    }
    /**
     * Setzt alle Membervariablen so, dass sie passen. Dabei wird nur der Kindausdruck As (first) 
     * verwendet:<br>
     * Kindausdruck As (first) = aktueller Ausdruck<br>
     * Kindausdruck Bs (second) = neuer atomarer Ausdruck
     * 
     * @param cc Das neue Kompositum
     * @param editor Der Editor, welcher die Daten enthält
     */
    public void surroundWithComposition(ConditionComposition cc, HaSE editor){
        //copy, da gleichzeitig geändert wird.
        Condition c = new Condition(this);
        // The copy must be taken before this call, because changeToComposition changes this
        // instance in place. Otherwise first would point back at itself.
        changeToComposition(cc,editor);
        first = c;
        // Child B is always replaced with a fresh default atom, even when an old child B existed.
        second = new Condition(editor);
    }
    
    /**
     * Setzt dieses Element gleich dem Kindausdruck A. Wird verwendet,
     * um gerade nicht benötigte Elemente zu entfernen
     */
    public void replaceWithChildA()
    {
        // copyData only reads from the child, so overwriting this node's fields while copying is
        // fine. A null child leaves the node unchanged.
        if(first != null)
        	copyData(first);
    }
    /**
     * Setzt dieses Element gleich dem Kindausdruck B. Wird verwendet,
     * um gerade nicht benötigte Elemente zu entfernen
     */
    public void replaceWithChildB()
    {
        if(second != null)
        	copyData(second);
    }
    
	/**
	 * Gibt ein Objekt vom Typ Element zurück, welches diesen Ausdruck inkl. 
	 * der Verbindungen und Unterverbindungen des Ausdrucks enthält.
	 * @return Die XML Daten des Ausdrucks inkl. Verbindungen und Unterverbindungen
	 */
    public Element toElementXML()
    {	
		Element el = new Element("Condition");
    	el.setAttribute("Text", text+"");
        el.setAttribute("IsAtomic", isAtomic +"");
     
        // -1 stands for "no composition" and is read back as null by the XML constructor.
        if (composition == null)
            el.setAttribute("Composition", "-1");
        else
        	el.setAttribute("Composition", composition.getIndex() +"");
        
        
        // Children are written in the order A, B, matching the order the XML constructor reads
        // them.
        if(first != null)
        {
            Element conditionA = first.toElementXML();
            el.addContent(conditionA);  
        }
        if(second!=null)
        {
            Element conditionB = second.toElementXML();
            el.addContent(conditionB);
        }
        return el;
    }
}

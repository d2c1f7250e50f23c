package de.daldatix.struktogrammeditor.model;

import de.daldatix.struktogrammeditor.HaSE;
import de.daldatix.struktogrammeditor.model.structureelement.StructureElementMethod;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 	Diese Klasse enthält methodenweise die Struktogramme. Diese können im XML Format ausgegeben
 * bzw. aus XML Daten importiert werden.
 * 	
 * @see StructureElementMethod
 */
public class ProgramModel{

	/**
	 * Der Dateiname des Programmes. Null, wenn dieses Programm noch nicht gespeichert wurde
	 */
    private String fileName;

    /**
     * Der Name des Programmes, wird benötigt, um Probleme mit fileName zu umgehen, wenn dieses Programm noch nicht gespeichert wurde
     */
    private String name;
    
    /**
     * Die Liste mit den Methoden
     */
    ArrayList<StructureElementMethod> methodList;
    
    /**
     * Der Editor, der verwendet wird um Übersetzungungen durchführen zu können
     */
    private HaSE editor;
    
    /**
     * Erstellt ein neues Programm. Dieses enthält den der Sprache entsprechend default main Aufruf.
     * 
     * @param editor Der Editor, in welchem ein neues Programm angelegt werden soll
     * @param name Der Name des Programms
     */
	public ProgramModel(HaSE editor, String name) {
	    this.editor = editor;
		this.name = name;
		fileName = null; 
		methodList = new ArrayList<StructureElementMethod>();
		// A new program always starts with one method built from the language's main name, type
		// and parameters.
		StructureElementMethod methodSE = new StructureElementMethod(editor.environment.targetProgrammingLanguage.getMainName(),editor);
        methodSE.setType(editor.environment.targetProgrammingLanguage.getMainType());
        for(int i = 0; i<editor.environment.targetProgrammingLanguage.getMainParamList().length;i++)
            methodSE.addParam(editor.environment.targetProgrammingLanguage.getMainParamList()[i]);
        methodList.add(methodSE);
	}
	/**
	 * Importiert ein neues Programm auf Basis der gegebenen XML Daten.
	 * 
	 * @param doc Das "Document", welches die XML Daten enthält.
	 * @param path Der Pfad, aus welchem dieses Programm stamm. null, wenn nicht bekannt
	 * @param editor  Der Editor, in welchen die Daten importiert werden sollen. 
	 * 				  Dies ist nötig, um Referenzen korrekt zu setzen.
	 */
	public ProgramModel(Document doc, String path, HaSE editor) {
		this.editor = editor;
		Element root = doc.getRootElement();
		
		
		// Identifier and Version written by toXML are not read here. Every child of the root
		// element is treated as a method.
		this.name = root.getAttributeValue("Name");
		this.fileName = path;
		
		methodList = new ArrayList<StructureElementMethod>();
		List methodListXML = root.getChildren();
		
		for(int i = 0; i < methodListXML.size(); i++){
			StructureElementMethod methodSE = new StructureElementMethod((Element)methodListXML.get(i),editor);
			methodList.add(methodSE);
		}
		
	}
	/**
	 * Fügt dem Programm eine neue Methode hinzu.
	 * 
	 * @return Der Index der neuen Methode, entspricht dem Index der Methode in methodList
	 */
	public int addNewMethod(){
	
	    //Benötigte Werte
		String name = editor.environment.targetProgrammingLanguage.getDefaultMethodName();
		// Copies the default parameter arrays into a list. param is used for the clash check and
		// is also the list handed to the new method.
		ArrayList<String[]> param = new ArrayList<String[]>();
		
		String[][] param_temp = editor.environment.targetProgrammingLanguage.getDefaultParamList();
		for(int i = 0; i < param_temp.length;i++)
		    param.add(param_temp[i]);
		String type =  editor.environment.targetProgrammingLanguage.getDefaultMethodType(); 
		
		//Namensgenerierung abhängig von der Sprache
		String name_temp;
		// When a name clashes, a counter is appended starting at 1. Example: if "m" and "m1"
		// exist, the new method gets "m2".
		int number;
		//Die Sprache hat die Anforderung, dass methodennamen unabhängig der Parameter und den sonstigen Argumenten
		//einzigartig sein müssen
		if(editor.environment.targetProgrammingLanguage.isNeedUniqueName())
		{
			boolean unique = true;
			for(int i = 0; i < methodList.size(); i++){
                if(methodList.get(i).getName().equals(name))
                {
                    unique = false;
                    break;
                }
            }
			
			name_temp = name;
			number = 0;
			while(unique == false){
				number++;
				name_temp = name + number;
				unique = true;
				for(int i = 0; i < methodList.size(); i++){
                    if(methodList.get(i).getName().equals(name_temp))
                    {
                        unique = false;
                        break;
                    }
                }
			}
			name = name_temp;
		}
		//Methodennamen müssen nur zusammen mit den Parametern einzigartig sein
		else{
			// Here a clash needs the same name, the same parameter count and equal first entries
			// in every parameter array. Two methods with the same name and no parameters always
			// clash.
			boolean unique = true;
			for(int i = 0; i < methodList.size(); i++){
                StructureElementMethod m = methodList.get(i);
                if(m.getName().equals(name) && m.getParam().size()==param.size())
                {
                    unique = false;
                    for(int j = 0; j<param.size();j++)
                        if(!m.getParam().get(j)[0].equals(param.get(j)[0]) )
                        {
                            // One differing parameter type makes the signature distinct, so this
                            // method no longer counts as a clash.
                            unique = true;
                            break;
                        }
                    if(unique == false)
                        break;
                }
            }
			
			name_temp = name;
			number = 0;
			while(unique == false){
				number++;
				name_temp = name + number;
				unique = true;
				for(int i = 0; i < methodList.size(); i++){
                    StructureElementMethod m = methodList.get(i);
                    if(m.getName().equals(name_temp) && m.getParam().size()==param.size())
                    {
                        unique = false;
                        for(int j = 0; j<param.size();j++)
                            if(!m.getParam().get(j)[0].equals(param.get(j)[0]) )
                            {
                                unique = true;
                                break;
                            }
                        if(unique == false)
                            break;
                    }
                }
			}
			name = name_temp;
		}

		
		
		StructureElementMethod methodSE = new StructureElementMethod(name,editor);
		methodSE.setType(type);
		methodSE.setParam(param);

        
		methodList.add(methodSE);
		// The new method is appended, so its index is the last position. The index is only valid
		// until a method before it is deleted.
		return methodList.size()-1;
	}

	/**
	 * Löscht die Methode mit gegeben Index aus der methodList.
	 * 
	 * @param index Der Index, der gelöscht werden soll
	 */
	public void deleteMethod(int index){
	    // Later methods move down by one, which changes the indices returned earlier by
	    // addNewMethod.
	    methodList.remove(index);
	}
	
	/**
	 * Gibt den Dateinamen zurück
	 * 
	 * @return Der Dateinamen, null wenn dieser nicht bekannt ist
	 */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * Gibt die Methode mit dem entsprechenden Index zurück
	 * 
	 * @param index Der Index der Methode
	 * @return Die angefragte Methode
	 */
	public StructureElementMethod getMethod(int index) {
		return methodList.get(index);
	}
	
	/**
	 * Gibt die komplette Liste zurück.
	 * 
	 * @return Die komplette Liste
	 */
	public ArrayList<StructureElementMethod> getMethodList() {
		// Returns the live list, so changes made by callers affect this program directly.
		return methodList;
	}
	
	/**
	 * Gibt den Namen zurück
	 * 
	 * @return Der Name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Setzt den Dateinamen
	 * 
	 * @param fileName Der, der gesetzt werden soll
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Setzt den Namen
	 * 
	 * @param name Der, der gesetzt werden soll
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Generiert die XML Daten, welche zum Speichern verwendet werden. Benötigte Metainformationen
	 * werden zur Zuordnung zur Editorkomponente hinzugefügt.
	 * 
	 * @return Document, welches die komplette XML Struktur enthält.
	 */
	public Document toXML() {
		Element root = new Element("Program");
		Document doc = new Document(root);
		
		//Identifier und Version der Zielsprache
		root.setAttribute("Identifier",editor.environment.targetProgrammingLanguage.getIdentifier());
		root.setAttribute("Version",editor.environment.targetProgrammingLanguage.getVersion()+"");
	
		root.setAttribute("Name", name);

		for (int i = 0; i < methodList.size(); i++)
			methodList.get(i).addMethodToXML(root);
		return doc;
	}
	
	/**
	 * Aktualisiert die Größen aller Methoden.
	 */
	public void updateSize() {
		for (int i = 0; i < methodList.size(); i++)
			methodList.get(i).updateSize(editor);
	}
	
	/**
	 * Gibt die Anzahl der void-Methoden zurück
	 * 
	 * @return Die Anzahl der void-Methoden
	 */
    public int getNumberOfVoidMethods()
    {
        int counter = 0;
        for(int i = 0; i<methodList.size();i++)
        {
            // Entry 0 of the language's type list is taken as the void type. Counting depends on
            // that order.
            if(methodList.get(i).getType().equals(editor.environment.targetProgrammingLanguage.getTypeList()[0]))
                counter++;
        }
        return counter;
    }
    
    /**
     * Gibt die Anzahl der boolean-Methoden zurück
     * 
     * @return Die Anzahl der boolean-Methoden
     */
    public int getNumberOfBooleanMethods()
    {
        int counter = 0;
        for(int i = 0; i<methodList.size();i++)
        {
            // Entry 1 of the language's type list is taken as the boolean type.
            if(methodList.get(i).getType().equals(editor.environment.targetProgrammingLanguage.getTypeList()[1]))
                counter++;
        }
        return counter;
    }
    
    /**
     * Validiert einen Methodennamen
     * 
     * @param newName Der vorgeschlagene neue methodenname, welcher validiert werden soll
     * @param oldName Der aktuelle Methodenname
     * @return True, wenn methodenname in Ordnung. Ansonsten False
     */
    public boolean verifyMethodName(String newName, String oldName){
        // Keeping the current name is always accepted, without checking reserved words or
        // characters.
        if(newName.equals(oldName))
            return true;
        // Only names are compared here, not parameters, so this is stricter than the clash rule in
        // addNewMethod.
        for(int i = 0; i<methodList.size();i++){
            if(methodList.get(i).getName().equals(newName))
                return false;
        }
        //Checke gegen Reservierte Wörter
        for(int i=0;i<editor.environment.targetProgrammingLanguage.getReservedWordList().size();i++)
            if(editor.environment.targetProgrammingLanguage.getReservedWordList().get(i).equals(newName))
                return false;
        
        //Namen aus Sonder oder nur Zahlen sind nicht erlaubt
        if(newName.length() == 0)
            return false;
        // The first character must be an ASCII letter and the rest letters, digits or underscore.
        // "go_2" passes, while "2go" and names with umlauts fail.
        if(!isAlpha(newName.charAt(0)))
            return false;
        
        for(int i = 1; i < newName.length(); i++)
            if(isAlphaPlus(newName.charAt(i))==false)
                return false;

        return true;
    }
    
    /**
     * Validiert einen Namen (allgemein).
     * 
     * @param c Das zu überprüfende Zeichen
     * @return True, wenn c ein Buchstabe (a-z, A-Z) ist. ansonsten false.
     */
    public static boolean isAlpha(char c){
        // Only ASCII letters count, so umlauts and other non-ASCII letters are rejected.
        if((c>='a'&&c<='z') || (c>='A'&&c<='Z'))
            return true;
        return false;
    }
    /**
     * Validiert einen Namen (allgemein). Unterstützt auch Ziffern und _. Nicht, wenn das erste
     * Zeichen betrachtet wird.
     * 
     * @param c Das zu überprüfende Zeichen
     * @return True, wenn c ein Buchstabe, eine Ziffer oder _ ist. ansonsten false.
     */
    public static boolean isAlphaPlus(char c){
        if(c=='_'||c=='0'||c=='1'||c=='2'||c=='3'||c=='4'||c=='5'||c=='6'||c=='7'
           ||c=='8'||c=='9')
            return true;
        return isAlpha(c);
    }    
    
}

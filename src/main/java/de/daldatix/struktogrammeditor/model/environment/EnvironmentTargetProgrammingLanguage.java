/*
 * Reads a target programming language description from a file into fields, line by line in a fixed
 * order, and builds method signature and call strings from name, type and parameter pairs. The
 * constructor is the only place the fields are filled. Accessors hand out the stored arrays and
 * list themselves, so a caller's changes show up in this object. A file that is too short or has a
 * non-numeric count makes construction fail with IOException.
 */
package de.daldatix.struktogrammeditor.model.environment;

import java.io.IOException;
import java.util.ArrayList;

public class EnvironmentTargetProgrammingLanguage
{
    /********************************************************************************************************************
     * VARIABLES
     *******************************************************************************************************************/

    private String     identifier;
    private int        version;
    private String[]   fileExtensions;
    private String     mainName;
    private String     mainType;
    private String[][] mainParamList;

    private String[] typeList;

    /**
     * Tooltips match getTypeList by index; the stored array itself is returned.
     */
    public String[] getTypeToolTipList() {
		return typeToolTipList;
	}
    private String[] typeToolTipList;

	private String  defaultProgramName;
    private String  defaultMethodName;
    private boolean needUniqueName;

    private String filterDescription;

    private ArrayList<String> reservedWordList;

    /********************************************************************************************************************
     * CONSTRUCTORS
     *******************************************************************************************************************/

    public EnvironmentTargetProgrammingLanguage(String fileName) throws IOException
    {
        // Layout by position: identifier, version, extension count and that many extensions,
        // filter description, main name, main type, parameter count and that many type/name line
        // pairs, type count and that many type/tooltip line pairs, default program name, default
        // method name, unique-name flag, then reserved words to the end. For example, an extension
        // count of 2 at index 2 puts the extensions at 3 and 4 and the filter description at 5.
        try
        {
            ArrayList<String> lines = Environment.loadFileToAL(fileName);
            int buffIndex = 0;
            String buff = lines.get(buffIndex);

            identifier = buff;
            // The Integer is unboxed to int; a non-numeric line throws NumberFormatException,
            // which is turned into IOException below.
            version = new Integer(buff = lines.get(++buffIndex));

            buff = lines.get(++buffIndex);

            int number = new Integer(buff);
            fileExtensions = new String[number];

            for (int i = 0; i < number; ++i)
            {
                buff = lines.get(++buffIndex);
                fileExtensions[i] = buff;
            }

            filterDescription = lines.get(++buffIndex);

            mainName = lines.get(++buffIndex);
            mainType = lines.get(++buffIndex);

            // Each row is filled from two consecutive lines: the type goes into column 0, the name
            // into column 1.
            mainParamList = new String[new Integer(lines.get(++buffIndex))][2];

            for (int i = 0; i < mainParamList.length; ++i)
            {
                mainParamList[i][0] = lines.get(++buffIndex);
                mainParamList[i][1] = lines.get(++buffIndex);
            }

            typeList = new String[new Integer(lines.get(++buffIndex))];
            typeToolTipList = new String[typeList.length];

            // Types and their tooltips alternate line by line, so both arrays keep the same length
            // and share indices.
            for (int i = 0; i < typeList.length; ++i)
            {
                typeList[i] = lines.get(++buffIndex);
                typeToolTipList[i] = lines.get(++buffIndex);
            }

            defaultProgramName = lines.get(++buffIndex);
            defaultMethodName = lines.get(++buffIndex);
            // Boolean parsing yields true only for "true" in any letter case; any other text gives
            // false without error.
            needUniqueName = new Boolean(lines.get(++buffIndex));

            reservedWordList = new ArrayList<String>();

            // buffIndex first moves past the flag; every line from there to the end becomes a
            // reserved word, and the list stays empty if the flag was the last line.
            for (++buffIndex; buffIndex < lines.size(); ++buffIndex)
            {
                reservedWordList.add(lines.get(buffIndex));
            }
        }
        catch (Exception ex)
        {
            // The underlying exception, such as IndexOutOfBoundsException for a file with too few
            // lines, is only printed; the IOException thrown does not carry it as its cause.
            ex.printStackTrace();
            throw new IOException("Laden der EnvironmentTargetProgrammingLanguage nicht erfolgreich!");
        }
    }

    /********************************************************************************************************************
     * METHODS
     *******************************************************************************************************************/

    public String genFullMethodName(String name, String type, ArrayList<String[]> param)
    {
        // Each param entry holds the type at index 0 and the name at index 1. For example, type
        // "void", name "run" and params [int, x], [String, s] give "void run(int x, String s)"; an
        // empty list gives "void run()".
        String out = type + " " + name + "(";

        for (int i = 0; i < param.size(); ++i)
        {
            out += ((i > 0) ? ", " : "") + param.get(i)[0] + " " + param.get(i)[1];
        }

        out += ")";

        return out;
    }

    public String genMethodCallName(String name, ArrayList<String[]> param)
    {
        // Uses only the names at index 1 and ends with a semicolon: the same params give "run(x,
        // s);".
        String out = name + "(";
        for (int i = 0; i < param.size(); ++i)
        {
            out += ((i > 0) ? ", " : "") + param.get(i)[1];
        }

        out += ");";

        return out;
    }

    public String toString()
    {
        // Shows array sizes rather than their contents, and leaves out tooltips, default names and
        // reserved words.
        return identifier + "\n" + version + "\n" + fileExtensions.length + "\n"
                + mainName + "\n" + mainType + "\n" + mainParamList.length + "\n" + typeList.length + "\n";
    }

    /********************************************************************************************************************
     * ACCESSORS
     *******************************************************************************************************************/

    /**
     * @return the fileExtensions
     */
    public String[] getFileExtensions()
    {
        return fileExtensions;
    }

    /**
     * @return the identifier
     */
    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * @return the mainName
     */
    public String getMainName()
    {
        return mainName;
    }

    /**
     * @return the mainParamList where {0,0} is the type and {0,1} is the name
     */
    public String[][] getMainParamList()
    {
        return mainParamList;
    }

    public String getMainType()
    {
        return mainType;
    }

    public String getDefaultMethodName()
    {
        return defaultMethodName;
    }

    public String[][] getDefaultParamList()
    {
        // Always a fresh zero-length array, independent of the main parameter list read from the
        // file.
        return new String[0][];
    }

    public String getDefaultMethodType()
    {
        // The first listed type serves as the default, or an empty string when the file listed no
        // types.
        return (typeList.length == 0) ? "" : typeList[0];
    }

    /**
     * @return the typeList
     */
    public String[] getTypeList()
    {
        return typeList;
    }

    /**
     * @return the version
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * @return the defaultProgramName
     */
    public String getDefaultProgramName()
    {
        return defaultProgramName;
    }

    /**
     * @return the method names needs to be unique
     */
    public boolean isNeedUniqueName()
    {
        return needUniqueName;
    }

    /**
     * @return the filterDescription
     */
    public String getFilterDescription()
    {
        return filterDescription;
    }

    public ArrayList<String> getReservedWordList()
    {
        return reservedWordList;
    }
}

/*
 * Turns an .xls workbook that describes an algorithm into a C++ project folder. main loads the
 * workbook named by the first argument, and genarateProject creates a timestamped folder under the
 * second argument. It fills three templates from the sablon folder of the working directory,
 * writes generated.cpp by translating the pseudocode rows of the Algoritmus sheet, then writes a
 * summary sheet and saves a copy of the workbook. The static dictionary and tabulator fields are
 * state shared between methods: main must fill the dictionary before anything else runs, and
 * implementAlgorithm resets the nesting depth before convertOneRow uses it.
 */
package hu.torvalin.inf.mot.menyhart.phd.y2012;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class Main {

    /**
     * Maps lower-case spreadsheet type words to C++ type names; algCodeDictionary lower-cases its
     * key before the lookup, so keys added here must be lower-case.
     */
    private static HashMap<String, String> dictionary;

    public static void main(String[] args) {
        dictionary = new HashMap<String, String>();
        dictionary.put("egész", "int");
        dictionary.put("szöveg", "string");
        // Read before the try, so a missing second argument ends the program with an uncaught
        // exception instead of the message below.
        String baseDir = args[1];
        try {
            // The workbook is only read here; the one file written back is the copy that
            // doksiSeged saves into the new project folder.
            POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(args[0]));
            HSSFWorkbook wb = new HSSFWorkbook(fs);
            genarateProject(wb, baseDir);
        } catch (Exception e) {
            System.out.println("Error occured");
            e.printStackTrace();
        }
    }

    /**
     * Each step catches and prints its own errors, so one failed step does not stop the later
     * ones. The exception is doksiSeged, which reads generated.cpp back and so has to run after
     * generateCpp.
     */
    private static void genarateProject(HSSFWorkbook wb, String baseDir) throws FileNotFoundException {
        String projectName = getProjectName(wb);
        // The timestamp has one-second resolution and gives each run its own folder, but two runs
        // within the same second share one. Paths use "/", which Java accepts on Windows too.
        String dir = baseDir + "/" + projectName + "_" + genTime();
        File newDir = new File(dir);
        // mkdir creates only the last path element and its result is ignored, so baseDir must
        // already exist or every later file write fails.
        newDir.mkdir();
        String actualDir = "";
        try {
            // Templates are resolved against the working directory, not the jar location. If this
            // fails, actualDir stays empty and the template paths become "/sablon/...".
            actualDir = new File(".").getCanonicalPath();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // PROJECTNAME.cbp
        copyProjectCbp(dir, actualDir, projectName);

        // main.cpp
        copyMainCpp(dir, actualDir, wb);

        //generated.h

        copyGeneratedH(dir, actualDir, wb);

        generateCpp(dir, wb);

        doksiSeged(dir, actualDir, wb);
    }

    private static String getProjectName(HSSFWorkbook wb) {
        // The project name is cell B3 of the Alap sheet, and the title read by getTitle is cell
        // B2.
        String ret = wb.getSheet("Alap").getRow(2).getCell(1).getStringCellValue();
        return ret;
    }

    private static void copyProjectCbp(String dir, String actualDir, String projectName) {
        BufferedWriter bw = null;
        BufferedReader br = null;
        try {
            // The output file is named after the project, while the template always has the fixed
            // name PROJECTNAME.cbp.
            bw = new BufferedWriter(new FileWriter(new File(dir + "/" + projectName + ".cbp")));

            br = new BufferedReader(new FileReader(new File(actualDir + "/sablon/" + "PROJECTNAME.cbp")));
            String line = "";
            while ((line = br.readLine()) != null) {
                // Every occurrence on each template line is replaced, and lines are written with
                // "\n" whatever the platform.
                line = line.replaceAll("%PROJECTNAME%", projectName);
                bw.write(line + "\n");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //Clean up and close any open connections
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            //Clean up and close any open connections
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    // main.cpp
    private static void copyMainCpp(String dir, String actualDir, HSSFWorkbook wb) {
        BufferedWriter bw = null;
        BufferedReader br = null;
        try {
            // All four values are built before either file is opened, so a bad workbook throws
            // here and main.cpp is never created.
            String title = getTitle(wb);
            String input = getInput(wb);
            String output = getOutput(wb);
            String callFunction = getCallFunction(wb);
            bw = new BufferedWriter(new FileWriter(new File(dir + "/main.cpp")));
            br = new BufferedReader(new FileReader(new File(actualDir + "/sablon/main.cpp")));
            String line = "";
            while ((line = br.readLine()) != null) {
                line = line.replaceAll("%TITLE%", title).replaceAll("%INPUT%", input).replaceAll("%OUTPUT%", output).replaceAll("%CALL_FUNCTION%", callFunction);
                bw.write(line + "\n");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //Clean up and close any open connections
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            //Clean up and close any open connections
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    private static void copyGeneratedH(String dir, String actualDir, HSSFWorkbook wb) {
        BufferedWriter bw = null;
        BufferedReader br = null;
        try {
            // The header prototype is the same signature that generateCpp opens the function body
            // with, so the two always agree.
            String declareFunction = getFunctionHeader(wb) + ";";
            bw = new BufferedWriter(new FileWriter(new File(dir + "/generated.h")));
            br = new BufferedReader(new FileReader(new File(actualDir + "/sablon/generated.h")));
            String line = "";
            while ((line = br.readLine()) != null) {
                line = line.replaceAll("%DECLARE_FUNCTION%", declareFunction);
                bw.write(line + "\n");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //Clean up and close any open connections
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            //Clean up and close any open connections
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Writes the function definition in order: includes, signature, local declarations and the
     * translated algorithm rows, then the closing brace. If an exception occurs midway, the partly
     * written file is still closed and left on disk.
     */
    private static void generateCpp(String dir, HSSFWorkbook wb) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(new File(dir + "/generated.cpp")));

            String line = "";
            line = "#include <iostream>";
            bw.write(line + "\n\n");

            line = "using namespace std;";
            bw.write(line + "\n\n");
            line = getFunctionHeader(wb) + "{";
            bw.write(line + "\n\n");

            // Locals come first so that every variable used by the translated rows is already
            // declared.
            line = getOtherVariables(wb);
            bw.write(line + "\n");

            implementAlgorithm(wb, bw);


            line = "}";
            bw.write(line + "\n");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //Clean up and close any open connections
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    private static String getTitle(HSSFWorkbook wb) {
        String ret = wb.getSheet("Alap").getRow(1).getCell(1).getStringCellValue();
        return ret;
    }

    private static String getInput(HSSFWorkbook wb) {
        String ret = "";
        HSSFSheet sheet = wb.getSheet("Bemenet");
        int rows = sheet.getLastRowNum() + 1;
        // Row 0 is a header. Reading stops at the first missing row, missing cell or empty type,
        // so later declarations after a gap are ignored.
        for (int r = 1; r < rows; r++) {
            if (sheet.getRow(r) != null && sheet.getRow(r).getCell(1) != null && sheet.getRow(r).getCell(0) != null && !"".equals(sheet.getRow(r).getCell(1).getStringCellValue())) {
                // A row with name "a" and type "Egész" yields "\tint a;\n".
                ret += "\t" + algCodeDictionary(sheet.getRow(r).getCell(1).getStringCellValue()) + " " + sheet.getRow(r).getCell(0).getStringCellValue() + ";\n";
            } else {
                break;
            }
        }
        return ret;
    }

    private static String getOutput(HSSFWorkbook wb) {
        String ret = "";
        HSSFSheet sheet = wb.getSheet("Kimenet");
        int rows = sheet.getLastRowNum() + 1;
        // Same row rules as getInput, applied to the output sheet.
        for (int r = 1; r < rows; r++) {
            if (sheet.getRow(r) != null && sheet.getRow(r).getCell(1) != null && sheet.getRow(r).getCell(0) != null && !"".equals(sheet.getRow(r).getCell(1).getStringCellValue())) {
                ret += "\t" + algCodeDictionary(sheet.getRow(r).getCell(1).getStringCellValue()) + " " + sheet.getRow(r).getCell(0).getStringCellValue() + ";\n";
            } else {
                break;
            }
        }
        return ret;
    }

    /**
     * Row 0 of Algoritmus holds the function name in A1 and argument names in the following cells.
     * For cells "f", "a", "b" the result is "\tf(a,b);". Blank cells are skipped.
     */
    private static String getCallFunction(HSSFWorkbook wb) {
        String ret = "";
        HSSFRow row = wb.getSheet("Algoritmus").getRow(0);
        if (row != null) {
            int cells = row.getLastCellNum();
            for (int c = 0; c < cells; c++) {
                HSSFCell cell = row.getCell(c);
                String value = "";
                if (cell != null) {
                    switch (cell.getCellType()) {
                        case HSSFCell.CELL_TYPE_NUMERIC:
                            // A numeric cell becomes text through String.valueOf, so the number 5
                            // appears as "5.0".
                            value = String.valueOf(cell.getNumericCellValue());
                            break;
                        case HSSFCell.CELL_TYPE_STRING:
                            value = cell.getStringCellValue();
                            break;
                    }
                }
                if (c == 0) {
                    // The name is taken straight from cell A1 as text, not from value.
                    ret = row.getCell(0).getStringCellValue() + "(";
                } else if (!"".equals(value)) {
                    ret += value + ",";
                }
            }
        }
        // Cutting at the last comma removes the trailing separator. If there are no arguments,
        // lastIndexOf returns -1 and substring throws, so at least one argument cell is required.
        ret = "\t" + ret.substring(0, ret.lastIndexOf(",")) + ");";
        return ret;
    }

    /**
     * Builds the signature from row 0 of Algoritmus, typing each argument through getType. For
     * "f", "a", "b", with a an input and b an output both of type egész, the result is "void f(int
     * a,int & b)".
     */
    private static String getFunctionHeader(HSSFWorkbook wb) {
        String ret = "";
        HSSFRow row = wb.getSheet("Algoritmus").getRow(0);
        if (row != null) {
            int cells = row.getLastCellNum();
            for (int c = 0; c < cells; c++) {
                HSSFCell cell = row.getCell(c);
                String value = "";
                if (cell != null) {
                    switch (cell.getCellType()) {
                        case HSSFCell.CELL_TYPE_NUMERIC:
                            value = String.valueOf(cell.getNumericCellValue());
                            break;
                        case HSSFCell.CELL_TYPE_STRING:
                            value = cell.getStringCellValue();
                            break;
                    }
                }
                if (c == 0) {
                    ret = "void " + value + "(";
                } else if (!"".equals(value)) {
                    ret += getVariable(value, wb) + ",";
                }
            }
        }
        // As in getCallFunction, at least one argument is required, or the substring call throws.
        ret = ret.substring(0, ret.lastIndexOf(",")) + ")";
        return ret;
    }

    private static String getVariable(String value, HSSFWorkbook wb) {
        String ret = "";
        ret = getType(value, wb) + " " + value;
        return ret;
    }

    /**
     * Rows from index 2 up to the row whose column B reads "Algoritmus" are local variables as
     * name/type pairs. Row 1 is skipped, and a missing row or cell also ends the list.
     */
    private static String getOtherVariables(HSSFWorkbook wb) {
        String ret = "";
        HSSFSheet sheet = wb.getSheet("Algoritmus");
        int rows = sheet.getLastRowNum() + 1;
        for (int r = 2; r < rows; r++) {
            if (sheet.getRow(r) != null && sheet.getRow(r).getCell(1) != null && sheet.getRow(r).getCell(0) != null && !"Algoritmus".equals(sheet.getRow(r).getCell(1).getStringCellValue())) {
                ret += "\t" + algCodeDictionary(sheet.getRow(r).getCell(1).getStringCellValue()) + " " + sheet.getRow(r).getCell(0).getStringCellValue() + ";\n";
            } else {
                break;
            }
        }
        return ret;
    }

    /**
     * Walks past the local-variable rows with the same stop rule as getOtherVariables, then
     * translates each following row. The number of empty leading cells in a row gives its nesting
     * depth.
     */
    private static void implementAlgorithm(HSSFWorkbook wb, BufferedWriter bw) throws IOException {
        HSSFSheet sheet = wb.getSheet("Algoritmus");

        // Depth must start at zero for each generation, since convertOneRow carries it from one
        // row to the next.
        tabulator = 0;
        int rows = sheet.getLastRowNum() + 1;
        int r;
        for (r = 2; r < rows; r++) {
            if (sheet.getRow(r) != null && sheet.getRow(r).getCell(1) != null && sheet.getRow(r).getCell(0) != null && !"Algoritmus".equals(sheet.getRow(r).getCell(1).getStringCellValue())) {
            } else {
                break;
            }
        }

        // algoritmus kezdő sora
        r++;
        // The r++ above skips the marker row; if the scan stopped at a missing row instead, that
        // row is skipped too.
        for (; r < rows; r++) {
            if (sheet.getRow(r) != null) {
                int cells = sheet.getRow(r).getLastCellNum();
                // Missing cells stay null, and convertOneRow counts the leading nulls as
                // indentation.
                String[] sor = new String[cells];
                for (int c = 0; c < cells; c++) {
                    HSSFCell cell = sheet.getRow(r).getCell(c);
                    if (cell != null) {
                        sor[c] = cell.getStringCellValue();
                    }
                }
                bw.write(convertOneRow(sor));
            }
        }
    }

    /**
     * Kimenet is searched before Bemenet, so a name listed in both is taken as an output and
     * passed by reference. Both searches start at row 0, the header row, and skip blank rows and
     * rows without a first cell. If the name is in neither sheet, the error message is written into
     * the generated code in place of the type.
     */
    private static String getType(String value, HSSFWorkbook wb) {
        String ret = "A VÁLTOZÓ (ÉS/VAGY TÍPUSA) NEM TALÁLHATÓ! JAVÍTSD AZ EXCELBEN ÉS GENERÁLD ÚJRA!";
        // kimenet
        HSSFSheet sheet = wb.getSheet("Kimenet");
        int rows = sheet.getLastRowNum() + 1;
        int r;
        for (r = 0; r < rows; r++) {
            if (sheet.getRow(r) != null && sheet.getRow(r).getCell(0) != null && value.equals(sheet.getRow(r).getCell(0).getStringCellValue())) {
                break;
            }
        }
        // The loop runs to rows only when no row matched, so r < rows means the name was found in
        // Kimenet.
        if (r < rows) {
            // Outputs get a reference marker, so "egész" becomes "int &" and the argument is
            // passed by reference.
            ret = algCodeDictionary(sheet.getRow(r).getCell(1).getStringCellValue()) + " &";
        } else {
            // bemenet
            HSSFSheet sheet2 = wb.getSheet("Bemenet");
            int rows2 = sheet2.getLastRowNum() + 1;
            int r2;
            for (r2 = 0; r2 < rows2; r2++) {
                if (sheet2.getRow(r2) != null && sheet2.getRow(r2).getCell(0) != null && value.equals(sheet2.getRow(r2).getCell(0).getStringCellValue())) {
                    break;
                }
            }
            if (r2 < rows2) {
                ret = algCodeDictionary(sheet2.getRow(r2).getCell(1).getStringCellValue());
            }
        }
        return ret;
    }

    /**
     * Lookup is case-insensitive because the key is lower-cased first. An unknown word is not
     * fatal: the error text plus the word is written into the C++ code, where it shows up when the
     * project is compiled.
     */
    private static String algCodeDictionary(String key) {
        String ret = "";
        ret = dictionary.get(key.toLowerCase());
        if (ret == null) {
            ret = "SZÓTÁRHIBA! - " + key;
        }
        return ret;
    }
    /**
     * Current block depth of the generated code. convertOneRow raises it to the depth of a deeper
     * row and emits one closing brace for each level it drops.
     */
    private static int tabulator;

    /**
     * Joins the non-null cells, each followed by a space, for the echo comment above each
     * generated statement.
     */
    private static String toString(String[] sor) {
        String ret = "";
        for (int i = 0; i < sor.length; i++) {
            if (sor[i] != null) {
                ret += sor[i] + " ";
            }
        }
        return ret;
    }

    /**
     * Every "=" that is not part of "<=", ">=" or "!=" is doubled, so conditions use a single "="
     * for comparison. For example, "x mod 2 = 0" becomes "x % 2 == 0".
     */
    private static String convertString(String value) {
        return value.replaceAll("mod", "%").replaceAll("(?<![<>!])=", "==");
    }

    /**
     * Parses a counting loop of the form "i:=1-től n-ig" into "int i=1; i<=n; i++". The variable
     * and the start value are copied untrimmed, only the end value is trimmed, and the loop always
     * counts up by one.
     */
    private static String convertForCondition(String value) {
        String ret = "int ";
        int pos = value.indexOf(":=");
        String variable = value.substring(0, pos);
        ret += variable;
        value = value.substring(pos + 2);
        // The four-character marker is skipped with pos + 4, leaving " n-ig" in the example; if a
        // marker is absent, indexOf returns -1 and substring throws.
        pos = value.indexOf("-től");
        String val = value.substring(0, pos);
        ret += "=" + val + "; ";
        value = value.substring(pos + 4);
        pos = value.indexOf("-ig");
        val = value.substring(0, pos).trim();
        ret += variable + "<=" + val + "; ";
        ret += variable + "++";
        return ret;
    }
    /**
     * A list used as a stack: verembe appends, and verembol removes and returns the last element.
     */
    private static ArrayList<String> verem = new ArrayList<String>();

    private static void verembe(String s) {
        verem.add(s);
    }

    private static String verembol() {
        // On an empty stack this throws IndexOutOfBoundsException.
        String ret = verem.remove(verem.size() - 1);
        return ret;
    }

    /**
     * Translates one algorithm row into C++ text: closing braces for any levels left, an indented
     * echo of the row as a comment, then the statement chosen by the command in the first
     * non-empty cell.
     */
    private static String convertOneRow(String[] sor) {
        String ret = "\t";
        int nulldb;
        // Counts the empty cells before the command; this count is the row's depth. A row with no
        // non-null cell would make sor[nulldb] below go out of range.
        for (nulldb = 0; nulldb < sor.length && sor[nulldb] == null; nulldb++);
        // nulldb = az elején levő nullák száma
        // ennyivel kevesebbel kell behuzni / zárni
        int zaras = tabulator - nulldb;
        // When the row is shallower than the current depth, one brace is closed per level. For
        // example, with tabulator 2 and a row at depth 0, two braces are written and tabulator
        // ends at 0.
        if (zaras > 0) {
            while (zaras > 0) {
                for (int i = 0; i < tabulator; i++) {
                    ret += "\t";
                }
                ret += "}\n";
                zaras--;
                tabulator--;
            }
        } else {
            // A deeper or equal row simply sets the depth; no opening brace is written here
            // because the block commands below write their own.
            tabulator = nulldb;
        }
        for (int i = 0; i < nulldb; i++) {
            ret += "\t";
        }
        // The original row is kept as a comment so the generated code can be matched to the
        // spreadsheet.
        ret += "//" + toString(sor) + "\n";
        ret += "\t";
        for (int i = 0; i < nulldb; i++) {
            ret += "\t";
        }
        // Spaces are removed and case is lowered, so "Ciklus amíg" and "ciklusamíg" match the same
        // command.
        String cmd = tisztitott(sor[nulldb]);
        // End markers produce no code. Their only role is to be a shallower row, which makes the
        // brace loop above close the block.
        if ("ciklusvége".equals(cmd)) {
            // nothing
        } else if ("elágazásvége".equals(cmd)) {
            // nothing
        } else if ("különben".equals(cmd)) {
            // This row sits one level shallower than the if body, so the brace loop has already
            // written "}" and the result reads "} else {".
            ret += " else {\n";
        } else if ("kiírás".equals(cmd)) {
            // Each following cell is pasted as written, so text to print must carry its own quotes
            // in the cell.
            ret += "cout ";
            for (int i = nulldb + 1; i < sor.length; i++) {
                if (sor[i] != null) {
                    ret += " << " + sor[i];
                }
            }
            ret += " << endl;";
        } else if ("ha".equals(cmd)) {
            ret += " if ( ";
            // A missing or empty condition cell makes the call fail; the error is swallowed and an
            // empty condition is emitted.
            try {
                ret += convertString(sor[nulldb + 1]);
            } catch (Exception ex) {
            }
            ret += " ){";
        } else if ("ciklusamíg".equals(cmd)) {
            ret += " while ( ";
            try {
                ret += convertString(sor[nulldb + 1]);
            } catch (Exception ex) {
            }
            ret += " ){";
        } else if ("amíg".equals(cmd)) {
            // Closes a do-loop: the shallower row first closes the "do {" block, giving "} while (
            // cond );".
            ret += " while ( ";
            try {
                ret += convertString(sor[nulldb + 1]);
            } catch (Exception ex) {
            }
            ret += " );";
        } else if ("ciklus".equals(cmd)) {
            // With a condition cell this becomes a for loop; without one it opens a do-block that
            // a later "amíg" row closes.
            if ((nulldb + 1 < sor.length) && (sor[nulldb + 1] != null)) {
                ret += " for ( ";
                ret += convertForCondition(sor[nulldb + 1]);
                ret += " ){";
            } else {
                ret += " do { ";
            }
        } else if (cmd.contains(":=")) {
            // Assignments are copied from the original cell with ":=" turned into "=";
            // convertString is not applied, so "mod" and "=" stay as written, and a trailing ";"
            // is added only when missing.
            ret += sor[nulldb].replaceAll(":=", "=");
            if (!sor[nulldb].endsWith(";")) {
                ret += ";";
            }
            ret += "\n";
        } else {
            // Unrecognised rows are kept as a comment, so the output still contains them without
            // breaking the generated code.
            ret += "//1-" + sor[nulldb] + "\n";
        }
        ret += "\n\n";
        return ret;
    }

    /**
     * Removes only space characters, so tabs and other whitespace stay part of the command.
     */
    private static String tisztitott(String value) {
        return value.replaceAll(" ", "").toLowerCase();
    }

    private static String genTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    /**
     * Fills rows 0 to 8 of the Dokumentacio_seged sheet with text blocks, saves the whole workbook
     * as algoritmus.xls in the project folder and copies sablon.doc there. Any exception stops the
     * remaining steps, so the workbook may not be saved.
     */
    private static void doksiSeged(String dir, String actualDir, HSSFWorkbook wb) {
        try {
            String doc = "";
            HSSFSheet sheet = wb.getSheet("Algoritmus");
            int rows = sheet.getLastRowNum() + 1;
            int r;
            // Same skip over the local-variable rows as implementAlgorithm, so row 0 of the
            // summary holds only the algorithm rows.
            for (r = 2; r < rows; r++) {
                if (sheet.getRow(r) != null && sheet.getRow(r).getCell(1) != null && sheet.getRow(r).getCell(0) != null && !"Algoritmus".equals(sheet.getRow(r).getCell(1).getStringCellValue())) {
                } else {
                    break;
                }
            }
            r++;
            for (; r < rows; r++) {
                HSSFRow row = sheet.getRow(r);
                if (row != null) {
                    int cells = row.getLastCellNum();
                    for (int c = 0; c < cells; c++) {
                        HSSFCell cell = row.getCell(c);
                        if (cell != null) {
                            doc += cell.getStringCellValue() + " ";
                        } else {
                            // A missing cell becomes a tab, which keeps the row's indentation
                            // visible in the text.
                            doc += "\t";
                        }
                    }
                    doc += "\n";
                }
            }
            wb.getSheet("Dokumentacio_seged").createRow(0).createCell(0).setCellValue(doc);


            doc = "";
            String sor = "";
            // Reads back the file written by generateCpp, so the summary shows the exact generated
            // code.
            BufferedReader br = new BufferedReader(new FileReader(new File(dir + "/generated.cpp")));

            while ((sor = br.readLine()) != null) {
                doc += sor + "\n";
            }
            br.close();

            wb.getSheet("Dokumentacio_seged").createRow(1).createCell(0).setCellValue(doc);

            // Lines in the summary blocks are separated with "\n\r".
            doc = "main()\n\r";
            doc += "  " + getCallFunction(wb) + "\n\r";

            wb.getSheet("Dokumentacio_seged").createRow(2).createCell(0).setCellValue(doc);

            doc = "";
            sheet = wb.getSheet("Bemenet");
            rows = sheet.getLastRowNum() + 1;
            // Lists inputs as name:type from row 1. Unlike getInput, gaps do not stop the loop,
            // and an unreadable cell leaves its part empty.
            for (r = 1; r < rows; r++) {
                HSSFRow row = sheet.getRow(r);
                if (row != null) {
                    try {
                        doc += row.getCell(0).getStringCellValue();
                    } catch (Exception ex) {
                    }
                    doc += ":";
                    try {
                        doc += row.getCell(1).getStringCellValue();
                    } catch (Exception ex) {
                    }
                    doc += "\n\r";
                }
            }

            wb.getSheet("Dokumentacio_seged").createRow(3).createCell(0).setCellValue(doc);

            doc = "";
            sheet = wb.getSheet("Kimenet");
            rows = sheet.getLastRowNum() + 1;
            for (r = 1; r < rows; r++) {
                HSSFRow row = sheet.getRow(r);
                if (row != null) {
                    try {
                        doc += row.getCell(0).getStringCellValue();
                    } catch (Exception ex) {
                    }
                    doc += ":";
                    try {
                        doc += row.getCell(1).getStringCellValue();
                    } catch (Exception ex) {
                    }
                    doc += "\n\r";
                }
            }

            wb.getSheet("Dokumentacio_seged").createRow(4).createCell(0).setCellValue(doc);

            doc = "";
            sheet = wb.getSheet("Elofeltetel");
            rows = sheet.getLastRowNum() + 1;
            // The condition sheets have no header row, so reading starts at row 0.
            for (r = 0; r < rows; r++) {
                HSSFRow row = sheet.getRow(r);
                if (row != null) {
                    try {
                        doc += row.getCell(0).getStringCellValue();
                    } catch (Exception ex) {
                    }
                    doc += "\n\r";
                }
            }

            wb.getSheet("Dokumentacio_seged").createRow(5).createCell(0).setCellValue(doc);

            doc = "";
            sheet = wb.getSheet("Utofeltetel");
            rows = sheet.getLastRowNum() + 1;
            for (r = 0; r < rows; r++) {
                HSSFRow row = sheet.getRow(r);
                if (row != null) {
                    try {
                        doc += row.getCell(0).getStringCellValue();
                    } catch (Exception ex) {
                    }
                    doc += "\n\r";
                }
            }

            wb.getSheet("Dokumentacio_seged").createRow(6).createCell(0).setCellValue(doc);

            doc = "";
            sheet = wb.getSheet("Teszteles");
            rows = sheet.getLastRowNum() + 1;
            // Row 0 is a header. Each of the first five columns is read as text first, then as a
            // number if that fails, and left empty if both fail.
            for (r = 1; r < rows; r++) {
                HSSFRow row = sheet.getRow(r);
                if (row != null) {
                    doc += "\t";
                    try {
                        doc += row.getCell(0).getStringCellValue();
                    } catch (Exception ex) {
                        try {
                            doc += String.valueOf(row.getCell(0).getNumericCellValue());
                        } catch (Exception ex2) {
                        }
                    }
                    doc += "\t";
                    try {
                        doc += row.getCell(1).getStringCellValue();
                    } catch (Exception ex) {
                        try {
                            doc += String.valueOf(row.getCell(1).getNumericCellValue());
                        } catch (Exception ex2) {
                        }
                    }
                    doc += "\t";
                    try {
                        doc += row.getCell(2).getStringCellValue();
                    } catch (Exception ex) {
                        try {
                            doc += String.valueOf(row.getCell(2).getNumericCellValue());
                        } catch (Exception ex2) {
                        }
                    }
                    doc += "\t";
                    try {
                        doc += row.getCell(3).getStringCellValue();
                    } catch (Exception ex) {
                        try {
                            doc += String.valueOf(row.getCell(3).getNumericCellValue());
                        } catch (Exception ex2) {
                        }
                    }
                    doc += "\t";
                    try {
                        doc += row.getCell(4).getStringCellValue();
                    } catch (Exception ex) {
                        try {
                            doc += String.valueOf(row.getCell(4).getNumericCellValue());
                        } catch (Exception ex2) {
                        }
                    }
                    doc += "\n\r";
                }
            }

            wb.getSheet("Dokumentacio_seged").createRow(7).createCell(0).setCellValue(doc);

            doc = "";
            sheet = wb.getSheet("Fejlesztes");
            rows = sheet.getLastRowNum() + 1;
            for (r = 0; r < rows; r++) {
                HSSFRow row = sheet.getRow(r);
                if (row != null) {
                    HSSFCell cell = row.getCell(0);
                    if (cell != null) {
                        doc += cell.getStringCellValue();
                    }
                    doc += "\n\r";
                }
            }

            wb.getSheet("Dokumentacio_seged").createRow(8).createCell(0).setCellValue(doc);
            // The modified copy goes into the new folder; the input workbook file itself is not
            // rewritten.
            FileOutputStream file = new FileOutputStream(new File(dir + "/algoritmus.xls"));
            wb.write(file);
            file.close();

            // The document template is taken from the working directory itself, not from the
            // sablon folder used for the other templates.
            FileUtils.copyFile(new File(actualDir + "/sablon.doc"), new File(dir + "/sablon.doc"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

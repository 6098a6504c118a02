/*
 * Runs the generator end to end: each test builds or picks an xls workbook, calls Main.main with
 * it and an output folder, and inspects the one project folder created. Workbooks are built with
 * Apache POI in the sheet layout Main reads. The generated C++ sources, header, .cbp project file
 * and documentation workbook are checked by substring or by a whitespace-normalised token stream.
 * The example test must run from 002_y2012 and also compiles its output with g++, so g++ must be
 * on the PATH.
 */
package hu.torvalin.inf.mot.menyhart.phd.y2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Main.main as a user starts it, from 002_y2012 where the sablon templates are.
 */
public class MainTest {
    /**
     * New folders and files per test, removed afterwards, so each output folder starts empty.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Expects exactly one entry in the output folder, the project folder, and returns it.
     */
    private File generate(File workbook) throws Exception {
        File out = temp.newFolder();
        Main.main(new String[] {workbook.getPath(), out.getPath()});
        File[] projects = out.listFiles();
        assertEquals(1, projects.length);
        return projects[0];
    }

    private static String read(File dir, String name) throws Exception {
        // Reads as UTF-8, since the expected strings contain accented Hungarian text.
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** Each row lists its cells from column A; null leaves a row or a cell out. */
    private static void sheet(HSSFWorkbook wb, String name, String[]... rows) {
        HSSFSheet sheet = wb.createSheet(name);
        for (int r = 0; r < rows.length; r++) {
            // A null row is never created, so POI's getRow returns null for it and Main must pass
            // over it; null cells are likewise left out.
            if (rows[r] == null) {
                continue;
            }
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                if (rows[r][c] != null) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
        }
    }

    /** A workbook with every sheet Main reads; Algoritmus is given whole. */
    private File workbook(String[][] inputs, String[][] outputs, String[]... algorithm) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        // Alap gives the title Próba and the project name proba; the five further sheets are
        // created empty because Main expects them present.
        sheet(wb, "Alap", new String[] {"Adat"}, new String[] {"Cím", "Próba"}, new String[] {"Projekt", "proba"});
        sheet(wb, "Bemenet", inputs);
        sheet(wb, "Kimenet", outputs);
        sheet(wb, "Algoritmus", algorithm);
        for (String name : new String[] {"Elofeltetel", "Utofeltetel", "Teszteles", "Fejlesztes", "Dokumentacio_seged"}) {
            sheet(wb, name);
        }
        File file = temp.newFile("proba.xls");
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return file;
    }

    @Test
    public void generatesTheProjectFromTheExampleWorkbook() throws Exception {
        // A relative path, found only when the working directory is 002_y2012.
        File project = generate(new File("example/osszegzes.xls"));
        assertTrue(project.getName().matches("osszegzes_\\d{14}"));

        assertTrue(read(project, "osszegzes.cbp").contains("<Option title=\"osszegzes\" />"));
        String main = read(project, "main.cpp");
        assertTrue(main.contains("// Páros számok összege"));
        assertTrue(main.contains("\tint n;\n\tstring nev;\n"));
        assertTrue(main.contains("\tint s;\n"));
        assertTrue(main.contains("\tosszegzes(n,nev,s);"));
        assertTrue(read(project, "generated.h").contains("void osszegzes(int n,string nev,int & s);"));
        String cpp = read(project, "generated.cpp");
        assertTrue(cpp.contains("void osszegzes(int n,string nev,int & s){\n\n\tint k;\n\tstring uzenet;\n"));
        assertTrue(cpp.contains("for ( int i=1; i<=n; i++ ){"));
        assertTrue(cpp.contains("cout  << uzenet << s << endl;"));
        assertTrue(new File(project, "sablon.doc").isFile());

        HSSFSheet doc = new HSSFWorkbook(new FileInputStream(new File(project, "algoritmus.xls"))).getSheet("Dokumentacio_seged");
        // Each fragment must appear in column A of the row with its index in Dokumentacio_seged,
        // rows 0 to 8 in order.
        String[] expected = {"Ciklus i:=1-től n-ig", "void osszegzes(", "osszegzes(n,nev,s);", "nev:szöveg", "s:egész",
            "n >= 1", "1-től n-ig", "\t1\t4.0\tAnna\t6.0\tkét páros szám", "Első változat"};
        for (int r = 0; r < expected.length; r++) {
            assertTrue(r + ": " + expected[r], doc.getRow(r).getCell(0).getStringCellValue().contains(expected[r]));
        }
        // Row 1 holds all of generated.cpp verbatim, not only the function header.
        assertEquals(cpp, doc.getRow(1).getCell(0).getStringCellValue());

        // -fsyntax-only parses and type-checks the two sources without linking; inheritIO shows
        // compiler messages in the test output, and exit code 0 is required.
        Process gpp = new ProcessBuilder("g++", "-fsyntax-only", "main.cpp", "generated.cpp")
                .directory(project).inheritIO().start();
        assertEquals(0, gpp.waitFor());
    }

    @Test
    public void translatesEachRowAndClosesBlocksOnADropInDepth() throws Exception {
        // The first Algoritmus row names the function f and its parameters n and s. After the
        // header rows, each leading null cell moves a statement one level deeper, and a drop back
        // in depth closes the open block.
        File project = generate(workbook(
                new String[][] {{"Név", "Típus"}, {"n", "egész"}},
                // A missing row and a row without a first cell, passed over in the search for n.
                new String[][] {{"Név", "Típus"}, {"s", "egész"}, null, {null, "megjegyzés"}},
                new String[] {"f", "n", "s"},
                new String[] {"Változó", "Típus"},
                new String[] {null, "Algoritmus"},
                new String[] {"Ciklus", "i:=1-től n-ig"},
                new String[] {null, "Ha", "i mod 2 = 0"},
                new String[] {null, null, "s:=s+i"},
                new String[] {null, "Különben"},
                new String[] {null, null, "s:=s-1;"},
                new String[] {null, "Elágazás vége"},
                new String[] {"Ciklus vége"},
                new String[] {"Ciklus amíg", "s >= 9"},
                new String[] {null, "s:=s-1"},
                new String[] {"Ciklus vége"},
                new String[] {"Ciklus"},
                new String[] {null, "s:=s+1"},
                new String[] {"amíg", "s <= 3"},
                new String[] {"Ha", "s != 2"},
                new String[] {null, "s:=0"},
                new String[] {"Elágazás vége"},
                new String[] {"Kiírás", "s"},
                new String[] {"Vége"}));
        // The rows echoed as comments are left out; the rest is compared token by token.
        StringBuilder code = new StringBuilder();
        for (String line : read(project, "generated.cpp").split("\n")) {
            String trimmed = line.trim();
            // Keeps non-blank code lines plus those starting //1-, the form the Vége row takes.
            // The other comment lines echo the rows, and collapsing whitespace makes indentation
            // irrelevant.
            if (!trimmed.isEmpty() && (!trimmed.startsWith("//") || trimmed.startsWith("//1-"))) {
                code.append(trimmed.replaceAll("\\s+", " ")).append(' ');
            }
        }
        // Worked mapping: := becomes =, mod becomes %, a lone = becomes ==, and the trailing
        // semicolon in s:=s-1; is not doubled. A Ciklus closed by amíg becomes do-while and Kiírás
        // becomes cout. s, listed in Kimenet, is passed by reference.
        assertEquals("#include <iostream> using namespace std; void f(int n,int & s){ "
                + "for ( int i=1; i<=n; i++ ){ if ( i % 2 == 0 ){ s=s+i; } else { s=s-1; } } "
                + "while ( s >= 9 ){ s=s-1; } do { s=s+1; } while ( s <= 3 ); if ( s != 2 ){ s=0; } "
                + "cout << s << endl; //1-Vége } ", code.toString());
    }

    @Test
    public void marksUnknownTypesAndParametersInTheCode() throws Exception {
        File project = generate(workbook(
                new String[][] {{"Név", "Típus"}, {"x", "valós"}},
                new String[][] {{"Név", "Típus"}, {"y", "EGÉSZ"}},
                new String[] {"g", "x", "y", "z"},
                new String[] {"Változó", "Típus"},
                new String[] {null, "Algoritmus"},
                new String[] {"y:=1"}));
        // Lower-case valós gets the SZÓTÁRHIBA! marker in place of a type, while upper-case EGÉSZ
        // still maps to int, so type lookup ignores case.
        assertTrue(read(project, "main.cpp").contains("\tSZÓTÁRHIBA! - valós x;\n\n\tint y;\n"));
        // z is in neither Bemenet nor Kimenet, so its parameter is written with the not-found
        // message, yet the header is still generated.
        assertTrue(read(project, "generated.h").contains("void g(SZÓTÁRHIBA! - valós x,int & y,"
                + "A VÁLTOZÓ (ÉS/VAGY TÍPUSA) NEM TALÁLHATÓ! JAVÍTSD AZ EXCELBEN ÉS GENERÁLD ÚJRA! z);"));
    }

    @Test
    public void unreadableWorkbookPrintsAnErrorAndCreatesNothing() throws Exception {
        File out = temp.newFolder();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Main reports the missing workbook on System.out, so stdout is captured here and restored
        // in finally even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main(new String[] {new File(out, "nincs.xls").getPath(), out.getPath()});
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString().contains("Error occured"));
        // No project folder is created when the workbook cannot be read.
        assertEquals(0, out.listFiles().length);
    }
}

/*
 * Tests the analyzer's command-line entry point by writing C++ source into a per-test temporary
 * file, running it with standard output captured, and checking the printed text. Some checks keep
 * the ANSI colour codes and others strip them first.
 */
package codeanalyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodeAnalyzerTest
{
    /**
     * JUnit supplies a fresh directory per test, so each test's single code.cpp starts out absent.
     */
    @TempDir
    Path dir;

    /**
     * Output is swapped for an auto-flushing buffer and restored in finally, so an exception from
     * the analyzer cannot leave later tests writing into this buffer.
     */
    private String run(String... args) throws IOException
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try
        {
            CodeAnalyzer.main(args);
        }
        finally
        {
            System.setOut(out);
        }
        return buffer.toString();
    }

    private String write(String source) throws IOException
    {
        // Every call writes to the same name, so a second write in one test replaces the first.
        return Files.writeString(dir.resolve("code.cpp"), source).toString();
    }

    // Output without its ANSI colours.
    private String analyze(String source) throws IOException
    {
        // The pattern removes escapes such as ESC[31m and ESC[0m: escape character, bracket,
        // digits, then m.
        return run(write(source)).replaceAll("\u001B\\[\\d+m", "");
    }

    // Line 3 counts as a comment before any K&R check, line 4 (blanks) as code, and so do lines
    // 7 and 8, whose "//" is not at the start; a second run starts its counters from zero.
    @Test
    void countsLinesAndWarnsWithLineNumber() throws IOException
    {
        String file = write("#include <stdio.h>\n\n  // if(a)\n   \nint main(){\n}\n"
            + "int x; // note\nputs(\"a//b\");\n");
        String out = run(file);
        // Totals add up as 6 code plus 1 comment plus 1 empty gives 8. The warning's text is red,
        // its line number blue, and the summary yellow, with a reset after each.
        assertEquals("\u001B[31mK&R Styling Problem at \u001B[34m5\u001B[0m\nint main(){\n"
            + "\u001B[33mThere are 6 lines of code\nThere are 1 comments\n"
            + "There are 1 empty lines\nThere are 8 lines total\n\u001B[0m", out);
        assertEquals(out, run(file));
    }

    // A K&R-flagged line is long and mixes tabs and spaces, yet gets no other warning.
    @Test
    void flagsEachKAndRFormAloneButNotTheSpacedForm() throws IOException
    {
        for(String form : new String[] {"f(){", "if(a", "while(a", "for(;;", "switch(a", "do{", "else{"})
        {
            // For "f(){" this is 86 characters, starting with tab then space.
            String line = "\t " + form + "x".repeat(80);
            // "There are" directly after the echoed line shows no other warning was printed; form
            // names the failing case.
            assertTrue(analyze(line + "\n").startsWith("K&R Styling Problem at 1\n" + line + "\nThere are"), form);
        }
        assertFalse(analyze("if (a)\n").contains("K&R"));
    }

    @Test
    void flagsLinesOverEightyCharacters() throws IOException
    {
        // Exactly 80 characters is the largest length left unflagged.
        assertFalse(analyze("x".repeat(80) + "\n").contains("Exceeding"));
        assertTrue(analyze("x".repeat(81) + "\n").contains("Exceeding 80 characters at 1\n"));
    }

    @Test
    void flagsTabsAndSpacesMixedInIndentationOnly() throws IOException
    {
        assertTrue(analyze("\t  x\n").contains("Mixing of tabs and spaces at 1\n\t  x\n"));
        // Spaces after the first non-whitespace character do not count as indentation.
        assertFalse(analyze("\tx  y\n").contains("Mixing"));
        assertFalse(analyze("\t\tx\n").contains("Mixing"));
    }

    @Test
    void refusesBadInputWithItsMessage() throws IOException
    {
        // Both zero and two arguments get the usage text, uncoloured.
        assertEquals("Use: codeanalyzer codetoanalyze.cpp\n", run());
        assertEquals("Use: codeanalyzer codetoanalyze.cpp\n", run("a.cpp", "b.cpp"));
        assertEquals("File not found!\n", run(dir.resolve("missing.cpp").toString()));
        assertEquals("That is a directory!\n", run(dir.toString()));
    }
}

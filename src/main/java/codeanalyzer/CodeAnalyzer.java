/*
 * Counts the lines of one source file named on the command line and flags style problems as it
 * reads. Each line goes into exactly one of three groups: empty, comment or code. Only code lines
 * are checked. A line holding a keyword or closing parenthesis directly before "(" or "{" is
 * reported and skips the other checks. Any other code line is tested for length over 80 and for
 * mixed tab and space indentation. Results go to standard output wrapped in ANSI colour escapes,
 * and the four static counters are printed once the file ends.
 */
package codeanalyzer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CodeAnalyzer
{
    
    /**
     * The static counters are shared by the whole run; main zeroes them before reading, so the
     * totals describe only the file just read.
     */
    static int linesOfCode;
    static int linesTotal;
    static int emptyLines;
    static int comments;
    
    public static void main(String[] args) throws IOException
    {
        // The program needs exactly one argument; otherwise it prints usage and exits without
        // reading.
        if(args.length != 1)
        {
            System.out.println("Use: codeanalyzer codetoanalyze.cpp");
            return;
        }
        File f = new File(args[0]);
        if(f.exists() != true)
        {
            System.out.println("File not found!");
            return;
        }
        if(f.isDirectory() == true)
        {
            System.out.println("That is a directory!");
            return;
        }
        if(f.canRead() == false)
        {
            System.out.println("Could not read file!");
            return;
        }
        String line;
        // The counters are reset here, after the file checks, so an early return leaves them
        // untouched.
        comments = 0;
        emptyLines = 0;
        linesTotal = 0;
        linesOfCode = 0;
        // Try-with-resources closes both readers even if readLine throws.
        try(FileReader reader = new FileReader(f);
            BufferedReader bReader = new BufferedReader(reader))
        {
            while((line = bReader.readLine()) != null)
            {
                linesTotal++;
                // Only a zero-length line counts as empty; a line of just spaces or tabs fails
                // this test and is counted as code.
                if(line.equals(""))
                {
                    emptyLines++;
                }
                // Only a line that starts with "//" after its indentation is a comment; a trailing
                // comment or a "//" inside a string leaves the line code.
                else
                if(line.trim().startsWith("//"))
                {
                    comments++;
                }
                else
                {
                    linesOfCode++;
                    // The first matching pattern wins and continue skips the length and
                    // indentation checks. For example, "if(x){" is reported once for "){", and an
                    // over-long line containing "for(" never gets the 80-character warning.
                    if(line.contains("){"))
                    {
                        System.out.printf("\u001B[31mK&R Styling Problem at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                        continue;
                    }
                    else
                    if(line.contains("if("))
                    {
                        System.out.printf("\u001B[31mK&R Styling Problem at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                        continue; 
                    }
                    else
                    if(line.contains("while("))
                    {
                        System.out.printf("\u001B[31mK&R Styling Problem at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                        continue;   
                    }
                    else
                    if(line.contains("for("))
                    {
                        System.out.printf("\u001B[31mK&R Styling Problem at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                        continue;   
                    }
                    else
                    if(line.contains("switch("))
                    {
                        System.out.printf("\u001B[31mK&R Styling Problem at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                        continue;   
                    }
                    else
                    if(line.contains("do{"))
                    {
                        System.out.printf("\u001B[31mK&R Styling Problem at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                        continue;   
                    }
                    else
                    if(line.contains("else{"))
                    {
                        System.out.printf("\u001B[31mK&R Styling Problem at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                        continue;   
                    }
                    // The leading whitespace is scanned separately for tabs and spaces, so the mix
                    // can be detected.
                    char[] characters = line.toCharArray();
                    boolean hasSpace = false;
                    boolean hasTAB = false;
                    // scan the leading indentation only
                    for(int i = 0 ; i < characters.length ; i++)
                    {
                        if(characters[i] != ' ' && characters[i] != '\t')
                            break;
                        if(characters[i] == '\t')
                            hasTAB = true;
                        else
                            hasSpace = true;
                    }
                    // Length is counted in chars, with a tab counting as one, so an 81-char line
                    // is flagged whatever its display width.
                    if(characters.length > 80)
                    {
                        System.out.printf("\u001B[31mExceeding 80 characters at \u001B[34m%d\u001B[0m\n",linesTotal);
                    }
                    // This is true only when the indentation holds at least one tab and at least
                    // one space, in either order.
                    if(hasTAB && hasSpace)
                    {
                        System.out.printf("\u001B[31mMixing of tabs and spaces at \u001B[34m%d\u001B[0m\n",linesTotal);
                        System.out.println(line);
                    }
                    
                }
            }
        }
        catch (FileNotFoundException ex)
        {
            // Only FileNotFoundException is caught, for a file that disappears after the checks.
            // The totals are then printed as zeros. Any other IOException leaves main and skips
            // the totals.
            Logger.getLogger(CodeAnalyzer.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Yellow colour is switched on for the summary and reset after the last total.
        System.out.printf("\u001B[33m");
        System.out.printf("There are %d lines of code\n",linesOfCode);
        System.out.printf("There are %d comments\n",comments);
        System.out.printf("There are %d empty lines\n",emptyLines);
        System.out.printf("There are %d lines total\n",linesTotal);
        System.out.printf("\u001B[0m");
    }
    
}

/*
 * Drives a TabbedContainer's console dialog, with five input lines on one tab and an editor pane
 * on another, by swapping System.in for a scripted answer string and capturing System.out. After
 * the dialog, each line's text and the printed notes are checked. Both streams are restored in a
 * finally block.
 */
package com.sybase.sis.wizardbean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import javax.swing.JPanel;
import org.junit.Test;

/** The UI component library asked on the console through a TabbedContainer. */
public class UIComponentsConsoleTest {
    @Test
    public void tabsAskTheirLines() {
        FileInputLine file = new FileInputLine("File: ", "/tmp/a.log", 20);
        FileInputLine local = new FileInputLine("Log: ", "a.log", 20, 'L', null, true); // checked for write access
        // The accepted range is 1 to 65535, so the scripted 70000 must be rejected before 42 is
        // taken.
        IntegerInputLine port = new IntegerInputLine("Port: ", "4100", 1, 65535, 6, 'P', null);
        ComboBoxInputLine mode = new ComboBoxInputLine("Mode: ", new String[] {"typical", "custom"}, 10);
        GenericInputLine host = new GenericInputLine("Host: ", "localhost", 15);
        JPanel lines = new JPanel();
        lines.add(file);
        lines.add(local);
        lines.add(port);
        lines.add(mode);
        lines.add(host);
        EditorPaneComponent notes = new EditorPaneComponent();
        // String.repeat needs Java 11 or later. The 600 wide characters follow the two short
        // lines, so the output check can see where the note text continues after "second note".
        notes.setText("first note\nsecond note\n" + "wide ".repeat(120));
        TabbedContainer tabs = new TabbedContainer();
        tabs.addTab("Normal", null, lines);
        tabs.addTab("Notes", null, notes);

        // tab 1: the file (asked once), a file name without a folder, a port out of range then in range, a mode, the host kept; tab 2: one page
        String answers = "1\n0\n/tmp/b.log\nb.log\n70000\n42\ncustom\n\n2\n0\n\n3\n0\n";
        // The real streams are saved first, so that later tests get the console back even if the
        // dialog throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        try {
            // The answers are plain ASCII, so the platform default charset from getBytes cannot
            // alter them.
            System.setIn(new ByteArrayInputStream(answers.getBytes()));
            // Autoflush is on, so everything printed reaches the buffer before it is read.
            System.setOut(new PrintStream(shown, true));
            // Reads the answers strictly in order. Adding, removing or reordering a line in the
            // dialog means changing the answer string to match.
            tabs.consoleInteraction();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertEquals("/tmp/b.log", file.getInputText());
        assertEquals("b.log", local.getInputText());
        assertEquals("42", port.getInputText());
        assertEquals("custom", mode.getInputText());
        // The empty answer after "custom" keeps the default value.
        assertEquals("localhost", host.getInputText());
        assertTrue(shown.toString().contains("first note\nsecond note\n"));
        // Shows that the wide text is printed straight after "second note" with its words intact.
        assertTrue(shown.toString().contains("second note\nwide wide "));
    }
}

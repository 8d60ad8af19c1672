/*
 * Checks that LookAndFeelMatcher, run in a silent wizard, puts the product's colours into
 * UIManager only when the file named by its FileExistsCondition exists, and otherwise leaves the
 * colour already set untouched.
 */
package com.sybase.sis.wizardbean;

import static org.junit.Assert.assertEquals;

import com.installshield.wizard.Wizard;
import com.sybase.sis.wizardbean.condition.FileExistsCondition;
import com.sybase.sis.wizardbean.ui.UIConstants;

import java.awt.Color;
import java.io.File;
import javax.swing.UIManager;
import org.junit.Test;

/** LookAndFeelMatcher runs in a silent wizard only when the file of its FileExistsCondition exists. */
public class LookAndFeelMatcherTest {
    private void runWithCondition(String fileName) {
        // A marker colour set before each run shows whether the matcher replaced it.
        UIManager.put("Label.background", Color.MAGENTA);
        Wizard wizard = new Wizard();
        LookAndFeelMatcher matcher = new LookAndFeelMatcher();
        FileExistsCondition condition = new FileExistsCondition();
        condition.setFileName(fileName);
        matcher.addCondition(condition);
        wizard.getWizardTree().add(matcher);
        wizard.build();
        // A null UI makes the run silent, and it must exit with 0.
        assertEquals(0, wizard.run(null));
    }

    @Test
    public void coloursOnlyWhenFileExists() throws Exception {
        File f = File.createTempFile("laf", ".txt");
        f.deleteOnExit();
        runWithCondition(f.getPath());
        assertEquals(UIConstants.SYB_BACKGROUND_COLOR, UIManager.get("Label.background"));
        assertEquals(UIConstants.SYB_TEXT_HIGHLIGHT_COLOR, UIManager.get("TabbedPane.selected"));
        // The second run names a file that does not exist, so the marker colour put back at its
        // start survives.
        runWithCondition(f.getPath() + ".missing");
        assertEquals(Color.MAGENTA, UIManager.get("Label.background"));
    }
}

/*
 * Runs a wizard with a single panel, in the AWT UI or, when -console appears anywhere in the
 * arguments, the console UI. After run returns, main prints the text of the panel's three input
 * lines and exits with the wizard's code. The panel builds its components in make. createUI calls
 * make for the window and interactOnConsole calls it for the console, so the input-line fields
 * stay null until one of those has run, and the final printout relies on that.
 */
package ui;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.sybase.sis.lang.SISResourceGetter;
import com.sybase.sis.wizardbean.ui.ComboBoxInputLine;
import com.sybase.sis.wizardbean.ui.EditorPaneComponent;
import com.sybase.sis.wizardbean.ui.FileInputLine;
import com.sybase.sis.wizardbean.ui.ISToolTip;
import com.sybase.sis.wizardbean.ui.IntegerInputLine;
import com.sybase.sis.wizardbean.ui.TabbedContainer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The UI component library on one wizard panel: a TabbedContainer with a FileInputLine, an
 * IntegerInputLine and a ComboBoxInputLine on one tab and an EditorPaneComponent on the other, and
 * an ISToolTip painted into an image. Shown in a frame, or asked on the console (-console); the
 * answers are printed at the end. Usage: UIExample [-console]
 */
public class UIExample {
    public static void main(String[] args) throws Exception {
        Wizard wizard = new Wizard();
        LibraryPanel panel = new LibraryPanel();
        panel.setTitle("UI components");
        // The panel is added to the tree before build, and the wizard is built before run.
        wizard.getWizardTree().add(panel);
        wizard.build();
        int code = wizard.run(Arrays.asList(args).contains("-console") ? new ConsoleWizardUI() : new AWTWizardUI());
        System.out.println("file=" + panel.file.getInputText() + " port=" + panel.port.getInputText()
            + " mode=" + panel.mode.getInputText() + " exit code " + code);
        // Exits with the wizard's own code, printed just above.
        System.exit(code);
    }

    static class LibraryPanel extends WizardPanel {
        /**
         * Set by make; read by main after the wizard ends.
         */
        FileInputLine file;
        IntegerInputLine port;
        ComboBoxInputLine mode;
        TabbedContainer tabs;

        private void make() throws Exception {
            file = new FileInputLine("Log file: ", "/tmp/sample.log", 25);
            port = new IntegerInputLine("Port: ", "4100", 1, 65535, 6, 'P', null);
            mode = new ComboBoxInputLine("Mode: ", new String[] {"typical", "custom"}, 10);
            JPanel lines = new JPanel(new GridLayout(3, 1));
            lines.add(file);
            lines.add(port);
            lines.add(mode);
            EditorPaneComponent notes = new EditorPaneComponent();
            // Resolved against the working directory, so the example must be started from the
            // project root. If the file is missing, readAllBytes throws and the caller rethrows it
            // as a RuntimeException.
            File html = new File("examples/ui/notes.html");
            notes.setPage(html.toURI().toURL());
            // Removes every tag, so "<p>Hi</p>" becomes "Hi"; the page URL above still points at
            // the HTML itself.
            notes.setText(new String(Files.readAllBytes(html.toPath())).replaceAll("<[^>]*>", ""));
            notes.setLocationID("US");
            notes.setContinueString("Press Enter to continue");
            notes.createComponentUI();
            tabs = new TabbedContainer();
            // The tab title comes from the bundle key Normal; if the key cannot be found,
            // getString returns "Normal" itself.
            tabs.addTab(SISResourceGetter.getString("Normal"), null, lines);
            tabs.addTab("Notes", null, notes);
        }

        /**
         * createUI declares no checked exceptions, so a failure in make is wrapped in a
         * RuntimeException.
         */
        public void createUI(WizardBeanEvent event) {
            try {
                make();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Only the window path calls this on tabs; the console path uses consoleInteraction
            // instead.
            tabs.createComponentUI();
            ISToolTip tip = new ISToolTip();
            tip.setTipText("An ISToolTip painted into an image through setGraphics");
            // The size must be set before the image is made, because the image takes its width and
            // height from it, and BufferedImage rejects a width or height of zero.
            tip.setSize(tip.getPreferredSize());
            BufferedImage image = new BufferedImage(tip.getWidth(), tip.getHeight(), BufferedImage.TYPE_INT_RGB);
            tip.setGraphics(image.createGraphics());
            // Drawing goes to the image's Graphics given through setGraphics, and paint receives
            // null.
            tip.paint(null);
            JPanel view = (JPanel) getComponent();
            // Tabs fill the centre of the panel, and the tooltip image sits below them.
            view.add(tabs, BorderLayout.CENTER);
            view.add(new JLabel(new ImageIcon(image)), BorderLayout.SOUTH);
        }

        public void interactOnConsole(WizardBeanEvent event) {
            try {
                make();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            tabs.consoleInteraction();
        }
    }
}

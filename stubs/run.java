// Stands in for the third-party installer engine's uninstaller launcher: the default-package class
// an uninstaller archive starts with. It builds the archive's uninstall wizard and runs it: silent
// or on the console for "-silent" or "-console" (the first argument, or else the system property
// uninstall.mode), otherwise graphical, with the archive's class loader as the thread's; then exits
// with the wizard's code.
import com.installshield.wizard.Wizard;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import java.io.File;

public class run {
    public static void main(String[] args) throws Exception {
        String archive = new File(run.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String mode = args.length > 0 ? args[0] : System.getProperty("uninstall.mode", "");
        Thread.currentThread().setContextClassLoader(run.class.getClassLoader());
        Wizard w = new Wizard().getExternalWizard(archive);
        System.exit(w.run(mode.equals("-silent") ? null : mode.equals("-console") ? new ConsoleWizardUI() : new AWTWizardUI()));
    }
}

package wizard.uninstall;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductFeature;
import com.installshield.product.ProductTree;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.actions.UninstallerArchive;
import com.installshield.wizard.Wizard;
import com.sybase.sis.SISLogStartup;
import com.sybase.sis.cim.InstallTree;
import com.sybase.sis.productbean.LoadProductXML;
import com.sybase.sis.productbean.ProductXML;
import com.sybase.sis.uninstall.beans.GlobalModelInit;
import com.sybase.sis.uninstall.beans.SybaseUninstallerUninstallAction;
import com.sybase.sis.uninstall.beans.UninstallProductSelectionPanel;
import com.sybase.sis.uninstall.beans.UninstallSummaryPanel;
import com.sybase.sis.wizardbean.FindRepositoryInfo;
import com.sybase.sis.wizardbean.RepositoryInfoPanel;
import com.sybase.sis.wizardbean.SybaseFeatureUninstallPanel;
import com.sybase.sis.wizardbean.UninstallCIM;

import java.io.File;
import java.util.Arrays;

/**
 * The host's part for uninstalling. Usage: UninstallExample dir [names]: installs the products
 * alpha, beta and gamma (or those named; product XML in this folder) silently into $D(home)/name,
 * each with its uninstaller archive in $D(home)/name/_uninst, and writes the suite uninstaller's
 * archive into dir.
 * Beta's bmain needs alpha's element of feature "shared" and beta has a "shared" feature of its own
 * (an alternate); gamma's only feature needs alpha's acore (no alternate).
 * uninstallWizard(name) builds the uninstall wizard of an archive: the suite's or a product's.
 */
public class UninstallExample {
    static final String DIR = "examples/wizard/uninstall/";
    static final String[][] PRODUCTS = {
        {"alpha", "Alpha", "1.0.0", "acore", "shared"}, {"beta", "Beta", "2.0.0", "bmain", "shared"}, {"gamma", "Gamma", "1.0.0", "gmain"}};

    public static void main(String[] args) throws Exception {
        for (String[] p : PRODUCTS) {
            if (args.length > 1 && !Arrays.asList(args).subList(1, args.length).contains(p[0])) continue;
            InstallTree.clearTree();
            Wizard w = productWizard(p, false);
            if (!w.build() || w.run(null) != 0) System.exit(1);
        }
        File suite = new File(args[0], UninstallerArchive.ARCHIVE);
        UninstallerArchive.write(suite, UninstallExample.class.getName(), "suite");
        System.out.println("installed; suite uninstaller " + suite.getAbsolutePath());
    }

    /** The uninstall wizard of the suite or of the product of that name, not yet built. */
    public static Wizard uninstallWizard(String name) {
        for (String[] p : PRODUCTS) if (p[0].equals(name)) return productWizard(p, true);
        Wizard w = new Wizard();
        w.addStartupBean(new SISLogStartup());
        w.getWizardTree().add(findRepository());
        GlobalModelInit model = new GlobalModelInit();
        model.setBeanId("model");
        w.getWizardTree().add(model);
        UninstallProductSelectionPanel select = new UninstallProductSelectionPanel();
        select.setBeanId("select");
        select.setTitle("Choose the products and features to uninstall");
        w.getWizardTree().add(select);
        UninstallSummaryPanel summary = new UninstallSummaryPanel();
        summary.setBeanId("summary");
        summary.setTitle("Uninstall summary");
        w.getWizardTree().add(summary);
        SybaseUninstallerUninstallAction uninstall = new SybaseUninstallerUninstallAction();
        uninstall.setBeanId("uninstall");
        w.getWizardTree().add(uninstall);
        return w;
    }

    private static FindRepositoryInfo findRepository() {
        FindRepositoryInfo find = new FindRepositoryInfo();
        find.setBeanId("findRepository");
        find.setLookForFlatfile(true);
        return find;
    }

    /** A product's install or uninstall wizard (features to remove, then the repository), unbuilt. */
    static Wizard productWizard(String[] p, boolean uninstall) {
        Wizard w = new Wizard();
        w.addStartupBean(new SISLogStartup());
        w.addStartupBean(new LoadProductXML());
        if (uninstall) {
            w.getWizardTree().add(findRepository());
            SybaseFeatureUninstallPanel features = new SybaseFeatureUninstallPanel();
            features.setTitle("Uninstall " + p[1]);
            w.getWizardTree().add(features);
            w.getWizardTree().add(new UninstallCIM());
            w.setUninstall(true);
        } else {
            RepositoryInfoPanel repository = new RepositoryInfoPanel();
            repository.setInstallMode(RepositoryInfoPanel.MODE_FILE_REPOSITORY);
            repository.setRepositoryXmlFile("src/main/resources/repository.xml");
            w.getWizardTree().add(repository);
        }
        GenericSoftwareObject product = softwareObject(new GenericSoftwareObject(), p[0], p[1], p[0], p[2]);
        product.setInstallLocation("$D(home)/" + p[0]);
        for (int i = 3; i < p.length; i++)
            product.add(softwareObject(new ProductFeature(), p[i], p[1] + " " + p[i], p[0] + "." + p[i], p[2]));
        ProductXML xml = new ProductXML();
        xml.setBeanId(p[0] + "Xml");
        xml.setXmlFile(DIR + p[0] + ".xml");
        product.add(xml);
        UninstallerArchive archive = new UninstallerArchive();
        archive.setBeanId(p[0] + "Uninstaller");
        archive.setInstallLocation("$D(home)/" + p[0] + "/_uninst");
        archive.setUninstallWizard(UninstallExample.class.getName());
        product.add(archive);
        new ProductTree(w, product);
        return w;
    }

    private static GenericSoftwareObject softwareObject(GenericSoftwareObject o, String id, String displayName, String uid, String version) {
        o.setBeanId(id);
        o.setDisplayName(displayName);
        o.setKey(new SoftwareObjectKey(uid, new SoftwareVersion(version)));
        return o;
    }
}

// Stands in for the third-party installer engine's wizard: builds its beans into an installer
// and runs them: startup beans, then the wizard tree (panels shown by the user interface, or
// taken as given when silent), then the product tree's actions.
package com.installshield.wizard;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.ProductTree;
import com.installshield.util.UserInputRequest;
import com.installshield.wizard.awt.AWTProgressRenderer;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.WizardServices;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wizard {
    private static final Map<String, Wizard> EXTERNAL = new HashMap<>();
    private final WizardTree tree = new WizardTree(this);
    private final List<StartupBean> startupBeans = new ArrayList<>();
    private final WizardServices services = new WizardServices(this);
    private ProductTree productTree;
    private WizardBuilderSupport archive;
    private WizardUI ui;
    private Wizard parent;
    private boolean uninstall, exited;
    private int exitCode;

    public WizardTree getWizardTree() { return tree; }
    public WizardServices getServices() { return services; }
    /** The user interface of a silent run: shows no panel and writes each request's title and message to standard error. */
    private final WizardUI silentUI = new WizardUI() {
        public void userInputRequested(UserInputRequest r) { System.err.println(r.getTitle() + ": " + r.getMessage()); }
        public void setTitle(String title) { }
        public int showPanel(WizardPanel panel, WizardBeanEvent event, boolean canGoBack) { return NEXT; }
        public void close() { }
    };

    /** The user interface; a nested (external) wizard that is not run itself shows in its parent's, a silent run in the silent one. */
    public WizardUI getUI() { WizardUI u = userInterface(); return u != null ? u : silentUI; }
    /** The user interface the wizard runs with; null when silent. */
    WizardUI userInterface() { return ui != null || parent == null ? ui : parent.ui; }
    public ProductTree getProductTree() { return productTree; }
    public void setProductTree(ProductTree t) { productTree = t; }
    /** Whether running removes the product instead of installing it. */
    public void setUninstall(boolean u) { uninstall = u; }
    public void addStartupBean(StartupBean b) { startupBeans.add(b); }
    public StartupBean[] getStartupBeans() { return startupBeans.toArray(new StartupBean[0]); }

    /** Makes the wizard known to other wizards under the name. */
    public static void addExternalWizard(String name, Wizard w) { synchronized (EXTERNAL) { EXTERNAL.put(name, w); } }

    /** The wizard made known under the name, or else the one of the uninstaller archive of that path. */
    public Wizard getExternalWizard(String name) throws WizardException {
        synchronized (EXTERNAL) {
            Wizard w = EXTERNAL.get(name);
            if (w == null && new java.io.File(name).isFile()) {
                try {
                    EXTERNAL.put(name, w = com.installshield.product.actions.UninstallerArchive.open(name));
                } catch (Exception e) {
                    throw new WizardException("cannot open uninstaller " + name + ": " + e);
                }
            }
            if (w == null) throw new WizardException("no wizard " + name);
            if (w != this) w.parent = this;
            return w;
        }
    }

    /** A resource put while building, null before the build or for an unknown name. */
    public URL getResource(String name) { return archive == null ? null : archive.getResource(name); }

    public void setTitle(String title) { if (ui != null) ui.setTitle(title); }

    public void exit(int code) { exit(code, null); }

    /** Ends the wizard after the current bean, telling the user the message if there is one. */
    public void exit(int code, String message) {
        exited = true;
        exitCode = code;
        if (message == null) return;
        services.logEvent(this, "msg", message);
        try {
            if (ui != null) ui.userInputRequested(new UserInputRequest("", message));
            else System.err.println(message);
        } catch (WizardException e) {
            System.err.println(message);
        }
    }

    public boolean isExited() { return exited; }

    /** Runs each bean's build; false when a product bean canceled the build. */
    public boolean build() {
        archive = new WizardBuilderSupport(this);
        for (StartupBean b : startupBeans) b.build(archive);
        for (WizardBean b : tree.beans) b.build(archive);
        if (productTree == null) return true;
        ProductBuilderSupport pbs = new ProductBuilderSupport(archive);
        for (ProductBean b : productTree.beans()) {
            if (b instanceof ProductAction) ((ProductAction) b).build(pbs);
            if (pbs.isBuildCanceled()) return false;
        }
        return true;
    }

    /** Builds the wizard as packed in an uninstaller archive: with its resources, not running the beans' builds. */
    public void build(Map<String, byte[]> resources) {
        archive = new WizardBuilderSupport(this);
        archive.getResources().putAll(resources);
    }

    /** The resources put while building, by name. */
    public Map<String, byte[]> getResources() { return archive == null ? new HashMap<>() : archive.getResources(); }

    /** Runs the wizard with the user interface (null: silent) and returns the exit code. */
    public int run(WizardUI userInterface) {
        ui = userInterface;
        for (int early = 1; early >= 0; early--)
            for (StartupBean b : startupBeans)
                if (b.getEarlyExecution() == (early == 1) && !exited) b.execute(this);
        WizardBeanEvent event = new WizardBeanEvent(this);
        Deque<Integer> shown = new ArrayDeque<>();
        for (int i = 0; i < tree.beans.size() && !exited; i++) {
            WizardBean b = tree.beans.get(i);
            if (!b.isActive() || !b.evaluateConditions()) continue;
            if (b instanceof WizardPanel) {
                WizardPanel p = (WizardPanel) b;
                p.execute(event);
                if (ui == null || exited || !p.queryEnter(event)) continue;
                int nav = ui.showPanel(p, event, !shown.isEmpty());
                if (nav == WizardUI.BACK) {
                    i = shown.pop() - 1;
                } else if (nav == WizardUI.CANCEL) {
                    if (!exited) exit(1);
                } else {
                    shown.push(i);
                }
            } else if (b instanceof WizardAction) {
                RunnableWizardBeanState state = ((WizardAction) b).getState();
                state.renderer = ui instanceof AWTWizardUI ? ((WizardAction) b).getProgressRendererImpl(AWTProgressRenderer.class) : null;
                if (state.renderer instanceof AWTProgressRenderer) {
                    ((AWTWizardUI) ui).showProgress((AWTProgressRenderer) state.renderer);
                    state.renderer.startProgress();
                }
                b.execute(event);
                if (state.renderer instanceof AWTProgressRenderer) state.renderer.endProgress();
                if (state.renderer instanceof AbstractCancelableProgressRenderer
                        && ((AbstractCancelableProgressRenderer) state.renderer).isCanceled()) exit(1);
                state.renderer = null;
            } else {
                b.execute(event);
            }
        }
        if (!exited && productTree != null) {
            try {
                productTree.install(uninstall);
            } catch (ProductException e) {
                services.logEvent(this, "err", e.getMessage());
                exitCode = 1;
            }
        }
        if (ui != null) ui.close();
        return exitCode;
    }
}

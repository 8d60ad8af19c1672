// Stands in for the third-party installer engine's walk over a wizard tree.
package com.installshield.wizard;

public class StandardWizardTreeIterator {
    private static final WizardBean END = new WizardBean();
    private final WizardTree tree;

    public StandardWizardTreeIterator(WizardTree tree) { this.tree = tree; }
    public WizardBean begin() { return tree.root; }
    public WizardBean end() { return END; }
    public WizardBean getNext(WizardBean bean) {
        int i = bean == tree.root ? 0 : tree.beans.indexOf(bean) + 1;
        return i < tree.beans.size() ? tree.beans.get(i) : END;
    }
}

// Stands in for the third-party installer engine's wizard tree: the beans of a wizard in order.
package com.installshield.wizard;

import java.util.ArrayList;
import java.util.List;

public class WizardTree {
    final WizardBean root = new WizardBean();
    final List<WizardBean> beans = new ArrayList<>();
    private final Wizard wizard;

    WizardTree(Wizard wizard) { this.wizard = wizard; root.setWizard(wizard); }

    public void add(WizardBean bean) { bean.setWizard(wizard); beans.add(bean); }
    public WizardBean getBean(String id) {
        for (WizardBean b : beans) if (b.getBeanId().equals(id)) return b;
        return null;
    }
    public WizardBean findWizardBean(String id) { return getBean(id); }
    public int getChildIndex(WizardBean bean) { return beans.indexOf(bean); }
}

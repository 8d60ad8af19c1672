// Stands in for the third-party installer engine's wizard bean: one step of a wizard tree.
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WizardBean {
    private String beanId = "";
    private boolean active = true;
    private transient Wizard wizard;
    private final List<WizardBeanCondition> conditions = new ArrayList<>();

    public Wizard getWizard() { return wizard; }
    public void setWizard(Wizard wizard) { this.wizard = wizard; }
    public WizardServices getServices() { return wizard.getServices(); }
    public WizardTree getWizardTree() { return wizard.getWizardTree(); }
    public String getBeanId() { return beanId; }
    public void setBeanId(String id) { beanId = id; }
    public boolean isActive() { return active; }
    public void setActive(boolean a) { active = a; }
    public String resolveString(String s) { return getServices().resolveString(s); }
    public URL getResource(String name) { return wizard.getResource(name); }
    public Object getService(String name) throws ServiceException { return getServices().getService(name); }

    public void addCondition(WizardBeanCondition c) { c.setWizardBean(this); conditions.add(c); }

    /** True when every condition of the bean holds. */
    public boolean evaluateConditions() {
        for (WizardBeanCondition c : conditions) if (!c.evaluateTrueCondition()) return false;
        return true;
    }

    public void execute(WizardBeanEvent event) { }
    public void build(WizardBuilderSupport support) { }
}

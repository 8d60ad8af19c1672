// Stands in for the third-party installer engine's bean property editor.
package com.installshield.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

public class BeanEditor {
    private Object bean;
    private BeanInfo beanInfo;

    public void setBean(Object bean) throws IntrospectionException {
        this.bean = bean;
        beanInfo = Introspector.getBeanInfo(bean.getClass());
    }
    public Object getBean() { return bean; }
    public BeanInfo getBeanInfo() { return beanInfo; }

    /** Sets the named property; a String value is converted to the property's type. */
    public static void setPropertyValue(Object bean, BeanInfo info, String name, Object value) throws Exception {
        PropertyDescriptor p = find(info, name);
        if (value instanceof String && p.getPropertyType() != String.class && p.getPropertyType() != Object.class) {
            PropertyEditor ed = PropertyEditorManager.findEditor(p.getPropertyType());
            if (ed == null) throw new IllegalArgumentException("cannot convert \"" + value + "\" to " + p.getPropertyType());
            ed.setAsText((String) value);
            value = ed.getValue();
        }
        p.getWriteMethod().invoke(bean, value);
    }

    public static Object getPropertyValue(Object bean, String name) throws Exception {
        return find(Introspector.getBeanInfo(bean.getClass()), name).getReadMethod().invoke(bean);
    }

    private static PropertyDescriptor find(BeanInfo info, String name) {
        for (PropertyDescriptor p : info.getPropertyDescriptors()) if (p.getName().equals(name)) return p;
        throw new IllegalArgumentException("no property " + name + " in " + info.getBeanDescriptor().getName());
    }
}

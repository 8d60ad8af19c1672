// Stands in for the third-party installer engine's product action: runs when the product is
// installed or uninstalled.
package com.installshield.product;

public class ProductAction extends ProductBean {
    public void install(ProductActionSupport support) throws ProductException { }
    public void uninstall(ProductActionSupport support) throws ProductException { }
    public void replace(ProductAction oldAction, ProductActionSupport support) throws ProductException { install(support); }
    public void build(ProductBuilderSupport support) { }
}

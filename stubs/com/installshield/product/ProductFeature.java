// Stands in for the third-party installer engine's feature bean of a product.
package com.installshield.product;

public class ProductFeature extends GenericSoftwareObject {
}

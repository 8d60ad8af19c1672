// Stands in for the third-party installer engine's product action failure.
package com.installshield.product;

public class ProductException extends Exception {
    public ProductException(int code, String msg) { super(msg); }
}

// Stands in for the third-party installer engine's wizard failure.
package com.installshield.wizard;

public class WizardException extends Exception {
    public WizardException(String msg) { super(msg); }
}

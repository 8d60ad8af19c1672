// Stands in for the third-party installer engine's service failure.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(String msg) { super(msg); }
    public ServiceException(String msg, Throwable cause) { super(msg, cause); }
}

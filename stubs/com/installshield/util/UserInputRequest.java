// Stands in for the third-party installer engine's request for the user's attention.
package com.installshield.util;

public class UserInputRequest {
    private final String title;
    private final String message;

    public UserInputRequest(String title, String message) { this.title = title; this.message = message; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
}

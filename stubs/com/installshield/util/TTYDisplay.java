// Stands in for the third-party installer engine's console display: reads System.in, writes System.out.
package com.installshield.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TTYDisplay {
    private static BufferedReader in;
    private static java.io.InputStream from;

    public static void print(String s) { System.out.println(s); }
    public static void showNewline() { System.out.println(); }
    public static void showText(String s) { System.out.print(s); System.out.flush(); }
    public static int getConsoleWidth() {
        try { return Integer.parseInt(System.getenv("COLUMNS")); } catch (Exception e) { return 80; }
    }

    /** Shows the text a screen of 20 lines at a time, waiting for Enter between screens. */
    public static void pageText(String text) {
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            System.out.println(lines[i]);
            if (i % 20 == 19 && i + 1 < lines.length) queryValue("--More--", "");
        }
    }

    public static String queryValue(String message, String defaultValue) {
        return queryValue(message, defaultValue, "");
    }

    /** Asks for a value; an empty answer (or end of input) gives the default, "?" shows the help. */
    public static String queryValue(String message, String defaultValue, String help) {
        while (true) {
            showText(message + (defaultValue != null && defaultValue.length() > 0 ? " [" + defaultValue + "]" : "") + " ");
            String line = readLine();
            if (line == null || line.length() == 0) return defaultValue;
            if (line.equals("?") && help != null && help.length() > 0) { print(help); continue; }
            return line;
        }
    }

    /** Asks until the answer is one of the options (case ignored); returns that option. */
    public static String queryValue(String message, String defaultValue, String[] options, String help) {
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < options.length; i++) list.append(i == 0 ? "(" : "/").append(options[i]);
        list.append(")");
        while (true) {
            String v = queryValue(message + " " + list, defaultValue, help);
            if (v == null) return null;
            for (int i = 0; i < options.length; i++)
                if (options[i].equalsIgnoreCase(v.trim())) return options[i];
        }
    }

    private static synchronized String readLine() {
        try {
            if (in == null || from != System.in) in = new BufferedReader(new InputStreamReader(from = System.in));
            String s = in.readLine();
            return s == null ? null : s.trim();
        } catch (IOException e) {
            return null;
        }
    }
}

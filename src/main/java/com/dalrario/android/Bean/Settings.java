/*
 * Holds one setting name and its value as package-private strings.
 */
package com.dalrario.android.Bean;

public class Settings {
    String setting;
    String value;
}

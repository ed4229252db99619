/* Stand-in for the obfuscated house-ad server's app-setting data class. */
package com.a.a;

/** One app setting sent by the house-ad server. */
public class a {

    private final String value;

    /** Creates a setting with the given value. */
    public a(String value) {
        this.value = value;
    }

    /** Returns the setting's value. */
    public String a() {
        return value;
    }
}

/* Stand-in for the obfuscated house-ad server's house-ad data class. */
package com.a.a;

/** One house ad: another app to promote. */
public class c {

    private final String id;
    private final String name;
    private final String packageName;
    private final String description;
    private final String icon;
    private final String banner;

    /** Creates a house ad. */
    public c(String id, String name, String packageName, String description, String icon, String banner) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.description = description;
        this.icon = icon;
        this.banner = banner;
    }

    /** Returns the ad's app id. */
    public String a() {
        return id;
    }

    /** Returns the app name. */
    public String b() {
        return name;
    }

    /** Returns the app's package name. */
    public String c() {
        return packageName;
    }

    /** Returns the app description. */
    public String d() {
        return description;
    }

    /** Returns the icon image name. */
    public String e() {
        return icon;
    }

    /** Returns the banner image name. */
    public String f() {
        return banner;
    }
}

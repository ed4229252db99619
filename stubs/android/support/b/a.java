/*
 * Stand-in for the obfuscated MultiDex (android.support.b.a). On API 21 and later the platform
 * loads every dex file itself, so installing has nothing to do.
 */
package android.support.b;

import android.content.Context;

public class a {

    /** install. */
    public static void a(Context context) {
    }
}

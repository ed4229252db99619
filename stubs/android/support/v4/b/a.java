/* Stand-in for the support library's obfuscated ActivityCompat (android.support.v4.b.a). */
package android.support.v4.b;

import android.app.Activity;

public class a {

    /** requestPermissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

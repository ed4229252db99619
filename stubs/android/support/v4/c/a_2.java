/* Stand-in for the support library's obfuscated ContextCompat (android.support.v4.c.a_2). */
package android.support.v4.c;

import android.content.Context;
import android.os.Process;

public class a_2 {

    /** checkSelfPermission: 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED). */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

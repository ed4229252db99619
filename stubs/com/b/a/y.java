/* Stand-in for the obfuscated Picasso Target: receives the result of an image load. */
package com.b.a;

import android.graphics.Bitmap;

/** Receives a loaded bitmap or a failure, on the main thread. */
public interface y {

    /** Called with the decoded bitmap and where it came from. */
    void a(Bitmap bitmap, r.d from);

    /** Called when the load failed. */
    void a();
}

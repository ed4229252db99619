/* Stand-in for an obfuscated house-ad server data class that appears only in callback signatures. */
package com.a.a;

/** Opaque house-ad server data; carries nothing in this stand-in. */
public class b {
}

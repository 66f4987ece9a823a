/*
 * Stand-in for an obfuscated start-up library class (e.h.b.a.c.b) that no served package holds; the base
 * application hands it the application at start. It keeps it.
 */
package e.h.b.a.c;

import android.app.Application;

public final class b {
    private static Application app;

    public static void c(Application application) {
        app = application;
    }
}

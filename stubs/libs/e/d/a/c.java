/*
 * Stand-in for an obfuscated start-up library class (e.d.a.c) that no served package holds; the base
 * application hands it the application at start. It keeps it.
 */
package e.d.a;

import android.app.Application;

public final class c {
    private static Application app;

    public static void a(Application application) {
        app = application;
    }
}

/*
 * Lazily creates one shared ToastImpl and returns it as the ToastApi.
 */
package toast;

public final class ToastManager {
    private static ToastApi instance;

    public static ToastApi getInstance() {
        if (instance == null) {
            instance = new ToastImpl();
        }
        return instance;
    }

}

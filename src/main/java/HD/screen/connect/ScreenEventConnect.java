/*
 * Callback with a reload action and an int code getter.
 */
package HD.screen.connect;

public interface ScreenEventConnect {
    void reload();

    int getCode();
}

// Stand-in for the support library's obfuscated Fragment (android.support.v4.app.g): a plain
// android.app.Fragment. The app only uses it as a type (instanceof, casts, target fragment).
package android.support.v4.app;

public class g extends android.app.Fragment {
    public g() {
    }
}

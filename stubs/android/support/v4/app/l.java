// Stand-in for the support library's obfuscated FragmentManager (android.support.v4.app.l): wraps
// the framework android.app.FragmentManager of an activity.
package android.support.v4.app;

public class l {
    private final android.app.FragmentManager manager;

    public l(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The framework manager this one hands on to. */
    android.app.FragmentManager framework() {
        return manager;
    }
}

// Stand-in for the support library's obfuscated AppCompatActivity (android.support.v7.app.d): a
// plain android.app.Activity whose g() gives the fragment manager.
package android.support.v7.app;

import android.support.v4.app.l;

public class d extends android.app.Activity {

    /** The fragment manager (wraps the framework one). */
    public l g() {
        return new l(getFragmentManager());
    }
}

// Stand-in for the support library's obfuscated DialogFragment (android.support.v4.app.f): hands
// on to android.app.DialogFragment, which Robolectric runs. The obfuscated hooks a(Activity),
// e(Bundle) and n(Bundle) are called from the framework's onAttach, onSaveInstanceState and
// onCreateDialog.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

public class f extends android.app.DialogFragment {

    // Kept in a field rather than through setTargetFragment, so any g (or null) can be set.
    private g target;

    public f() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        e(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return n(savedInstanceState);
    }

    /** Called when the fragment is attached to its activity. */
    public void a(Activity activity) {
    }

    /** Called when the fragment saves its state. */
    public void e(Bundle outState) {
    }

    /** Makes the dialog; the default is the framework's plain dialog. */
    public Dialog n(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** The arguments. */
    public final Bundle i() {
        return getArguments();
    }

    /** Sets the arguments. */
    public void m(Bundle args) {
        setArguments(args);
    }

    /** The target fragment. */
    public final g z() {
        return target;
    }

    /** Sets the target fragment (the request code is not used here). */
    public void a(g fragment, int requestCode) {
        target = fragment;
    }

    /** Starts an activity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** A formatted string resource. */
    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** The activity the fragment is attached to. */
    public final Activity d() {
        return getActivity();
    }

    /** Shows the dialog through the given manager. */
    public void a(l manager, String tag) {
        show(manager.framework(), tag);
    }

    /** Dismisses the dialog. */
    public void b0() {
        dismiss();
    }
}

package app.rating.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.g;

/**
 * Keeps a typed listener that can be restored after recreation: only the listener's kind is saved
 * in the arguments, and the object is looked up again on attach.
 */
public abstract class ListenerFragment<Interface> extends BaseDialogFragment {

    private Interface listener;

    @Override
    public void a(Activity context) {
        super.a(context);

        // restore the listener from the type stored by setListener
        ListenerType listenerType = (ListenerType) i().getSerializable("listenerType");

        // An OTHER or null type leaves the listener null after recreation, because such objects
        // cannot be found again.
        if (listenerType == ListenerType.ACTIVITY) {
            listener = (Interface) context;
        } else if (listenerType == ListenerType.FRAGMENT) {
            listener = (Interface) z();
        }
    }

    /**
     * Sets the listener and stores its type in the arguments
     * @param listener - may be a {@link android.support.v4.app.g}, an {@link android.support.v7.app.d},
     *                 any other implementation of {@link Interface}, or null
     */
    public void setListener(Interface listener) {
        this.listener = listener;

        ListenerType listenerType = null;

        // Clears any target passed to a(g, int) so that an earlier fragment listener is not kept.
        if (listener == null) {
            a((g) null, 0);
        } else if (listener instanceof android.support.v7.app.d) {
            listenerType = ListenerType.ACTIVITY;
            a((g) null, 0);
        } else if (listener instanceof g) {
            listenerType = ListenerType.FRAGMENT;
            // A fragment listener is passed to a(g, int) so that z() can return it after
            // recreation.
            a((g) listener, 0);
        } else {
            listenerType = ListenerType.OTHER;
            a((g) null, 0);
        }

        // Reuses the existing arguments, so i() must not return null here. Set arguments with
        // newInstance() before calling this.
        Bundle arguments = i();
        arguments.putSerializable("listenerType", listenerType);
        m(arguments);
    }

    public Interface getListener() {
        return listener;
    }

    private enum ListenerType {
        ACTIVITY, FRAGMENT, OTHER
    }
}

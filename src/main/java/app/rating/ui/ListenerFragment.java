package app.rating.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Keeps a typed listener that can be restored after recreation: only the listener's kind is saved
 * in the arguments, and the object is looked up again on attach.
 */
public abstract class ListenerFragment<Interface> extends BaseDialogFragment {

    private Interface listener;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // restore the listener from the type stored by setListener
        ListenerType listenerType = (ListenerType) getArguments().getSerializable("listenerType");

        // An OTHER or null type leaves the listener null after recreation, because such objects
        // cannot be found again.
        if (listenerType == ListenerType.ACTIVITY) {
            listener = (Interface) context;
        } else if (listenerType == ListenerType.FRAGMENT) {
            listener = (Interface) getTargetFragment();
        }
    }

    /**
     * Sets the listener and stores its type in the arguments
     * @param listener - may be a {@link Fragment}, an {@link Activity},
     *                 any other implementation of {@link Interface}, or null
     */
    public void setListener(Interface listener) {
        this.listener = listener;

        ListenerType listenerType = null;

        // Clears any target passed to setTargetFragment so that an earlier fragment listener is not
        // kept.
        if (listener == null) {
            setTargetFragment(null, 0);
        } else if (listener instanceof Activity) {
            listenerType = ListenerType.ACTIVITY;
            setTargetFragment(null, 0);
        } else if (listener instanceof Fragment) {
            listenerType = ListenerType.FRAGMENT;
            // A fragment listener is passed to setTargetFragment so that getTargetFragment() can
            // return it after recreation.
            setTargetFragment((Fragment) listener, 0);
        } else {
            listenerType = ListenerType.OTHER;
            setTargetFragment(null, 0);
        }

        // Reuses the existing arguments, so getArguments() must not return null here. Set arguments
        // with newInstance() before calling this.
        Bundle arguments = getArguments();
        arguments.putSerializable("listenerType", listenerType);
        setArguments(arguments);
    }

    public Interface getListener() {
        return listener;
    }

    private enum ListenerType {
        ACTIVITY, FRAGMENT, OTHER
    }
}

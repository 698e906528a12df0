/*
 * Empty base type over the platform DialogFragment for this package's dialogs.
 */
package app.rating.ui;

public abstract class BaseDialogFragment extends android.app.DialogFragment {
}

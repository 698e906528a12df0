package app.rating.ui;

/**
 * Common base type for the dialog fragments in this package.
 */
public abstract class BaseDialogFragment extends android.support.v4.app.f {
}

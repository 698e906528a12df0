// Stand-in for the support library's AlertDialog (android.support.v7.app.AlertDialog): only the
// Builder, handing on to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    private AlertDialog() {
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context, int themeResId) {
            // Like the support library, a value that is not a resource id (no package byte, e.g.
            // 4) means the default dialog theme.
            builder = new android.app.AlertDialog.Builder(context,
                    (themeResId >>> 24) == 0 ? 0 : themeResId);
        }

        /** Title. */
        public Builder b(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public Builder a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Positive button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Creates and shows the dialog. */
        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}

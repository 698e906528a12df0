// Stand-in for the remote-service library's ValueCodec (lib.remote.service.internal.wrapper):
// wrap(Object) puts one value into an android.os.Bundle, the parcelable form the service takes.
package lib.remote.service.internal.wrapper;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class ValueCodec {

    /** Key under which the value is held. */
    private static final String KEY = "value";

    private ValueCodec() {
    }

    /** Wraps a parcelable or serializable value (boxed primitives and strings included). */
    public static Bundle wrap(Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Parcelable) {
            bundle.putParcelable(KEY, (Parcelable) value);
        } else {
            bundle.putSerializable(KEY, (Serializable) value);
        }
        return bundle;
    }
}

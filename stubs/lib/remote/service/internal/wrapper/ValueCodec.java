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

    /**
     * Wraps the value into a Bundle under KEY. Null gives a Bundle holding null.
     * @throws IllegalArgumentException if the value can be neither parcelled nor serialized
     */
    public static Bundle wrap(Object value) {
        Bundle bundle = new Bundle();
        if (value == null) {
            bundle.putString(KEY, null);
        } else if (value instanceof String) {
            bundle.putString(KEY, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(KEY, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(KEY, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(KEY, (Boolean) value);
        } else if (value instanceof Double) {
            bundle.putDouble(KEY, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(KEY, (Float) value);
        } else if (value instanceof Short) {
            bundle.putShort(KEY, (Short) value);
        } else if (value instanceof Byte) {
            bundle.putByte(KEY, (Byte) value);
        } else if (value instanceof Character) {
            bundle.putChar(KEY, (Character) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(KEY, (CharSequence) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(KEY, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(KEY, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(KEY, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Cannot wrap a " + value.getClass().getName());
        }
        return bundle;
    }
}

// Stand-in for the GPC SDK's error value: the SDK is not available here; a code with an optional underlying
// (server-side) error, or "none" (code "0") when nothing went wrong. It is passed to listeners, never thrown.
package com.garbelix.sdk.error;

import android.util.Log;

public class GPCException extends Exception {
    private final String code;
    private final GPCException underlying;
    private final boolean none;

    private GPCException(String code, GPCException underlying, boolean none) {
        super(none ? "no error" : "GPC error " + code);
        this.code = code;
        this.underlying = underlying;
        this.none = none;
    }

    public static GPCException noneException() {
        return new GPCException("0", null, true);
    }

    public static GPCException exception(String code) {
        return new GPCException(code, null, false);
    }

    public static GPCException exception(String code, GPCException underlying) {
        return new GPCException(code, underlying, false);
    }

    public boolean isNone() {
        return none;
    }

    public boolean isOccurred() {
        return !none;
    }

    public String getCode() {
        return code;
    }

    public String getBaseErrorCode() {
        return code;
    }

    public GPCException getUnderlyingException() {
        return underlying;
    }

    /** The code as a number, -1 if it is not one. */
    public int getCodeInteger() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Logs the chain of codes, e.g. "110201-920". */
    public void printReadableUniqueCode() {
        StringBuilder text = new StringBuilder(code);
        for (GPCException e = underlying; e != null; e = e.underlying) {
            text.append('-').append(e.code);
        }
        Log.e("GPCException", text.toString());
    }
}

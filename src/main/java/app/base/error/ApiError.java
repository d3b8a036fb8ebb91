package app.base.error;

import android.content.Context;

import com.brirotro.vitalscout.R;

/**
 * Error reported to callbacks: the server's code and message, or a generic local error.
 */
public class ApiError {

    /**
     * Marks errors built locally by the Context constructor, so callers can tell them apart from
     * server codes.
     */
    public static final int CODE_UNKNOWN = -1;

    public int code;
    public String message;

    /**
     * Generic error when no server code is known (network, parse or database failure).
     */
    public ApiError(Context context) {
        this(CODE_UNKNOWN, context.getString(R.string.error_unknown));
    }

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the same field as getMessage, so setMessage changes both.
     */
    public String getErrorMessage() {
        return message;
    }
}

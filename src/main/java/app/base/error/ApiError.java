package app.base.error;

import android.content.Context;

import com.brirotro.vitalscout.R;

/**
 * An error from the server (its code and message) or, built from a context, a generic network
 * error.
 */
public class ApiError {

    public int code;
    public String message;

    public ApiError(Context context) {
        this(0, context.getString(R.string.error_network));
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

    public String getErrorMessage() {
        return message;
    }
}

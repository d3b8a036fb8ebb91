/*
 * Carries the outcome of one collector command as a type code plus either a data map (success
 * constructor) or an error code and message (error constructor). isError works out failure from
 * the error fields alone.
 */
package app.device;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 采集器指令回调结果
 */
public class CommandResult implements Serializable {

    public int type;
    /**
     * Defaults to -1, so a result built with the data constructor reads as no error, because
     * isError only counts codes above zero.
     */
    public int errorCode = -1;
    public String errorMessage;
    public Map<String, Object> data;

    public CommandResult(int type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    public CommandResult(int type, int errorCode, String errorMessage) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public boolean isError() {
        // Either signal marks an error: a non-empty message, or a code above zero. For example,
        // code 0 with a null message is not an error, and code 3 with a null message is.
        return !TextUtils.isEmpty(errorMessage) || errorCode > 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}

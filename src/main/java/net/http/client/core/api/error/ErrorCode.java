/*
 * Maps a request failure to one of these codes by exception type; each code carries a fixed code
 * string and message.
 */
package net.http.client.core.api.error;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/** Codes for failures that never reached a server reply. CUSTOMER_ERROR is silent: callers show no toast. */
public enum ErrorCode {
    NETWORK_ERROR("-1", "网络连接失败，请检查网络"),
    TIMEOUT_ERROR("-2", "网络连接超时"),
    HTTP_ERROR("-3", "服务器异常"),
    PARSE_ERROR("-4", "数据解析失败"),
    CUSTOMER_ERROR("-100", "");

    private final String errorCode;
    private final String errorMessage;

    ErrorCode(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }

    public static ErrorCode fromThrowable(Throwable e) {
        // SocketTimeoutException is itself an IOException, so it must be tested first or timeouts
        // would read as network errors.
        if (e instanceof SocketTimeoutException) return TIMEOUT_ERROR;
        if (e instanceof HttpException) return HTTP_ERROR;
        if (e instanceof IOException) return NETWORK_ERROR;
        if (e instanceof JsonParseException || e instanceof IllegalStateException) return PARSE_ERROR;
        // Any other throwable becomes CUSTOMER_ERROR, whose message is empty.
        return CUSTOMER_ERROR;
    }

    public static boolean isNetworkError(String code) {
        // A null code is never a network error.
        return NETWORK_ERROR.errorCode.equals(code) || TIMEOUT_ERROR.errorCode.equals(code);
    }
}

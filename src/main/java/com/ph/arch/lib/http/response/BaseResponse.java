/*
 * Holds one server reply as code, message, success flag, payload of type T and a trace id.
 * isSucess and getSuccess return the same flag, and success and traceId have no setters here.
 */
package com.ph.arch.lib.http.response;

import java.io.Serializable;

/**
 * The server's reply envelope. errorCode/errorMsg mirror code/message: transport errors set the
 * latter (BaseRequestRemote) and readers use the former.
 */
public class BaseResponse<T> implements Serializable {
    private String code;
    private String message;
    private boolean success;
    /**
     * Java serialization of the reply works only if the payload's runtime type is serializable
     * too.
     */
    private T data;
    private String traceId;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getErrorCode() { return code; }

    public String getErrorMsg() { return message; }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }

    public String getTraceId() { return traceId; }

    public boolean isSucess() { return success; }

    public boolean getSuccess() { return success; }

    @Override
    public String toString() {
        // traceId is left out of this text.
        return "BaseResponse{code=" + code + ", message=" + message + ", success=" + success + ", data=" + data + "}";
    }
}

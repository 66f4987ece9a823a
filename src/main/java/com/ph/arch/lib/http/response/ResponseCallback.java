/*
 * Implementers must supply onSucess and onError; onFilter has an empty default, so it may be left
 * out.
 */
package com.ph.arch.lib.http.response;

/**
 * The one request listener; ResultListener, ResultCallBack, ResultCallback, HttpResponseCallback and b
 * are other names of it (ResponseCallbackNames.kt). onFilter: the global filter handled the failure.
 */
public interface ResponseCallback<T> {
    void onSucess(BaseResponse<T> result);

    void onError(BaseResponse<T> error);

    default void onFilter(BaseResponse<T> filter) {
    }
}

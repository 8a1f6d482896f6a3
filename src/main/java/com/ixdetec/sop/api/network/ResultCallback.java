/*
 * Two-branch result typed by the data inside ApiResponse: onSuccess with the parsed response,
 * onError with the cause.
 */
package com.ixdetec.sop.api.network;

import com.ixdetec.sop.api.models.ApiResponse;

/**
 * Result of one API call for the SDK's caller: either the parsed response or an error.
 */
public interface ResultCallback<T> {

    void onSuccess(ApiResponse<T> response);

    void onError(Throwable e);
}

/*
 * Callbacks BaseApi posts on the main thread: onResponse for any HTTP status, onFailure for a
 * thrown exception.
 */
package com.ixdetec.sop.api.network;

import com.ixdetec.sop.api.models.RawResponse;

/**
 * Receives the raw reply of a request made through BaseApi, or the failure that stopped it.
 */
public interface ResponseListener {

    void onResponse(RawResponse rawResponse);

    void onFailure(Throwable e);
}

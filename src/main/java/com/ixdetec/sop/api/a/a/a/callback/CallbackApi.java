/*
 * Adds two package-private hooks to BaseApi. One parses a RawResponse into an ApiResponse and may
 * throw JSONException; the other decides whether that response is a success.
 */
package com.ixdetec.sop.api.a.a.a.callback;

import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.network.BaseApi;

import org.json.JSONException;

/**
 * An API whose replies go through ResponseForwarder: it turns the raw reply into an ApiResponse and
 * says whether that response counts as a success.
 */
abstract class CallbackApi extends BaseApi {

    abstract ApiResponse parseResponse(RawResponse rawResponse) throws JSONException;

    abstract boolean isValid(ApiResponse response);
}

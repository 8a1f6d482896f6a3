/*
 * Adapts a network ResponseListener to a ResultCallback: the owning CallbackApi parses each raw
 * response and checks it with isValid before it is passed on. JSON parse errors, invalid results
 * and transport failures all end in callback.onError.
 */
package com.ixdetec.sop.api.a.a.a.callback;

import com.ixdetec.sop.api.network.ResponseListener;
import com.ixdetec.sop.api.network.ResultCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;

import org.json.JSONException;

class ResponseForwarder implements ResponseListener {

    final CallbackApi owner;
    final ResultCallback callback;

    ResponseForwarder(CallbackApi owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(RawResponse rawResponse) {
        try {
            ApiResponse moduleResponse = owner.parseResponse(rawResponse);
            // A parsed response that fails isValid is reported as an error, not as a success.
            if (owner.isValid(moduleResponse)) {
                callback.onSuccess(moduleResponse);
            } else {
                callback.onError(new Exception("response is empty or not right"));
            }
        } catch (JSONException e) {
            callback.onError(e);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        callback.onError(e);
    }
}

/*
 * Gets the raw result of the request made by NewEmojiTipApi.fetchNewEmojiTip and routes it to the
 * caller's ResultCallback. It parses through the owner, then calls onSuccess only when hasTip is
 * true; otherwise it calls onError.
 */
package com.ixdetec.sop.api.a.a.a.newemojitip;

import com.ixdetec.sop.api.network.ResponseListener;
import com.ixdetec.sop.api.network.ResultCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;

class NewEmojiTipCallback implements ResponseListener {

    final NewEmojiTipApi owner;
    final ResultCallback<NewEmojiTip> callback;

    NewEmojiTipCallback(NewEmojiTipApi owner, ResultCallback<NewEmojiTip> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(RawResponse rawResponse) {
        try {
            ApiResponse<NewEmojiTip> moduleResponse = owner.parseResponse(rawResponse);
            // A body like {"data": null} parses without error but has null data, so it goes to
            // onError with a generic message.
            if (owner.hasTip(moduleResponse)) {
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
        // Transport failures skip parsing and are forwarded unchanged.
        callback.onError(e);
    }
}

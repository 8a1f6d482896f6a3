/*
 * Requests "/checkpackage/new" and turns the raw body into an ApiResponse holding a NewEmojiTip.
 * fetchNewEmojiTip gives NewEmojiTipCallback this object, and the callback later calls
 * parseResponse and then hasTip. Both of those are package-private for that callback. A null or
 * absent "data" gives null data, and hasTip treats that as no tip.
 */
package com.ixdetec.sop.api.a.a.a.newemojitip;

import com.ixdetec.sop.api.network.BaseApi;
import com.ixdetec.sop.api.network.ResultCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEmojiTipApi extends BaseApi {

    public void fetchNewEmojiTip(ResultCallback<NewEmojiTip> resultCallback) {
        request("/checkpackage/new", new NewEmojiTipCallback(this, resultCallback));
    }

    boolean hasTip(ApiResponse<NewEmojiTip> response) {
        return response.getData() != null;
    }

    ApiResponse<NewEmojiTip> parseResponse(RawResponse rawResponse) throws JSONException {
        ApiResponse<NewEmojiTip> moduleResponse = new ApiResponse<NewEmojiTip>();
        moduleResponse.setCode(rawResponse.getCode());
        moduleResponse.setMessage(rawResponse.getMessage());

        JSONObject responseJSONObject = new JSONObject(rawResponse.getBody());
        // isNull is true both for a missing key and for JSON null, so either case gives null data
        // instead of throwing.
        JSONObject dataJSONObject = responseJSONObject.isNull("data") ? null : responseJSONObject.getJSONObject("data");
        moduleResponse.setData(parseTip(dataJSONObject));

        return moduleResponse;
    }

    private NewEmojiTip parseTip(JSONObject dataJSONObject) throws JSONException {
        if (dataJSONObject == null) return null;

        NewEmojiTip newEmojiTip = new NewEmojiTip();
        // getInt and getString throw JSONException when a key is missing, and the callback turns
        // that into onError.
        newEmojiTip.setNewEmojiCount(dataJSONObject.getInt("newEmojiCount"));
        newEmojiTip.setNewEmojiCountTimestamp(dataJSONObject.getString("newEmojiCountTimestamp"));

        return newEmojiTip;
    }
}

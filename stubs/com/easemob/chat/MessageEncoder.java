// Stand-in for the chat SDK's MessageEncoder: reads a message from its stored JSON form.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The form: {"from":..,"to":..,"bodies":[{"type":"txt","msg":..}],"ext":{..}}; types txt, img, video, loc, voice, cmd. */
public class MessageEncoder {
    private static final String[] TYPES = {"txt", "img", "video", "loc", "voice", "cmd"};

    /** The message, or null if the JSON is no message. */
    public static EMMessage getMsgFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject body = object.getJSONArray("bodies").getJSONObject(0);
            String type = body.getString("type");
            EMMessage.Type msgType = null;
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i].equals(type)) {
                    msgType = EMMessage.Type.values()[i];
                }
            }
            if (msgType == null) {
                return null;
            }
            EMMessage message = new EMMessage(msgType, EMMessage.Direct.RECEIVE);
            // Only text and command messages get a body here, so other types come back with a null
            // body; the SDK's encoder builds a body for each type.
            if (msgType == EMMessage.Type.TXT) {
                message.addBody(new TextMessageBody(body.optString("msg")));
            } else if (msgType == EMMessage.Type.CMD) {
                message.addBody(new CmdMessageBody(body.optString("action")));
            }
            message.setFrom(object.optString("from", null));
            message.setTo(object.optString("to", null));
            JSONObject ext = object.optJSONObject("ext");
            if (ext != null) {
                for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.putAttribute(key, ext.get(key));
                }
            }
            return message;
        } catch (JSONException e) {
            return null;
        }
    }
}

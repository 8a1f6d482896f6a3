// Stand-in for the Umeng push SDK's UMessage: a push message's custom text and extra fields.
package com.umeng.message;

import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra;
}

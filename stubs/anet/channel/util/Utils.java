// Stand-in for the push SDK network layer's Utils: holds the application context (set by PushAgent.getInstance).
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}

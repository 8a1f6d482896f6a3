// Stand-in for the app backend's pay orders, the part that a tender's check amount needs: the Alipay order
// (pay/sign with goodsType 2, registered by ApplyOps) answers an order string for the Alipay stand-in, which stays
// unpaid unless a test sets it paid. Orders are kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.AppOps.fail;
import static stubserver.AppOps.ok;
import static stubserver.AppOps.str;

public class PayOps {

    public static final JsonArray orders = new JsonArray();

    /** The Alipay order of a tender's check amount (goodsType 2); ApplyOps's pay/sign hands it on here. */
    static String checkAmount(JsonObject c) {
        if (str(c, "goodsPrice").isEmpty()) {
            return fail("01", "金额不能为空");
        }
        c.addProperty("orderNo", "AP" + (100000 + orders.size()));
        orders.add(c);
        JsonObject r = new JsonObject();
        r.addProperty("postBody", "out_trade_no=" + str(c, "orderNo") + "&total_amount=" + str(c, "goodsPrice"));
        return ok(r);
    }
}

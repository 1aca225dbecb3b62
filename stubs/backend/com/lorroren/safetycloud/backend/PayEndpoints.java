package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment: an order for a product option (e.g. a device's service recharge), kept in CloudState.orders unpaid; the
 * answer carries the order string the app hands to the payment SDK. No payment service tells the stand-in that an
 * order was paid, so orders stay unpaid.
 */
final class PayEndpoints {

    private PayEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // optId: the account the product is for; productId: the option's id; productCount; channel (1 Alipay)
        routes.put("pay/createOrderToPay.action", c -> c.withUser(me -> {
            CloudState.User opt = c.state.users.get(c.param("optId"));
            if (opt == null) {
                return Answer.fail("设备不存在");
            }
            Map<String, Object> option = null;
            for (List<Map<String, Object>> options : c.state.productOptions.values()) {
                for (Map<String, Object> o : options) {
                    if (o.get("id").equals(c.param("productId"))) {
                        option = o;
                    }
                }
            }
            if (option == null) {
                return Answer.fail("商品不存在");
            }
            int count = c.intParam("productCount", 1);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("id", c.state.newId("O"));
            order.put("userId", me.id);
            order.put("optId", opt.id);
            order.put("productId", option.get("id"));
            order.put("productCount", count);
            order.put("channel", c.intParam("channel", 1));
            order.put("amount", ((Number) option.get("iPrice")).intValue() * count);
            order.put("paid", false);
            order.put("time", LocalDateTime.now(CloudState.SERVER_ZONE).format(CloudState.DATE_TIME));
            synchronized (c.state) {
                c.state.orders.add(order);
            }
            Map<String, Object> payInfo = new LinkedHashMap<>();
            payInfo.put("payInfo", "out_trade_no=\"" + order.get("id") + "\"&subject=\"" + option.get("cName")
                    + "\"&total_fee=\"" + order.get("amount") + "\"");
            return Answer.ok("", payInfo);
        }));
    }
}

package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;

import java.util.Collections;
import java.util.Map;

/**
 * The shop: the product list and the options of one product (e.g. the device's service
 * recharge), from CloudState.products and productOptions.
 */
final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("product/productList.action", c -> c.withUser(me -> Answer.ok("", c.state.products)));
        // id: the product's sku id
        routes.put("product/secondProductList.action", c -> c.withUser(me ->
                Answer.ok("", c.state.productOptions.getOrDefault(c.param("id"), Collections.emptyList()))));
    }
}

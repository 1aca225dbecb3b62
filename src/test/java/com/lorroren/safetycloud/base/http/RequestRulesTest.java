/*
 * Checks two parts of the HTTP layer without sending anything. MARequest.parseNetworkResponse
 * turns a body into an MAResponse, and code 100 also marks the user logged out and posts a
 * SystemEvent. Parameter turns a request object into form fields, adds ak from AppCache and holds
 * the method and the base-parameter flag.
 */
package com.lorroren.safetycloud.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.domain.param.CmdReq;
import com.lorroren.safetycloud.event.SystemEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** MARequest's reading of an answer and Parameter's building of a request. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    /**
     * Filled by onEvent only while this instance is registered on the default EventBus.
     */
    private final List<SystemEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(SystemEvent event) {
        events.add(event);
    }

    /**
     * Builds an MARequest for a fixed URL with null listeners and calls its parser directly, so
     * nothing is queued or sent; the result of the returned Volley Response is the parsed
     * MAResponse.
     */
    private static MAResponse parse(String body) {
        Parameter param = new Parameter().addRequestUrl("http://127.0.0.1:1/safecloud/x.action");
        MARequest request = new MARequest(param, null, null);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8))).result;
    }

    @Test
    public void blankOrInvalidBodiesGiveNoResponse() {
        // An empty body and a non-JSON body must both give a null result, not an exception.
        assertNull(parse(""));
        assertNull(parse("<html>busy</html>"));
        MAResponse ok = parse("{\"state\":2,\"code\":0,\"message\":\"好\",\"result\":\"{}\"}");
        assertEquals(2, ok.getState());
        assertEquals("好", ok.getMessage());
        // An ordinary code 0 answer must leave the logged-out flag unset.
        assertFalse(SCApplication.getInstance().isLoginOut());
    }

    @Test
    public void code100LogsTheUserOutAndTellsTheScreens() {
        // Registered only around the parse and removed in finally, so a failing parse can't leave
        // this instance subscribed.
        EventBus.getDefault().register(this);
        try {
            parse("{\"state\":1,\"code\":100,\"message\":\"已在其它地方登录\"}");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(SCApplication.getInstance().isLoginOut());
        // Exactly one event for one code-100 body.
        assertEquals(1, events.size());
        assertEquals("user_have_login_other", events.get(0).eventType);
    }

    @Test
    public void parameterTakesTheAnnotatedFieldsOfItsRequest() {
        AppCache.getInstance().setCurrentUserAk("ak-1");
        // The one device id is expected under both cGuardianId and guardianId, alongside code; ak
        // is taken from AppCache, set just above.
        Parameter param = new Parameter().addReqParam(new CmdReq("dev-9", "REBOOT"));
        Map<String, String> params = param.getParams();
        assertEquals("dev-9", params.get("cGuardianId"));
        assertEquals("dev-9", params.get("guardianId"));
        assertEquals("REBOOT", params.get("code"));
        assertEquals("ak-1", params.get("ak"));
        assertFalse(params.containsKey("filedata"));
        assertEquals(Method.POST, param.getMethod());
        // An unknown method number leaves POST in place.
        param.setMethod(9);
        assertEquals(Method.POST, param.getMethod());
        assertTrue(param.needBaseParam());
        param.setNeedBaseParam(false);
        assertFalse(param.needBaseParam());
    }
}

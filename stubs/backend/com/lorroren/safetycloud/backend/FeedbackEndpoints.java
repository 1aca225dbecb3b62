package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Feedback endpoint: what a user reports from the app's feedback screen, kept in
 * CloudState.feedbacks. Parameter keys are those of the app's FeedbackReq (plus BaseReq's ak).
 */
final class FeedbackEndpoints {

    private FeedbackEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        // content, type (1 crash, 2 locating fails, 3 other). HttpLoader.feedbackSend, the app's
        // only reader of this answer, takes state 0 as accepted (BaseActivity's device check also
        // reads a state 0), so an accepted feedback answers state 0; a refused one is a failure.
        routes.put("feedback/sendFeedback.action", c -> c.withUser(me -> {
            String content = c.param("content");
            if (content == null) {
                return Answer.fail("请输入反馈内容");
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("userId", me.id);
            f.put("content", content);
            f.put("type", c.intParam("type", 3));
            f.put("time", LocalDateTime.now().format(CloudState.DATE_TIME));
            c.state.feedbacks.add(f);
            return new Answer(0, 0, "感谢您的反馈", null);
        }));
    }
}

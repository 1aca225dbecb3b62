package com.lorroren.safetycloud.base.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorroren.safetycloud.base.MAException;
import com.lorroren.safetycloud.domain.db.CallBack;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An HttpHandler that keeps what it gets. Volley delivers on the main looper and Robolectric's clock is
 * frozen, so {@link #await()} idles the looper until the answer is there (wall-clock deadline).
 */
public class Answers implements HttpHandler {
    public final AtomicReference<MAResponse> response = new AtomicReference<>();
    public final AtomicReference<MAException> error = new AtomicReference<>();

    @Override
    public void success(MAResponse r) {
        response.set(r);
    }

    @Override
    public void fail(MAException e) {
        error.set(e);
    }

    /** The same, for HttpLoader methods that answer through a CallBack: its value goes in as the result. */
    public <T> CallBack<T> asCallBack() {
        return new CallBack<T>() {
            @Override
            public void onSuccess(T data) {
                MAResponse r = new MAResponse();
                r.result = String.valueOf(data);
                response.set(r);
            }

            @Override
            public void onFail(MAException e) {
                error.set(e);
            }
        };
    }

    public Answers await() {
        long deadline = System.currentTimeMillis() + 20000;
        while (response.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (error.get() != null) {
            throw new AssertionError("request failed: " + error.get().getMessage());
        }
        if (response.get() == null) {
            throw new AssertionError("no answer in time");
        }
        return this;
    }
}

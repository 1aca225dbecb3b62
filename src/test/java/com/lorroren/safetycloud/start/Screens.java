package com.lorroren.safetycloud.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorroren.safetycloud.backend.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric the way a user moves through them: starts the launcher activity of the
 * manifest, then each activity the current one starts, and prints every screen it reaches (the activity and its
 * visible texts).
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return show(main);
    }

    /** Waits (idling the main looper, wall-clock deadline) until the app starts another activity, and shows it. */
    public static Activity next() {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return show(started);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no screen came next");
    }

    /** Idles the main looper until the condition holds (wall-clock deadline), as the app's answers come in. */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The same, for a test that needs the condition: fails with what it waited for, the last toast and the requests
     * the backend stand-in could not answer.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        idle();
        until(condition);
        assertTrue("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast()
                + "; unanswered: " + BackendStandIn.unanswered(), condition.getAsBoolean());
    }

    private static Activity show(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() idles the looper itself: with frames paused it can't be kept busy forever
            ShadowChoreographer.setPaused(true);
            Activity activity;
            try {
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } finally {
                ShadowChoreographer.setPaused(false);
            }
            idle();
            System.out.println("== " + type.getSimpleName() + " " + texts(activity));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the screens finish loading: idles until the main looper, where the app's answers come, has had nothing to
     * do for 300 ms (at most 10 s). A test ends with it where it leaves a screen that still loads (home), so that no
     * answer of its own reaches the next test, whose start would hand it to this test's closed database.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 10000;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < deadline) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs what the main looper has due and the frames the screens ask for, as Robolectric's idle() does, but at
     * most a second of frames: an animation that restarts itself as it ends (home's message icon twinkles while
     * messages are unread) would otherwise keep idle() busy for ever, each frame moving the clock on.
     */
    public static void idle() {
        ShadowChoreographer.setPaused(true);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            for (int frame = 0; frame < 60 && ShadowChoreographer.getNextVsyncTime() > SystemClock.uptimeMillis(); frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            }
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The row a list shows at the position, the list laid out first as on a phone screen. */
    public static View row(AbsListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("no row " + position, row != null);
        return row;
    }

    /** The texts a user sees on the screen: those of visible text views, hints where no text is set. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

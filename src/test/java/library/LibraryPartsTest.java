/*
 * Tests standalone parts with a plain Application (set in Config), so no app start-up or server is
 * involved. It covers InterpolatedAnimator's listener events and duration, the start delays of two
 * transition propagations worked out from scene geometry, stubs and proxies for two binder
 * interfaces, and ContextHolder's static context. Where no public getter exists, reflection reads
 * the private field.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;
import animation.AnimationListener;
import animation.InterpolatedAnimator;
import app.common.ContextHolder;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import sidechannel.NotificationSideChannel;
import transition.propagation.CircularPropagation;
import transition.propagation.SlidePropagation;
import zallevio.ZalleVioCallback;
import zallevio.ZalleVioRestrictionsService;

/** The library-like parts, each through its public calls; they need none of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryPartsTest {
    /**
     * Interface descriptors: the stubs answer with them, and proxies write them as the token the
     * receiver enforces.
     */
    private static final String SIDE_CHANNEL = "android.support.v4.app.INotificationSideChannel";
    private static final String RESTRICTIONS = "androidx.core.app.unusedapprestrictions.IZalleVioRestrictionsBackportService";

    @Test
    public void animatorReportsStartProgressAndFinishAndDefaultsDuration() throws Exception {
        List<String> events = new ArrayList<>();
        // Records the callback names in order, so the tests can check which came first and last.
        AnimationListener recorder = new AnimationListener() {
            public void onFinish() { events.add("finish"); }
            public void onProgress(float progress) { events.add("progress"); }
            public void onStart() { events.add("start"); }
        };
        InterpolatedAnimator animator = new InterpolatedAnimator(new LinearInterpolator());
        animator.setListener(recorder);
        animator.setListener(null); // keeps the recorder
        // Starts with a negative duration; the private ValueAnimator read below then holds 150 ms.
        animator.start(-5);
        Field f = InterpolatedAnimator.class.getDeclaredField("animator");
        f.setAccessible(true);
        assertEquals(150, ((android.animation.ValueAnimator) f.get(animator)).getDuration());
        // Moving the clock 200 ms covers the whole 150 ms run, so start, progress and finish all
        // fire.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress"));
        assertEquals("finish", events.get(events.size() - 1));

        events.clear();
        // Cancelling a 1000 ms run midway still ends with exactly one finish.
        animator.start(1000);
        animator.cancel();
        assertEquals(1, java.util.Collections.frequency(events, "finish"));
    }

    /** What VisibilityPropagation.captureValues records for a view centred on (x, y). */
    private static TransitionValues values(int x, int y, int visibility) {
        // A bare view: getStartDelay reads only the values map, under the keys
        // VisibilityPropagation's captureValues uses.
        TransitionValues tv = new TransitionValues(new View(RuntimeEnvironment.getApplication()));
        tv.values.put("android:visibilityPropagation:visibility", visibility);
        tv.values.put("android:visibilityPropagation:center", new int[] {x, y});
        return tv;
    }

    private static FrameLayout scene(int w, int h) {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // Laying out fixes the scene's bounds, from which the centre and the diagonal are taken.
        root.layout(0, 0, w, h);
        return root;
    }

    @Test
    public void circularPropagationDelaysByDistanceFromTheSceneCentre() {
        CircularPropagation p = new CircularPropagation();
        FrameLayout root = scene(300, 400);
        Transition t = new Fade();
        // 250 from the centre of a 300x400 scene (diagonal 500): 300 / 3 * 0.5 = 50 ms.
        assertEquals(50, p.getStartDelay(root, t, null, values(0, 0, View.VISIBLE)));
        // With only start values (a disappearing view) the same distance gives a negative delay.
        assertEquals(-50, p.getStartDelay(root, t, values(0, 0, View.VISIBLE), null));
        // With neither set of values there is nothing to measure, so the delay is 0.
        assertEquals(0, p.getStartDelay(root, t, null, null));
    }

    @Test
    public void slidePropagationFollowsItsEdgeAndTheLayoutDirection() {
        SlidePropagation p = new SlidePropagation();
        FrameLayout root = scene(400, 800);
        Transition t = new Fade();
        // The epicenter's centre is (100, 0), so distances along the edge are measured from x =
        // 100.
        t.setEpicenterCallback(new Transition.EpicenterCallback() {
            public Rect onGetEpicenter(Transition transition) { return new Rect(90, 0, 110, 0); }
        });
        // BOTTOM: 300 + |100 - 120| = 320 of 800 gives 0.4, so 300 / 3 * 0.4 = 40 ms.
        assertEquals(40, p.getStartDelay(root, t, null, values(120, 300, View.VISIBLE)));
        assertEquals(-40, p.getStartDelay(root, t, values(120, 300, View.VISIBLE), null));

        // The view sits at the epicenter's own point, so only the edge's side changes the result.
        TransitionValues end = values(100, 0, View.VISIBLE);
        p.setSlideEdge(Gravity.LEFT);
        long left = p.getStartDelay(root, t, null, end);
        p.setSlideEdge(Gravity.RIGHT);
        long right = p.getStartDelay(root, t, null, end);
        assertTrue(left != right);
        p.setSlideEdge(Gravity.START);
        // In left-to-right layout START resolves to LEFT.
        assertEquals(left, p.getStartDelay(root, t, null, end));
        // RTL layout direction takes effect only when the application declares RTL support, so the
        // flag is set before the direction; then START resolves to RIGHT and END to LEFT.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        assertEquals(right, p.getStartDelay(root, t, null, end));
        p.setSlideEdge(Gravity.END);
        assertEquals(left, p.getStartDelay(root, t, null, end));
    }

    @Test
    public void sideChannelStubAndProxy() throws Exception {
        // Attaching itself under the descriptor lets asInterface find the local object and return
        // it unwrapped.
        NotificationSideChannel.Stub local = new NotificationSideChannel.Stub() {
            { attachInterface(this, SIDE_CHANNEL); }
            public IBinder asBinder() { return this; }
            public void notify(String packageName, int id, String tag, Notification n) {}
        };
        assertSame(local, NotificationSideChannel.Stub.asInterface(local));
        assertNull(NotificationSideChannel.Stub.asInterface(null));

        List<String> got = new ArrayList<>();
        // A plain Binder has no local interface, so asInterface wraps it in a proxy; onTransact
        // records the code, the flags, whether a reply parcel came, and the four fields in the
        // order they were written.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(SIDE_CHANNEL);
                got.add(code + " " + flags + " " + (reply == null) + " " + data.readString() + " "
                        + data.readInt() + " " + data.readString() + " " + data.readInt());
                return true;
            }
        };
        NotificationSideChannel proxy = NotificationSideChannel.Stub.asInterface(remote);
        assertTrue(proxy != local);
        proxy.notify("pkg", 7, "tag", null);
        // Code 1 sent one-way with no reply parcel, then the package, id and tag, and 0 because
        // the notification is null.
        assertEquals("1 " + IBinder.FLAG_ONEWAY + " true pkg 7 tag 0", got.get(0));
    }

    @Test
    public void restrictionsStubAnswersTheDescriptorAndSetsTheCallback() throws Exception {
        List<ZalleVioCallback> callbacks = new ArrayList<>();
        ZalleVioRestrictionsService.Stub service = new ZalleVioRestrictionsService.Stub() {
            public void setCallback(ZalleVioCallback callback) { callbacks.add(callback); }
        };
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        // The interface transaction is answered with the descriptor in the reply.
        assertTrue(service.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        reply.setDataPosition(0);
        assertEquals(RESTRICTIONS, reply.readString());

        Binder callbackBinder = new Binder();
        data = Parcel.obtain();
        // Token first, then the binder, as the stub reads them; the position is reset so reading
        // starts at the token.
        data.writeInterfaceToken(RESTRICTIONS);
        data.writeStrongBinder(callbackBinder);
        data.setDataPosition(0);
        assertTrue(service.transact(1, data, Parcel.obtain(), 0));
        // The stub wraps the received binder in a callback whose asBinder gives back that same
        // binder.
        assertSame(callbackBinder, callbacks.get(0).asBinder());

        data = Parcel.obtain();
        data.writeInterfaceToken("wrong.Token");
        data.setDataPosition(0);
        reply = Parcel.obtain();
        service.transact(1, data, reply, 0);
        try {
            reply.readException(); // the binder hands the refusal back in the reply
            fail("a wrong token is refused");
        } catch (SecurityException expected) {
        }
        // The refused call never reached setCallback.
        assertEquals(1, callbacks.size());
    }

    @Test
    public void contextHolderKeepsTheApplicationContext() throws Exception {
        // appContext is private and static, so it is read by reflection with a null target.
        Field f = ContextHolder.class.getDeclaredField("appContext");
        f.setAccessible(true);
        Context app = RuntimeEnvironment.getApplication();
        // The wrapper is not kept: setContext stores its application context.
        ContextHolder.setContext(new ContextWrapper(app));
        assertSame(app, f.get(null));
        // A null context leaves the stored one in place.
        ContextHolder.setContext(null);
        assertSame(app, f.get(null));
        // A context whose application context is itself, so it differs from the one stored.
        Context other = new ContextWrapper(app) {
            public Context getApplicationContext() { return this; }
        };
        // clearContext clears only when the given context's application context is the stored one;
        // here it is not.
        ContextHolder.clearContext(other);
        assertSame(app, f.get(null));
        ContextHolder.clearContext(app);
        assertNull(f.get(null));
    }
}

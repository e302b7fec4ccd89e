/*
 * Runs the skip and close views under Robolectric, letting time pass with idle and recording
 * listener callbacks in events. The skip view counts down the seconds set for its placement and
 * reports the end through the listener. It can be paused and restarted, and shows its close icon
 * when the count runs out; a countdown of -1 shows the icon at once. A bare subclass of the base
 * view checks that it is added once, pinned top-right, and removed by onDestroy.
 */
package com.qq.e.comm.plugin.fullscreen.close;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.intersitial3.InterstitialSettings;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.sydatra.android.rygzdcg.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CloseViewsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private SkipAdView skipView(int countdown, int endDelay) {
        // Each countdown gets its own placement id, such as p3 or p-1, so settings from one test
        // don't carry into another.
        InterstitialSettings.set("p" + countdown, countdown, endDelay);
        SkipAdView view = new SkipAdView(context, new BaseAdInfo("p" + countdown, "", "", "", null));
        view.setActionListener(new SkipAdView.AdEventListener() {
            @Override
            public void onIconClick() {
                events.add("icon");
            }

            @Override
            public void onCountdownEnd() {
                events.add("end");
            }
        });
        return view;
    }

    private static String label(SkipAdView view) {
        // Empty when the countdown view is hidden, so a finished count reads as "".
        return view.countdownView.getVisibility() == View.VISIBLE ? view.countdownView.getText().toString() : "";
    }

    @Test
    public void countsDownThenShowsTheCloseIcon() {
        SkipAdView view = skipView(3, 1);
        FrameLayout container = new FrameLayout(context);
        view.addToContainer(container, true);
        assertEquals(1, container.getChildCount());
        idle(1000);
        // The first tick still shows the full 3 seconds, and the close icon is hidden.
        assertEquals("3 秒后可关闭", label(view));
        assertFalse(view.isIconVisible());
        idle(1000);
        assertEquals("2 秒后可关闭", label(view));
        // With an end delay of 1, onCountdownEnd fires on the tick after that delay, long before
        // the icon appears.
        assertEquals("the tick after the delay of 1", "[end]", events.toString());

        view.pauseCountdown();
        // While paused, five seconds pass and the label does not change.
        idle(5000);
        assertEquals("2 秒后可关闭", label(view));
        view.startCountdown();
        idle(1000);
        assertEquals("1 秒后可关闭", label(view));
        idle(1000);
        // Once the count runs out, the countdown view is hidden and the icon appears.
        assertEquals("", label(view));
        assertTrue(view.isIconVisible());
        idle(3000);
        // The end event is not sent a second time when the count runs out.
        assertEquals("[end]", events.toString());

        view.iconView.performClick();
        assertEquals("[end, icon]", events.toString());
        String last = view.countdownView.getText().toString();
        // onDestroy removes the view from its container and cancels the timer, so the text stays
        // as it was.
        view.onDestroy();
        assertEquals(0, container.getChildCount());
        idle(3000);
        assertEquals("the timer is cancelled", last, view.countdownView.getText().toString());
    }

    @Test
    public void aCountdownOfMinusOneShowsTheIconAtOnce() {
        // A countdown of -1 with delay 0 shows the icon at once and never sends an end event.
        SkipAdView view = skipView(-1, 0);
        assertTrue(view.isIconVisible());
        idle(3000);
        assertEquals("[]", events.toString());
    }

    @Test
    public void addToContainerAddsOncePinnedTopRight() {
        // initContent is overridden to do nothing, so only the base class's container and click
        // handling are tested.
        BaseAdView view = new BaseAdView(context, new BaseAdInfo("q", "", "", "", null)) {
            @Override
            void initContent() {
            }
        };
        RelativeLayout container = new RelativeLayout(context);
        view.addToContainer(container, true);
        // The second add is ignored, which leaves one child.
        view.addToContainer(container, true);
        assertEquals(1, container.getChildCount());
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        List<String> closes = new ArrayList<>();
        view.setActionListener(() -> closes.add("close"));
        // A click on the icon view reports a close to the listener.
        view.onClick(view.iconView);
        assertEquals("[close]", closes.toString());
        view.onDestroy();
        assertEquals(0, container.getChildCount());
    }
}

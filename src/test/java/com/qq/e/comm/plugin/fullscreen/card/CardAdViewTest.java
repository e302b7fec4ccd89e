/*
 * Builds a card ad view under Robolectric from ad info with three tags. It checks the card's
 * height, the order of its children, its texts and tag icons. It also checks that a click on the
 * card reaches the listener set on the SDK ad view.
 */
package com.qq.e.comm.plugin.fullscreen.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.FullScreenTag;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.plugin.widget.ViewFactory;
import com.sydatra.android.rygzdcg.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CardAdViewTest extends AppTest {

    @Test
    public void buildsAClickableCardWithItsTextsTagsAndButton() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Writes a real 30x30 PNG to the cache, so one tag has an icon file that loads.
        File icon = new File(context.getCacheDir(), "tag.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseAdInfo info = new BaseAdInfo("p", "Title", "Subtitle", "Get", Arrays.asList(
                new FullScreenTag(null, "plain"), new FullScreenTag(icon.getPath(), "with icon"),
                new FullScreenTag("/no/such.png", "icon failed")));
        int[] clicks = {0};
        View sdkAdView = new View(context);
        sdkAdView.setOnClickListener(v -> clicks[0]++);

        CardAdView card = new CardAdView(context, sdkAdView, info, 1, false);
        // 88 dp converted to pixels at the test device's density.
        assertEquals(DimensionUtil.dpToPx(context, 88), card.getLayoutParams().height);
        assertEquals(6, card.getChildCount());
        assertTrue(card.getChildAt(0) instanceof ImageView);
        assertEquals("Subtitle", ((TextView) card.getChildAt(1)).getText().toString());
        assertEquals("Title", ((TextView) card.getChildAt(2)).getText().toString());
        // Child 3 is not checked here; child 4 holds the tags.
        LinearLayout tags = (LinearLayout) card.getChildAt(4);
        assertEquals(3, tags.getChildCount());
        assertEquals("plain", ((TextView) tags.getChildAt(0)).getText().toString());
        CharSequence withIcon = ((TextView) tags.getChildAt(1)).getText();
        // The icon tag's text gains a leading space, and the next check finds one
        // DynamicDrawableSpan over that first character.
        assertEquals(" with icon", withIcon.toString());
        assertEquals(1, ((Spanned) withIcon).getSpans(0, 1, DynamicDrawableSpan.class).length);
        // A missing icon file leaves a plain label with no leading space.
        assertEquals("icon failed", ((TextView) tags.getChildAt(2)).getText().toString());
        assertEquals("Get", ((ViewFactory) card.getChildAt(5)).getText().toString());

        card.performClick();
        // The click was counted on sdkAdView's listener, so the card passes its click on there.
        assertEquals(1, clicks[0]);
    }
}

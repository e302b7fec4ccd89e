/*
 * Checks how the colouring list and the puzzle list mix native express ad views into their sixty
 * items. The base setup installs an empty config, so ads stay off unless a test installs ADS_OPEN
 * first. With ads on, each adapter's item list holds 63 entries, ads at rows 3, 9 and 15 and
 * numbered items between them, and clicks still map to the right picture or level.
 */
package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cc.common.help.Config;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sydatra.android.rygzdcg.ui.color.ListActivity;
import com.sydatra.android.rygzdcg.ui.color.ListAdapter;
import com.sydatra.android.rygzdcg.ui.puzzle.ListPuzzleActivity;
import com.sydatra.android.rygzdcg.ui.puzzle.ListPuzzleAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Native ads in the two lists.
 */
public class NativeAdsTest extends AppTest {
    /**
     * Config text with the channel flag switched on and both ad id keys filled; the channel passed
     * with it matches the base setup.
     */
    private static final String ADS_OPEN = "{\"channel_vivo\": true, \"gdtId2\": \"m\", \"gdtNativeId\": \"n\"}";

    private static RecyclerView grid(Activity list) {
        idle(500);
        return list.findViewById(R.id.recycler_view);
    }

    /** Shows the list, leaves it and comes back, as after opening a picture or a level. */
    private static <T extends Activity> T showTwice(Class<T> type) {
        ActivityController<T> list = Robolectric.buildActivity(type).setup();
        idle(500);
        return list.pause().resume().get();
    }

    private static void assertAdsAtThreeNineFifteen(RecyclerView grid, List<Object> items) {
        // Sixty items plus three ads.
        assertEquals(63, items.size());
        // Counts only non-ad rows, so rows 0 to 2 must hold items 1 to 3, row 4 item 4, and row 16
        // item 14.
        int picture = 1;
        for (int i = 0; i < items.size(); i++) {
            boolean ad = i == 3 || i == 9 || i == 15;
            assertEquals("row " + i, ad, items.get(i) instanceof NativeExpressADView);
            if (!ad) {
                int id = items.get(i) instanceof com.sydatra.android.rygzdcg.ui.color.LiveItem
                        ? ((com.sydatra.android.rygzdcg.ui.color.LiveItem) items.get(i)).id
                        : ((com.sydatra.android.rygzdcg.ui.puzzle.LivePuzzleItem) items.get(i)).id;
                assertEquals(picture++, id);
            }
        }
        // The ad's holder puts the ad view into its container; the first ad's first child must
        // show the text "AD 1".
        ViewGroup container = grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.express_ad_container);
        NativeExpressADView ad = (NativeExpressADView) container.getChildAt(0);
        assertEquals("AD 1", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void withAdsOpenEachListGetsThreeAds() {
        new Config(ADS_OPEN, "vivo");
        ListActivity colouring = showTwice(ListActivity.class);
        RecyclerView grid = grid(colouring);
        assertAdsAtThreeNineFifteen(grid, ((ListAdapter) grid.getAdapter()).list);
        // Adapter position 4 comes after one ad, so it must start picture 4.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, shadowOf(colouring).getNextStartedActivity().getIntExtra("picI", 0));

        ListPuzzleActivity puzzle = showTwice(ListPuzzleActivity.class);
        grid = grid(puzzle);
        assertAdsAtThreeNineFifteen(grid, ((ListPuzzleAdapter) grid.getAdapter()).list);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, shadowOf(puzzle).getNextStartedActivity().getIntExtra("level", 0));
    }

    @Test
    public void withAdsOffThereIsNoAdAndNoLoad() throws ReflectiveOperationException {
        ListActivity colouring = showTwice(ListActivity.class);
        assertEquals(60, grid(colouring).getAdapter().getItemCount());
        java.lang.reflect.Field manager = ListActivity.class.getDeclaredField("mADManager");
        manager.setAccessible(true);
        assertEquals(null, manager.get(colouring));
        assertEquals(60, grid(showTwice(ListPuzzleActivity.class)).getAdapter().getItemCount());
    }
}

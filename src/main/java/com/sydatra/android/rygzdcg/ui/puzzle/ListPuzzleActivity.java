/*
 * Shows the puzzle levels in a three-column grid and opens a chosen level in PuzzleActivity. On
 * each resume it reads the unlocked level count from shared preferences and makes sure a piece
 * table exists for each image asset. It then builds a fresh adapter over one item per level and,
 * if ads are switched on, requests native express ads. Arriving ads are spliced into the adapter's
 * list at fixed intervals, and their positions are kept in a map that onADClosed uses to take them
 * out again. The adapter reports taps on unlocked levels back through onClick.
 */
package com.sydatra.android.rygzdcg.ui.puzzle;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.common.help.Constants;
import com.cc.common.help.HelperManager;
import com.cc.common.util.SharedPreferencesUtil;
import com.sydatra.android.rygzdcg.MermaidsBaseActivity;
import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.Sound;
import com.sydatra.android.rygzdcg.puzzle.PuzzleActivity;
import com.sydatra.android.rygzdcg.puzzle.db.PuzzlePieceDBHandler;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListPuzzleActivity extends MermaidsBaseActivity implements NativeExpressAD.NativeExpressADListener, ListPuzzleAdapter.ClickFragmentF {

    /**
     * Set in initDatas to the number of files under the img asset folder; being static, it holds
     * the count read by the last instance that ran initDatas.
     */
    public static int LEVELS_COUNT;

    /**
     * Records the adapter position each ad view was inserted at in onADLoaded, so onADClosed knows
     * which row to remove; entries are added on every load and not cleared here.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();

    /**
     * Replaced by a new handler on every initDatas call.
     */
    private static PuzzlePieceDBHandler db;
    public List<Object> datas = new ArrayList<Object>();
    public List<Object> searchDatas = new ArrayList<Object>();
    private RecyclerView mRecyclerView;

    private SharedPreferencesUtil spUtil;
    /**
     * Highest unlocked level id; the adapter treats every item with an id up to this value as
     * unlocked and clickable.
     */
    private int curNum = 0;

    public static final int AD_COUNT = 3 ; // 广告每次加载数量
    public static int FIRST_AD_POSITION = 3;  // 第一个广告的位置
    /**
     * With FIRST_AD_POSITION 3 and ITEMS_PER_AD 6, the three ads of one load are placed at
     * positions 3, 9 and 15.
     */
    public static int ITEMS_PER_AD = 6; // 广告间隔
    private NativeExpressAD mADManager;
    private ListPuzzleAdapter mAdapter;
    private List<NativeExpressADView> mAdViewList;
    private String mAId;
    private String mANativeId;
    public final String TAG = "ssssss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        spUtil = new SharedPreferencesUtil(this);
        // The adapter and layout manager are attached in onResume, not here, because both are
        // rebuilt on every resume.
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void onClick(int level) {
        Sound.playSound(Sound.SoundType.CLICK);
        Intent intent = new Intent(getApplicationContext(), PuzzleActivity.class);
        // The puzzle screen receives both the image asset name, for example "7.jpg" for level 7,
        // and the numeric level.
        intent.putExtra("assetName", level + ".jpg");
        intent.putExtra("level", level);
        startActivity(intent);
    }

    /**
     * Data and adapter are rebuilt on every resume, so progress saved by a finished puzzle shows
     * as soon as the user returns; the ads are then loaded anew into the new adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        // The adapter only attaches tap handlers to rows while this listener is set, so it must be
        // in place before the rows bind.
        mAdapter.setFragmentFClick(this);
        mAdapter.notifyDataSetChanged();
        // Ads are requested only after the new adapter is attached, because onADLoaded inserts
        // them into mAdapter.
        initNativeExpressAD();
    }

    private void initDatas() {
        // With nothing saved, the default of 1 unlocks only level 1; when the FINAL flag is 1, the
        // saved value is replaced by 59.
        curNum = spUtil.getInt(Constants.CURRENT_NUM, 1);
        if (spUtil.getInt(Constants.FINAL) == 1) {
            curNum = 59;
        }

        AssetManager assetManager = getAssets();
        try {
            // One table per file in img, for levels 1 to n; if listing fails, the catch shows a
            // toast and the item list below is still built.
            String[] files = assetManager.list("img");
            LEVELS_COUNT = files.length;

            db = new PuzzlePieceDBHandler(this);
            // Levels are 1-based to match the item ids.
            for (int level = 1; level <= files.length; level++) {
                db.setLevel(level);
                // Tables are created only when missing, so saved piece progress survives repeated
                // resumes.
                if (!db.isTableExist()) {
                    db.createTable();
                    Log.i("table", "create table");
                } else {
                    Log.i("table", "already exist table");
                }
            }
        } catch (IOException e) {
            Toast.makeText(ListPuzzleActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }


        // A new list on each call; the number of items comes from Constants.MAX_IMAGE_NUM, not
        // from the asset count found above.
        datas = new ArrayList<>();
        for (int i = 1; i <= Constants.MAX_IMAGE_NUM; i++) {
            datas.add(new LivePuzzleItem(i, "", 0));
        }
        // The adapter receives curNum at construction, which is why it is rebuilt on each resume
        // rather than updated.
        mAdapter = new ListPuzzleAdapter(this, datas, curNum);


    }


    private void initNativeExpressAD() {
        // When the helper reports ads as off, nothing is requested, so onADLoaded never runs and
        // the ad map stays empty.
        if (!HelperManager.getInstance(this).isAdOpen())
            return;

        // Ads span the full width and take whatever height their content needs.
        ADSize adSize = new ADSize( ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        HelperManager.getInstance(this).getKpParamsWithGDTID();
        String nativeId = HelperManager.getInstance(this).getKpParamsWithGDTNativeId();

        mADManager = new NativeExpressAD(this, adSize, nativeId, this);
        // Requests up to AD_COUNT ads; results come back to this activity through onADLoaded or
        // onNoAD.
        mADManager.loadAD(AD_COUNT);
    }

    /**
     * Attached in onADLoaded only to ads whose pattern type is 2; each callback just logs the
     * player state through getVideoInfo.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            Log.i(TAG, "onVideoReady: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        mAdViewList = list;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Positions count in the adapter's growing list: once ad 0 is in at 3 the rows shift,
            // so ad 1 at 9 leaves five level items between them. The bound check uses datas, whose
            // size stays at the level count because the adapter inserts into its own copy.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < datas.size()) {
                NativeExpressADView adView = mAdViewList.get(i);
                GDTLogger.i("ad load[" + i + "]: " + getAdInfo(adView));

                if (adView.getBoundData().getAdPatternType() == 2) { // 若广告为视频广告，则设置 videoPlayListener
                    adView.setMediaListener(mediaListener);
                }

                mAdViewPositionMap.put(adView, position); // 广告在列表中出现的位置
                // Each insertion rebuilds the adapter's list and notifies it, so rows refresh once
                // per ad.
                mAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess: " + adView.toString() + ", adInfo: "+ getAdInfo(adView));
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed: " + nativeExpressADView.toString());
        if (mAdapter != null) {
            // Takes the position recorded for this view in onADLoaded.
            int position = mAdViewPositionMap.get(nativeExpressADView);
            mAdapter.removeADView(position, nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication: " + nativeExpressADView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Builds a log line of title, description and pattern type, adding player state for video ads;
     * returns null when the view has no bound data.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats the player's state, duration and current position, or returns null when there is no
     * player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("state:").append(videoPlayer.getVideoState()).append(",");
            builder.append("duration:").append(videoPlayer.getDuration()).append(",");
            builder.append("position:").append(videoPlayer.getCurrentPosition());
            return builder.toString();
        }
        return null;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}

/*
 * Shows a three-column grid of numbered coloring pictures and mixes native express ads into it.
 * Each onResume rebuilds the picture list and a new ListAdapter, and then, when ads are enabled,
 * asks the ad SDK for three ads. The SDK calls back into this activity, which inserts each loaded
 * ad into the adapter at a computed index and remembers that index so a closed ad can be removed
 * later. Tapping a picture plays a click sound and opens ColoringActivity with the picture's id
 * and its category extras.
 */
package com.sydatra.android.rygzdcg.ui.color;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.common.help.Constants;
import com.cc.common.help.HelperManager;
import com.sydatra.android.rygzdcg.MermaidsBaseActivity;
import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringglittermermaids.ColoringActivity;
import com.sydatra.android.rygzdcg.coloringlib.Sound;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts both as the ad SDK's listener for load, render, click and close events and as the adapter's
 * picture-click callback.
 */
public class ListActivity extends MermaidsBaseActivity implements NativeExpressAD.NativeExpressADListener, ListAdapter.ClickFragmentF {

    private RecyclerView mRecyclerView;

    private ListAdapter mAdapter;

    private String mAId;
    private String mANativeId;

    //广告
    private NativeExpressAD mADManager;

    /**
     * Number of ads asked for in one loadAD call; with the spacing below, these ads land at
     * adapter indices 3, 9 and 15.
     */
    public static final int AD_COUNT = 3;//广告总数量
    /**
     * Index of the first ad in the adapter list; the i-th loaded ad goes to FIRST_AD_POSITION +
     * ITEMS_PER_AD * i.
     */
    public static int FIRST_AD_POSITION = 3;//广告位置，就是广告起始位置，可改变
    public static int ITEMS_PER_AD = 6;//广告间隔（条目）
    private List<NativeExpressADView> mAdViewList;//广告对象
    private NativeExpressMediaListener mediaListener;//广告媒体
    /**
     * Maps each inserted ad view to the adapter index it was given in onADLoaded, so onADClosed
     * can find the row to remove.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();//广告map

    /**
     * Picture entries built by initDatas. The adapter starts from this list but swaps in a new
     * list each time an ad is inserted, so datas itself keeps only the pictures.
     */
    public List<Object> datas;
    public List<Object> searchDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout and the RecyclerView are set up here; the data, the adapter and the ads
        // are all built in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mRecyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * Receives the LiveItem id of the tapped picture, not its adapter index, because ListAdapter
     * passes the id; the id goes to ColoringActivity as picI.
     */
    @Override
    public void onClick(int position) {
        Sound.playSound(Sound.SoundType.CLICK);

        String sCategory = "1";
        String sFileName = "/pic_b/";
        Intent intent = new Intent(ListActivity.this, ColoringActivity.class);
        intent.putExtra("picI", position);
        // The category "1" joined with "/pic_b/" gives the path "1/pic_b/", and the same "1"
        // parsed as a number gives nCategoryNumber 1.
        intent.putExtra("sCategoryNumber", sCategory + sFileName);
        intent.putExtra("nCategoryNumber", Integer.parseInt(sCategory));
        startActivity(intent);
    }

    /**
     * Creates one LiveItem per picture, with ids 1 through Constants.MAX_IMAGE_NUM, and wraps them
     * in a fresh adapter, which drops any ads the previous adapter held.
     */
    private void initDatas() {
        datas = new ArrayList<>();
        for (int i = 1; i <= Constants.MAX_IMAGE_NUM; i++) {
            datas.add(new LiveItem(i, "", 0));
        }
        mAdapter = new ListAdapter(this, datas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from ColoringActivity, so the grid is rebuilt
        // and a new batch of ads is requested each time.
        initDatas();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        // The click callback must be set before rows are bound, since onBindViewHolder attaches a
        // listener only when the callback is non-null.
        mAdapter.setFragmentFClick(this);
        mAdapter.notifyDataSetChanged();
        initNativeExpressAD();
    }

    //////////////////////////信息流广告获取方法，开始/////////////////////
    private void initNativeExpressAD() {
        // When ads are switched off, no request is made, so the grid shows pictures only and none
        // of the ad callbacks fire.
        if(!HelperManager.getInstance(this).isAdOpen()){
            return;
        }
        // Asks for ads that take the full width of their container and choose their own height.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        final String kpParamsWithGDTID = HelperManager.getInstance(this).getKpParamsWithGDTID();
        String nativeList = HelperManager.getInstance(this).getKpParamsWithGDTNativeId();
        // Passing this as the listener routes every load, render and close result to the callbacks
        // below; loadAD(AD_COUNT) asks for three ads.
        mADManager = new NativeExpressAD(this,adSize,nativeList,this);
        mADManager.loadAD(AD_COUNT);
    }

    //////////////////////////信息流广告获取方法，结束/////////////////////

    @Override
    public void onNoAD(AdError adError) {
        //数据失败
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Inserts the loaded ads one at a time. With FIRST_AD_POSITION 3 and ITEMS_PER_AD 6, ad 0 goes
     * to index 3, ad 1 to index 9 and ad 2 to index 15. Each insertion is made into the list that
     * already holds the earlier ads, so these are the final indices.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.i(TAG, "onADLoaded: " + ads.size());
        mAdViewList = ads;
        for (int i = 0; i < mAdViewList.size(); i++) {
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            // Compared with the picture count in datas, which does not grow as ads are added; the
            // first ad whose index reaches that count ends the loop, and any later ads are not
            // shown.
            if (position >= datas.size()) {
                break;
            }
            NativeExpressADView ad = mAdViewList.get(i);
            GDTLogger.i("ad load[" + i + "]: " + getAdInfo(ad));
            // 视频广告（类型 2）才需要监听播放状态
            if (ad.getBoundData().getAdPatternType() == 2) {
                ad.setMediaListener(mediaListener);
            }

            mAdViewPositionMap.put(ad, position); // 把每个广告和位置信息相对应
            mAdapter.addADViewToPosition(position, mAdViewList.get(i)); // 将广告添加到RecyclerView预留好的位置上
        }
        mAdapter.notifyDataSetChanged();//更新列表信息

    }


    @Override
    public void onRenderFail(NativeExpressADView adView) {
        //数据失败
        Log.i(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        //数据成功
        Log.i(TAG, "onRenderSuccess: " + adView.toString() + ", adInfo: " + getAdInfo(adView));
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        //曝光
        Log.i(TAG, "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        //点击
        Log.i(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    /**
     * Removes a closed ad through the index recorded for it in mAdViewPositionMap when it was
     * inserted.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed: " + adView.toString());
        if (mAdapter != null) {
            int position = mAdViewPositionMap.get(adView);
            mAdapter.removeADView(position, adView);//将广告删除
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        //点击
        Log.i(TAG, "onADLeftApplication: " + adView.toString());
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Builds a log line from the ad's title, description and pattern type, adding video player
     * details for pattern type 2; returns null when the ad has no bound data.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ")
                        .append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats a video player's state, duration and current position, or gives null when the ad
     * exposes no player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState() + ","
                    + "duration:" + videoPlayer.getDuration() + ","
                    + "position:" + videoPlayer.getCurrentPosition();
        }
        return null;
    }

    // 视频播放的各个状态的回调接口
    {
        // Assigned in an instance initializer, which runs during construction, so the listener
        // already exists when onADLoaded hands it to video ads. Each callback only logs the
        // current video state.
        mediaListener = new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onVideoInit: " + getVideoInfo(
                        nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onVideoLoading: " + getVideoInfo(
                        nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView,
                                     long videoDuration) {
                Log.i(TAG, "onVideoReady: " + getVideoInfo(
                        nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onVideoStart: " + getVideoInfo(
                        nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onVideoPause: " + getVideoInfo(
                        nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onVideoComplete: " + getVideoInfo(
                        nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView,
                                     AdError error) {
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
        };
    }

    public final String TAG = "ssssss";
}

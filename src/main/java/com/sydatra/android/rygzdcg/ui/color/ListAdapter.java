/*
 * Backs the picture grid with one list that mixes LiveItem pictures and NativeExpressADView ads,
 * telling the two apart by type at each position. Picture rows load an image named by the item's
 * id and report that id to the ClickFragmentF callback, while ad rows place the ad view in a
 * container and render it. The activity inserts and removes ads through addADViewToPosition and
 * removeADView, which change the list and notify the RecyclerView.
 */
package com.sydatra.android.rygzdcg.ui.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringglittermermaids.util.Common;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.RecyclerHolder> {

    private Context context;
    /**
     * Mixed list of LiveItem and NativeExpressADView entries; addADViewToPosition replaces it with
     * a new list rather than changing it in place.
     */
    public List<Object> list;
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    public ListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows inflate item_express_ad and all other rows inflate item_1, keyed by the type
        // from getItemViewType.
        int layout = (TYPE_AD == viewType) ? R.layout.item_express_ad : R.layout.item_1;
        View mView = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerHolder(mView);
    }

    @Override
    public int getItemViewType(int position) {
        // 根据数据处进行判断，判断子条目是不是等于 NativeExpressADView，如果是，则按广告条目处理
        if (list.get(position) instanceof NativeExpressADView) {
            return TYPE_AD;
        }
        return TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, int position) {
        int type = getItemViewType(position);
        final Object item = list.get(position);
        if (TYPE_AD != type) {
            // Picture rows read the id from the LiveItem and load the image for that id under
            // "bitmaps" through Common.
            final int id = ((LiveItem) item).id;
            new Common(context).loadBitmapToImageSelection(holder.imageView, "bitmaps", "" + id);
            if (click != null) {
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the picture id, not the adapter position, so ads inserted before
                        // a picture do not change which picture opens.
                        click.onClick(id);
                    }
                });
            }
        } else {
            // 将广告添加到广告容器中
            NativeExpressADView adView = (NativeExpressADView) list.get(position);
            // 广告复用FramLayout，把原有广告对象从容器中移除
            if (holder.container.getChildCount() > 0
                    && holder.container.getChildAt(0) == adView) {
                // This holder already shows this ad, so it is neither cleared nor rendered again.
                return;
            }
            // A recycled holder may still hold a different ad, so it is cleared. The ad is also
            // detached from any earlier container, because Android throws when a view that already
            // has a parent is added again.
            if (holder.container.getChildCount() > 0) {
                holder.container.removeAllViews();
            }
            // 先从它的父控件中移除
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // 重新添加到控件中
            holder.container.addView(adView);
            // 调用render方法后sdk才会开始展示广告
            adView.render();
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {

        ViewGroup container;//广告容器
        ImageView imageView;//图片


        private RecyclerHolder(View view) {
            super(view);
            // Both lookups run for either layout, and findViewById returns null for an id the
            // inflated layout lacks; only the field that matches the row type is used.
            imageView = view.findViewById(R.id.imageview);
            container = view.findViewById(R.id.express_ad_container);
        }
    }

    public void setFragmentFClick(ClickFragmentF fragmentFClick) {
        this.click = fragmentFClick;
    }

    private ClickFragmentF click;


    /**
     * Callback to the activity for picture taps; the argument is the LiveItem id.
     */
    public interface ClickFragmentF {

        void onClick(int position);
    }

    /**
     * 在指定位置加入广告数据
     */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        // Ignores null ads and indices outside 0 to size-1, so an ad is never appended after the
        // last item.
        if (position < 0 || position >= list.size() || adView == null) {
            return;
        }
        List<Object> newList = new ArrayList<Object>(list.size() + 1);
        int objectPosition = 0;
        // Copies the list with the ad spliced in, while objectPosition walks the old list only on
        // non-ad steps. For [A, B, C] and position 1, the loop yields A, ad, B, C; at step
        // position, newList's size equals position, so add(position, adView) appends.
        for (int i = 0; i < list.size() + 1; i++) {
            if (i == position) {
                newList.add(position, adView);
            } else {
                newList.add(list.get(objectPosition));
                objectPosition++;
            }
        }
        list = newList;
        notifyDataSetChanged();
    }

    public void removeADView(int position, NativeExpressADView adView) {
        // Removes the entry at the given index and animates its removal, then marks the rows from
        // index 0 onward as changed so they rebind at their shifted positions.
        list.remove(position);
        notifyItemRemoved(position); // position为移除View的位置
        notifyItemRangeChanged(0, list.size() - 1); // 如果需要，对RecyclerView进行view的重新复用
    }
}

/*
 * Binds a mixed list of puzzle level items and native ad views to grid rows, choosing the row
 * layout by whether the element is an ad view. Level rows load a thumbnail and accept taps only
 * for ids up to the unlocked count given at construction, passing them to the ClickFragmentF set
 * by the activity. addADViewToPosition splices ad views in by replacing the list with a larger
 * copy, and removeADView takes them out by index.
 */
package com.sydatra.android.rygzdcg.ui.puzzle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringglittermermaids.util.Common;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

public class ListPuzzleAdapter extends RecyclerView.Adapter<ListPuzzleAdapter.RecyclerHolder> {

    /**
     * Receives taps on unlocked level rows, with the item id used as the level.
     */
    public interface ClickFragmentF {
        void onClick(int level);
    }

    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    private Context context;
    private ClickFragmentF click;
    /**
     * Holds LivePuzzleItem and NativeExpressADView elements; adding an ad swaps in a new list
     * instead of changing this one.
     */
    public List<Object> list;
    /**
     * Fixed for the adapter's lifetime, so showing new progress needs a new adapter.
     */
    private int curNum = 0;

    public ListPuzzleAdapter(Context context, List<Object> list, int curNum) {
        this.context = context;
        this.list = list;
        this.curNum = curNum;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = null;
        switch (type) {
            case TYPE_DATA:
                view = LayoutInflater.from(context).inflate(R.layout.item_1, viewGroup, false);
                break;
            case TYPE_AD:
                view = LayoutInflater.from(context).inflate(R.layout.item_express_ad, viewGroup, false);
                break;
            // Any unknown type falls back to the level layout.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_1, viewGroup, false);
        }
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on the element's class, so spliced-in ads need no extra
        // bookkeeping.
        return list.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        int viewType = getItemViewType(position);
        Object object = list.get(position);
        switch (viewType) {
            case TYPE_DATA:
                int id = ((LivePuzzleItem) object).id;
                final Common cc = new Common(context);
                // The last argument is the unlocked flag: with curNum 5, id 5 gives true and id 6
                // gives false.
                cc.loadBitmapToImageSelectionPuzzle(holder.imageView, "bitmaps", id + "", id < curNum + 1);
                if (click != null && (id < curNum + 1)) { // 添加监听
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            click.onClick(id);
                        }
                    });
                } else {
                    // 复用的视图可能还带着已解锁关卡的监听
                    holder.imageView.setOnClickListener(null);
                }
                break;
            case TYPE_AD:
                NativeExpressADView adView = (NativeExpressADView) list.get(position);
                // When this holder already shows the same ad, re-adding and re-rendering are
                // skipped.
                if (holder.container.getChildCount() > 0
                        && holder.container.getChildAt(0) == adView) {
                    return;
                }

                if (holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }

                //先从容器中移除已有的广告视图，再把可复用的广告视图加入容器
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // An ad view can have only one parent, so it is detached from any earlier row
                // before being added here.
                holder.container.addView(adView);

                // 对广告素材进行渲染
                adView.render();

                break;
            default:
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both lookups run for every row; in a row inflated from the other layout, the view it lacks
     * is null, and binding only touches the one matching the row's type.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ViewGroup container;// show AD

        private RecyclerHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            container = itemView.findViewById(R.id.express_ad_container);
        }
    }

    public void setFragmentFClick(ClickFragmentF click) {
        this.click = click;
    }

    /**
     * Copies the list with the ad inserted at position: for a list of four and position 2, i runs
     * 0 to 4, giving elements 0 and 1, the ad, then 2 and 3. Positions outside 0 to size-1, or a
     * null view, are ignored, so an ad cannot be appended after the last item.
     */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        if (position >= 0 && position < list.size() && adView != null) {
            List<Object> newList = new ArrayList<>(list.size() + 1);
            int j = 0;
            for (int i = 0; i < list.size() + 1; i++) {
                if (i == position) {
                    newList.add(position, adView);
                } else {
                    newList.add(list.get(j++));
                }
            }
            list = newList;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes whatever element is at position, then rebinds list.size()-1 rows starting at 0 so
     * that the shifted rows refresh.
     */
    public void removeADView(int position, NativeExpressADView adView) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, list.size() - 1);
    }
}

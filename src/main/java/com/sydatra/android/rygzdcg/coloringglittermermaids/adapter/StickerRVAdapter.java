package com.sydatra.android.rygzdcg.coloringglittermermaids.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringglittermermaids.util.Common;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.List;

/**
 * Lists sticker assets horizontally; tapping one adds a copy of its drawable to the shared
 * StickerView.
 */
public class StickerRVAdapter extends RecyclerView.Adapter<StickerRVAdapter.ViewHolder> {

    private List<String> mDataset;
    private Context context;
    private final StickerView stickerView;

    // Provide a suitable constructor (depends on the kind of dataset)
    public StickerRVAdapter(List<String> myDataset, StickerView stickerView) {
        mDataset = myDataset;
        this.stickerView = stickerView;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public StickerRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.rv_sticker_item_list, parent, false);
        return new ViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each bind decodes the asset again; nothing is cached between binds.
        viewHolder.mImageView.setImageDrawable(Common.loadDrawableImageFromAsset(context, mDataset.get(position)));

        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            // Captured when the listener is created, right after the image is set, so a tap adds
            // the sticker for this bind even after the holder is reused.
            final Drawable drawable = viewHolder.mImageView.getDrawable();

            @Override
            public void onClick(View v) {
                // Every tap adds a new sticker that shares the same Drawable instance.
                stickerView.addSticker(new DrawableSticker(drawable));
            }
        });


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        ViewHolder(View v) {
            super(v);
            // Item layouts must contain a view with id topGameImage or mImageView will be null.
            mImageView = v.findViewById(R.id.topGameImage);
        }
    }
}

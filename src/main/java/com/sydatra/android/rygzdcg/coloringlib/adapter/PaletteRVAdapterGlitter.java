/*
 * Shows a palette as one RecyclerView strip. The strip holds the palette swatches, a glitter
 * button, a picker button, a dropper button and the color-history slots, all built from one item
 * layout. The constructor fixes the order: dataset colors first, then glitter, picker and dropper,
 * then one slot per history entry. getItemViewType finds an item's type by comparing its position
 * with those fixed positions, and onBindViewHolder makes only the matching subview visible.
 * Binding hands the glitter, picker and dropper views to the callback. It also writes each bound
 * history view into the colorHistImageButtons array passed to the constructor.
 */
package com.sydatra.android.rygzdcg.coloringlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatra.android.rygzdcg.coloringlib.model.ColorHistButtons;

import java.util.List;

public class PaletteRVAdapterGlitter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Integer> mDataset;
    private int selectionPaletteRVItemLayout;
    private ColorHistButtons[] colorHistButtons;
    private ImageView[] colorHistImageButtons;
    private PaletteRVCallback paletteRVCallback;
    private int positionPicker, positionDropper, positionGlitter;
    private int countItems;

    public static final int PICKER   = 0;
    public static final int DROPPER  = 1;
    public static final int COLOR_LIST  = 2;
    public static final int GLITTER_BUTTON  = 3;
    public static final int COLOR_HIST  = 4;

    public PaletteRVAdapterGlitter(Context context, List<Integer> mDataset,
                             int selectionPaletteRVItemLayout, ColorHistButtons[] colorHistButtons,
                                   ImageView[] colorHistImageButtons, PaletteRVCallback paletteRVCallback){
        this.context = context;
        this.colorHistButtons = colorHistButtons;
        this.colorHistImageButtons = colorHistImageButtons;
        this.mDataset = mDataset;
        this.selectionPaletteRVItemLayout = selectionPaletteRVItemLayout;
        this.paletteRVCallback = paletteRVCallback;
        // The item count is fixed here: dataset size plus history slots plus three for glitter,
        // picker and dropper. With 10 colors and 4 history slots that is 17, and later changes to
        // mDataset's size do not change it.
        this.countItems = mDataset.size()+colorHistButtons.length+3;
        // With 10 colors, glitter sits at 10, picker at 11 and dropper at 12, so the history slots
        // occupy 13 to 16.
        positionGlitter = mDataset.size(); positionDropper = mDataset.size()+2; positionPicker = mDataset.size()+1;
    }


    /**
     * Looks up a resource id by name in the package of the adapter's context. getIdentifier
     * returns 0 for an unknown name, and any exception is printed and yields -1.
     */
    private int getResId(String rDrawableName, String defType, Context context) {
        try {
            return context.getResources().getIdentifier(rDrawableName,
                    defType, this.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return countItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The three fixed positions are checked first. Anything below the glitter position is a
        // palette color and anything else is a history slot. With 10 colors, position 9 is
        // COLOR_LIST and 13 is COLOR_HIST.
        if (position == positionGlitter)
            return GLITTER_BUTTON;
        else if (position == positionDropper)
            return DROPPER;
        else if (position == positionPicker)
            return PICKER;
        else if (position < positionGlitter)
            return COLOR_LIST;
        else {
            return COLOR_HIST;
        }
    }

    /**
     * Every holder looks up all five subviews, because each item inflates the same layout and only
     * visibility decides which one shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView colorPaletteImage, colorHistButton, glitterRV, colorPickerButton, colorDropperButton;
        ViewHolder(View itemView) {
            super(itemView);
            colorPaletteImage = itemView.findViewById(getResId("colorPaletteImage",
                    "id", itemView.getContext()));
            colorHistButton = itemView.findViewById(getResId("colorHist",
                    "id", itemView.getContext()));
            glitterRV = itemView.findViewById(getResId("glitterButton",
                    "id", itemView.getContext()));
            colorPickerButton = itemView.findViewById(getResId("colorPickerButton",
                    "id",context));
            colorDropperButton = itemView.findViewById(getResId("colorDropperButton",
                    "id",context));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        switch (holder.getItemViewType()){
            case COLOR_LIST:{
                holder.colorPaletteImage.setVisibility(View.VISIBLE);
                holder.colorHistButton.setVisibility(View.GONE);
                holder.glitterRV.setVisibility(View.GONE);
                holder.colorDropperButton.setVisibility(View.GONE);
                holder.colorPickerButton.setVisibility(View.GONE);
                //здесь начальный цвет определен как первый цвет в палитре
                holder.colorPaletteImage.setTag(mDataset.get(position));
                holder.colorPaletteImage.setBackgroundColor(mDataset.get(position));
                // Binding position 0 performs a click on its swatch, so whatever click listener
                // that view holds runs each time position 0 is bound, including re-binds after
                // recycling.
                if (position == 0){
                    holder.colorPaletteImage.performClick();
                }
                break;
            }
            case DROPPER:{
                holder.colorPaletteImage.setVisibility(View.GONE);
                holder.colorHistButton.setVisibility(View.GONE);
                holder.glitterRV.setVisibility(View.GONE);
                holder.colorDropperButton.setVisibility(View.VISIBLE);
                holder.colorPickerButton.setVisibility(View.GONE);
                // The callback is optional; when it is null the dropper is shown but not handed
                // anywhere.
                if (paletteRVCallback != null)
                    paletteRVCallback.setColorDropperButton(holder.colorDropperButton);

                break;
            }
            case GLITTER_BUTTON:{

                holder.colorPaletteImage.setVisibility(View.GONE);
                holder.colorHistButton.setVisibility(View.GONE);
                holder.glitterRV.setVisibility(View.VISIBLE);
                holder.colorDropperButton.setVisibility(View.GONE);
                holder.colorPickerButton.setVisibility(View.GONE);
                if (paletteRVCallback != null)
                    paletteRVCallback.setGlitterButton(holder.glitterRV);


                break;
            }
            case COLOR_HIST:{
                holder.colorPaletteImage.setVisibility(View.GONE);
                holder.colorHistButton.setVisibility(View.VISIBLE);
                holder.glitterRV.setVisibility(View.GONE);
                holder.colorDropperButton.setVisibility(View.GONE);
                holder.colorPickerButton.setVisibility(View.GONE);
                // The history slot follows from the position: the first slot comes right after
                // the dropper.
                int buttonI = position - positionDropper - 1;
                // With 10 colors the dropper is at 12, so position 13 reads slot 0 and position 16
                // reads slot 3.
                int color = colorHistButtons[buttonI].getColor();
                holder.colorHistButton.setTag(color);
                holder.colorHistButton.setBackgroundColor(color);
                colorHistButtons[buttonI].setColor(color);
                // Records the view now showing this slot, so code holding the array reaches the
                // visible view; a recycled holder replaces the entry on its next bind.
                colorHistImageButtons[buttonI] = holder.colorHistButton;
                break;
            }
            case PICKER:{
                holder.colorPaletteImage.setVisibility(View.GONE);
                holder.colorHistButton.setVisibility(View.GONE);
                holder.glitterRV.setVisibility(View.GONE);
                holder.colorDropperButton.setVisibility(View.GONE);
                holder.colorPickerButton.setVisibility(View.VISIBLE);
                if (paletteRVCallback != null)
                    paletteRVCallback.setColorPickerButton(holder.colorPickerButton);


            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, so viewType is not consulted. attachToRoot is
        // false because RecyclerView attaches the item view itself.
        View imageView = LayoutInflater.from(context)
                .inflate(selectionPaletteRVItemLayout, parent, false);
        return new ViewHolder(imageView);
    }
}

/*
 * Builds an 88dp-tall rounded white ad card: a 64dp icon on the left, a download button on the
 * right, and a middle column holding the subtitle, title, label and an optional row of tags. The
 * base class supplies the child views through its create methods, and initViews adds them to this
 * RelativeLayout. Placement relies on RelativeLayout rules that refer to sibling views by id. Tags
 * can carry an icon that loads asynchronously and is drawn in front of the tag text. A tag that
 * cannot fit on one line is hidden rather than shown truncated.
 */
package com.qq.e.comm.plugin.fullscreen.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.qq.e.comm.plugin.image.ImageLoadListener;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.FullScreenTag;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.plugin.util.DrawableUtil;
import com.qq.e.comm.plugin.widget.ViewFactory;

import java.io.File;
import java.util.List;

public class CardAdView extends BaseCardAdView {
    /**
     * Tag colors are parsed once per class load and shared by every tag view: a light background
     * behind grey 11sp text.
     */
    private static final int tagBackgroundColor = Color.parseColor("#EFF3F9");
    private static final int tagTextColor = Color.parseColor("#7F7F7F");

    CardAdView(Context context, View sdkAdView, BaseAdInfo baseAdInfo, int portrait, boolean backMultiLinkType) {
        super(context, sdkAdView, baseAdInfo, portrait, backMultiLinkType);
    }

    /**
     * On every global layout pass, hides the text view if its last line ends in an ellipsis. With
     * a single-line view this means any truncation removes the whole tag. Nothing in this class
     * makes the view visible again afterwards.
     */
    private void hideIfEllipsized(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = textView.getLayout();
                // The layout is null until the view has been laid out, so early passes are skipped
                // instead of failing; getLineCount() - 1 selects the only line for single-line
                // tags.
                if (layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    textView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Creates one tag chip: a 2dp-rounded background, 4dp horizontal padding, no vertical padding,
     * and a hide-on-truncation hook. The caller sets the text.
     */
    private TextView createTagView() {
        TextView tagView = new TextView(getContext());
        int cornerRadius = DimensionUtil.dpToPx(getContext(), 2);
        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setColor(tagBackgroundColor);
        tagBackground.setCornerRadius(cornerRadius);
        // Forcing one line with END ellipsizing makes overflow show up in getEllipsisCount, which
        // is the signal hideIfEllipsized checks.
        tagView.setLines(1);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setBackgroundDrawable(tagBackground);
        tagView.setPadding(DimensionUtil.dpToPx(getContext(), 4), 0, DimensionUtil.dpToPx(getContext(), 4), 0);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        tagView.setTextColor(tagTextColor);
        hideIfEllipsized(tagView);
        return tagView;
    }

    /**
     * The title sits in the middle column between the icon and the button. It goes 4dp below the
     * sibling named in the BELOW rule, and single-line mode keeps the card height fixed.
     */
    private void addTitleView() {
        TextView titleView = createTitleView();
        titleView.setSingleLine(true);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.style.AlertDialog_AppCompat_Light);
        textLayoutParams.addRule(RelativeLayout.LEFT_OF, R.style.Animation_AppCompat_Dialog);
        textLayoutParams.addRule(RelativeLayout.BELOW, com.google.android.material.R.style.AndroidThemeColorAccentYellow);
        textLayoutParams.topMargin = DimensionUtil.dpToPx(getContext(), 4);
        addView(titleView, textLayoutParams);
    }

    private void addIconView() {
        // The icon is a 64dp square pinned to the left edge and vertically centred. With its
        // margins it takes 11 + 64 + 10 = 85dp of width.
        ImageView iconStyle = createIconView(15);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(getContext(), 64),
                DimensionUtil.dpToPx(getContext(), 64));
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        iconLayoutParams.leftMargin = DimensionUtil.dpToPx(getContext(), 11);
        iconLayoutParams.rightMargin = DimensionUtil.dpToPx(getContext(), 10);
        addView(iconStyle, iconLayoutParams);
    }

    private void addLabelView() {
        TextView labelView = createLabelView(15);
        addView(labelView);
    }

    private void addDownloadButton() {
        // The 82dp width is set on the spec, and the layout params then read width and height back
        // from that spec, so the spec alone controls the button size.
        ViewFactory.ViewSpec buttonSpec = createButtonSpec(adInfo.getButtonText(), DimensionUtil.dpToPx(getContext(), 82));
        buttonSpec.setTextSize(14);
        ViewFactory downloadButton = createButton(buttonSpec);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSpec.getWidth(), buttonSpec.getHeight());
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        buttonLayoutParams.rightMargin = DimensionUtil.dpToPx(getContext(), 10);
        buttonLayoutParams.leftMargin = DimensionUtil.dpToPx(getContext(), 7);
        addView(downloadButton, buttonLayoutParams);
    }

    /**
     * Adds a horizontal row with one chip per tag, placed below a sibling and bounded by the same
     * left and right neighbours as the title. A null or empty tag list adds no row at all.
     */
    private void addTagList() {
        List<FullScreenTag> tagList = adInfo.getFullScreenTags();
        if (tagList != null && tagList.size() > 0) {
            LinearLayout tagContainer = new LinearLayout(getContext());
            RelativeLayout.LayoutParams tagContainerLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tagContainerLayoutParams.addRule(RelativeLayout.BELOW, R.style.Animation_AppCompat_DropDownUp);
            tagContainerLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.style.AlertDialog_AppCompat_Light);
            tagContainerLayoutParams.addRule(RelativeLayout.LEFT_OF, R.style.Animation_AppCompat_Dialog);
            tagContainerLayoutParams.topMargin = DimensionUtil.dpToPx(getContext(), 8);
            tagContainer.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams tagViewLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tagViewLayoutParams.rightMargin = DimensionUtil.dpToPx(getContext(), 4);
            // Each chip gets its text either right away or from a load callback, and it is added
            // to the row before any callback runs, so its slot is fixed in list order.
            for (final FullScreenTag tag : tagList) {
                final TextView tagView = createTagView();
                // With an icon URL the chip stays blank until the loader calls back. Then it shows
                // the text with the icon if the load succeeded, or the plain text if it failed.
                if (!TextUtils.isEmpty(tag.iconUrl)) {
                    ImageLoader.getInstance().load(tag.iconUrl, new ImageLoadListener() {
                        @Override
                        public void onFailed(String url, int reason, Exception reasonCause) {
                            tagView.setText(tag.text);
                        }

                        @Override
                        public void onComplete(String url, ImageView view, ImageResult result) {
                            // A completed load without a file falls back to the plain text, the
                            // same as onFailed.
                            if (result == null || result.getFile() == null) {
                                tagView.setText(tag.text);
                            } else {
                                // The leading space is replaced by the tag icon
                                SpannableString tagText = new SpannableString(" " + tag.text);
                                tagText.setSpan(new FileImageSpan(CardAdView.this.getContext(), result.getFile()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tagView.setText(tagText);
                            }
                        }
                    });
                } else {
                    tagView.setText(tag.text);
                }
                tagContainer.addView(tagView, tagViewLayoutParams);
            }
            // Measures the row at its natural, unconstrained size before it is attached;
            // UNSPECIFIED used as a whole spec means size 0 in unspecified mode.
            tagContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            addView(tagContainer, tagContainerLayoutParams);
        }
    }

    /**
     * An inline image span whose drawable comes from a downloaded file. It is baseline-aligned, so
     * the icon's bottom rests on the text baseline.
     */
    private static class FileImageSpan extends DynamicDrawableSpan {
        private final Context context;
        private final File imageFile;

        private FileImageSpan(Context context, File imageFile) {
            super(DynamicDrawableSpan.ALIGN_BASELINE);
            this.context = context;
            this.imageFile = imageFile;
        }

        @Override
        public Drawable getDrawable() {
            // Decodes the file into a bitmap each time getDrawable is called; nothing in this
            // class caches it.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            // Crops 2dp off the left and bottom edges of the icon
            Drawable drawable = new BitmapDrawable(
                    Bitmap.createBitmap(bitmap,
                            DimensionUtil.dpToPx(context, 2),
                            0,
                            bitmap.getWidth() - DimensionUtil.dpToPx(context, 2),
                            bitmap.getHeight() - DimensionUtil.dpToPx(context, 2)));
            // Whatever size the crop has, the drawable is scaled to a 10dp square, so every tag
            // icon has the same size.
            drawable.setBounds(0, 0, DimensionUtil.dpToPx(context, 10), DimensionUtil.dpToPx(context, 10));
            return drawable;
        }
    }

    /**
     * The subtitle shares the title's horizontal bounds and aligns its top with the top of the
     * sibling named in the RIGHT_OF rule, which puts it at the top of the middle column.
     */
    private void addSubtitleView() {
        TextView subtitleView = createSubtitleView();
        subtitleView.setSingleLine(true);
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.style.AlertDialog_AppCompat_Light);
        descLayoutParams.addRule(RelativeLayout.LEFT_OF, R.style.Animation_AppCompat_Dialog);
        descLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.style.AlertDialog_AppCompat_Light);
        addView(subtitleView, descLayoutParams);
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(boolean landscape) {
        // Both orientations use an 88dp height. In landscape the card has a fixed 359dp width;
        // otherwise it spans the parent's width.
        return landscape ? new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(getContext(), 359),
                DimensionUtil.dpToPx(getContext(), 88)) : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtil.dpToPx(getContext(), 88));
    }

    @Override
    protected int getLayoutType() {
        return 2;
    }

    @Override
    protected void initViews() {
        // White background with 15dp rounded corners; 255 is passed as the alpha argument.
        setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(DimensionUtil.dpToPx(getContext(), 15),
                Color.WHITE,
                255));
        // RelativeLayout resolves sibling rules at layout time, so the subtitle can be added
        // before the title. A rule that names an id no child has is simply not applied.
        addIconView();
        addSubtitleView();
        addTitleView();
        addLabelView();
        addTagList();
        addDownloadButton();
        // The whole card forwards its clicks to this view's own click handling in the base class.
        setOnClickListener(this);
    }
}

/*
 * Provides the top-right close control shared by the full-screen close views: a horizontal
 * LinearLayout holding a countdown text followed by a 30dp close icon built from an embedded
 * image, both hidden at first. Subclasses fill in the settings through initContent, which runs
 * inside the constructor before any child view is built, and may set paddingInfo there to enlarge
 * the icon's touch area. Callers attach the view with addToContainer, register a listener that is
 * stored in wrapped form, and call onDestroy to detach it.
 */
package com.qq.e.comm.plugin.fullscreen.close;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.padding.PaddingConfig.PaddingInfo;
import com.qq.e.comm.plugin.paster.video.model.PasterAdInfo;
import com.qq.e.comm.plugin.util.Base64ImageUtil;
import com.qq.e.comm.plugin.util.DimensionUtil;
import com.qq.e.comm.plugin.util.ExposureReporter;
import com.qq.e.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.plugin.widget.CountdownTextView;

public abstract class BaseAdView extends LinearLayout implements AdView, View.OnClickListener {
    /**
     * The runtime simple class name, so debug logs name the concrete subclass.
     */
    protected final String logTag = getClass().getSimpleName();
    protected PaddingInfo paddingInfo;
    protected AdActionListener actionListener;
    protected BaseAdInfo adInfo;
    protected ImageView iconView;
    protected CountdownTextView countdownView;
    protected boolean attached;
    protected int mode;

    /**
     * Subclass field initializers run only after this constructor returns, so settings assigned in
     * initContent survive only in fields that have no initializer of their own.
     */
    public BaseAdView(Context context, BaseAdInfo fullScreenInfo) {
        super(context);
        this.adInfo = fullScreenInfo;
        setOrientation(LinearLayout.HORIZONTAL);
        // This must run before the icon and countdown are built, because the paddingInfo it may
        // set is read further down in this constructor.
        initContent();
        iconView = new ImageView(getContext());
        iconView.setVisibility(View.GONE);
        countdownView = new CountdownTextView(getContext());
        countdownView.setVisibility(View.GONE);
        // The icon's base box is 30dp square; it is widened below only when padding is configured.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                DimensionUtil.dpToPx(context, 30),
                DimensionUtil.dpToPx(context, 30));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageBitmap(Base64ImageUtil.decodeBitmap(
                "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAMAAACdt4HsAAAAbFBMVEUAAAAAAAD////p6eknJyf/\n"
                        + "//8MDAz///////8REREbGxs9PT11dXWlpaX39/f///////////////9qamoZGRksLCxQUFBkZGSL\n"
                        + "i4u/v7/Z2dny8vL///////////////////////////////8d9apUAAAAI3RSTlOAAE3qikd6JQV3\n"
                        + "c2hbVE5AKx4RoYZtY15YUVBORD48MhoKNpZmpn4AAAHhSURBVFjDpZfbloIwDEXPVFsoFwW830H/\n"
                        + "/x+HRMYRIQIr54EHl2eTNiVN8CMoLIPb5WyNsefLLShD6X/9gCJbmg8ts2IsIAwad4cRhIMAslsj\n"
                        + "yhLiOyB/2Q/JduMd4PxmmxxeiPwroLoa1iKNHVpycbowrGslAwr7tCcOPXLJE2ELCZAb1t5DkN8b\n"
                        + "Vt4PyAwpjfBFUWpIWR/gbkg7DGhnSPcugN9/ijGo+NSKAe/rP0YYoejI+9AGFOz3GCXPhOIdUFmK\n"
                        + "P8JIRbQKW70B+PzEGK2YT9Q/IBf2fyAX+R8gtJR/TFJKiwgbQEC4CJMUkScgQBPAHhO1b0LAM4CF\n"
                        + "x0T5BYXAAKo/CVpardHReoWWEqpRBCgoANf2P2ZzfGg+e7QJjkIoakDWTcF6RoRP/2zdTURWA5Y9\n"
                        + "Z2hOBPGHRjGvASHlw0EiyH44coYoqX4CEkH2A1RpSwScA5kg+zkPAW71cwuZIPuxra03XOrnBjJB\n"
                        + "9mNTWy84108PmSD74WvrGZaTIBNkP6fBgnIByATZD/aqAeolqDdRnUb1QVIfZfXHpP6ctQVFXdLU\n"
                        + "RVVb1tUXi/pq016u6utd22BoWxx1k6Vt87SNprbVVTfb+nZfP3DoRx790KUf+/SDp3701Q/f6vH/\n"
                        + "FzOPJ4ULw0zxAAAAAElFTkSuQmCC\n"));
        if (paddingInfo != null) {
            // Enlarge the icon's touch area by the configured padding
            int iconSize = DimensionUtil.dpToPx(context, 30);
            iconLayoutParams.width = iconSize + paddingInfo.left + paddingInfo.right;
            iconLayoutParams.height = iconSize + paddingInfo.top + paddingInfo.bottom;
            iconLayoutParams.leftMargin = DimensionUtil.dpToPx(context, 10) - paddingInfo.left;
            iconView.setPadding(paddingInfo.left, paddingInfo.top, paddingInfo.right, paddingInfo.bottom);
        }
        LinearLayout.LayoutParams countdownLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (paddingInfo != null) {
            // Pushing the countdown down by the top padding lines its top up with the padded icon
            // image beside it.
            countdownLayoutParams.topMargin = paddingInfo.top;
        }
        // In this horizontal layout the countdown is added first, so it sits left of the close
        // icon.
        addView(countdownView, countdownLayoutParams);
        addView(iconView, iconLayoutParams);
    }

    @Override
    public void addToContainer(ViewGroup container, boolean hasCloseButton) {
        if (getParent() == null && container != null) {
            Logger.debug(logTag, "addToContainer");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            if (paddingInfo != null) {
                // A 20dp inset minus the padding keeps the visible icon 20dp from the edges.
                // Example: 60px minus 8px gives a 52px margin.
                layoutParams.topMargin = DimensionUtil.dpToPx(getContext(), 20) - paddingInfo.top;
                layoutParams.rightMargin = DimensionUtil.dpToPx(getContext(), 20) - paddingInfo.right;
            }
            ExposureReporter.report(this, 6);
            container.addView(this, layoutParams);
        }
    }

    @Override
    public void setActionListener(final AdActionListener actionListener) {
        // Stores the listener wrapped together with this ad's info. A null argument still produces
        // a wrapper.
        this.actionListener = new AdActionListenerWrapper(actionListener, adInfo);
    }

    @Override
    public boolean handleAdEvent(PasterAdInfo pasterAdInfo, long timeStamp, long viewSize) {
        return false;
    }

    /**
     * Called from the constructor before any child view exists. Implementations may read adInfo
     * and set paddingInfo, but must not touch iconView or countdownView.
     */
    abstract void initContent();

    @Override
    public boolean isIconVisible() {
        // The icon counts as visible only when it exists and is VISIBLE; GONE or INVISIBLE both
        // give false.
        return iconView != null && iconView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Reads the field once into a local, then null-checks and calls through that same
        // reference.
        AdActionListener listener = actionListener;
        if (listener != null) {
            listener.onCloseClick();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the view only when it has a parent, so a second call does nothing.
        if (getParent() != null) {
            ViewUtil.removeFromParent(this);
        }
    }
}

/*
 * A full-screen dialog fragment that lets the user pick a colour from two linked gradient views
 * and return it to the host activity. showDialog creates it with the activity as listener and a
 * starting colour. onViewCreated links the two views, seeds them with newColor and follows changes
 * on the bottom view, previewing each one through setColorToColorPickerButton. OK commits newColor
 * through setColorFromDialog, while close only dismisses. On recreation, newColor comes back from
 * the saved state and the listener is taken again from the hosting activity.
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.sydatra.android.rygzdcg.R;

public class ColorPickerDialog extends DialogFragment {

    /**
     * Currently chosen colour. It starts as the initial colour and is replaced on every change
     * reported by the bottom gradient view.
     */
    private int newColor;

    /**
     * Set by the private constructor, or by onCreate on recreation. Every call on it is
     * null-checked, so a missing listener just skips the callbacks.
     */
    private IColorPickerDialogListener iColorPickerDialogListener;

    public interface IColorPickerDialogListener {
        void setColorToColorPickerButton(int color);

        void setColorFromDialog(int color);
    }

    /**
     * The system uses this one when it recreates the dialog; onCreate then takes the activity as
     * the listener and the colour from the saved state.
     */
    public ColorPickerDialog() {
    }

    /**
     * The listener and colour live only in fields, not in the arguments bundle, so after
     * recreation they exist only because onSaveInstanceState and onCreate restore them.
     */
    private ColorPickerDialog(IColorPickerDialogListener listener, int initialColor) {
        iColorPickerDialogListener = listener;
        newColor = initialColor;
    }

    /**
     * The activity must implement IColorPickerDialogListener, or the cast throws
     * ClassCastException. The arguments bundle is left empty.
     */
    static void showDialog(AppCompatActivity activity, int initialColor) {

        Bundle dialogBundle = new Bundle();

        ColorPickerDialog dialog = new ColorPickerDialog((IColorPickerDialogListener) activity, initialColor);
        dialog.setArguments(dialogBundle);

        dialog.show(activity.getSupportFragmentManager(), "ContentValues");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for it to apply.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // On first creation the constructor already filled both fields, so they are restored only
        // when there is saved state.
        if (savedInstanceState != null) {
            iColorPickerDialogListener = (IColorPickerDialogListener) getActivity();
            newColor = savedInstanceState.getInt("newColor");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("newColor", newColor);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_picker_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window exists only once the dialog is shown, so sizing happens here. A transparent
        // full-screen window lets the inflated layout alone decide what is visible.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView buttonClose = view.findViewById(R.id.buttonCancelDialog);
        ImageView buttonOK = view.findViewById(R.id.buttonOkDialog);

        final GradientView top = view.findViewById(R.id.top);
        final GradientView bottom = view.findViewById(R.id.bottom);
        top.setBrightnessGradientView(bottom);
        top.setColor(newColor);
        bottom.setiBrightnessGradient(top);

        // Only the bottom view reports colours, so newColor never changes from the top view
        // directly.
        bottom.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
            @Override
            public void onColorChanged(GradientView gradientView, int color) {
                newColor = color;
                if (iColorPickerDialogListener != null) {
                    iColorPickerDialogListener.setColorToColorPickerButton(color);
                }
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playSound(Sound.SoundType.CLICK);
                dismiss();
            }
        });

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sound.playSound(Sound.SoundType.CLICK);
                // Sends the last colour chosen, or the initial one if the user never changed it.
                if (iColorPickerDialogListener != null) {
                    iColorPickerDialogListener.setColorFromDialog(newColor);
                }
                dismiss();
            }
        });

    }

}

/*
 * Bottom-aligned dialog fragment offering photo, video and cancel choices. A click on photo or
 * video forwards IMAGE_CAMERA or VIDEO_CAMERA to the listener, and every click then dismisses the
 * dialog. onCreateView strips the title and the window background, and onViewCreated wires the
 * three text views to this fragment. onStart sizes the window to the screen width at the bottom
 * with the picture dialog animation style.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import common.util.AppUtils;
import com.luck.picture.lib.dialog.PhotoItemSelectedDialog;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.R;

/**
 * Camera dialog for taking photos or videos
 */
public class PictureCameraDialog extends DialogFragment implements View.OnClickListener {
    public TextView videoTextView, cancelTextView, photoTextView;
    /**
     * Set by the caller before any click; when it is null, clicks only dismiss the dialog.
     */
    public OnItemClickListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null) {
            if (id == R.id.picture_tv_photo) {
                // The listener (PictureSelectorActivity) opens the camera for a photo or a video.
                listener.onItemClick(v, PhotoItemSelectedDialog.IMAGE_CAMERA);
            }
            if (id == R.id.picture_tv_video) {
                listener.onItemClick(v, PhotoItemSelectedDialog.VIDEO_CAMERA);
            }
        }
        // Runs for cancel too, and allows dismissal after the host's state has been saved, at the
        // cost of that change not being restored.
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Suppress the title bar
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Suppress the background framework
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        return inflater.inflate(R.layout.picture_dialog_camera_selected, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizing is applied after super.onStart, when the dialog and its window exist:
                // full screen width with wrap-content height.
                window.setLayout(AppUtils.getScreenWidth(getContext()), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.PictureThemeDialogFragmentAnim);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoTextView = view.findViewById(R.id.picture_tv_photo);
        videoTextView = view.findViewById(R.id.picture_tv_video);
        cancelTextView = view.findViewById(R.id.picture_tv_cancel);
        videoTextView.setOnClickListener(this);
        photoTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds this fragment through a transaction committed with state loss allowed, so showing
        // it after onSaveInstanceState does not throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}

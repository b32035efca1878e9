/*
 * Callers set the public fields and then call build, which inflates layoutId with no parent, makes
 * it the dialog's content, sizes and places the window, lets viewBinder fill the view and hooks a
 * click listener to each id in clickIds. Fields are read only when build runs, so all must be set
 * before it.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.berwin.cocoadialog.CocoaDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a CocoaDialog from a layout: size (a value <= 0 means wrap_content), gravity, a binder
 * that fills the inflated view, and the ids whose clicks go to clickListener.
 */
public class DialogBuilder {

    public final Context context;
    public int layoutId;
    public int width;
    public int height;
    public int gravity;
    public CocoaDialogClickListener clickListener;
    public List<Integer> clickIds = new ArrayList<>();
    public DialogViewBinder viewBinder;

    public interface CocoaDialogClickListener {
        void onClick(CocoaDialog dialog, int viewId);
    }

    public interface DialogViewBinder {
        void bindView(CocoaDialog dialog, View root);
    }

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public CocoaDialog build() {
        final CocoaDialog dialog = new CocoaDialog(context);
        View root = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Any width or height of 0 or less becomes WRAP_CONTENT, e.g. width 0 and height 400 give
        // a wrap-content-wide window 400 px tall.
        window.setLayout(width <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        window.setGravity(gravity);
        if (viewBinder != null) {
            viewBinder.bindView(dialog, root);
        }
        for (final Integer id : clickIds) {
            // Each id must exist in the inflated layout, or setOnClickListener fails on null;
            // clickListener must be set before any of these views is clicked.
            root.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(dialog, id);
                }
            });
        }
        return dialog;
    }
}

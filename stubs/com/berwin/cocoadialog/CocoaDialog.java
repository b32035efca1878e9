// Stand-in for the library com.berwin.cocoadialog (CocoaDialog), which no registry serves: a plain
// Dialog that app.dialog.DialogBuilder fills with a custom content view.
package com.berwin.cocoadialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class CocoaDialog extends Dialog {

    public CocoaDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}

/*
 * RelativeLayout with the three standard view constructors that also implements its own click
 * listener; it registers no listener on any view, and onClick only compares the clicked view's id
 * with faultTitle.
 */
package com.galtaza.dianfei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtaza.dianfei.R;

public class FaultView extends RelativeLayout implements View.OnClickListener {

    public FaultView(Context context) {
        super(context);
    }

    public FaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.faultTitle){
        }
    }
}

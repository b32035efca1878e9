/*
 * Reads a QR code either from the camera, through an HMS RemoteView limited to a 300 dp square, or
 * from one image picked in the gallery; both routes end in handleResult. The funcType extra
 * (default 1) chooses what happens to the text. Value 1 sends it to DeviceBindApi.bindDevice,
 * handled by ScanQrCallback. Any other value returns it to the caller under "result_string" and
 * finishes. The isFromHomePage extra (default 2) decides whether back logs the user out or just
 * closes. Every lifecycle callback is forwarded to the scanner, and the scan line animation is
 * restarted on each resume.
 */
package com.galtaza.dianfei.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;
import app.callbacks.ScanQrCallback;
import app.network.api.DeviceBindApi;
import app.global.AppState;
import app.session.UserSession;
import app.ui2.ActivityStack;
import app.ui2.ApiClient;
import app.ui2.GlideImageLoader;

import com.clj.fastble.BleManager;

import cn.jpush.android.api.JPushInterface;

import com.galtaza.dianfei.R;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ScanQrActivity extends AppCompatActivity {



    public FrameLayout backLayout;
    public View scanLine;
    public FrameLayout container;
    public ImageView inputButton;
    public ImageView albumButton;
    public TranslateAnimation scanAnimation;
    public int screenWidth;
    public RemoteView scanView;
    /**
     * Parsed from the "isFromHomePage" string extra. Only 1 makes the back button log out; any
     * other value just finishes.
     */
    public int fromHomePage = 2;
    /**
     * 1 means the device-binding flow, any other value means return the scanned text to the
     * caller.
     */
    public int funcType = 1;
    /**
     * Set before a bind request so further scans or picks send no second request; this class never
     * sets it back to false.
     */
    public boolean requesting ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the shared ActivityStack list while alive and removed in onDestroy.
        ActivityStack.activities.add(this);

        Intent intent = this.getIntent();
        String funcType = intent.getStringExtra("funcType");
        String fromHomePage = intent.getStringExtra("isFromHomePage");
        if (fromHomePage != null) {
            // Integer.valueOf throws NumberFormatException if the extra is not a number.
            this.fromHomePage = Integer.valueOf(fromHomePage);
        }

        if (funcType != null) {
            this.funcType = Integer.valueOf(funcType);
        }


        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window draws the status bar background itself with the colour set below, and dark
        // icons are requested for a light bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.amap_navi_color_forbidden_yellow_title));
        this.setContentView(R.layout.activity_scan_qr);
        this.backLayout = (FrameLayout) this.findViewById(R.id.fl_scan_back);
        this.scanLine = this.findViewById(R.id.scan_line);
        this.container =  this.findViewById(R.id.fl_scan_container);
        this.inputButton = (ImageView) this.findViewById(R.id.iv_scan_input);
        this.albumButton = (ImageView) this.findViewById(R.id.iv_scan_album);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(ScanQrActivity.this.fromHomePage == 1){
                    ScanQrActivity scanQrActivity = ScanQrActivity.this;

                    AppState.pushAliasSet = false;
                    // The alias is deleted while the user id is still stored; the removals below
                    // then clear it.
                    JPushInterface.deleteAlias(scanQrActivity, AppUtils.getUserId().intValue());
                    AppUtils.removeValue("token");
                    AppUtils.removeValue("userId");
                    AppUtils.removeValue("deviceNo");
                    BleManager.getInstance().disconnect(UserSession.bleDevice);
                    UserSession.SessionManager.instance.reset();
                    AppState.currentUser = null;
                    // NEW_TASK together with CLEAR_TASK throws away the whole back stack, so the
                    // user cannot navigate back into the logged-out screens.
                    scanQrActivity.startActivity(new Intent(scanQrActivity, CodeLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                }else{
                    finish();
                }

            }
        });

        this.inputButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // In the binding flow this opens manual device entry. Otherwise it only closes,
                // leaving the caller without a result.
                if(ScanQrActivity.this.funcType==1){
                    Intent intent = new Intent();
                    intent.setClass(ScanQrActivity.this, DeviceInputActivity.class);
                    ScanQrActivity.this.startActivity(intent);

                }else{
                    finish();
                }
            }
        });

        this.albumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PictureSelector pictureSelector = PictureSelector.create(ScanQrActivity.this);
                PictureSelectionModel pictureSelectionBuilder = pictureSelector.openGallery(PictureMimeType.ofImage());
                GlideImageLoader imageLoader = GlideImageLoader.getInstance();
                // The image engine is a static setting shared by all picker users, so it is only
                // replaced when it differs from the Glide loader.
                if (PictureSelectionConfig.imageEngine != imageLoader) {
                    PictureSelectionConfig.imageEngine = imageLoader;
                }
                pictureSelectionBuilder.selectionMode(PictureConfig.SINGLE);
                // The pick result comes back through onActivityResult under CHOOSE_REQUEST.
                pictureSelectionBuilder.forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

        float density = this.getResources().getDisplayMetrics().density;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // The scan box is 300 dp square, centred horizontally, with its top at 125 dp. For
        // example, density 3 on a 1080 px wide screen gives a 900 px box with left 90 and right
        // 990.
        int scanFameSize = (int) (density * 300.0F);
        Rect rect = new Rect();
        rect.left = this.screenWidth / 2 - scanFameSize / 2;
        rect.right = this.screenWidth / 2 + scanFameSize / 2;
        rect.top = AppUtils.dpToPx(this.getApplicationContext(), 125);
        rect.bottom = rect.top + scanFameSize;
        scanView = (new RemoteView.Builder()).setContext(this).setBoundingBox(rect).setFormat(0).build();
        scanView.onCreate(savedInstanceState);
        scanView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            public void onVisibleChanged(boolean visible)
            {

            }
        });
        scanView.setOnResultCallback(new OnResultCallback() {
            public void onResult(HmsScan[] result) {
                // Only the first result is used, and both branches vibrate for 300 ms. On a hit,
                // continuous scanning is paused before handing off so the same code is not
                // reported again; an empty result shows a toast.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
                    scanView.pauseContinuouslyScan();
                    handleResult(result[0].getOriginalValue());
                } else {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
                    Toast.makeText(ScanQrActivity.this, R.string.scan_no_code, Toast.LENGTH_LONG).show();
                }
            }
        });
        scanView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The scanner view fills the container, while the bounding box above limits where codes
        // are read.
        this.container.addView(scanView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.activities.remove(this);
        if (this.scanView != null) {
            this.scanView.onDestroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The scan line stops while the screen is paused and is restarted in onResume.
        this.scanAnimation.cancel();
        if (this.scanView != null) {
            this.scanView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.scanView != null) {
            this.scanView.onResume();
        }

        if (this.scanAnimation == null) {
            this.scanAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 720.0F);
        }

        this.scanLine.setVisibility(View.VISIBLE);
        this.scanAnimation.setDuration(2000L);
        this.scanAnimation.setRepeatCount(Animation.INFINITE);
        this.scanLine.startAnimation(this.scanAnimation);
        this.scanAnimation.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.scanView != null) {
            this.scanView.onStart();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.scanView != null) {
            this.scanView.onStop();
        }

    }

    public final void handleResult(String resultString) {
        if(this.funcType == 1){

            if(requesting == false){
                this.requesting = true;

                // Surrounding whitespace is trimmed from the code before it is sent;
                // ScanQrCallback holds this activity to handle the reply.
                ApiClient.createRetrofit().create(DeviceBindApi.class).bindDevice(resultString.trim()).enqueue(new ScanQrCallback(this));
            }
        }else{
            Intent resultIntent = new Intent();

            // A caller reads the text back under the "result_string" key with RESULT_OK.
            Bundle bundle = new Bundle();
            bundle.putString("result_string", resultString);
            resultIntent.putExtras(bundle);
            this.setResult(Activity.RESULT_OK, resultIntent);
            this.finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {

                    LocalMedia image = selectList.get(0);
                    String file = image.getPath();
                    Bitmap bitmap = BitmapFactory.decodeFile(file);
                    String qrText = CodeUtils.parseCode(bitmap);

                    if (!TextUtils.isEmpty(qrText)) {
                        this.handleResult(qrText);

                    } else {
                        Toast.makeText(this, R.string.scan_image_no_code, Toast.LENGTH_LONG).show();

                    }
                }
            }
        }
    }

}

/*
 * Handles the reply to an avatar upload from UpdateUserInfoActivity. A successful reply stores the
 * returned data as the activity's current picture URL and shows the picked image as a
 * circle-cropped preview. A refused reply shows the server message, and a transport failure only
 * dismisses the activity's dialog.
 */
package app.callbacks;

import app.http.ResponseCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtaza.dianfei.activity.UpdateUserInfoActivity;
import com.galtaza.dianfei.base.BaseResponse;
import retrofit2.Call;

/**
 * 头像上传回调类。
 */
public class AvatarUploadCallback extends ResponseCallback<String> {
    public final UpdateUserInfoActivity activity;
    /**
     * The locally picked image, kept so its path can feed the preview once the upload succeeds.
     */
    public final LocalMedia media;

    public AvatarUploadCallback(UpdateUserInfoActivity activity, LocalMedia media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        activity.dismissDialog();
    }

    @Override
    public void onSuccess(BaseResponse<String> response) {
        if (response.isSuccess()) {
            // UserInfoUpdateCallback later copies this value into the current user.
            activity.currentPicUrl = response.getData();
            // The preview is loaded from the local media path, not from the returned URL.
            Glide.with(activity)
                    .load(media.getPath())
                    .apply(RequestOptions.centerCropTransform())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(activity.avatarView);
        } else {
            activity.showToast(response.getMessage());
        }
    }
}

/*
 * Runs the personal profile tab: it shows the account, nickname, email and avatar from shared
 * preferences, opens editors for them, and replaces the avatar. The avatar flow chains request
 * codes through onActivityResult. A popup offers the gallery (5501) or the camera (5502), both
 * feed cropPhoto (5503), and the cropped bitmap is saved to the SD card and uploaded through
 * EACPClient. The nickname and email editors return under 5504 and 5505. OnLazyLoadData creates
 * the helpers that the avatar flow and getUserState rely on, and the destroy callbacks cancel
 * pending requests and drop those helpers.
 */
package com.lanmeto.anycontent.function.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CircleImageView;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseFragment;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.db.GuideManager;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.personal.companyinfo.view.CompanyMsgActivity;
import com.lanmeto.anycontent.function.personal.setting.SettingActivity;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SdcardFileUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PersonalFragment extends BaseFragment<BasePresenter<BaseView>, BaseView> {
    /**
     * Both paths are resolved by SdcardFileUtil. The camera writes its full-size shot to
     * TAKEPHOTO_PATH, and the cropped avatar is written to PHOTO_PATH before upload.
     */
    private static final String TAKEPHOTO_PATH = "/myHead/takepicture.jpg";
    private static final String PHOTO_PATH = "/myHead/head.jpg";
    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.img_user)
    CircleImageView imgUser;
    @Bind(R.id.siv_setting_account)
    SettingItemView sivSettingAccount;
    @Bind(R.id.siv_setting_name)
    SettingItemView sivSettingName;
    @Bind(R.id.siv_setting_email)
    SettingItemView sivSettingEmail;
    @Bind(R.id.siv_my_company)
    SettingItemView sivMyCompany;
    /**
     * Avatar URL, built on the first header refresh and reused afterwards.
     */
    private String getHeadIconUrl = null;
    private Uri imageUri = null;
    private PopupWindow mPopupWindow;
    private EACPClient mEACPClient;
    /**
     * Handles of in-flight requests, kept so they can be stopped when a newer request replaces
     * them or the view is destroyed.
     */
    private HttpHandler<String> getUserStateHandler;
    private HttpHandler<String> headImgaeUploadHandler;
    private SdcardFileUtil mSdCardUtil;
    private GuideManager mGuideManager;
    private MainActivity mMainActivity;
    private String userid;

    /**
     * The nickname and email editors are started for a result so onActivityResult can refresh the
     * rows. The account and company screens are started plainly, so returning from them refreshes
     * nothing here. The company screen gets the stored companyId, or null if none is saved.
     */
    @OnClick({R.id.img_user, R.id.siv_setting_account, R.id.siv_setting_name, R.id.siv_setting_email, R.id.siv_my_company})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user:
                showPopWindow(imgUser);
                break;
            case R.id.siv_setting_account:
                Intent i = new Intent(mContext, WeixinAttachActivity.class);
                mContext.startActivity(i);
                break;
            case R.id.siv_setting_name:
                Intent updateNicknameIntent = new Intent(mContext, UpdateNicknameActivity.class);
                startActivityForResult(updateNicknameIntent, 5504);
                mMainActivity.openActivityAnimation();
                break;
            case R.id.siv_setting_email:
                Intent updateEmailIntent = new Intent(mContext, UpdateEmailActivity.class);
                startActivityForResult(updateEmailIntent, 5505);
                mMainActivity.openActivityAnimation();
                break;
            case R.id.siv_my_company:
                mContext.startActivity(CompanyMsgActivity.newIntent(mContext, null, SharedPreference.getString("companyId",null, mContext)));
              break;
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5505 falls through to the 5504 handling, so nickname, email and 5506 results share it.
        // Only a returned isChange=true refreshes, and refreshShowData(false) leaves the avatar
        // untouched.
        switch (requestCode) {
            case 5505:

            case 5506:
            case 5504:
                if(data !=null){
                    boolean isChange = data.getBooleanExtra("isChange", false);
                    if (isChange) {
                        refreshShowData(false);
                    }
                }

                break;
            // A gallery pick sends its content URI straight to the crop screen; a cancelled pick
            // returns null data and is ignored.
            case 5501:
                if (data != null) {
                    imageUri = data.getData();
                    cropPhoto(imageUri);
                }
                break;
            // The camera wrote to the file given as EXTRA_OUTPUT, so the image is read back from
            // TAKEPHOTO_PATH rather than from the result intent.
            case 5502:
                if (resultCode == Activity.RESULT_OK) {
                    File tempFile = mSdCardUtil.getFile(TAKEPHOTO_PATH);
                    if (tempFile.exists()) {
                        imageUri = Uri.fromFile(tempFile);
                        cropPhoto(imageUri);
                    }
                }
                break;
            // cropPhoto asks for return-data, so the cropped bitmap arrives inside the intent. An
            // OK result without data is reported as a failed upload, while a cancelled crop stays
            // silent.
            case 5503:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    cutPicture(data);
                } else if (resultCode == Activity.RESULT_OK) {
                    CustomToast.makeText(mContext, R.string.upload_file_failure, 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_personal, null);
        // The host must be MainActivity, or this cast fails. mMainActivity supplies the opening
        // animation and the cloud post fragment used by the settings button.
        mMainActivity = (MainActivity) mActivity;
        return view;
    }

    @Override
    protected void initData() {

        titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {

            }

            // Opens settings with the absolute path of the cloud post fragment's current download
            // file, or with null when that fragment or task is absent.
            @Override
            public void onRightClick() {
                String filepath = null;
                if (mMainActivity.getCloudPostFragment() != null && mMainActivity.getCloudPostFragment().hasDownlaodindTask() != null) {
                    filepath = mMainActivity.getCloudPostFragment().hasDownlaodindTask().getAbsolutePath();
                }
                startActivity(SettingActivity.newIntent(mContext, filepath));
                mMainActivity.openActivityAnimation();
            }
        });
        sivSettingAccount.setTitleText(ValuesUtil.getString(R.string.personal_ui_accout, mContext));
        sivSettingName.setTitleText(ValuesUtil.getString(R.string.personal_ui_name, mContext));
        sivSettingEmail.setTitleText(ValuesUtil.getString(R.string.personal_ui_email, mContext));
        sivMyCompany.setTitleText("我的企业");
    }

    /**
     * 显示或隐藏我的企业
     *
     */
   public void showMYCompanyView(boolean isShow){
       sivMyCompany.setVisibility( isShow ? View.VISIBLE:View.GONE);
   }

    /**
     * The text rows are filled first because they need only preferences. The helpers are created
     * only when missing, so they are rebuilt after onDestroyView drops them. The company row
     * starts hidden until getUserState, which needs mEACPClient and so runs last, reports a team.
     */
    @Override
    protected void OnLazyLoadData() {
        refreshShowData(true);
        mEACPClient = mEACPClient == null ? new EACPClient(mContext) : mEACPClient;
        mSdCardUtil = mSdCardUtil == null ? new SdcardFileUtil(mContext) : mSdCardUtil;
        mGuideManager = mGuideManager == null ? new GuideManager(mContext) : mGuideManager;
        showMYCompanyView(false);
        getUserState();
    }

    @Override
    public void onDestroy() {
        mEACPClient = null;
        mSdCardUtil = null;
        mGuideManager = null;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The popup and its three buttons are built on the first tap and reused afterwards. Each show
     * dims the host window to half opacity, and the dismiss listener set here restores full
     * opacity however the popup closes.
     */
    private void showPopWindow(View v) {

        if (mPopupWindow == null) {
            View contentView = View.inflate(mContext, R.layout.popup_update_header, null);
            TextView tvchoicePhoto = (TextView) contentView.findViewById(R.id.tv_choicePhoto);
            TextView tvtakephoto = (TextView) contentView.findViewById(R.id.tv_takephoto);
            TextView canlechoice = (TextView) contentView.findViewById(R.id.tv_cancel);
            tvchoicePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Picking from the gallery is refused without a network connection; the popup
                    // closes in both branches.
                    if (SystemUtil.hasInternetConnected(mContext)) {
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 5501);
                    } else {
                        CustomToast.makeText(mContext, R.string.error_NO_newWork, 1000);
                    }
                    mPopupWindow.dismiss();
                }
            });
            tvtakephoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // The target file is created before the SD card check. If creating it
                        // throws, the error is only printed and no camera opens, but the popup
                        // still closes.
                        File headFile = mSdCardUtil.creatSDFile(TAKEPHOTO_PATH);
                        if (SdcardFileUtil.isSDCardAvailable()) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
                            startActivityForResult(intent, 5502);
                        } else {
                            CustomToast.makeText(mContext, R.string.personal_ui_sdcard_cant_user, CustomToast.LENGTH_SHORT);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mPopupWindow.dismiss();
                }
            });
            canlechoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();

                }
            });
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.ShareBoardPopupAnimation);
        }
        backgroundAlpha(0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity. The alpha applies to its whole window, so 0.5 dims
        // everything behind the popup and 1 restores it.
        Activity act = (Activity) mContext;
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        act.getWindow().setAttributes(lp);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 切割图片
     *
     */
    public void cropPhoto(Uri aUri) {
        // Asks the crop activity for a 1:1 crop scaled to 300x300 pixels and returned inline as a
        // bitmap, not written to a file. The result arrives under 5503.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(aUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 5503);
    }

    /**
     * Writes the inline bitmap to PHOTO_PATH and uploads that file; without a bitmap nothing
     * happens. On failure the error code becomes a string resource name, so code 12 looks up
     * NRJ_ERROR_CODE_12. On success the host's personal fragment reloads its header.
     */
    private void cutPicture(Intent aData) {
        Bitmap bitmap = (Bitmap) aData.getExtras().get("data");
        if (bitmap != null) {
            setPicToSDCard(bitmap);
            File file = mSdCardUtil.getFile(PHOTO_PATH);
            headImgaeUploadHandler = mEACPClient.uploadHeadIcon(file, new EACPClient.OnUpdateHeadIconListener() {
                @Override
                public void OnUpdateHeadIconSuccess(String imgPath) {
                    CustomToast.makeText(mContext, R.string.upload_file_success, 1000);

                    /**
                     * 请求主界面头像更新
                     */
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).getPersonalFragment().refreshShowData(true);
                    }
                }

                @Override
                public void OnUpdateHeadIconFailure(ErrorInfo errorInfo) {
                    CustomToast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + errorInfo.errorCode), 1000);
                }
            });
        }
    }

    /**
     * Saves a quality-100 JPEG only when the SD card is available. The stream is flushed and
     * closed in finally whether or not compress succeeded, and IO errors are only printed.
     */
    private void setPicToSDCard(Bitmap mBitmap) {
        if (SdcardFileUtil.isSDCardAvailable()) {
            FileOutputStream b = null;
            try {
                File headFile = mSdCardUtil.creatSDFile(PHOTO_PATH);
                b = new FileOutputStream(headFile);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (b != null) {
                    try {
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Every value shown comes from shared preferences, so the rows reflect whatever the editor
     * screens saved. accountType defaults to 1: type 1 shows the account name with no arrow, while
     * any other type shows a bound or unbound status from attach_weixin plus an arrow. The avatar
     * URL is formatted from Config.mHeadBucket and the user id only on the first call, then
     * reused.
     */
    public void refreshShowData(boolean refreshHeader) {
        userid = SharedPreference.getUserId(mContext);
        String account = SharedPreference.getString("account", "", mContext);
        String email = SharedPreference.getString("useremail", "", mContext);
        String userName = SharedPreference.getString("username", "", mContext);
        int accountType = SharedPreference.getInt("accountType", 1, mContext);
        if (accountType == 1) {
            sivSettingAccount.setDirectionVisible(View.GONE);
            sivSettingAccount.setContentText(account);
        } else {
            if (SharedPreference.getBoolean("attach_weixin", false, mContext)) {
                sivSettingAccount.setContentText("已绑定微信");
            } else {
                sivSettingAccount.setContentText("未绑定微信");
            }

            sivSettingAccount.setDirectionVisible(View.VISIBLE);
        }
        sivSettingName.setContentText(userName);
        sivSettingEmail.setContentText(email);
        if (refreshHeader) {
            getHeadIconUrl = getHeadIconUrl == null ? String.format("http://%s.oss-cn-hangzhou.aliyuncs.com/%s", Config.mHeadBucket, userid) : getHeadIconUrl;
            mImageLoader.displayImage(getHeadIconUrl, imgUser);
        }

    }

    /**
     * 用户企业信息
     */
    public void getUserState() {
        // Stops the earlier user-state request before starting a new one, so at most one is
        // pending and its handle is the one onDestroyView cancels. On success the company row
        // shows only if the user belongs to a team; a failure leaves the row unchanged.
        mEACPClient.stopRequest(getUserStateHandler);
        getUserStateHandler = mEACPClient.getUserop(new EACPClient.GetUserRopCallBack() {
            @Override
            public void getUserRopSuccess(boolean hasBelongTeam, boolean hasApplyTeam, String belongTeamId, String belongTeamName, String applyTeamName) {
                if (hasBelongTeam) {
                  showMYCompanyView(true);

                }else {
                    showMYCompanyView(false);
                }

            }

            @Override
            public void getUserRopFailure(ErrorInfo info) {

            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both tracked requests are cancelled only while the client still exists. The client
        // itself is kept until onDestroy, while the SD card and guide helpers are dropped here and
        // rebuilt by the next lazy load.
        if (mEACPClient != null) {
            mEACPClient.stopRequest(getUserStateHandler);
            mEACPClient.stopRequest(headImgaeUploadHandler);
        }
        mSdCardUtil = null;
        mGuideManager = null;

    }
}

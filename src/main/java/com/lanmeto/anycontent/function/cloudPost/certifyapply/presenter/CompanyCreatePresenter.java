/*
 * Runs the create-company screen, from captcha to SMS code to company creation and certification.
 * The captcha dialog loads a captcha image through the model and keeps the cookie that came with
 * it, and smsSend sends that cookie with the SMS request. createCompany checks its input and calls
 * the create API. On success it sets the company-admin flag and applies for certification, using
 * the new cid and the cid of the CompanyInfo given to initData. Whether that application succeeds
 * or fails, the success screen opens and the view finishes. initData must run first, and each
 * request handle is stopped before it is replaced and again in detachView.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.CertyfyApplyClient;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lanmeto.anycontent.common.Config;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.model.CompanyCreateModel;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.CompanyCreateSucessActivity;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.CompanyCreateView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.SystemUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;
import com.lzy.okgo.OkGo;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class CompanyCreatePresenter extends BasePresenter<BaseView> {
    private CompanyCreateView view;
    /**
     * Handles of in-flight requests. Each is stopped before a new request of the same kind is
     * started, so at most one of each kind runs at a time.
     */
    private HttpHandler<String> mCreateCHandler;
    private HttpHandler<String> appLyHandler;
    private SubSrcibCompClient scClient;
    private CertyfyApplyClient applyClient;
    /**
     * Company given to initData; its cid is passed as cCid to applyCertify and, with the object
     * itself, to the success screen.
     */
    private CompanyInfo info;
    private HttpHandler<String> smsSendHandler;
    /**
     * These three views are set only when alertImageCodeDialog inflates its layout; until then
     * ivCode is null and changeCode does nothing.
     */
    EditText etCode;
    ImageView ivCode;
    TextView tvChangeCode;
    private CompanyCreateModel model;
    /**
     * Cookie returned with the latest captcha image, sent with sendApplySMS and replaced each time
     * a new image loads.
     */
    private String cookies;

    public CompanyCreatePresenter(Context context) {
        super(context);
    }

    /**
     * Casts getView(), so the view must already be attached; every other method relies on the
     * clients and model created here.
     */
    public void initData(CompanyInfo INfo) {
        view = (CompanyCreateView) getView();
        scClient = new SubSrcibCompClient(mContext);
        applyClient = new CertyfyApplyClient(mContext);
        model = new CompanyCreateModel(mContext);
        info = INfo;
    }


    /**
     * code is the captcha text typed in the dialog; if it is empty a toast is shown and no request
     * is made.
     */
    public void smsSend(String mobile, String code) {
        if (TextUtils.isEmpty(code)) {
            CustomToast.makeText(mContext, "请输入验证码", 1000);
        } else {
            applyClient.stopRequest(smsSendHandler);
            smsSendHandler = applyClient.sendApplySMS(mobile, code,cookies,
                    new CertyfyApplyClient.OnPhoneCodeSendCallback() {
                        @Override
                        public void onSuccess() {
                            SystemUtil.hideInputMethodManager(etCode, mContext);
                            CustomToast.makeText(mContext, "验证码已经发送到您的手机,请注意查收", 1000);
                        }

                        @Override
                        public void onFailure(ErrorInfo info) {
                            if (info != null) {
                                // The error code picks a string resource by name, so errorCode 12
                                // looks up NRJ_ERROR_CODE_12.
                                Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + info.errorCode), Toast.LENGTH_SHORT).show();
                            } else {
                                CustomToast.makeText(mContext, "验证码发送失败,请重新输入", 1000);
                            }
                        }
                    });
        }
    }

    /**
     * The checks run in order and the first one that fails shows its toast and stops. Name and
     * email are trimmed before checking, the SMS code is not, and cName and email must not be
     * null.
     */
    public void createCompany(final String cName, String email, String codeSend) {
        if (TextUtils.isEmpty(cName.trim())) {
            CustomToast.makeText(mContext, "企业名称不能为空!", 1000);
        } else if (TextUtils.isEmpty(email.trim())) {
            //企业邮箱不能为空
            CustomToast.makeText(mContext, "请先去个人信息页面完善邮箱信息!", 1000);
        } else if (!StringUtil.isEmail(email.trim())) {
            CustomToast.makeText(mContext, "邮箱格式错误,请先去个人信息页面修改邮箱信息!", 1000);
        } else if (TextUtils.isEmpty(codeSend)) {
            //验证码不能为空
            CustomToast.makeText(mContext, "手机验证码不能为空!", 1000);
        } else {
            applyClient.stopRequest(mCreateCHandler);
            mCreateCHandler = applyClient.createCompany(cName, email, codeSend, new CertyfyApplyClient.OnCompanyCreateCallback() {

                @Override
                public void onSuccess(String cid) {
                    //创建企业成功
                    SharedPreference.putBoolean("isCompanyAdmin", true, mContext);
                    // Links the new company's cid to the cid of the company given to initData.
                    applyCertify(cid, info.cid, cName);
                }

                @Override
                public void onFailure(ErrorInfo einfo) {
                    CustomToast.makeText(mContext, TextUtils.isEmpty(einfo.errorMsg) ? "创建企业失败" : einfo.errorMsg, 1000);
                }
            });
        }
    }

    /**
     * Does nothing when cid is null or empty. Both callbacks open the same success screen with the
     * original company and a new CompanyInfo holding cName and cid, then finish the view.
     */
    public void applyCertify(final String cid, String cCid, final String cName) {
        if (!TextUtils.isEmpty(cid)) {
            scClient.stopRequest(appLyHandler);
            appLyHandler = scClient.applyCertify(cid, cCid, new SubSrcibCompClient.OnSubscribeCompanyListener() {
                @Override
                public void OnSubscribeCompanySuccess() {
                    // Event code 1001 is posted on the EventBus only when the application
                    // succeeds.
                    EventBus.getDefault().post(new Events.CloudCertifyApplyEvent(1001, null));
                    // This local info hides the field, which is why the field is reached as
                    // CompanyCreatePresenter.this.info.
                    CompanyInfo info = new CompanyInfo();
                    info.name = cName;
                    info.cid = cid;
                    mContext.startActivity(CompanyCreateSucessActivity.newIntent(mContext, CompanyCreatePresenter.this.info, CompanyCreatePresenter.this.info.cid, info));
                    view.onFinish();
                }

                @Override
                public void OnSubscribeCompanyFailure(ErrorInfo eInfo) {
                    if (eInfo != null) {
                        Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + eInfo.errorCode), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "凭证申请失败!", Toast.LENGTH_SHORT).show();
                    }
                    CompanyInfo info = new CompanyInfo();
                    info.name = cName;
                    info.cid = cid;
                    mContext.startActivity(CompanyCreateSucessActivity.newIntent(mContext, CompanyCreatePresenter.this.info, CompanyCreatePresenter.this.info.cid, info));
                    view.onFinish();
                }
            });
        }
    }

    /**
     * Stores the inflated views in fields so changeCode and the SMS callback can reach them, and
     * loads the first captcha image at once.
     */
    public void alertImageCodeDialog(final String mobile) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_sendsms, null);
        etCode = (EditText) view.findViewById(R.id.et_image_code);
        ivCode = (ImageView) view.findViewById(R.id.iv_code);
        tvChangeCode = (TextView) view.findViewById(R.id.tv_change_code);
        tvChangeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCode();
            }
        });
        changeCode();
        int mainColor = mContext.getResources().getColor(R.color.main_red);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, 0, mainColor, mainColor, -1, view);
        builder.setMessage("");
        builder.setTitle("动态验证");
        builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemUtil.hideInputMethodManager(etCode, mContext);
                        dialog.dismiss();
                    }
                });

        builder.setSureButton(ValuesUtil.getString(R.string.ok, mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty code keeps the dialog open with a toast. Otherwise the dialog
                        // is dismissed once smsSend has been started.
                        String code = String.valueOf(etCode.getText()).trim();
                        if (TextUtils.isEmpty(code)) {
                            CustomToast.makeText(mContext, "请输入验证码", 1000);
                        } else {
                            SystemUtil.hideInputMethodManager(etCode, mContext);
                            smsSend(mobile, code);
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Each successful load replaces the shown bitmap and the stored cookie; a failed load leaves
     * both as they were.
     */
    public void changeCode() {
        if (ivCode != null) {
            model.getImageCode(getCodeImageUrl(), new CompanyCreateModel.OnIMgaegetCallBack() {
                @Override
                public void onSuccess(Bitmap Bitmap, String cookie) {
                    cookies = cookie;
                    ivCode.setImageBitmap(Bitmap);
                }

                @Override
                public void onFailure(ErrorInfo info) {

                }
            });
        }
    }

    /**
     * Adds a random int as the query, giving each request a different URL. Since nextInt spans the
     * whole int range, the value can be negative, for example getcode?-48213.
     */
    public String getCodeImageUrl() {
        Random mRandom = new Random();
        return String.format("%s/api/file/getcode?%s", Config.mDomain, mRandom.nextInt());
    }

    /**
     * Stops all four request kinds before the base class detaches. The image request is cancelled
     * through the model's OkGo tag rather than a handle.
     */
    @Override
    public void detachView() {
        applyClient.stopRequest(mCreateCHandler);
        scClient.stopRequest(appLyHandler);
        applyClient.stopRequest(smsSendHandler);
        OkGo.getInstance().cancelTag(CompanyCreateModel.onImageCodeGetTag);
        super.detachView();
    }
}

/*
 * Checks a name and an optional email for completing a user's profile, saves them on the server
 * one after the other, then sends the user on. startCompleteUserInfo validates the input and
 * updates the name; on success it either updates the email or finishes. For loginType 103 it then
 * calls changeFirstLogin on the third-party login client. While isCheckUserInfo is true, it also
 * fetches the company role and stores it in SharedPreference before opening the main screen.
 * initData must run first, because it sets mView and both clients.
 */
package com.lanmeto.anycontent.function.userinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.TirdeLoginClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.userinfo.view.impl.CompleteUserInfoView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.StringUtil;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

public class CompleteUserInfoPresenter extends BasePresenter<BaseView> {
    private CompleteUserInfoView mView;
    private EACPClient client = null;
    private TirdeLoginClient thidrLoginClent=null;
    /**
     * setNameCallBack holds the handle of the latest name request so cancelSetNameRequest can stop
     * it.
     */
    private HttpHandler<String> setNameCallBack, setEmailCallBack, mGetUserCompanyInfoCallBack;
    /**
     * Compared with 103 after a successful save to choose between changeThirdLoginState and going
     * straight to the main screen.
     */
    private int loginType;
    /**
     * Defaults to true and is read only in changeThirdLoginState, where it decides whether the
     * company role is fetched before leaving.
     */
    private boolean isCheckUserInfo = true;

    public CompleteUserInfoPresenter(Context context) {
        super(context);
    }

    /**
     * Sets mView from the attached view and creates both clients, which the other methods use
     * without null checks, so this must come before any other call.
     */
    public void initData(int loginType) {
        mView = (CompleteUserInfoView) getView();
        client = new EACPClient(mContext);
        thidrLoginClent=new TirdeLoginClient(mContext);
        this.loginType = loginType;
    }

    public void startCompleteUserInfo(final String name, final String email, final boolean updateEmail) {
        // Checks run in order and stop at the first failure, each with a toast. They reject an
        // empty name, a name equal to the stored account, and a getStrBytes count above 30 (30
        // passes, 31 fails). Only when updateEmail is true do they also reject an empty or
        // malformed email.
        if (TextUtils.isEmpty(name)) {
            CustomToast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_name_not_empty, mContext), 1000);
        } else if (name.equals(SharedPreference.getString("account", "", mContext))) {
            CustomToast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_name_not_eqauls_account, mContext), 1000);
        } else if (StringUtil.getStrBytes(name) > 30) {
            CustomToast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_name_error, mContext), 1000);
        } else if (updateEmail) { //设置邮箱
            if (TextUtils.isEmpty(email)) {
                CustomToast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_email_not_empty, mContext), 1000);
            } else if (!StringUtil.isEmail(email)) {
                CustomToast.makeText(mContext, ValuesUtil.getString(R.string.personal_ui_email_error, mContext), 1000);
            } else {
                // The loading page stays up across both the name and the email request, and only a
                // final outcome callback hides it.
                mView.showLoadingPage(true);
                //设置姓名
                cancelSetNameRequest();
                setNameCallBack = client.updateUserName(name, new EACPClient.IUpdateUserNameCallBack() {
                    @Override
                    public void updateUserNameSuccess(String userName) {
                        // Stores the name the user typed, not the userName passed back by the
                        // client.
                        SharedPreference.putString("username", name, mContext);
                        // The email update starts only after the name is saved; a name failure
                        // ends the chain before any email request.
                        setUserEmail(email);
                    }

                    @Override
                    public void updateUserNameFailure(ErrorInfo errorInfo) {
                        mView.showLoadingPage(false);
                        CustomToast.makeText(mContext, TextUtils.isEmpty(errorInfo.errorMsg) ? ValuesUtil.getString(R.string.personal_ui_update_name_failure, mContext) : errorInfo.errorMsg, 1000);
                    }
                });
            }
        } else {
            // Reached with updateEmail false, so a successful name save here finishes the flow.
            mView.showLoadingPage(true);
            //设置姓名
            cancelSetNameRequest();
            setNameCallBack = client.updateUserName(name, new EACPClient.IUpdateUserNameCallBack() {
                @Override
                public void updateUserNameSuccess(String userName) {
                    SharedPreference.putString("username", name, mContext);
                    if (updateEmail) {
                        setUserEmail(email);
                    } else {
                        CustomToast.makeText(mContext, "信息完善成功" , 1000);
                        // For loginType 103 the loading page stays on and changeThirdLoginState
                        // hides it; other types hide it and go straight to the main screen.
                        if(loginType==103){
                            changeThirdLoginState();
                        }else {
                            mView.showLoadingPage(false);
                            mView.GoToMainActivity();
                        }
                    }
                }

                @Override
                public void updateUserNameFailure(ErrorInfo errorInfo) {
                    mView.showLoadingPage(false);
                    CustomToast.makeText(mContext, TextUtils.isEmpty(errorInfo.errorMsg) ? ValuesUtil.getString(R.string.personal_ui_update_name_failure, mContext) : errorInfo.errorMsg, 1000);
                }
            });
        }
    }

    public void setUserEmail(final String email) {
        cancelSetEmailRequest();
        client.updateEmail(email, new EACPClient.IUpdateEmailCallBack() {
            @Override
            public void updateEmailSuccess(String uuid) {
                CustomToast.makeText(mContext, "信息完善成功" , 1000);
                // The email is saved locally only after the server accepts it.
                SharedPreference.putString("useremail", email, mContext);
                if(loginType==103){
                    changeThirdLoginState();
                }else {
                    mView.showLoadingPage(false);
                    mView.GoToMainActivity();
                }
            }

            @Override
            public void updateEmailFailure(ErrorInfo errorInfo) {
                mView.showLoadingPage(false);
                CustomToast.makeText(mContext, TextUtils.isEmpty(errorInfo.errorMsg) ? "邮箱修改失败" : errorInfo.errorMsg, 1000);
            }
        });
    }

    public void changeThirdLoginState() {
        // Both outcomes hide the loading page, and a failure here still opens the main screen.
        thidrLoginClent.changeFirstLogin(new TirdeLoginClient.OnChangefirstLoginCallBack() {
            @Override
            public void success() {
                mView.showLoadingPage(false);
                if(isCheckUserInfo){
                    checkUserInfo();
                }else{
                    mView.GoToMainActivity();
                }
            }

            @Override
            public void failure(ErrorInfo errorInfo) {
                mView.showLoadingPage(false);
                mView.GoToMainActivity();
            }
        });
    }

    private void checkUserInfo() {
        // Shows the loading page again, because changeThirdLoginState hid it just before this
        // call.
        mView.showLoadingPage(true);
        mGetUserCompanyInfoCallBack=client.getUserCompanyInfo(SharedPreference.getTokenId(mContext),SharedPreference.getUserId(mContext), new EACPClient.OnGetUserCompanyInfoListener() {
            @Override
            public void onSuccess(boolean isAdmin, String cid, String adminName) {
                mView.showLoadingPage(false);
                // Writes three role flags so exactly one is true. The user is an admin when
                // isAdmin is set, a plain user when cid is the string "false", and a company
                // member otherwise. Only members keep adminName; for example, isAdmin false with
                // cid "false" gives isUser true and an empty companyId.
                if (isAdmin) {
                    SharedPreference.putBoolean("isCompanyAdmin",true,mContext);
                    SharedPreference.putBoolean("isCompanyMember",false,mContext);
                    SharedPreference.putBoolean("isUser",false,mContext);
                    SharedPreference.putString("companyId",cid,mContext);
                    SharedPreference.putString("companyAdminName","",mContext);
                } else {
                    if("false".equals(cid)){
                        SharedPreference.putBoolean("isCompanyAdmin",false,mContext);
                        SharedPreference.putBoolean("isCompanyMember",false,mContext);
                        SharedPreference.putBoolean("isUser",true,mContext);
                        SharedPreference.putString("companyId","",mContext);
                        SharedPreference.putString("companyAdminName","",mContext);
                    }else{
                        SharedPreference.putBoolean("isCompanyAdmin",false,	mContext);
                        SharedPreference.putBoolean("isCompanyMember",true,mContext);
                        SharedPreference.putBoolean("isUser",false,mContext);
                        SharedPreference.putString("companyId",cid,mContext);
                        SharedPreference.putString("companyAdminName",adminName,mContext);
                    }
                }
                mView.GoToMainActivity();
            }

            @Override
            public void onError(ErrorInfo errorinfo) {
                mView.showLoadingPage(false);
                // Unlike the earlier failures, failing to read the company role sends the user
                // back to the login screen.
                CustomToast.makeText(mContext,R.string.toast_login_getservice_fail,1000);
                mView.GoToLoginActivity();
            }
        });
    }

    /**
     * Does nothing when no name request has been started.
     */
    public void cancelSetNameRequest() {
        if (setNameCallBack != null) {
            setNameCallBack.cancel();
        }
    }

    public void cancelSetEmailRequest() {
        if (setNameCallBack != null) {
            setNameCallBack.cancel();
        }
    }

    @Override
    public void detachView() {
        // Cancels pending requests before the base class detaches the view.
        cancelSetNameRequest();
        cancelSetEmailRequest();
        super.detachView();
    }

    public boolean isCheckUserInfo() {
        return isCheckUserInfo;
    }

    /**
     * Passing false skips the company-role lookup after changeThirdLoginState succeeds and opens
     * the main screen directly.
     */
    public void setCheckUserInfo(boolean checkUserInfo) {
        isCheckUserInfo = checkUserInfo;
    }
}

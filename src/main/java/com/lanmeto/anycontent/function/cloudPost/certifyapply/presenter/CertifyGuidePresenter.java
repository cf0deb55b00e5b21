/*
 * Drives the screen where a user asks for an access credential to one company's private content.
 * start stores the target company, creates the network clients, and looks up the company's E3
 * validation system to enable or disable that part of the view. checkUserState asks the server for
 * the user's team status and, together with the admin and member flags kept in SharedPreference,
 * picks which dialog to show. That dialog's confirm button then calls applyCertify,
 * remindAdminApplyCertify or opens JoinCompanyActivity. Each request keeps its HttpHandler in a
 * field, so a new request stops the previous one of its kind, and detachView stops all five. start
 * must run before the other methods, since they read info, mView and the clients it sets.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.CertyfyApplyClient;
import com.lanmeto.anycontent.client.CloudPost.SubSrcibCompClient;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.client.Message.MessageApi;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.db.RemindDao;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.db.RemindInfo;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.model.E3ValidateModel;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.JoinCompanyActivity;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.CertifyGuideView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;

/**
 *@Description 申请企业认证界面触发功能控制器
 */
public class CertifyGuidePresenter extends BasePresenter<BaseView>{

    /**
     * Target company passed to start; its cid and name feed every request and dialog message.
     */
    private CompanyInfo info;
    /**
     * Cast from getView() in start; the callbacks below update the screen through it.
     */
    private CertifyGuideView mView;
    private SubSrcibCompClient mClient;
    /**
     * Each HttpHandler field holds the latest request of one kind, so it can be stopped before a
     * repeat call or on detach.
     */
    private HttpHandler<String> mCertifyHandler;
    private EACPClient userClient;
    private HttpHandler<String> mGetUserStateHandler;
    private HttpHandler<String> mCancelCCertifyHandler;
    private CertyfyApplyClient cClient;
    private MessageApi mMessageApi;
    private HttpHandler<String> mRemindHandler;
    /**
     * Remind records are keyed by userId and company cid; checkUserState reads them to skip a
     * repeat reminder.
     */
    private RemindDao dao;
    private String userId;
    private Context mContext;
    private E3ValidateModel e3Model;
    private HttpHandler<String> mE3InfoHandler;

    public CertifyGuidePresenter(Context context) {
        super(context);
        this.mContext = context;
        // Read once here, so every remind record uses the user id stored when the presenter was
        // built.
        userId = SharedPreference.getUserId(mContext);
    }

    public void start(CompanyInfo info) {
        this.info = info;
        mView = (CertifyGuideView) getView();
        // Clients left from an earlier start call are reused; only the first call creates them.
        this.mClient = mClient == null ? new SubSrcibCompClient(mContext) : mClient;
        this.userClient = userClient == null ? new EACPClient(mContext) : userClient;
        this.cClient = cClient == null ? new CertyfyApplyClient(mContext) : cClient;
        this.mMessageApi = mMessageApi == null ? new MessageApi(mContext) : mMessageApi;
        this.e3Model = e3Model == null ? new E3ValidateModel(mContext) : e3Model;
        // Unlike the clients, the dao is rebuilt on every start call.
        dao = new RemindDao(mContext);
        getE3Info();
    }

    public void getE3Info() {
        // Stops any earlier lookup so a late reply cannot overwrite this one, then disables the E3
        // view and shows loading until a callback clears it.
        e3Model.stopRequest(mE3InfoHandler);
        mView.setE3ViewEnable(false, "企业相关系统获取中");
        mView.showE3GetLoading(true);
        mE3InfoHandler =  e3Model.getE3Info(info.cid,new E3ValidateModel.OnGetE3InfoCallback() {
            @Override
            public void onSuccess(String e3Name,String url,String cid) {
                // The system name goes into the label, e.g. a name X gives "我是X用户", and the view
                // is enabled.
                mView.setE3ViewEnable(true,String.format("我是%s用户",e3Name));
                mView.showE3GetLoading(false);
            }

            @Override
            public void onFailure(ErrorInfo info) {
                // The code maps error code 100001 to the network-lost label; any other failure,
                // including a null info, gets the "no system configured" label. Both branches hide
                // the loading state.
                if(info != null && info.errorCode == 100001){
                    mView.setE3ViewEnable(false,"网络断开");
                    mView.showE3GetLoading(false);
                }else{
                    mView.setE3ViewEnable(false,"该企业没有配置相关认证系统");
                    mView.showE3GetLoading(false);
                }
            }
        });
    }

    /**
     * 申请企业认证
     */
    public void applyCertify(String cid) {
        // A null or empty cid does nothing: no request is sent and nothing is shown.
        if(!TextUtils.isEmpty(cid)){
            mClient.stopRequest(mCertifyHandler);
            // Sends the user's own company id from preferences (default "0") together with the
            // target cid.
            mCertifyHandler = mClient.applyCertify(
                    SharedPreference.getString("companyId", "0", mContext),
                    cid,
                    new SubSrcibCompClient.OnSubscribeCompanyListener() {
                        @Override
                        public void OnSubscribeCompanySuccess() {
                            // Posts event code 1001 so subscribers learn the application was sent,
                            // then disables the apply control with an in-progress label.
                            EventBus.getDefault().post(new Events.CloudCertifyApplyEvent(1001,null));
                            mView.setApplyCertifyViewEnable(false,"凭证申请中...");
                        }

                        @Override
                        public void OnSubscribeCompanyFailure(ErrorInfo info) {
                            if(info != null){
                                // The message is looked up by a resource name built from the error
                                // code, e.g. code 403 gives "NRJ_ERROR_CODE_403".
                                Toast.makeText(mContext,
                                        ResourceIdGetUtil.getStringId(mContext,"NRJ_ERROR_CODE_"+info.errorCode),
                                        Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext,"凭证申请出错,请稍后重试",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 提醒企业管理员
     */
    public void remindAdminApplyCertify() {
        // Creates the api if start has not, while the request still reads info, which only start
        // sets.
        mMessageApi = mMessageApi == null ? new MessageApi(mContext) : mMessageApi;
        mMessageApi.stopRequest(mRemindHandler);
        mRemindHandler = mMessageApi.remind(info.name, new MessageApi.OnRemindListener() {
            @Override
            public void onSuccess(boolean succes) {
                if (succes){
                    // A successful reminder stores state 1 for this user and company, using a
                    // local dao rather than the field.
                    RemindInfo infos = new RemindInfo(userId, info.cid, 1);
                    RemindDao dao = new RemindDao(mContext);
                    dao.add(infos);
                    CustomToast.makeText(mContext,"提醒发送成功，请等待管理员处理！", 1000);
                }else {
                    CustomToast.makeText(mContext,"提醒失败，稍后重试！", 1000);
                }
            }
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Error 403015 gets a fixed "possibly removed from the company" message; any other
                // error shows the server's errorMsg.
                if(errorInfo.errorCode == 403015){
                    CustomToast.makeText(mContext,"失败，您可能已被企业移除", 1000);
                }else{
                    CustomToast.makeText(mContext,errorInfo.errorMsg, 1000);
                }
            }
        });
    }

    /**
     * 检查用户状态
     */
    public void checkUserState(){
        // showApply(true) marks the check as busy; every path through both callbacks ends with
        // showApply(false).
        userClient.stopRequest(mGetUserStateHandler);
        mView.showApply(true);
        mGetUserStateHandler = userClient.getUserop(new EACPClient.GetUserRopCallBack() {
            @Override
            public void getUserRopSuccess(boolean isBelongTeam, boolean isApplyingTeam,String cid,String cname,String belongName) {
                        // Branch order matters: the local admin flag wins over the member flag,
                        // and only users with neither flag reach the server's isApplyingTeam case.
                        if (SharedPreference.getBoolean("isCompanyAdmin", false, mContext)) {
                            /**
                             * 企业管理员
                             */
                            alertOperationDialog(String.format(
                                    " 申请发送后，“%s”将会对您的企业“%s”的申请信息进行审核。点击“确定” " +
                                    "继续申请。", info.name, belongName) );
                        } else if (SharedPreference.getBoolean("isCompanyMember", false, mContext)){
                            /**
                             * 企业成员
                             */
                            RemindInfo remindInfo = dao.find(userId,info.cid);
                            // State 1 is the value written after a successful reminder, so a
                            // member who already reminded gets a toast instead of the dialog.
                            if (remindInfo.remindstate == 1){
                                CustomToast.makeText(mContext,"提醒发送成功，请等待企业管理员处理", 1000);
                                mView.showApply(false);
                                return;
                            }
                            alertOperationDialog(String.format(
                                    "您不是所在企业“%s”的企业管理员，没有权限申请“%s”的访问凭证。是否提醒管理员去申请？",
                                    belongName, info.name ));
                        } else if (isApplyingTeam){
                            /**
                             * 用户处于其他企业的申请状态
                             */
                            alertCompanyApplyingDialog(cid,cname);
                        }  else {
                            /**
                             * 普通用户
                             */
                            alertOperationDialog("私密内容的访问凭证只发放给企业用户，您现在尚未加入任何企业，是否继续？");
                        }
                        mView.showApply(false);
            }

            @Override
            public void getUserRopFailure(ErrorInfo errorInfo) {
                if(errorInfo != null){
                    Toast.makeText(mContext,
                            ResourceIdGetUtil.getStringId(mContext,"NRJ_ERROR_CODE_"+errorInfo.errorCode),
                            Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,"出错了,请重试",Toast.LENGTH_SHORT).show();
                }
                mView.showApply(false);
            }
        });
    }

    /**
     * Withdraws the user's pending request to join the company cid, with the busy state shown
     * until either callback runs.
     */
    public void cancelApplyCompany(String cid){
        cClient.stopRequest(mCancelCCertifyHandler);
        mView.showApply(true);
        mCancelCCertifyHandler = cClient.cancelApplyJoinCompany(cid,
                new CertyfyApplyClient.OnCancelApplyJoinCCallback() {
            @Override
            public void onSuccess() {
                mView.showApply(false);
                CustomToast.makeText(mContext, "撤销申请成功", 1000);
            }

            @Override
            public void onFailure(ErrorInfo info) {
                mView.showApply(false);
                if(info != null){
                    Toast.makeText(mContext,
                            ResourceIdGetUtil.getStringId(mContext,"NRJ_ERROR_CODE_"+info.errorCode),
                            Toast.LENGTH_SHORT).show();
                }else{
                    CustomToast.makeText(mContext, "撤销失败", 1000);
                }
            }
        });
    }

    /**
     * Builds a red-themed confirm dialog titled "凭证申请"; the cancel button only dismisses it.
     */
    public void alertOperationDialog(String msg) {
        int color = mContext.getResources().getColor(R.color.main_red);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0,color,color,-1,null);
        builder.setMessage(msg);
        builder.setTitle("凭证申请");

        builder.setCancelButton(ValuesUtil.getString(R.string.cancel,mContext),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                } );
        builder.setSureButton(ValuesUtil.getString(R.string.ok,mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,int i) {
                dialogInterface.dismiss();
                // The flags are read again at click time, using the same order as checkUserState:
                // admin applies, member reminds the admin, anyone else is sent to join the
                // company.
                if (SharedPreference.getBoolean("isCompanyAdmin", false, mContext)) {
                    /**
                     * 企业管理员
                     */
                    applyCertify(info.cid);
                } else if (SharedPreference.getBoolean("isCompanyMember", false, mContext)){
                    /**
                     * 企业成员
                     */
                    remindAdminApplyCertify();
                } else {
                    //普通用户没有加入企业
                    mContext.startActivity(JoinCompanyActivity.newIntent(mContext,info,info.cid));
                }
            }
        });

        builder.create().show();
    }

    /**
     * cid is final because the confirm listener below reads it after this method returns.
     */
    public void alertCompanyApplyingDialog(final String cid,String cname) {
        int color = mContext.getResources().getColor(R.color.main_red);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0,color,color,-1,null);
        builder.setMessage(String.format("您正在申请加入企业“%s”，点击“继续”则将撤销您的申请。",cname));
        builder.setTitle("撤销申请");

        builder.setCancelButton(ValuesUtil.getString(R.string.cancel,mContext),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        } );

        builder.setSureButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // After a cancel, only a toast follows; the user has to start the credential check
                // again.
                cancelApplyCompany(cid);
            }
        });
        builder.create().show();

    }

    @Override
    public void detachView() {
        // Asks each client to stop its pending request before the view is detached, since every
        // callback uses mView or mContext.
        cClient.stopRequest(mCancelCCertifyHandler);
        userClient.stopRequest(mGetUserStateHandler);
        mMessageApi.stopRequest(mRemindHandler);
        mClient.stopRequest(mCertifyHandler);
        e3Model.stopRequest(mE3InfoHandler);
        super.detachView();
    }
}

/*
 * Drives a company detail screen where the user subscribes to a company, loads its details and
 * tries to get an access credential for it. Each action cancels its previous in-flight request
 * through the stored handler, starts a new one on a network client, and reports back to the view,
 * through toasts or an EventBus event. checkUserState is the entry point for credentials: based on
 * stored role flags and server state, it opens a confirmation dialog that leads to applyCertify,
 * remindAdminApplyCertify, the join-company screen or cancelApplyCompany. start() must run before
 * these methods, and detachView() stops every outstanding request.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.presenter;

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
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.CertifyGuideActivity;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.JoinCompanyActivity;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.impl.ICompanySubscribtView;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;

public class CompanySubscribtPresenter extends BasePresenter<BaseView> {
    private ICompanySubscribtView mView;
    private SubSrcibCompClient mClient;
    private CertyfyApplyClient cClient;
    private EACPClient userClient;
    private MessageApi mMessageApi;
    private Context mContext;
    /**
     * Current company; replaced by getCompanyMessage and read later by the dialogs, the reminder
     * and the guide navigation, so those act on the most recently fetched data.
     */
    private CompanyInfo info;
    private RemindDao dao;
    /**
     * Read once in the constructor, so a user switch after construction is not reflected in
     * reminder records.
     */
    private String userId;


    /**
     * One handler per request kind is kept so a repeated call, or detachView, can stop the earlier
     * request of that kind.
     */
    private HttpHandler<String> mCancelCCertifyHandler; //取消申请
    private HttpHandler<String> mGetUserStateHandler;
    private HttpHandler<String> mRemindHandler;
    private HttpHandler<String> mCMessageHandler;  //获取企业信息
    private HttpHandler<String> mCertifyHandler; //申请证书
    private HttpHandler<String> mSubscribtHandler; //订阅
    public CompanySubscribtPresenter(Context context, CompanyInfo info) {
        super(context);
        this.mContext = context;
        this.info=info;
        this.userId = SharedPreference.getUserId(mContext);
    }

    /**
     * Clients are created only once and kept on later calls, but the view and the reminder DAO are
     * refreshed each time; every request method dereferences these fields, so calling them before
     * start() throws a NullPointerException.
     */
    public void start() {
        mView=(ICompanySubscribtView)getView();
        mClient = mClient == null ? new SubSrcibCompClient(mContext) : mClient;
        userClient = userClient == null ? new EACPClient(mContext) : userClient;
        cClient = cClient == null ? new CertyfyApplyClient(mContext) : cClient;
        mMessageApi = mMessageApi == null ? new MessageApi(mContext) : mMessageApi;
        dao = new RemindDao(mContext);
    }

    /**
     * 订阅
     * @param info
     */
    public void subscribCompany(final CompanyInfo info) {
        if (info == null) {
            CustomToast.makeText(mContext, "订阅出错,请重试", 1000);
            return;
        }
        // The previous subscribe request is stopped first, so at most one is in flight and a late
        // reply from an old request cannot update the view.
        mClient.stopRequest(mSubscribtHandler);
        mView.setSubscribViewEnable(false,"订阅中...");
        mSubscribtHandler = mClient.subscribtCompany(info.cid,new SubSrcibCompClient.OnSubscribeCompanyListener() {
            @Override
            public void OnSubscribeCompanySuccess() {
                // On success the button stays disabled with no label change, and the subscribed
                // icon is shown; the event carries the company so other screens can react.
                mView.setSubscribViewEnable(false,null);
                mView.showSubscribedIcon(true);
                EventBus.getDefault().post(new Events.CloudCSubscribtEvent(1001,info));
            }

            @Override
            public void OnSubscribeCompanyFailure(ErrorInfo error) {
                if (error != null) {
                    // The error code picks a string resource by name, e.g. a code of 123 looks up
                    // NRJ_ERROR_CODE_123.
                    Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + error.errorCode), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "订阅出错,请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 申请证书
     */
    public void applyCertify(String cid) {
        if (TextUtils.isEmpty(cid))
            return;
        mClient.stopRequest(mCertifyHandler);
        // The first argument is the user's own stored company id, defaulting to "0" when none is
        // saved; cid is the company whose credential is requested.
        mCertifyHandler = mClient.applyCertify(SharedPreference.getString("companyId", "0", mContext),cid, new SubSrcibCompClient.OnSubscribeCompanyListener() {
            @Override
            public void OnSubscribeCompanySuccess() {
                // The event is posted before the view update; on success the apply control is
                // disabled with a pending label instead of being re-enabled.
                EventBus.getDefault().post(new Events.CloudCertifyApplyEvent(1001, null));
                mView.setApplyCertifyViewEnable(false,"凭证申请中...");
            }

            @Override
            public void OnSubscribeCompanyFailure(ErrorInfo error) {
                if (error != null) {
                    Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + error.errorCode), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "凭证申请出错,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void getCompanyMessage(String cid){
        if(TextUtils.isEmpty(cid))
            return;
        mClient.stopRequest(mCMessageHandler);
        mCMessageHandler = mClient.getCompanyMessage(cid, new SubSrcibCompClient.OnGetCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfo mInfo) {
                // Overwrites the shared info, so later dialogs and reminders use these fetched
                // values, not the ones passed to the constructor.
                info=mInfo;
                mView.initCData(info);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                CustomToast.makeText(mContext, "企业信息获取失败", 1000);
            }
        });
    }

    /**
     * 提醒企业管理员申请凭证
     */
    public void remindAdminApplyCertify() {
        // Created lazily here as well, because this method can be reached from a dialog click
        // without relying on start().
        mMessageApi = mMessageApi == null ? new MessageApi(mContext) : mMessageApi;
        mMessageApi.stopRequest(mRemindHandler);
        mRemindHandler = mMessageApi.remind(info.name, new MessageApi.OnRemindListener() {
            @Override
            public void onSuccess(boolean succes) {
                // A false result from a completed request is treated as a failed reminder, not as
                // an error.
                if (succes) {
                    //添加当前提醒的信息
                    RemindInfo infos = new RemindInfo(userId, info.cid, 1);
                    RemindDao dao = new RemindDao(mContext);
                    dao.add(infos);

                    CustomToast.makeText(mContext, "提醒发送成功，请等待管理员处理！", 1000);
                } else {
                    CustomToast.makeText(mContext, "提醒失败，稍后重试！", 1000);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // This one code gets its own message about possibly having been removed from the
                // company; any other error shows the server's errorMsg text.
                if (errorInfo.errorCode == 403015) {
                    CustomToast.makeText(mContext, "失败，您可能已被企业移除", 1000);
                } else {
                    CustomToast.makeText(mContext, errorInfo.errorMsg, 1000);
                }

            }
        });
    }

    /**
     * 跳转到凭证引导页
     */
    public void goToCertifyGuideActivity(){
        mContext.startActivity(CertifyGuideActivity.newIntent(mContext, info,info.cid));
    }

    /**
     * 检测用户状况
     */
    public void checkUserState(){
        // Shows progress before the role check and hides it again on every exit path, including
        // the early return below.
        userClient.stopRequest(mGetUserStateHandler);
        mView.showApply(true);
        mGetUserStateHandler = userClient.getUserop(new EACPClient.GetUserRopCallBack() {
            @Override
            public void getUserRopSuccess(boolean isBelongTeam, boolean isApplyingTeam, String cid, String cname, String belongName) {
                // Branches are checked in a fixed order: the admin flag wins over the member flag,
                // and both win over the server's isApplyingTeam; only users with neither flag and
                // no pending application get the join prompt.
                if (SharedPreference.getBoolean("isCompanyAdmin", false, mContext)) {
                    alertOperationDialog(String.format(" 申请发送后，“%s”将会对您的企业“%s”的申请信息进行审核。点击“确定” 继续申请。",
                            info.name, belongName));
                } else if (SharedPreference.getBoolean("isCompanyMember", false, mContext)) {
                    // A member whose stored reminder for this company has state 1 gets a toast
                    // instead of a second reminder dialog.
                    if (dao.find(userId, info.cid).remindstate == 1) {
                        CustomToast.makeText(mContext, "提醒发送成功，请等待企业管理员处理", 1000);
                        mView.showApply(false);
                        return;
                    }
                    alertOperationDialog(String.format("您不是所在企业“%s”的企业管理员，没有权限申请“%s”的访问凭证。是否提醒管理员去申请？",
                            belongName, info.name));
                } else if(isApplyingTeam){ //申请中
                    alertCompanyApplyingDialog(cid,cname);
                } else {
                    alertOperationDialog("私密内容的访问凭证只发放给企业用户，您现在尚未加入任何企业，是否继续？");
                }
                mView.showApply(false);
            }
            @Override
            public void getUserRopFailure(ErrorInfo error) {
                if(error!=null){
                    Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + error.errorCode), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, "出错了,请重试", Toast.LENGTH_SHORT).show();
                }

                mView.showApply(false);

            }
        });
    }

    /**
     * 撤销加入企业的申请
     * @param cid
     */
    public void cancelApplyCompany(String cid) {
        cClient.stopRequest(mCancelCCertifyHandler);
        mView.showApply(true);
        // Progress is hidden on both success and failure, so the view never stays in the loading
        // state after the callback.
        mCancelCCertifyHandler = cClient.cancelApplyJoinCompany(cid, new CertyfyApplyClient.OnCancelApplyJoinCCallback() {
            @Override
            public void onSuccess() {
                mView.showApply(false);
                CustomToast.makeText(mContext, "撤销申请成功", 1000);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                mView.showApply(false);
                if (error != null) {
                    Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + error.errorCode), Toast.LENGTH_SHORT).show();
                } else {
                    CustomToast.makeText(mContext, "撤销失败", 1000);
                }
            }
        });
    }


    /**
     * 操作dialog 你不属于任何1企业 你属于。。不是管理员
     *
     * @param msg
     */
    public void alertOperationDialog(String msg) {
        // The dialog text is built by the caller, while the confirm action is decided here
        // independently.
        int redColor = mContext.getResources().getColor(R.color.main_red);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0, redColor, redColor, -1,null);
        builder.setMessage(msg);
        builder.setTitle("凭证申请");
        builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setSureButton(ValuesUtil.getString(R.string.ok, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The role flags are read again at click time, not when the message was built, so
                // the action follows the stored flags as they are when the user confirms.
                if (SharedPreference.getBoolean("isCompanyAdmin", false, mContext)) {
                    applyCertify(info.cid);
                } else if (SharedPreference.getBoolean("isCompanyMember", false, mContext)) {
                    remindAdminApplyCertify();
                } else {
                    // Users with neither role flag are sent to join a company, with the current
                    // company and its cid passed along.
                    mContext.startActivity(JoinCompanyActivity.newIntent(mContext, info,info.cid));
                }
            }
        });
        builder.create().show();
    }


    /**
     * 正在申请加入某企业，确认是否撤回申请dialog
     */
    public void alertCompanyApplyingDialog(final String cid,String cname) {
        int redColor = mContext.getResources().getColor(R.color.main_red);
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext,0, redColor, redColor, -1,null);
        builder.setMessage(String.format("您正在申请加入企业“%s”，点击“继续”则将撤销您的申请。",cname));
        builder.setTitle("撤销申请");

        builder.setCancelButton(ValuesUtil.getString(R.string.cancel, mContext), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setSureButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming with "继续" withdraws the pending application to join the company named
                // in the message.
                cancelApplyCompany(cid);
            }
        });
        builder.create().show();
    }


    @Override
    public void detachView(){
        // Every request kind is stopped before the base class detaches the view, so no callback
        // runs against a view that is gone.
        cClient.stopRequest(mCancelCCertifyHandler);
        userClient.stopRequest(mGetUserStateHandler);
        mMessageApi.stopRequest(mRemindHandler);
        mClient.stopRequest(mCMessageHandler);
        mClient.stopRequest(mCertifyHandler);
        mClient.stopRequest(mSubscribtHandler);
        super.detachView();
    }
}

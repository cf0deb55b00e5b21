/*
 * Shows the result of asking to join a company. newIntent packs two CompanyInfo objects and two
 * int codes into extras; initData reads them back and initCData picks the message texts from the
 * join type and the remind type. The cancel-apply button sends a cancellation through
 * CertyfyApplyClient and keeps its handler so a later request or onDestroy can stop it. The
 * complete button and the back key both post a CloudApplyJoinCpanyEvent carrying the failure
 * remind code before leaving, and onSaveInstanceState writes the same four keys that newIntent
 * uses.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.CloudPost.CertyfyApplyClient;
import com.lanmeto.anycontent.client.EACPClient;
import com.lanmeto.anycontent.error.bean.ErrorInfo;
import com.lanmeto.anycontent.util.CustomToast;
import com.lanmeto.anycontent.util.ResourceIdGetUtil;
import com.lidroid.xutils.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 加入企业成功界面
 */
public class CompanyJoinSucessActivity extends BaseActivity<BasePresenter<BaseView>,BaseView> {

    /**
     * Bundle keys shared by newIntent, initData and onSaveInstanceState; all three must use the
     * same strings for the values to round-trip.
     */
    public static final String COMPANYINFO = "companyinfo";
    public static final String JOIN_COMPANYINFO = "join_companyinfo";
    public static final String TYPE = "type";
    public static final String REMIND_TYPE = "remind_type";

    //邮箱认证申请加入企业
    public static final int AAPLY_JOIN_FOR_EMAIL = 101;
    //管理员认证申请加入企业(等待管理员审核)
    public static final int AAPLY_JOIN_FOR_ADMIN_VERTIFY = 102;
    //提醒管理员认证成功
    public static final int REMIND_ADIMIN_CERTIFY_SUCCESS = 1001;
    //提醒管理员认证失败
    public static final int REMIND_ADIMIN_CERTIFY_FAILURE = 1002;


    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.tv_join_info)
    TextView tvJoinInfo;
    @Bind(R.id.tv_commit_info)
    TextView tvCommitInfo;
    @Bind(R.id.tv_complete)
    TextView tvComplete;
    @Bind(R.id.tv_cancel_apply)
    TextView tvCancelApply;

    /**
     * Handle of the latest cancel request, passed to stopRequest before a new cancel starts and
     * again in onDestroy.
     */
    private HttpHandler<String> cancelHandler;

    /**对应企业信息对象 {@link CompanyInfo} **/
    private CompanyInfo mCompanyInfo;
    /**用户加入的企业信息对象 {@link CompanyInfo} **/
    private CompanyInfo mJoinCompanyInfo;
    /**加入类型*/
    private int joinType = AAPLY_JOIN_FOR_ADMIN_VERTIFY;
    /**通知管理员认证是否成功:1001管理员验证成功,1002管理员验证失败*/
    private int remindType = REMIND_ADIMIN_CERTIFY_SUCCESS;

    private CertyfyApplyClient cClient;
    private EACPClient userClient;

    /**
     * initCData reads name from both CompanyInfo objects, so callers must pass non-null values for
     * both.
     */
    public static Intent newIntent(Context context, CompanyInfo companyInfo,
                                   CompanyInfo joinCompanyInfo,int type,int remindType) {
        Intent intent = new Intent(context, CompanyJoinSucessActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(COMPANYINFO, companyInfo);
        b.putParcelable(JOIN_COMPANYINFO, joinCompanyInfo);
        b.putInt(TYPE,type);
        b.putInt(REMIND_TYPE,remindType);
        intent.putExtras(b);
        return intent;
    }
    @OnClick({R.id.tv_complete, R.id.tv_cancel_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                // Posts the failure remind code whatever remindType holds, then leaves the screen.
                EventBus.getDefault().post(new Events.CloudApplyJoinCpanyEvent(REMIND_ADIMIN_CERTIFY_FAILURE,mJoinCompanyInfo));
                onBackPressed();
                break;
            case R.id.tv_cancel_apply://撤销申请
                cancelApplyCompany();
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_join_company_success, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        nivagationColor = titlbar.getBackgroundColor();
        cClient = new CertyfyApplyClient(mContext);
        userClient = new EACPClient(mContext);
        Intent intent = getIntent();
        Bundle b = null;
        // Intent extras take precedence; savedInstanceState is read only when getIntent returns
        // null.
        if (intent != null) {
            b = intent.getExtras();
        } else {
            b = savedInstanceState;
        }
        mCompanyInfo = b == null ? null : (CompanyInfo) b.getParcelable(COMPANYINFO);
        mJoinCompanyInfo = b == null ? null : (CompanyInfo) b.getParcelable(JOIN_COMPANYINFO);
        // getInt returns 0 for a missing key, so a bundle without TYPE gives joinType 0, which
        // takes the direct-join branch in initCData.
        joinType = b == null ? joinType : b.getInt(TYPE);
        remindType = b == null ? remindType : b.getInt(REMIND_TYPE);
        initCData();
        setNivagationBarListner();
    }

    public void initCData(){
        // Only 102 shows the waiting-for-review text and the cancel button; any other value, such
        // as 101 for email, counts as a direct join.
        if(joinType==AAPLY_JOIN_FOR_ADMIN_VERTIFY){//需要管理员审核
            tvJoinInfo.setText(String.format("您已申请加入%s,等待管理员审核",mJoinCompanyInfo.name));
            tvCommitInfo.setText(String.format("成功加入企业后,管理员将收到您关于“%s”的凭证申请提醒",mCompanyInfo.name));
            tvCancelApply.setVisibility(View.VISIBLE);
        }else{//直接加入(通过邮箱认证)
            // 1001 says the admin was already reminded; any other value, such as 1002, invites the
            // user to remind the admin instead.
            if(remindType==REMIND_ADIMIN_CERTIFY_SUCCESS){
                tvCommitInfo.setText(String.format("管理员已收到您关于“%s”的凭证申请提醒",mCompanyInfo.name));
            }else{
                tvCommitInfo.setText(String.format("您可以提醒管理员申请“%s”的凭证",mCompanyInfo.name));
            }
            tvJoinInfo.setText(String.format("您已成功加入%s",mJoinCompanyInfo.name));
            tvCancelApply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putParcelable(COMPANYINFO, mCompanyInfo);
        b.putParcelable(JOIN_COMPANYINFO, mJoinCompanyInfo);
        b.putInt(TYPE,joinType);
        b.putInt(REMIND_TYPE,remindType);
    }

    public void setNivagationBarListner(){
        titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
    }
    public void cancelApplyCompany(){
        // Stops the previous cancel request first; on the first tap cancelHandler is still null.
        cClient.stopRequest(cancelHandler);
        cancelHandler = cClient.cancelApplyJoinCompany(mJoinCompanyInfo.cid, new CertyfyApplyClient.OnCancelApplyJoinCCallback() {
            @Override
            public void onSuccess() {
                CustomToast.makeText(mContext,"撤销申请成功",1000);
                onBackPressed();
            }
            @Override
            public void onFailure(ErrorInfo error) {
                // The message resource is looked up by name built from the code, so errorCode 12
                // reads the string NRJ_ERROR_CODE_12.
                if(error!=null){
                    //提示
                    Toast.makeText(mContext, ResourceIdGetUtil.getStringId(mContext, "NRJ_ERROR_CODE_" + error.errorCode), Toast.LENGTH_SHORT).show();
                }else {
                    CustomToast.makeText(mContext,"撤销失败",1000);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back behaves like the complete button and posts the same failure event before
                // leaving.
                EventBus.getDefault().post(new Events.CloudApplyJoinCpanyEvent(REMIND_ADIMIN_CERTIFY_FAILURE,mJoinCompanyInfo));
                onBackPressed();
                break;
            default:
                break;
        }
        // The key is still passed to the base class after onBackPressed has already run.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // cClient is null if initData never ran, so the stop call is guarded.
        if (cClient != null) {
            cClient.stopRequest(cancelHandler);
        }
        mJoinCompanyInfo = null;
        mCompanyInfo = null;
        super.onDestroy();
    }
}

/*
 * Offers two ways to certify for a company: validation through a web page, or a user application
 * that goes through CertifyGuidePresenter. initData registers for EventBus events, reads the
 * company info and id from the intent or saved state, and starts the presenter with the company
 * info. The presenter then sets the two buttons' enabled, text and loading states through the view
 * callbacks. A validation result event opens a dialog that reports success or failure and, on
 * failure, offers to reopen the web page. The EventBus registration is dropped in onDestroy.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.LoadingButton;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.client.Message.MessageApi;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.presenter.CertifyGuidePresenter;
import com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl.CertifyGuideView;
import com.lanmeto.anycontent.function.cloudPost.e3invalidate.view.E3ValidateWebActivity;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertifyGuideActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements CertifyGuideView {


    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.view_e3_user)
    LoadingButton viewE3User;
    @Bind(R.id.view_personer)
    LoadingButton viewPersoner;

    /**
     * Extras keys shared by newIntent, initData and onSaveInstanceState.
     */
    public static final String COMPANYINFO = "companyinfo";
    public static final String COMPANY_ID = "cid";


    private CertifyGuidePresenter mPresente;
    private CompanyInfo mCompanyInfo;
    private String cid;
    private String userId;
    private HttpHandler<String> mRemindHandler;


    private MessageApi mMessageApi;

    public static Intent newIntent(Context context, CompanyInfo info, String cid) {
        Intent intent = new Intent(context, CertifyGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(COMPANYINFO, info);
        bundle.putString(COMPANY_ID, cid);
        intent.putExtras(bundle);
        return intent;
    }


    @OnClick({R.id.view_e3_user,R.id.view_personer})
    public void onClick(View view) {
         switch (view.getId()) {
            case R.id.view_e3_user:
                // Opens the validation page for this company id; no result is requested from it
                // here.
                mContext.startActivity(E3ValidateWebActivity.newIntent(mContext,cid));
                break;
            case R.id.view_personer:
                // Delegates to the presenter rather than starting anything in the view.
                mPresente.checkUserState();
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_cloudpost_userstate, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        nivagationColor = titlbar.getBackgroundColor();
        setNivagationBarListner();
        Intent intent = getIntent();
        // Intent extras win over the saved state; the saved bundle is used only when getIntent
        // returns null.
        Bundle bundle = null == intent ? savedInstanceState : intent.getExtras();
        mCompanyInfo = null == bundle ? null : bundle.getParcelable(COMPANYINFO);
        cid = null == bundle ? null : bundle.getString(COMPANY_ID);
        userId = SharedPreference.getUserId(mContext);
        // start receives only the company info; cid stays in this activity for the validation
        // page.
        mPresente.start(mCompanyInfo);
    }

    /**
     * Delivered on the main thread so the dialog can be built here. Type 1001 opens the success
     * dialog and 1002 the failure dialog with the event's message; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.CloudpostE3invalidateResultEvent event) {
        switch (event.type) {
            case 1001:
                alertInvalidateResultDialog(true, null);
                break;
            case 1002:
                alertInvalidateResultDialog(false, event.errorMsg);
                break;
        }
    }

    public void setNivagationBarListner() {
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

    @Override
    public CertifyGuideView bindView() {
        return this;
    }

    @Override
    public CertifyGuidePresenter bindPresenter() {
        mPresente = new CertifyGuidePresenter(mContext);
        return mPresente;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(COMPANYINFO, mCompanyInfo);
        outState.putString(COMPANY_ID, cid);
    }

    @Override
    public void showApply(boolean isShow) {
        viewPersoner.showLoadingPb(isShow);
    }

    /**
     * The enabled state always changes, but the label changes only for non-empty text, so passing
     * null keeps the current label.
     */
    @Override
    public void setApplyCertifyViewEnable(boolean isEnable, String text) {
        viewPersoner.setBunEnable(isEnable);
        if (!TextUtils.isEmpty(text))
            viewPersoner.setText(text);
    }

    @Override
    public void showE3GetLoading(boolean isShow) {
        viewE3User.showLoadingPb(isShow);
    }

    /**
     * Same rule as setApplyCertifyViewEnable, applied to the web validation button.
     */
    @Override
    public void setE3ViewEnable(boolean isEnable, String text) {
        viewE3User.setBunEnable(isEnable);
        if (!TextUtils.isEmpty(text))
            viewE3User.setText(text);
    }

    /**
     * Builds the result dialog from its own layout. Success shows a check image, a note that the
     * company's private library is now reachable, and one dismiss button. Failure shows a cross
     * image, the given message or a default text, and two buttons.
     */
    public void alertInvalidateResultDialog(boolean isValidateSuccess, String errorMsg) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_e3_validate, null);
        TextView tv_result = (TextView) dialogView.findViewById(R.id.tv_invalidate_result);
        TextView tv_commit = (TextView) dialogView.findViewById(R.id.tv_invalidate_commit);
        ImageView iv_result = (ImageView) dialogView.findViewById(R.id.iv_invalidate);
        if (isValidateSuccess) {
            tv_result.setText("验证成功");
            iv_result.setImageResource(R.drawable.gou_red);
            tv_commit.setText("您现在可以访问企业的私密库了");
        } else {
            tv_result.setText("验证失败");
            iv_result.setImageResource(R.drawable.cha_red);
            // A null or empty errorMsg falls back to the generic failure text.
            tv_commit.setText(TextUtils.isEmpty(errorMsg) ? "验证失败" : errorMsg);
        }

        int redColor = mContext.getResources().getColor(R.color.main_red);
        CustomDialog.Builder builder = new CustomDialog.Builder(
                mContext, 0,
                redColor, redColor, -1, dialogView);
        builder.setMessage("");
        builder.setTitle("提示");
        if (isValidateSuccess) {
            builder.setSinglePositiveButton(
                    ValuesUtil.getString(R.string.iKnow, mContext),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            builder.setCancelButton("放弃验证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Retrying starts the same validation page with cid, as the button click does, then
            // closes the dialog.
            builder.setSureButton("重新验证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mContext.startActivity(E3ValidateWebActivity.newIntent(mContext, cid));
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();

    }

    /**
     * Calls the superclass before finish and the back transition; the title bar's left button also
     * comes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the registration in initData, so events no longer reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows the company QR screen and implements QRCodeView for the presenter. It reads an optional
 * CompanyInfo and cid from the launch extras, shows the company name when the info is present, and
 * starts the presenter's fetch; the presenter then calls setQRCOde or showErrorLayout. The title
 * bar's left button goes back and its right button opens the presenter's save popup. Both values
 * are written back in onSaveInstanceState under the same keys newIntent uses.
 */
package com.lanmeto.anycontent.function.personal.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.ErrorLayout;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.function.personal.qrcode.presenter.QRCodePresenter;
import com.lanmeto.anycontent.function.personal.qrcode.view.impl.QRCodeView;

public class QRCodeActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> implements QRCodeView {
    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.iv_qrcode)
    ImageView ivQrcode;
    @Bind(R.id.tv_cName)
    TextView tvCName;
    @Bind(R.id.error_layout)
    ErrorLayout errorLayout;

    private String cid;
    private CompanyInfo mCompanyInfo;
    private QRCodePresenter mPresenter;

    /**
     * 创建启动当前活动的Intent
     *
     * @param context
     * @param info
     * @param cid
     * @return intent
     */
    public static Intent newIntent(Context context, CompanyInfo info, String cid) {
        final Intent intent = new Intent(context, QRCodeActivity.class);
        final Bundle b = new Bundle();
        b.putParcelable("companyinfo", info);
        b.putString("cid", cid);
        intent.putExtras(b);
        return intent;
    }

    @Override
    public View initView() {
        View contentView = View.inflate(mContext, R.layout.activity_company_qrcode, null);
        return contentView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle b = null;
        final Intent intent = getIntent();
        // Saved state is read only when getIntent() returns null; otherwise the extras are used
        // even if they are null, and in that case both values end up null.
        b = intent == null ? savedInstanceState : intent.getExtras();

        mCompanyInfo = b == null ? null : (CompanyInfo) b.getParcelable("companyinfo");
        cid = b == null ? null : b.getString("cid");
        // Without company info the cid overload is used, and the name label keeps its layout text.
        if (mCompanyInfo == null) {
            mPresenter.initData(cid);
        } else {
            tvCName.setText(mCompanyInfo.name);
            mPresenter.initData(mCompanyInfo);
        }

        titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                mPresenter.showQROperatePopWindow(titlbar);
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        b.putParcelable("companyinfo", mCompanyInfo);
        b.putString("cid", cid);
    }

    @Override
    public QRCodePresenter bindPresenter() {
        // Stored in mPresenter because initData and the title bar handler call it directly, so
        // this must run before initData.
        mPresenter = new QRCodePresenter(mContext);
        return mPresenter;
    }

    @Override
    public QRCodeView bindView() {
        return this;
    }

    @Override
    public void setQRCOde(Bitmap QRBitmap) {
        ivQrcode.setImageBitmap(QRBitmap);
    }

    @Override
    public void showErrorLayout(boolean isNetWorkError, String message) {
        // The message is applied only for network-type errors; an empty one falls back to a
        // generic failure text.
        errorLayout.showErrorLayout(isNetWorkError);
        if (isNetWorkError) {
            errorLayout.setErrorText(TextUtils.isEmpty(message) ? "二维码获取失败" : message);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also reached from the title bar's left button; finish is called explicitly after the
        // default handling, followed by backActivityAnimation.
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind below fills the @Bind fields, which initData and the view callbacks
        // rely on.
        super.onCreate(savedInstanceState);
        //绑定view
        ButterKnife.bind(this);
    }
}

/*
 * Custom LinearLayout that shows a company's profile card: logo, name, official badge,
 * description, industry, scale, creation time and a QR-code button. Every constructor leads to the
 * three-argument one, which inflates the card layout into this view and binds its children, so the
 * fields are ready once construction ends. Data arrives in two steps: setmCompanyInfo only stores
 * the bean and setData copies it into the views, so callers must call them in that order.
 */
package com.lanmeto.anycontent.function.personal.companyinfo.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.bean.company.CompanyInfo;
import com.lanmeto.anycontent.util.common.TimeUtil;

import java.util.Date;

public class CompanyInfoView extends LinearLayout {

    @Bind(R.id.iv_official_tag)
    ImageView tvOfficialTag;
    @Bind(R.id.iv_cicon)
    ImageView ivCicon;
    @Bind(R.id.fm_logo)
    FrameLayout fmLogo;
    @Bind(R.id.iv_qr)
    ImageView ivQr;
    @Bind(R.id.tv_cname)
    TextView tvCname;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_desc_content)
    TextView tvDescContent;
    @Bind(R.id.ll_cdesc)
    LinearLayout llCdesc;
    @Bind(R.id.tv_cindustry)
    TextView tvCindustry;
    @Bind(R.id.ll_cindustry)
    LinearLayout llCindustry;
    @Bind(R.id.tv_scope)
    TextView tvScope;
    @Bind(R.id.ll_cscope)
    LinearLayout llCscope;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ll_ccreatetime)
    LinearLayout llCcreatetime;

    /**
     * Holds the result of inflate with this as root, which LayoutInflater returns as the root
     * itself, so it refers to this view.
     */
    private View parentView;
    private int background;
    private int textClolor;
    private int txtSize = 14;

    private CompanyInfo mCompanyInfo;

    public CompanyInfoView(Context context) {
        this(context, null);
    }

    public CompanyInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        parentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_companyinfo, this);
        ButterKnife.bind(this, parentView);

        // The listener field is read on each click, so setOnQRCodeClickListner may be called after
        // initView, and while it is null a click does nothing.
        ivQr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onQRCodeClickListner != null) {
                    onQRCodeClickListner.onClick();
                }
            }
        });
    }

    /*
    填充数据
     */
    public void setData() {
        // With no stored company, nothing is touched and the views keep whatever they showed
        // before.
        if (mCompanyInfo != null) {
            // The bundled company_logo image stands in while the logo loads and if the load fails.
            Glide.with(getContext()).load(mCompanyInfo.logo).placeholder(R.drawable.company_logo).dontAnimate().error(R.drawable.company_logo).into(ivCicon);
            // Only official equal to 1 shows the badge; any other value removes it from the
            // layout.
            tvOfficialTag.setVisibility(mCompanyInfo.official == 1 ? View.VISIBLE : View.GONE);
            // An empty description, industry or scale falls back to "无", while an empty name shows
            // blank instead.
            tvDescContent.setText(TextUtils.isEmpty(mCompanyInfo.info) ? "无" : mCompanyInfo.info);
            tvCname.setText(TextUtils.isEmpty(mCompanyInfo.name) ? "" : mCompanyInfo.name);
            tvCindustry.setText(TextUtils.isEmpty(mCompanyInfo.type) ? "无" : mCompanyInfo.type);
            tvScope.setText(TextUtils.isEmpty(mCompanyInfo.size) ? "无" : mCompanyInfo.size);
            try {
                // addtime is taken as seconds and multiplied by 1000 to get Date's milliseconds,
                // e.g. "86400" becomes 86400000 ms. A non-numeric or out-of-range string makes
                // Long.valueOf throw.
                tvTime.setText(TextUtils.isEmpty(mCompanyInfo.addtime) ? "无" : TimeUtil.getStandardTimeWithYMD(new Date(Long.valueOf(TextUtils.isEmpty(mCompanyInfo.addtime) ? "0" : mCompanyInfo.addtime) * 1000)));
            } catch (NumberFormatException e) {
                // When the text cannot be parsed as a number, the raw addtime text is shown as it
                // is.
                tvTime.setText(TextUtils.isEmpty(mCompanyInfo.addtime) ? "无" : mCompanyInfo.addtime);
            }
        }
    }

    public void showSubscribedIcon(boolean isShow) {
    }

    /**
     * 设置是否显示二维码视图
     *
     * @param isShow
     */
    public void showQrView(boolean isShow) {
        ivQr.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /*
       设置企业信息
     */
    public void setmCompanyInfo(CompanyInfo mCompanyInfo) {
        this.mCompanyInfo = mCompanyInfo;
    }


    public interface OnQRCodeClickListner {
        void onClick();
    }

     public CompanyInfoView.OnQRCodeClickListner onQRCodeClickListner;

    public void setOnQRCodeClickListner(OnQRCodeClickListner onQRCodeClickListner) {
        this.onQRCodeClickListner = onQRCodeClickListner;
    }


}

/*
 * Shows the account-binding settings: a read-only row with the stored account, and a WeChat row
 * that either shows the bound WeChat nickname or offers to start binding. Tapping the WeChat row
 * hands off to WeixinAttachManager with SHARE_MEDIA.WEIXIN. The manager's listener shows and hides
 * the LoadingPage overlay, and on success it switches the row to its bound, non-clickable state.
 * The manager is created in initData and cleared in onDestroy.
 */
package com.lanmeto.anycontent.function.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.manager.weixinattach.WeixinAttachManager;
import com.lanmeto.anycontent.page.LoadingPage;
import com.lanmeto.anycontent.util.SharedPreference;
import com.lanmeto.anycontent.util.common.ValuesUtil;
import com.lidroid.xutils.ViewUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeixinAttachActivity extends BaseActivity {

    /**
     * These fields are package-private and annotated for ButterKnife, whose binder assigns them
     * directly by id.
     */
    @Bind(R.id.titlbar)
    NivagationBar titlbar;
    @Bind(R.id.siv_weixin_attach)
    SettingItemView sivWeixinAttach;
    @Bind(R.id.siv_phoneemail)
    SettingItemView sivPhoneemail;
    @Bind(R.id.fl_content)
    FrameLayout fl_content;

    private LoadingPage mLoadingPage;
    private WeixinAttachManager weixinAttachManager;

    @OnClick({R.id.siv_weixin_attach, R.id.siv_phoneemail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.siv_weixin_attach:
                // The third-party login flow then reports back through the listener registered in
                // initData.
                weixinAttachManager.ThirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    @Override
    public View initView() {
        View view=View.inflate(mContext, R.layout.activity_weixin_attach,null);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Copies the title bar's background colour into nivagationColor.
        nivagationColor=titlbar.getBackgroundColor();
        weixinAttachManager= new WeixinAttachManager(mContext);
        sivPhoneemail.setTitleText("手机/邮箱账号");
        sivWeixinAttach.setTitleText("微信绑定");
        sivPhoneemail.setDirectionVisible(View.GONE);
        sivPhoneemail.setContentText(SharedPreference.getString("account","",mContext));
        // The saved attach_weixin flag sets the starting state: bound shows weixin_nikename
        // (default "微信昵称") and disables the row, while unbound keeps it clickable with "前往绑定".
        if(SharedPreference.getBoolean("attach_weixin",false,mContext)){
            setWeixiAttachEnable(false,SharedPreference.getString("weixin_nikename","微信昵称",mContext));
        }else{
            setWeixiAttachEnable(true,"前往绑定");
        }
        weixinAttachManager.setOnWeixinAttachListner(new WeixinAttachManager.OnWeixinAttachListner() {
            @Override
            public void onStartAttach() {
                // Replaces the overlay's initial commit text with "绑定中..." while the bind runs.
                showLoadingPage(true,"绑定中...");
            }

            @Override
            public void onAttachSuccess(String userName) {
                setWeixiAttachEnable(false,userName);
                showLoadingPage(false,null);
            }

            @Override
            public void onAttachFialure() {
                // On failure only the overlay closes, so the row stays clickable for another
                // attempt.
                showLoadingPage(false,null);
            }
        });
        titlbar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The overlay is created last in initData; the listener only uses it after a tap, by which
        // point it exists.
        initLoadingPage();
    }

    private void initLoadingPage() {
        mLoadingPage=new LoadingPage(this);
        mLoadingPage.initData();
        mLoadingPage.setLoadingText(ValuesUtil.getString(R.string.personal_ui_commit_data,mContext));
        fl_content.addView(mLoadingPage.mRootView);
        mLoadingPage.closeLoadingPage();
    }

    private void showLoadingPage(boolean isShow,String msg){
        if(isShow){
            mLoadingPage.showLoadingPage();
            // A null message is shown as empty text rather than passed on.
            mLoadingPage.setLoadingText(msg==null?"":msg);
        }else{
            mLoadingPage.closeLoadingPage();
        }
    }

    /**
     * @des 设置微信是否绑定值
     * @param isCanClick 是否可以点击
     * @param content 显示的内容
     */
    private void setWeixiAttachEnable(boolean isCanClick,String content){
        // The arrow and the enabled state change together, so a bound row both looks and acts
        // inert.
        sivWeixinAttach.setDirectionVisible(isCanClick?View.VISIBLE:View.GONE);
        sivWeixinAttach.setEnabled(isCanClick);
        sivWeixinAttach.setContentText(content==null?"":content);
    }

    @Override
    public void onBackPressed() {
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        // The manager is cleared and dropped before the base class's own teardown runs.
        weixinAttachManager.onClear();
        weixinAttachManager=null;
        super.onDestroy();
    }
}

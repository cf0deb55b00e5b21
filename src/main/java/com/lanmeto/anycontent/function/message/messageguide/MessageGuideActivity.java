/*
 * Explains a message feature and offers one action chosen from role flags stored in
 * SharedPreference. newIntent puts the title into the extras. initData reads the title, or the
 * saved state after recreation, sets it on the title bar, and picks button text and visibility for
 * company admins, company members or others. Clicking txt_btn opens the subscription finder for
 * admins; otherwise it posts a MessageGuideEvent and closes. onSaveInstanceState stores the title
 * so that recreation keeps it.
 */
package com.lanmeto.anycontent.function.message.messageguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.bean.Events;
import com.lanmeto.anycontent.function.cloudPost.subscribe.view.CloudPostFindSubscribCompnActivity;
import com.lanmeto.anycontent.util.SharedPreference;

import org.greenrobot.eventbus.EventBus;

public class MessageGuideActivity extends BaseActivity {

    public static final String KEY_TITLE = "title";

    @Bind(R.id.title_bar)
    NivagationBar titleBar;
    @Bind(R.id.txt_btn)
    TextView txtBtn;
    @Bind(R.id.txt_help)
    TextView txtHelp;

    private String title;
    private boolean isAdmin, isMember, isUser;

    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, MessageGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({ R.id.txt_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn:
                // isAdmin is set only in initData, so without a bundle it stays false and a tap
                // takes the event branch.
                if(isAdmin){
                    startActivity(new Intent(mContext, CloudPostFindSubscribCompnActivity.class));
                    openActivityAnimation();
                }else{
                    EventBus.getDefault().post(new Events.MessageGuideEvent());
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.activity_message_guide, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // After recreation, saved state replaces the intent extras, since onSaveInstanceState
        // writes KEY_TITLE into it.
        if (savedInstanceState != null) bundle = savedInstanceState;
        // When both are null, nothing is set up: the title, back handler and button all keep their
        // layout defaults.
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
            titleBar.setTitle(title);
            titleBar.setBarOnClickListener(new NivagationBar.ImplOnClickListenr() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                }
            });

            isAdmin = SharedPreference.getBoolean("isCompanyAdmin", false, mContext);
            isMember = SharedPreference.getBoolean("isCompanyMember", false, mContext);
            isUser = SharedPreference.getBoolean("isUser", false, mContext);
            // Admin is checked first, so a user flagged as both admin and member gets the
            // subscribe button. With neither flag, the button is hidden but keeps its space, and
            // the help text shows.
            if(isAdmin){
                txtBtn.setVisibility(View.VISIBLE);
                txtHelp.setVisibility(View.INVISIBLE);
                txtBtn.setText("去订阅");
            }else if(isMember){
                txtBtn.setVisibility(View.VISIBLE);
                txtHelp.setVisibility(View.INVISIBLE);
                txtBtn.setText("去内容库看看");
            }else{
                txtBtn.setVisibility(View.INVISIBLE);
                txtHelp.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The title may be null if no bundle arrived, in which case putString stores null.
        outState.putString(KEY_TITLE, title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the back transition. This is also used by the title bar's left button
        // and after the event is posted.
        finish();
        backActivityAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * A single guide page: initView inflates page_guide and looks up its title, detail and image
 * views, and initData fills them from the GuideInfo passed in. initData writes into views that
 * initView found, so it needs initView to have run first. The adapter calls initData each time it
 * attaches the page.
 */
package com.lanmeto.anycontent.function.guide.page;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.function.guide.bean.GuideInfo;

public class GuidePage extends BasePage implements
    View.OnClickListener {
  private  TextView tv_title;
  private  TextView tv_detail;
  private  ImageView iv_guide;
  private  GuideInfo info;
  public GuidePage(Activity activity,GuideInfo info) {
    super(activity);
    this.info=info;
  }

  @Override
  public View initView() {
    View view = View.inflate(mActivity, R.layout.page_guide, null);
    tv_title=(TextView)view.findViewById(R.id.tv_guide_commit);
    tv_detail=(TextView)view.findViewById(R.id.tv_guide_detail);
    iv_guide=(ImageView) view.findViewById(R.id.iv_guide);
    return view;
  }
  
  @Override
  public void initData() {
     // The same info is applied on every call, so re-attached pages show identical content.
     tv_title.setText(info.guide_title);
    tv_detail.setText(info.guide_detail);
    iv_guide.setImageResource(info.guide_img_resurce);
  }

  @Override
  public void onClick(View view) {
  }

}

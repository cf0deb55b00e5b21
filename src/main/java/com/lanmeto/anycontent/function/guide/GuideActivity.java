/*
 * Shows a three-page swipeable introduction and then leaves for the next screen. Each page is
 * built from a GuideInfo that holds a title, detail text and drawable. initData reads the
 * "activityType" extra and then fills gudiePageList, which initViewPager needs to already be
 * filled. A page-change listener keeps the circle indicator in step and shows tv_guide only on the
 * last page. Tapping tv_guide, or overscrolling past the right edge, calls gotoNeirongjiaApp,
 * which starts the next screen according to actiivty_type and finishes this activity.
 */
package com.lanmeto.anycontent.function.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.presenter.BasePresenter;
import com.lanmeto.anycontent.base.view.BaseActivity;
import com.lanmeto.anycontent.base.view.BaseView;
import com.lanmeto.anycontent.function.guide.bean.GuideInfo;
import com.lanmeto.anycontent.function.guide.customview.CircleIndicator;
import com.lanmeto.anycontent.function.guide.page.GuidePage;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.login.LoginNewActivity;
import com.lanmeto.anycontent.util.common.ValuesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity<BasePresenter<BaseView>, BaseView> {
  private  View view;
  private List<GuideInfo> guideInfoList;
  private CircleIndicator circleIndicator;
  private List<GuidePage> gudiePageList;
  private EdgeEffectCompat rightEdge;//view pager 右侧滑动边界
  private TextView tv_guide;
  /**
   * Defaults to 3001, the value that routes to login, unless an intent extra overrides it.
   */
  private  int actiivty_type=3001;
  @Override
  public View initView() {
    // The inflated root is kept because initViewPager later looks up the pager and indicator from
    // it.
    view = View.inflate(getContext(), R.layout.activity_guide, null);
    isSetTitleColor=false;
    tv_guide=(TextView)view.findViewById(R.id.tv_guide);
    return view;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    isIgnoreLock=true;
    Intent i=getIntent();
    if(i!=null){
      // A missing key also falls back to 3001, so an absent intent and an absent extra both lead
      // to login.
      actiivty_type=i.getIntExtra("activityType",3001);
    }
    initListData();
    initViewPager();
  }
  private void initListData() {
    guideInfoList = new ArrayList<>();
    GuideInfo info1 = new GuideInfo();
    GuideInfo info2 = new GuideInfo();
    GuideInfo info3 = new GuideInfo();
    info1.guide_title=ValuesUtil.getString(R.string.guide_cloudpost,mContext);
    info1.guide_detail=ValuesUtil.getString(R.string.guide_cloudpost_content,mContext);
    info1.guide_img_resurce=R.drawable.guide_cloudpost;

    info2.guide_title=ValuesUtil.getString(R.string.guide_message,mContext);
    info2.guide_detail=ValuesUtil.getString(R.string.guide_message_content,mContext);
    info2.guide_img_resurce=R.drawable.guide_message;

    info3.guide_title=ValuesUtil.getString(R.string.guide_collection,mContext);
    info3.guide_detail=ValuesUtil.getString(R.string.guide_collection_content,mContext);
    info3.guide_img_resurce=R.drawable.guide_collection;

    guideInfoList.add(info1);
    guideInfoList.add(info2);
    guideInfoList.add(info3);
    
    gudiePageList=new ArrayList<>();
    // One GuidePage is made per info, in the order added above, so with three entries the last
    // pager index is 2.
    for(GuideInfo info :guideInfoList){
      GuidePage page = new GuidePage(GuideActivity.this,info);
      gudiePageList.add(page);
    }
  }
  private void initViewPager() {

    ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
    viewPager.setAdapter(new GuideAdapter1(GuideActivity.this, gudiePageList));
    circleIndicator = (CircleIndicator) view.findViewById(R.id.circle_indicator);
    circleIndicator.setViewPager(viewPager);
    // Reads ViewPager's private right-edge glow object through reflection. If the lookup throws,
    // the trace is printed and rightEdge stays null, which turns off the overscroll exit in
    // onPageScrollStateChanged.
    try {
      Field mLeftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
      Field mRightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
      if (mLeftEdge != null && mRightEdge != null) {
        mLeftEdge.setAccessible(true);
        mRightEdge.setAccessible(true);
        rightEdge = (EdgeEffectCompat) mRightEdge.get(viewPager);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }


    tv_guide.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        gotoNeirongjiaApp();
      }
    });

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position,float offset, int offsetPixels) {}

      @Override
      public void onPageSelected(int position) {
        circleIndicator.setPageSelectedForCircleChange();
        // With three pages, only position 2 shows the enter button, and swiping back to 0 or 1
        // hides it again.
        if (position == gudiePageList.size() - 1) {
          tv_guide.setVisibility(View.VISIBLE);

        } else {
          tv_guide.setVisibility(View.GONE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // This is null when the reflection above failed; only the button can exit then.
        if (rightEdge == null) return;
        if (!rightEdge.isFinished())//初始状态 true,偏移超过最大右亮度边界时 false
        {
          gotoNeirongjiaApp();
        }
      }
    });

  }
  /**
   * 3001 starts login, and 3002 starts MainActivity with 1001. Any other value starts nothing, but
   * the guide still finishes and closes.
   */
  private void gotoNeirongjiaApp() {
    if(actiivty_type== 3001){
      startActivity(new Intent(GuideActivity.this,LoginNewActivity.class));
    }else if(actiivty_type== 3002){
      startActivity(MainActivity.newIntent(mContext,1001));
    }
    finish();
    openActivityAnimation();
  }
  /**
   * Hands out pre-built GuidePage views by position. It is static and does not keep the context
   * argument, so it holds no activity reference.
   */
  public static class GuideAdapter1 extends PagerAdapter {
    private List<GuidePage> pageList;
    public GuideAdapter1(Context context, List<GuidePage> pageList) {
      this.pageList = pageList;
    }

    @Override
    public int getCount() {
      return pageList.size();
    }

    @Override
    public int getItemPosition(Object object) {
      return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page's root view as the key, so a view matches only its own
      // key.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Attaches the cached root view and rebinds its text and image each time the pager creates
      // this position.
      GuidePage pager = pageList.get(position);
      container.addView(pager.mRootView);
      pager.initData();
      return pager.mRootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only the view is detached; the GuidePage stays in the list, so it can be attached again
      // when the user swipes back.
      container.removeView((View) object);
    }
  }

}

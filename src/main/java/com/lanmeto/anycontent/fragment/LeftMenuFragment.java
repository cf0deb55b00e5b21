/*
 * Drives the left slide-out menu: it shows the user's name and round avatar, a "my favorites"
 * entry, an expandable list of team favorite folders and a dialog for creating a new folder. After
 * initView injects the views, initData reads token, user id and name from UserPrefs, builds the
 * avatar URL and asks EAFILEClient for the group list; the success callback installs a MenuAdapter
 * and hands the same list to MainActivity's content fragment. groupList is shared with the adapter
 * and with the public refresh, delete and rename methods. The click and refresh paths clear
 * isChoose on every group before marking one, and the adapter paints the marked group red. Clicks
 * switch what the content fragment shows and then close the menu.
 */
package com.lanmeto.anycontent.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CustomDialog;
import com.lanmeto.anycontent.base.BaseFragment;
import com.lanmeto.anycontent.bean.Group;
import com.lanmeto.anycontent.utils.DensityUtils;
import com.lanmeto.anycontent.utils.ResourceUtils;
import com.lanmeto.anycontent.utils.ScreenUtils;
import com.lanmeto.anycontent.utils.UserPrefs;
import com.lanmeto.anycontent.utils.Validator;
import com.lanmeto.anycontent.client.EAFILEClient;
import com.lanmeto.anycontent.common.AppConfig;
import com.lanmeto.anycontent.ui.MainActivity;
import com.lanmeto.anycontent.ui.PersonalCenterActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;

/**
 * 左侧菜单栏
 */
public class LeftMenuFragment extends BaseFragment {

    /**
     * Set to the hosting activity in initView; the adapter, dialog and toasts all use it, so they
     * need initView to have run first.
     */
    Context mContext;

    @ViewInject(R.id.anycontent_user_tx)
    ImageView userIcon;//用户头像

    @ViewInject(R.id.as_user_name)
    private TextView userName;//用户名

    @ViewInject(R.id.menuId)
    ListView menuListview;// 团队收藏的列表动态增删

    @ViewInject(R.id.tv_create_group)
    private TextView tv_create_group;//添加团队

    @ViewInject(R.id.ll_group_favrote)
    private LinearLayout ll_group_favorite;//团队收藏夹

    @ViewInject(R.id.ll_my_favorite)
    private LinearLayout ll_my_favorite;//我的收藏

    /**
     * Created in initData and reused for both the group list request and group creation, each
     * registering its own listener on it.
     */
    private EAFILEClient fileClient;

    private Resources res;

    private View mView;

    private TextView groupname;//团队的名称

    private ImageView groupListExpandIcon;//伸展箭头

    MenuAdapter mMenuAdapter;
    private String tokenId;
    private String userid;
    private String username;

    String imageUrl = "";
    private String mDomain;

    MainActivity mMainActivity;

    Group myGroup;
    /**
     * Starts empty and is later replaced by the server list or by refreshGroupList. The adapter
     * holds this same list object, so changes made in place only need notifyDataSetChanged, while
     * a replacement needs a new MenuAdapter.
     */
    ArrayList<Group> groupList = new ArrayList<Group>();
    DisplayImageOptions optionsRoundHead;

    @OnClick({R.id.anycontent_user_tx, R.id.as_user_name,// 用户头像
            R.id.ll_my_favorite, //我的收藏
            R.id.ll_group_favrote, //团队收藏夹
            R.id.ll_add_group,//新建团队收藏
            R.id.ll_nrj_help})//帮助页面
    //控件的点击事件处理
    public void onClickView(View view) {
        switch (view.getId()) {
            // Both the avatar and the name open the personal center with request code 1001, which
            // onActivityResult matches to refresh them.
            case R.id.anycontent_user_tx: // 跳转到个人中心 (头像一样)
            case R.id.as_user_name:
                Intent intent1 = new Intent(mContext, PersonalCenterActivity.class);
                startActivityForResult(intent1, 1001);
                break;

            case R.id.ll_my_favorite: // 我的收藏
                // myGroup stays null until the group list request succeeds; after showing personal
                // favorites every team entry loses its mark so none is drawn red.
                mMainActivity.getContentFragment().showMyFavoriteForMyGroup(myGroup);
                mMainActivity.setMenuVisible(false);
                for (Group group : groupList) {
                    if (group.isChoose) {
                        group.isChoose = false;
                    }
                }
                // The adapter does not exist until the group list has loaded, so the refresh is
                // skipped before then.
                if (mMenuAdapter != null) {
                    mMenuAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.ll_group_favrote: // 团队收藏夹
                // Toggles the team list: when it is invisible it is shown, and any other
                // visibility hides it.
                setGroupListState(menuListview.getVisibility() == View.INVISIBLE);
                break;

            case R.id.ll_add_group:// 新建团队收藏夹
                //新建团队弹出框
                alertCreateNewGroupDialog();
                break;
            case R.id.ll_nrj_help:// 帮助页面
                mMainActivity.getContentFragment().showHelpPager();
                mMainActivity.setMenuVisible(false);
                break;
            default:
                break;
        }
    }

    //返回获取用户的个人信息，动态的设置到此界面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 1001 triggers the refresh, a cancel included; the name is
        // reread from UserPrefs because the personal center may have changed it.
        switch (requestCode) {
            case 1001:
                // Current time in milliseconds narrowed to int, added as a query so the avatar URL
                // differs from the last one and the loader treats it as a new address instead of
                // reusing its cached picture.
                int tSize = (int) ((new Date()).getTime());
                userName.setText(UserPrefs.getUserName(mContext));
                mImageLoader.displayImage(imageUrl + "?" + tSize, userIcon, optionsRoundHead);
                break;
        }

    }

    @Override
    public View initView() {
        mView = View.inflate(mActivity, R.layout.fragment_leftmenu, null);//填充布局
        mContext = mActivity;

        mMainActivity = (MainActivity) getActivity();
        // The @ViewInject fields stay null until this call binds them to the inflated layout, so
        // everything that touches them depends on it.
        ViewUtils.inject(this, mView);
        return mView;
    }


    /**
     * 初始化base
     * 用户名,用户头像url
     * 团队收藏的文字信息内容，数量
     */
    @Override
    public void initData() {
        fileClient = new EAFILEClient(mContext);
        //服务器域名
        mDomain = AppConfig.domain;
        res = mContext.getResources();
        //用户token
        tokenId = UserPrefs.getToken(mContext);
        //用户id
        userid = UserPrefs.getUserId(mContext);
        //用户名称
        username = UserPrefs.getUserName(mContext);

        //头像的url地址
        imageUrl = String.format("http://%s/%s/%s", mDomain, "userface", userid + "_thumb.jpg");
        // Corner radius for the round avatar: 50 dp converted to pixels with the screen density,
        // handed to RoundedBitmapDisplayer.
        int imageWH = DensityUtils.dipToPx(50, ScreenUtils.getDensity(mContext));//image高宽
        optionsRoundHead = new DisplayImageOptions.Builder().a(R.drawable.logo_circle)
                .b(R.drawable.ic_empty).c(R.drawable.logo_circle).a(true)//
                .b(true).displayer(new RoundedBitmapDisplayer(imageWH)).build();

        userName.setText(username);

        // The header views must be set up before initLeftMenu, because its success callback calls
        // setGroupNumber, which writes to the groupname view found there.
        initLeftGroupView();//初始化左边菜单栏头几个
        initLeftMenu();//给左边菜单栏动态加数据,

    }


    /**
     * 初始化左边菜单栏头几个
     */
    private void initLeftGroupView() {

        // 初始化我的收藏
        TextView tv_left_groupName = (TextView) ll_my_favorite.findViewById(R.id.tv_left_groupName);
        ImageView img_left_icon = (ImageView) ll_my_favorite.findViewById(R.id.img_left_icon);
        // My favorites has no sub-list, so its expand arrow is hidden.
        ImageView expandListIcon = (ImageView) ll_my_favorite.findViewById(R.id.tv_left_expand_groupList_icon);
        expandListIcon.setVisibility(View.GONE);
        img_left_icon.setImageResource(R.drawable.person_ison);
        tv_left_groupName.setText("我的收藏");//文字

        // 初始化团队收藏夹
        groupname = (TextView) ll_group_favorite.findViewById(R.id.tv_left_groupName);//团队名称
        ImageView group_img_left_icon = (ImageView) ll_group_favorite.findViewById(R.id.img_left_icon);//团队图片
        // Kept in fields because setGroupNumber and setGroupListState update these two views
        // later.
        groupListExpandIcon = (ImageView) ll_group_favorite.findViewById(R.id.tv_left_expand_groupList_icon);// 伸展箭头

        group_img_left_icon.setImageResource(R.drawable.group_icon);// 设置背景图片
        groupname.setText("团队收藏");// 文字
    }

    /**
     * 动态的给团队收藏夹加数据
     */
    private void initLeftMenu() {
        // 初始化菜单
        fileClient.getGroupList(tokenId, userid);

        fileClient.setGetGroupListListener(new EAFILEClient.IGetGroupListListener() {
            @Override
            public void getGroupListSuccess(ArrayList<Group> groupLists, Group group) {
                //左边菜单更新团队名称和数量
                setGroupNumber(groupLists.size());
                // group is the user's own favorites entry, kept for the my-favorites click;
                // groupLists becomes the shared list that the adapter and item clicks read.
                myGroup = group;
                groupList = groupLists;
                mMenuAdapter = new MenuAdapter(groupList);//左边的团队名称和数量
                menuListview.setAdapter(mMenuAdapter);
                menuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Opens the tapped folder, then moves the mark: clear every flag, set the
                        // tapped one and redraw so only it is red.
                        mMainActivity.getContentFragment().showGroupFavorite(groupList, position);

                        for (Group group : groupList) {
                            if (group.isChoose) {
                                group.isChoose = false;
                            }
                        }
                        groupList.get(position).isChoose = true;
                        mMenuAdapter.notifyDataSetChanged();
                        mMainActivity.setMenuVisible(false);
                    }
                });
                int tSize = (int) ((new Date()).getTime());
                //设置用户头像
                mImageLoader.displayImage(imageUrl + "?" + tSize, userIcon, optionsRoundHead);
                // The content fragment receives the same list object and opens the personal
                // favorites by default.
                mMainActivity.getContentFragment().setGroupList(groupList);
                mMainActivity.getContentFragment().showMyFavorite(myGroup);
            }

            //请求失败的提示
            @Override
            public void getGroupListFailure(Exception e, String strMsg) {
                // Appending "" turns a null message into the text "null" before it reaches the
                // toast; 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mContext, strMsg + "", 0).show();
            }
        });

    }

    /**
     * 更新团队信息
     *
     * @param groupLists 团队收藏夹列表
     * @param style      选中的团队位置，-1 表示不选中
     */
    public void refreshGroupList(ArrayList<Group> groupLists, int style) {
        // The passed list replaces the shared one. For example, style 2 clears every flag, marks
        // the third group and scrolls to it, while -1 leaves nothing marked.
        groupList = groupLists;
        //数量
        setGroupNumber(groupList.size());

        for (Group group : groupList) {
            if (group.isChoose)
                group.isChoose = false;
        }
        if (style != -1) {
            groupList.get(style).isChoose = true;
        }
        // A new adapter is needed because the old one still holds the previous list object.
        mMenuAdapter = new MenuAdapter(groupList);
        menuListview.setAdapter(mMenuAdapter);
        if (style != -1)
            menuListview.setSelection(style);
    }


    /**
     * @param pos 已有的团队收藏夹删除某一个
     */
    public void deleteGroupList(int pos) {
        // The adapter shares this list, so removing here and notifying is enough to drop the row.
        groupList.remove(pos);
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * @param pos  位置
     * @param name 要修改的新名字
     */
    public void changeGroupList(int pos, String name) {
        // Renames in place on the shared list; the adapter rereads the name when it redraws.
        groupList.get(pos).name = name;
        mMenuAdapter.notifyDataSetChanged();
    }


    //设置团队文字信息
    final void setGroupNumber(int num) {
        // For example, 5 folders show as "团队收藏 ( 5 ) ".
        groupname.setText("团队收藏 ( " + num + " ) ");//设置团队名称和收藏夹个数
    }

    /**
     * 设置菜单伸缩
     */
    private void setGroupListState(boolean state) {
        // false hides the list and the create entry and shows the expand arrow; true shows both
        // with the close arrow.
        if (!state) {//false
            menuListview.setVisibility(View.INVISIBLE);
            tv_create_group.setVisibility(View.INVISIBLE);
            groupListExpandIcon.setImageResource(R.drawable.expand_list);
        } else {//true
            menuListview.setVisibility(View.VISIBLE);// 菜单列表
            tv_create_group.setVisibility(View.VISIBLE);//新建团队收藏夹
            groupListExpandIcon.setImageResource(R.drawable.close_list);
        }
    }


    //新建团队弹出框

    private void alertCreateNewGroupDialog() {
        // 8 dp converted to pixels, used as the padding on all four sides of the input field.
        int padding = DensityUtils.dipToPx(8, ScreenUtils.getDensity(mContext));
        final EditText text = new EditText(mContext);
        text.setBackgroundResource(R.drawable.gray_border_nocorner);
        text.setText("");
        text.setTextSize(16);
        text.setTextColor(mContext.getResources().getColor(R.color.BLACK_595758));
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, -1, -1, mContext.getResources()
                .getColor(R.color.main_red), -1, text);
        //设置对话框显示的内容
        builder.setMessage("");
        builder.setTitle("新建团队收藏夹");

        //设置取消按钮
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ScreenUtils.hideSoftInput(text, mContext);
                dialog.dismiss();
            }
        });

        //设置确定按钮
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Appending "" turns the Editable into a String, which is then trimmed so spaces
                // alone count as empty.
                String name = text.getText() + "";
                name = name.trim();
                // An empty name only shows a hint; the dialog stays open for another try.
                if (name.equals("")) {
                    Toast.makeText(mContext, "请输入创建的团队收藏夹名称", 0).show();
                } else {
                    // A name counted as 50 or less by Validator.getCharLength is sent, and the
                    // dialog closes right after the request without waiting for the server's
                    // answer; 51 or more keeps the dialog open with a hint.
                    if (Validator.getCharLength(name) < 51) {//判断名字长度
                        createGroup(name);

                        ScreenUtils.hideSoftInput(text, mContext);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "最大允许50个字符,中文占2个，英文占1个", 0).show();
                    }
                }

            }
        });
        builder.create().show();
    }

    //新建团队
    final void createGroup(final String name) {
        // Sends the create request, then registers the callback that handles its answer.
        fileClient.addGroup(tokenId, userid, name);
        fileClient.setAddGroupListner(new EAFILEClient.IAddGroupListner() {

            @Override
            public void addGroupSuccess(int id) {
                // The count is set to size + 1 before the add, so it already shows the size after
                // it; for example, 3 groups become "( 4 )".
                setGroupNumber(groupList.size() + 1);
                Group group = new Group();
                // The new group takes the id returned by the server and the typed name, and is
                // appended at the end of the shared list.
                group.id = id;
                group.name = name;
                groupList.add(group);
                mMenuAdapter.notifyDataSetChanged();
                menuListview.setSelection(groupList.size());
            }

            @Override
            public void addGroupFailure(Exception error, String msg) {
                // The message "check failure" leads to outApp and the token notice; any other
                // failure only shows a generic toast.
                if (msg.equals("check failure")) {
                    outApp();
                    Toast.makeText(mContext, ResourceUtils.getString(mContext, R.string.token_commit), 0).show();
                } else {
                    Toast.makeText(mContext, "新建团队失败,请不要输入非法字符,网络因素请稍后重试", 0).show();
                }
            }

        });
    }

    /**
     * Draws one row per group from the list it is given, showing the name and coloring the marked
     * group.
     */
    class MenuAdapter extends BaseAdapter {

        private ArrayList<Group> groupLists;
        private LayoutInflater mLayoutInflater = null;

        public MenuAdapter(ArrayList<Group> groupLists) {
            super();
            this.groupLists = groupLists;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return groupLists.size();
        }

        @Override
        public Group getItem(int position) {
            return groupLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so ids shift when a group is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A recycled view without a ViewHolder tag is treated like a missing one and inflated
            // again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(R.layout.group_listview_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Group gl = groupLists.get(position);
            String name = gl.name;
            boolean isChoose = gl.isChoose;
            // Newlines are removed so every name stays on a single line in the menu.
            name = name.replace("\n", "");
            viewHolder.name.setText(name);

            // 选中的团队用红色显示
            int color = isChoose ? res.getColor(R.color.main_red) : res.getColor(R.color.menuTextBlack);

            viewHolder.name.setTextColor(color);

            return convertView;
        }
    }

    /**
     * Holds the row's views, found once when a row is inflated and then reused from the view tag.
     */
    static class ViewHolder {
        TextView name;
        LinearLayout menuItemLine;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.menu_text);
            menuItemLine = (LinearLayout) convertView.findViewById(R.id.menuItemLine);
        }

    }
}

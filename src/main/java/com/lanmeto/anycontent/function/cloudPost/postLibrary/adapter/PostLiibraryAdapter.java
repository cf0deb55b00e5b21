/*
 * Adapter that lists post libraries from a list held by reference. Each row shows the library name
 * and an icon chosen by its type. Rows are reused through a ViewHolder stored in the view tag.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.base.view.BasePage;
import com.lanmeto.anycontent.function.cloudPost.postLibrary.bean.PostLibraryInfo;

import java.util.ArrayList;

public class PostLiibraryAdapter extends BaseAdapter {

    private Context mContext;
    private BasePage page;
    private ArrayList<PostLibraryInfo> lists;

    public PostLiibraryAdapter(Context context, BasePage page, ArrayList<PostLibraryInfo> list) {
        this.mContext = context;
        this.page = page;
        this.lists = list;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public PostLibraryInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder mHolder;
        // A reused view without a tag is inflated again, so the else branch always finds a
        // ViewHolder in the tag.
        if (view == null || view.getTag() == null) {
            view = View.inflate(mContext, R.layout.item_postlibrary_listview, null);
            mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        PostLibraryInfo postLibraryInfo = getItem(position);
        mHolder.tvLibraryName.setText(postLibraryInfo.name);
        // A type string of exactly "2" gets the img_folder icon. Any other value gets the
        // private-folder icon.
        mHolder.ivLibtype.setImageResource(postLibraryInfo.type.equals("2")?R.drawable.img_folder:R.drawable.img_private_folder);
        return view;
    }

    /**
     * Holds one row's three views. ButterKnife fills them in the constructor through the generated
     * binder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_libtype)
        ImageView ivLibtype;
        @Bind(R.id.tv_library_name)
        TextView tvLibraryName;
        @Bind(R.id.tv_update_time)
        TextView tvUpdateTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

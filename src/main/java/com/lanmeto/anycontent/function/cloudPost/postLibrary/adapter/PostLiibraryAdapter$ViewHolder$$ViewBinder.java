/*
 * Generated ButterKnife binder for PostLiibraryAdapter.ViewHolder. It fills the holder's name,
 * update-time and type-icon views from a row, and throws if any id is missing or has the wrong
 * view class.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class PostLiibraryAdapter$ViewHolder$$ViewBinder<T extends PostLiibraryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_library_name, "field 'tvLibraryName'");
    target.tvLibraryName = finder.<TextView>castView(view, R.id.tv_library_name, "field 'tvLibraryName'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.<TextView>castView(view, R.id.tv_update_time, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, R.id.iv_libtype, "field 'ivLibtype'");
    target.ivLibtype = finder.<ImageView>castView(view, R.id.iv_libtype, "field 'ivLibtype'");
  }

  @Override
  public void unbind(T target) {
    target.tvLibraryName = null;
    target.tvUpdateTime = null;
    target.ivLibtype = null;
  }
}

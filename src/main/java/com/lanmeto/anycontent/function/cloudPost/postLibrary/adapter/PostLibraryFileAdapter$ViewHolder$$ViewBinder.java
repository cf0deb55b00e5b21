/*
 * Generated ButterKnife binder for PostLibraryFileAdapter.ViewHolder. bind fills the holder's ten
 * view fields from one inflated row, and unbind clears them. The holder's constructor runs it
 * through ButterKnife.bind, so every field is set before the adapter first uses the holder. The
 * ids must match those in the row layout the adapter inflates.
 */
package com.lanmeto.anycontent.function.cloudPost.postLibrary.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class PostLibraryFileAdapter$ViewHolder$$ViewBinder<T extends PostLibraryFileAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.<ImageView>castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.img_downloaded, "field 'imgDownloaded'");
    target.imgDownloaded = finder.<ImageView>castView(view, R.id.img_downloaded, "field 'imgDownloaded'");
    view = finder.findRequiredView(source, R.id.datalist_img_rl, "field 'datalistImgRl'");
    target.datalistImgRl = finder.<FrameLayout>castView(view, R.id.datalist_img_rl, "field 'datalistImgRl'");
    view = finder.findRequiredView(source, R.id.titlefile, "field 'titlefile'");
    target.titlefile = finder.<TextView>castView(view, R.id.titlefile, "field 'titlefile'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.<TextView>castView(view, R.id.info, "field 'info'");
    view = finder.findRequiredView(source, R.id.rl_file_content, "field 'rlFileContent'");
    target.rlFileContent = finder.<RelativeLayout>castView(view, R.id.rl_file_content, "field 'rlFileContent'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.<ImageView>castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
    target.rlSelect = finder.<RelativeLayout>castView(view, R.id.rl_select, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.img_send_file, "field 'imgSendFile'");
    target.imgSendFile = finder.<ImageView>castView(view, R.id.img_send_file, "field 'imgSendFile'");
    view = finder.findRequiredView(source, R.id.ll_operation_content, "field 'llOperationContent'");
    target.llOperationContent = finder.<LinearLayout>castView(view, R.id.ll_operation_content, "field 'llOperationContent'");
  }

  @Override
  public void unbind(T target) {
    target.img = null;
    target.imgDownloaded = null;
    target.datalistImgRl = null;
    target.titlefile = null;
    target.info = null;
    target.rlFileContent = null;
    target.ivSelect = null;
    target.rlSelect = null;
    target.imgSendFile = null;
    target.llOperationContent = null;
  }
}

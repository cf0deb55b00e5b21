/*
 * Binds the single video player field of a MessageAdapter.ViewHolderVideo from the row view, and
 * clears it in unbind.
 */
package com.lanmeto.anycontent.function.message.messagelist.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MessageAdapter$ViewHolderVideo$$ViewBinder<T extends MessageAdapter.ViewHolderVideo> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_videoplayer_standard, "field 'videoPlayer'");
    // The explicit type argument makes castView return JCVideoPlayerStandard, the field's type.
    target.videoPlayer = finder.<JCVideoPlayerStandard>castView(view, R.id.custom_videoplayer_standard, "field 'videoPlayer'");
  }

  @Override
  public void unbind(T target) {
    target.videoPlayer = null;
  }
}

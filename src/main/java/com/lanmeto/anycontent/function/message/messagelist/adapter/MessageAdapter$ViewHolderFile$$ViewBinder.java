/*
 * Binds the two fields of a MessageAdapter.ViewHolderFile, the file icon image and the file name
 * text. It looks up their ids in the row view through finder and casts each to its field type,
 * then sets both back to null in unbind.
 */
package com.lanmeto.anycontent.function.message.messagelist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;

public class MessageAdapter$ViewHolderFile$$ViewBinder<T extends MessageAdapter.ViewHolderFile> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_file_icon, "field 'imgFileIcon'");
    target.imgFileIcon = finder.castView(view, R.id.img_file_icon, "field 'imgFileIcon'");
    view = finder.findRequiredView(source, R.id.txt_file_name, "field 'txtFileName'");
    target.txtFileName = finder.castView(view, R.id.txt_file_name, "field 'txtFileName'");
  }

  @Override
  public void unbind(T target) {
    target.imgFileIcon = null;
    target.txtFileName = null;
  }
}

/*
 * Binds the message fragment's three views by layout id. bind looks up each required view in the
 * source, casts it to the matching field type and stores it on the target fragment. unbind sets
 * all three fields back to null. bind must run before the fragment touches lvMessage,
 * txtNewMessage or titleBar.
 */
package com.lanmeto.anycontent.function.message.messagelist.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.listview.XSwipeRefreshListView;

public class MessageFragment$$ViewBinder<T extends com.lanmeto.anycontent.function.message.messagelist.view.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field if the id is absent, so a
    // layout missing an id fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.lv_message, "field 'lvMessage'");
    target.lvMessage = finder.castView(view, R.id.lv_message, "field 'lvMessage'");
    view = finder.findRequiredView(source, R.id.txt_new_message, "field 'txtNewMessage'");
    target.txtNewMessage = finder.castView(view, R.id.txt_new_message, "field 'txtNewMessage'");
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so later callbacks that read them must check for null
    // first.
    target.lvMessage = null;
    target.txtNewMessage = null;
    target.titleBar = null;
  }
}

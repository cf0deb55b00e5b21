/*
 * Connects the password-change screen's views to its fields and click handler through
 * ButterKnife's Finder. bind looks up each required view by id in source and casts it into the
 * matching field of target. It also routes clicks from the two clear icons and the left and right
 * header containers to target.onClick through debouncing listeners. unbind nulls the seven view
 * fields so the target stops holding them; the click listeners set in bind stay on the views.
 */
package com.lanmeto.anycontent.function.personal.setting;

import android.view.View;

import com.lanmeto.anycontent.R;

public class UpdatePasswordActivity$$ViewBinder<T extends com.lanmeto.anycontent.function.personal.setting.UpdatePasswordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and, where one exists, the handler method, so
        // that a missing id is reported in terms of the target's members.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.iv_old_delete_icon, "field 'iv_old_delete_icon' and method 'onClick'");
        target.iv_old_delete_icon = finder.castView(view, R.id.iv_old_delete_icon, "field 'iv_old_delete_icon'");
        // DebouncingOnClickListener lets one click through and drops quick repeats, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_update_old_pwd, "field 'et_update_old_pwd'");
        target.et_update_old_pwd = finder.castView(view, R.id.et_update_old_pwd, "field 'et_update_old_pwd'");
        view = finder.findRequiredView(source, R.id.iv_new_delete_icon, "field 'iv_new_delete_icon' and method 'onClick'");
        target.iv_new_delete_icon = finder.castView(view, R.id.iv_new_delete_icon, "field 'iv_new_delete_icon'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_update_new_pwd, "field 'et_update_new_pwd'");
        target.et_update_new_pwd = finder.castView(view, R.id.et_update_new_pwd, "field 'et_update_new_pwd'");
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
        target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
        view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
        target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
        // The left and right header containers get no field, only a listener, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_left_icon, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_right_icon, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind clears only the fields. The listeners on the views still point at target until those
     * views are released.
     */
    @Override
    public void unbind(T target) {
        target.tv_title = null;
        target.iv_old_delete_icon = null;
        target.et_update_old_pwd = null;
        target.iv_new_delete_icon = null;
        target.et_update_new_pwd = null;
        target.tv_hint = null;
        target.fl_content = null;
    }
}

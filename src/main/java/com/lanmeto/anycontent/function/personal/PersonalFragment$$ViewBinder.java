/*
 * Wires the personal screen's views into a PersonalFragment. bind looks up six views by id, casts
 * each one to its field type and stores it on the target. It also gives five of them, all but the
 * title bar, a debouncing click listener that forwards to target.onClick. unbind clears the same
 * six fields, so the fragment may use them only between the two calls.
 */
package com.lanmeto.anycontent.function.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.CircleImageView;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.SettingItemView;

public class PersonalFragment$$ViewBinder<T extends com.lanmeto.anycontent.function.personal.PersonalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so every one
        // of these ids must exist in the inflated layout. The title bar gets no click listener
        // here; the fragment sets its bar listener itself.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.img_user, "field 'imgUser' and method 'onClick'");
        target.imgUser = finder.castView(view, R.id.img_user, "field 'imgUser'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap does not open two screens. The same listener is repeated for each
        // clickable row below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_setting_account, "field 'sivSettingAccount' and method 'onClick'");
        target.sivSettingAccount = finder.castView(view, R.id.siv_setting_account, "field 'sivSettingAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_setting_name, "field 'sivSettingName' and method 'onClick'");
        target.sivSettingName = finder.castView(view, R.id.siv_setting_name, "field 'sivSettingName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_setting_email, "field 'sivSettingEmail' and method 'onClick'");
        target.sivSettingEmail = finder.castView(view, R.id.siv_setting_email, "field 'sivSettingEmail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.siv_my_company, "field 'sivMyCompany' and method 'onClick'");
        target.sivMyCompany = finder.castView(view, R.id.siv_my_company, "field 'sivMyCompany'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners attached in bind stay on the views.
        target.titleBar = null;
        target.imgUser = null;
        target.sivSettingAccount = null;
        target.sivSettingName = null;
        target.sivSettingEmail = null;
        target.sivMyCompany = null;
    }
}

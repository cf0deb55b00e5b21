/*
 * Connects the four @Bind fields of QRCodeActivity to their views by resource id. bind looks up
 * each view in the given source with findRequiredView, which fails with the field name in its
 * message if the layout lacks that id, and then casts it into the field. unbind clears the same
 * fields so the activity stops holding its views.
 */
package com.lanmeto.anycontent.function.personal.qrcode.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmeto.anycontent.R;
import com.lanmeto.anycontent.appwidght.NivagationBar;
import com.lanmeto.anycontent.appwidght.customView.ErrorLayout;

public class QRCodeActivity$$ViewBinder<T extends QRCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlbar, "field 'titlbar'");
        target.titlbar = finder.castView(view, R.id.titlbar, "field 'titlbar'");
        view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode'");
        target.ivQrcode = finder.castView(view, R.id.iv_qrcode, "field 'ivQrcode'");
        view = finder.findRequiredView(source, R.id.tv_cName, "field 'tvCName'");
        target.tvCName = finder.castView(view, R.id.tv_cName, "field 'tvCName'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
        target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    }

    @Override
    public void unbind(T target) {
        target.titlbar = null;
        target.ivQrcode = null;
        target.tvCName = null;
        target.errorLayout = null;
    }
}

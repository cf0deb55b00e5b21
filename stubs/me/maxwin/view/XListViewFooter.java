// Stand-in for XListViewFooter (me.maxwin.view, copied-in XListView source no registry serves): a plain View.
package me.maxwin.view;

import android.content.Context;
import android.view.View;

public class XListViewFooter extends View {

    public XListViewFooter(Context context) {
        super(context);
    }
}

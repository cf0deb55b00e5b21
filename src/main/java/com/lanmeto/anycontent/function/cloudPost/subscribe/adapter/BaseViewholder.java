/*
 * Base RecyclerView holder that binds its annotated view fields with ButterKnife and turns a click
 * anywhere on the row into a call to a listener that can be replaced at any time.
 */
package com.lanmeto.anycontent.function.cloudPost.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewholder extends RecyclerView.ViewHolder {

    public ItemOnClickListener mItemOnClickListener ;
    public View rootView;

    public void setOnItemClickListner(ItemOnClickListener onItemClickListner) {
        mItemOnClickListener = onItemClickListner;
    }

    public BaseViewholder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
        // The listener field is read only when a click happens, so a listener set after
        // construction, or replaced on each rebind, still gets the click; with none set, a click
        // does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOnClickListener != null)
                    mItemOnClickListener.onClick(itemView);
            }
        });
    }

    public interface ItemOnClickListener  {
        void onClick(View view);
    }
}

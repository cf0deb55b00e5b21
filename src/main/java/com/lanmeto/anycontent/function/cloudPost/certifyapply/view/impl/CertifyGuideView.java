/*
 * Callbacks that enable two actions, each with a message, show a loading state and toggle an apply
 * section.
 */
package com.lanmeto.anycontent.function.cloudPost.certifyapply.view.impl;

import com.lanmeto.anycontent.base.view.BaseView;

public interface CertifyGuideView extends BaseView{

    void setE3ViewEnable(boolean enable,String msg);
    void setApplyCertifyViewEnable(boolean enable,String msg);

    void showE3GetLoading(boolean bool);

    void showApply(boolean visible);

}

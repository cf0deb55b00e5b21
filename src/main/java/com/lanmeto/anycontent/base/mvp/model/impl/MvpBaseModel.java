/*
 * Abstract, empty base that implements the MvpModel marker for concrete models.
 */
package com.lanmeto.anycontent.base.mvp.model.impl;

import com.lanmeto.anycontent.base.mvp.model.MvpModel;

public abstract class MvpBaseModel implements MvpModel {
}

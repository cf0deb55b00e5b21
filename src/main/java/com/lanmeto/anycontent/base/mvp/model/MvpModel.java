/*
 * Empty marker interface that model types implement within the MVP layering.
 */
package com.lanmeto.anycontent.base.mvp.model;

public interface MvpModel {
}

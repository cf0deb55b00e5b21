/*
 * Concrete share data type that adds nothing to AbsShareInfo's fields.
 */
package com.lanmeto.anycontent.popupwindow.appthirdshare.bean;

public class ShareInfo extends AbsShareInfo{
}

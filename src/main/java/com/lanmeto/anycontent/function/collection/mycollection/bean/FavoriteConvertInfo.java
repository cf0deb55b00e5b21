/*
 * Pairs a FavoriteConvertModel with a request limit, maxRequestCount, which starts at 60.
 */
package com.lanmeto.anycontent.function.collection.mycollection.bean;

import com.lanmeto.anycontent.function.collection.mycollection.model.FavoriteConvertModel;

public class FavoriteConvertInfo {

    public FavoriteConvertModel convetModel;
    public int maxRequestCount = 60;
}

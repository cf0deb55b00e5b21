/*
 * Plain holder for one guide page's title, detail text and image resource.
 */
package com.lanmeto.anycontent.function.guide.bean;

public class GuideInfo {
  public String guide_title;
  public String guide_detail;
  public int guide_img_resurce;
  public int position;

}

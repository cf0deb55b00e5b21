/*
 * Holds shared status codes that CompanyInfo inherits. Certification states and subscription
 * states are strings, and the official flags are ints.
 */
package com.lanmeto.anycontent.bean.company;

public class ParenrCompanyInfo {

    public static final String CERTIFYED_APPLING="0";
    public static final String CERTIFYED_APPlYED="1";
    /**
     * Out-of-date is "3" and deleted is "2", so these codes do not follow their declaration order.
     */
    public static final String CERTIFYED_APPlYED_OUTDATA="3";
    public static final String CERTIFYED_APPlYED_DELETE="2";
    public static final String SUBSCRBTED="1";
    public static final String NO_SUBSCRIBT="0";
    public static final String NO_CERTIFY="";
    public static final int OFFICIAL=1;
    public static final int NO_OFFICIAL=0;
}

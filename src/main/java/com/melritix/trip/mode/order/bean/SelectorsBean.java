/*
 * Serializable contact with name, card code and mobile number. The accessors are named differently
 * from the uppercase fields, for example getCardName reads NAME, while Java serialization stores
 * the values under the field names.
 */
package com.melritix.trip.mode.order.bean;

import java.io.Serializable;

/*
 * 选择联系人Bean
 * */
public class SelectorsBean implements Serializable{
    private String NAME; //联系人姓名
    private String CARDCODE; //联系人身份证ID
    private String MOBILE; //联系人手机号

    public String getCardCode() {
        return CARDCODE;
    }

    public void setCardCode(String cardCode) {
        this.CARDCODE = cardCode;
    }

    /**
     * Returns the contact's name, not a card field.
     */
    public String getCardName() {
        return NAME;
    }

    public void setCardName(String cardName) {
        this.NAME = cardName;
    }

    public String getMobile() {
        return MOBILE;
    }

    public void setMobile(String mobile) {
        this.MOBILE = mobile;
    }

}

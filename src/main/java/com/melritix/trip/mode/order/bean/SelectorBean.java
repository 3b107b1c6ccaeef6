/*
 * Adds to the contact bean a show flag that starts false and the id of the last chosen contact,
 * stored in PKMEMBERCONTACTID behind getContactId and setContactId.
 */
package com.melritix.trip.mode.order.bean;

public class SelectorBean extends SelectorsBean {
    private Boolean isShow = false;
    private String PKMEMBERCONTACTID; //最后选择的联系人Id

    public String getContactId() {
        return PKMEMBERCONTACTID;
    }

    public void setContactId(String contactId) {
        this.PKMEMBERCONTACTID = contactId;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }
}

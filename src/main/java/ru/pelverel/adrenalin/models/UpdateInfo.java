/*
 * Carries application update details through getters only. No code here assigns the fields, so
 * they keep the defaults 0 or null unless set reflectively.
 */
package ru.pelverel.adrenalin.models;

public class UpdateInfo {

    private int verCode;
    private String verName;
    private String appUrl;
    private String upNotes;
    private String time;

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getUpNotes() {
        return upNotes;
    }

    public String getTime() {
        return time;
    }

}

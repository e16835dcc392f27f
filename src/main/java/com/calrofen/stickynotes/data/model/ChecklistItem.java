/*
 * One checklist entry: text, which starts as an empty string, and a status integer, stored by Gson
 * under "t" and "s". An unset status is 0, the same value as STATUS_UNCHECKED. The shallow clone
 * copies both fields fully because String is immutable.
 */
package com.calrofen.stickynotes.data.model;

import com.google.gson.annotations.SerializedName;

public class ChecklistItem implements Cloneable {

    public static int STATUS_UNCHECKED = 0;
    public static int STATUS_CHECKED = 1;

    @SerializedName("t")
    private String text = "";
    @SerializedName("s")
    private int status;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ChecklistItem clone() throws CloneNotSupportedException{
        return (ChecklistItem)super.clone();
    }
}

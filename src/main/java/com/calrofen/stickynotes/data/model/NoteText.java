/*
 * Stores a note's text with its font colour and font type, which Gson writes under "t", "c" and
 * "s". NoteOperations copies these fields into the text table.
 */
package com.calrofen.stickynotes.data.model;

import com.google.gson.annotations.SerializedName;

public class NoteText{
    @SerializedName("t")
    private String text;
    @SerializedName("c")
    private int fontColor;
    @SerializedName("s")
    private int fontType;

    public int getFontColor() {
        return fontColor;
    }

    public int getFontType() {
        return fontType;
    }

    public String getText() {
        return text;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public void setText(String text) {
        this.text = text;
    }
}

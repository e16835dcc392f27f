/*
 * Holds a note's checklist items in insertion order, stored by Gson under key "i". clone returns a
 * copy whose list and items are separate from the original's.
 */
package com.calrofen.stickynotes.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Checklist implements Cloneable {

    @SerializedName("i")
    ArrayList<ChecklistItem> items;


    public Checklist() {
        items = new ArrayList<ChecklistItem>();
    }


    public void add(ChecklistItem item){
        items.add(item);
    }

    @Override
    protected Checklist clone() throws CloneNotSupportedException {
        // super.clone would share the list, so a new list of cloned items replaces it.
        Checklist copy = (Checklist)super.clone();
        ArrayList<ChecklistItem> itemsTemp = new ArrayList<ChecklistItem>();
        for(ChecklistItem item: items){
            itemsTemp.add(item.clone());
        }
        copy.items = itemsTemp;
        return copy;
    }

    public ArrayList<ChecklistItem> getItems() {
        return items;
    }

}

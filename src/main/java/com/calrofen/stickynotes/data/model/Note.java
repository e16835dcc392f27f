/*
 * Holds one sticky note's content and layout. Gson writes the content fields under one-letter
 * keys, while the transient fields (row id, position, docked and sync flags) are left out of the
 * JSON and reach the database through NoteOperations. Text, reminder, schedule and checklist are
 * optional parts that may be null, and clone and isEmpty2 handle each one being absent.
 */
package com.calrofen.stickynotes.data.model;

import com.google.gson.annotations.SerializedName;

public class Note implements Cloneable {

    public static int STATE_NEW = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_ARCHIVED = 2;


    /**
     * transient makes Gson's default settings skip these fields, so a note read from JSON has them
     * at 0 or false until they are set.
     */
    private transient long id;
    private transient int posX;
    private transient int posY;
    private transient boolean docked;
    private transient boolean syncedToRemote;

    @SerializedName("r")
    private String remoteId;
    @SerializedName("i")
    private String iconId;
    @SerializedName("b")
    private int backgroundId;
    @SerializedName("s")
    private int status;
    @SerializedName("l")
    private boolean isLocked;
    @SerializedName("m")
    private long modifiedDate;
    @SerializedName("v")
    private int modelVersion;
    @SerializedName("t")
    private NoteText noteText;
    @SerializedName("a")
    private Reminder noteReminder;
    @SerializedName("p")
    private Schedule noteSchedule;
    @SerializedName("c")
    private Checklist checklist;


    /**
     * Only modelVersion is set at construction; every other field starts at its Java default of 0,
     * false or null.
     */
    public Note(int modelVersion){
        this.modelVersion = modelVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNoteReminder(Reminder noteReminder) {
        this.noteReminder = noteReminder;
    }

    public void setNoteSchedule(Schedule noteSchedule) {
        this.noteSchedule = noteSchedule;
    }

    public void setNoteText(NoteText noteText) {
        this.noteText = noteText;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncedToRemote(boolean syncedToRemote) {
        this.syncedToRemote = syncedToRemote;
    }

    /**
     * super.clone copies fields shallowly. reminder, schedule and checklist are then replaced with
     * their own clones, so editing them on the copy does not change the original. noteText is not
     * replaced, so both notes hold the same NoteText object.
     */
    @Override
    public Note clone() throws CloneNotSupportedException {

        Note note = (Note)super.clone();

        Reminder reminder = this.noteReminder;
        if(reminder != null){
            note.setNoteReminder(reminder.clone());
        }

        Schedule schedule = this.noteSchedule;
        if(schedule != null){
            note.setNoteSchedule(schedule.clone());
        }

        Checklist checklist = this.checklist;
        if(checklist != null){
            note.setChecklist(checklist.clone());
        }

        return note;
    }

    //////// Getters ////////

    public int getBackgroundId() {
        return backgroundId;
    }

    public Checklist getChecklist() {
        return checklist;
    }

    public String getIconId() {
        return iconId;
    }

    public long getId() {
        return id;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public Reminder getNoteReminder() {
        return noteReminder;
    }

    public Schedule getNoteSchedule() {
        return noteSchedule;
    }

    public NoteText getNoteText() {
        return noteText;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDocked() {
        return docked;
    }

    /**
     * A note is empty when it has no non-empty text, no reminder, no schedule and no checklist
     * items; any one of these makes it non-empty. For example, blank text with a reminder returns
     * false. A non-null NoteText must hold non-null text, since isEmpty() is called on it.
     */
    public boolean isEmpty2(){
        if(noteText !=null && !noteText.getText().isEmpty()){ return false;};
        if(noteReminder !=null){ return false;};
        if(checklist !=null && checklist.getItems() !=null &&checklist.getItems().size() >0){ return false;};
        if(noteSchedule !=null){ return false;};
        return true;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isSyncedToRemote() {
        return syncedToRemote;
    }

    //////// Setters


    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setChecklist(Checklist checklist) {
        this.checklist = checklist;
    }

    public void setDocked(boolean docked) {
        this.docked = docked;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
}

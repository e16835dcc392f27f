/*
 * Decides whether an edited note differs from its earlier version in user-visible content: text,
 * icon, background, status, reminder expression and checklist items. Position, order, lock, dates,
 * sync state and schedule are not compared. Reminders and checklists are checked first for
 * presence on both sides and then for content, with checklist items compared by
 * ChecklistComparator.
 */
package com.calrofen.stickynotes.data.model;

public class NoteDiff {

    Note original;
    Note updated;

    public NoteDiff(Note original, Note updated) {
        this.original = original;
        this.updated = updated;
    }

    /**
     * Returns false at the first difference found. Both notes need non-null NoteText with non-null
     * text, and when both have reminders the updated one's expression must be non-null. Icons
     * count as equal when both are null or when they are equal strings.
     */
    public boolean isEquivalent(){
        if(!updated.getNoteText().getText().equals(original.getNoteText().getText()))
            return false;
        if(updated.getIconId() == null? original.getIconId() != null : !updated.getIconId().equals(original.getIconId()))
            return false;
        if(updated.getBackgroundId() != original.getBackgroundId())
            return false;
        if(updated.getStatus() != original.getStatus())
            return false;
        if(updated.getNoteReminder() == null && original.getNoteReminder() != null)
            return false;
        if(updated.getNoteReminder() != null && original.getNoteReminder() == null)
            return false;
        if(updated.getNoteReminder() != null && original.getNoteReminder() != null){
            if(!updated.getNoteReminder().getExpression().equals(original.getNoteReminder().getExpression()))
                return false;
        }
        if(updated.getChecklist()!=null && original.getChecklist() ==null)
            return false;
        if(updated.getChecklist()==null && original.getChecklist() !=null)
            return false;
        if(updated.getChecklist()!=null && original.getChecklist() !=null) {

            ChecklistComparator cmp = new ChecklistComparator(original.getChecklist().items, updated.getChecklist().items);
            if(!cmp.hasSameItems()) {
                return false;
            }

        }
        return true;
    }
}

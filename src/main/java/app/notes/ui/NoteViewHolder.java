/*
 * Binds one note row of a RecyclerView list and reacts to drag and selection changes on it. For a
 * note it can show, NotesAdapter calls bindNote and then bindChecklist. For a note it cannot show,
 * it calls only bindHiddenNote, which puts a placeholder in its place. Holders are reused across
 * rows, so each bind resets visibility, text, colour, typeface and foreground instead of relying
 * on what an earlier bind left. bindNote and bindHiddenNote set the locked and showingPlaceholder
 * flags that isDraggable reads. bindNote also clears the selection foreground, which the adapter
 * sets again afterwards through showSelection.
 */
package app.notes.ui;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemNoteBinding;
import app.notelist.DraggableItems;
import app.notes.background.ColorPalette;
import app.notes.background.NoteBackgroundMapper;
import app.reminders.ReminderDateFormatter;
import app.text.LinkTextHelper;
import icons.IconTinter;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.data.model.Checklist;
import com.calrofen.stickynotes.data.model.ChecklistItem;
import com.calrofen.stickynotes.data.model.Note;
import com.calrofen.stickynotes.data.model.Reminder;

import kotlin.Unit;

import scheduler.Schedule;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class NoteViewHolder extends RecyclerView.ViewHolder
    implements DraggableItems.DraggableViewHolder {

  /**
   * Package-private so NotesAdapter can reach noteText and reminderDate directly, for font size
   * and click callbacks.
   */
  ItemNoteBinding binding;

  /**
   * Copied from the note on every bindNote and cleared by bindHiddenNote; only isDraggable reads
   * it.
   */
  private boolean locked;
  /**
   * True after bindHiddenNote and false after bindNote; a placeholder row cannot be dragged.
   */
  public boolean showingPlaceholder;
  /**
   * Built once per holder and shared by the reminder and schedule date lines.
   */
  private DateTimeFormatter dateFormatter;

  public NoteViewHolder(ItemNoteBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
    // Takes the first locale of the configuration list, so the date pattern follows the user's top
    // language.
    Locale locale =
        (itemView.getContext().getResources().getConfiguration().getLocales().get(0));
    // The pattern comes from the reminder_format string resource, so each locale can supply its
    // own layout.
    dateFormatter =
        DateTimeFormatter.ofPattern(
            itemView.getContext().getString(R.string.reminder_format), locale);
  }

  /**
   * Returns Unit.INSTANCE so the method reference fits the callback type that
   * loadBackgroundDefault takes.
   */
  private Unit applyPlaceholderBackground(Drawable drawable) {
    binding.noteContainer.setBackground(drawable);
    return Unit.INSTANCE;
  }

  private Unit applyNoteBackground(Drawable drawable) {
    binding.noteContainer.setBackground(drawable);
    return Unit.INSTANCE;
  }

  /**
   * Lifts the row by a dimension resource while it is dragged; onDragEnded sets the elevation back
   * to 0.
   */
  @Override
  public void onDragStarted() {
    itemView.setElevation(
        itemView.getContext().getResources().getDimension(R.dimen.floating_note_dragged_elevation));
  }

  @Override
  public void onDragEnded() {
    itemView.setElevation(0f);
  }

  @Override
  public boolean isSwipeable() {
    return false;
  }

  /**
   * Uses the same foreground drawable as showSelection.
   */
  @Override
  public void onItemSelected() {
    binding.noteContainer.setForeground(
        binding.noteContainer.getContext().getResources().getDrawable(R.drawable.selected_note_foreground));
  }

  /**
   * A row can be dragged only when it shows a real note that is not locked.
   */
  @Override
  public boolean isDraggable() {
    return !showingPlaceholder && !locked;
  }

  /**
   * Shows only the unchecked items, each in a child TextView of checklistItems, and puts the
   * number of checked items in checkedItemsCount. When checklist is null or locked is true, both
   * views are hidden and nothing else changes. Existing children are reused and a new one is
   * inflated only when the container runs short. palette must not be null once the checklist has
   * items.
   */
  public void bindChecklist(Checklist checklist, ColorPalette palette, boolean locked) {
    if (checklist == null || locked) {
      binding.checklistItems.setVisibility(View.GONE);
      binding.checkedItemsCount.setVisibility(View.GONE);
      return;
    }

    // Hides every child first, so children left over from a longer list bound earlier stay hidden.
    for (int i = 0; i < binding.checklistItems.getChildCount(); i++) {
      binding.checklistItems.getChildAt(i).setVisibility(View.GONE);
    }

    LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
    int totalCheckedItems = 0;
    for (int i = 0; i < checklist.getItems().size(); i++) {
      if (checklist.getItems().get(i).getStatus() == ChecklistItem.STATUS_CHECKED) {
        totalCheckedItems += 1;
        continue;
      }
      // Checked items are skipped, so unchecked ones are packed into the first child views
      TextView checklistItem = (TextView) binding.checklistItems.getChildAt(i - totalCheckedItems);

      // Example: for items [unchecked, checked, unchecked], i=0 fills child 0 and i=2 fills child
      // 2-1=1. A null child means the index has reached the child count. Inflating with
      // attachToRoot appends the new view at exactly that index, so the second getChildAt finds
      // it.
      if (checklistItem == null) {
        inflater.inflate(R.layout.note_checklist_item_proxy, binding.checklistItems, true);
        checklistItem = (TextView) binding.checklistItems.getChildAt(i - totalCheckedItems);
      } else {
        checklistItem.setVisibility(View.VISIBLE);
      }
      // Palette theme 0 picks the Dark style and any other value picks the Light style. The same
      // rule applies to the count label below.
      if (palette.getTheme() == 0) {
        TextViewCompat.setTextAppearance(checklistItem, R.style.AppCompatCheckBoxDark);
      } else {
        TextViewCompat.setTextAppearance(checklistItem, R.style.AppCompatCheckBoxLight);
      }

      checklistItem.setText(checklist.getItems().get(i).getText());
      // Tints the check box drawable with the palette's accent colour. This is set after the text
      // appearance so the appearance does not override the tint.
      TextViewCompat.setCompoundDrawableTintList(
          checklistItem, ColorStateList.valueOf(palette.getAccentColor()));
    }

    binding.checklistItems.setVisibility(View.VISIBLE);
    // With, for example, two checked items, the label is built from showing_checked_count_items
    // with 2. With none, the label is hidden.
    if (totalCheckedItems > 0) {
      binding.checkedItemsCount.setVisibility(View.VISIBLE);
      binding.checkedItemsCount.setText(itemView.getContext().getString(R.string.showing_checked_count_items, totalCheckedItems));
      if (palette.getTheme() == 0) {
        TextViewCompat.setTextAppearance(binding.checkedItemsCount, R.style.AppCompatCheckBoxCountDark);
      } else {
        TextViewCompat.setTextAppearance(binding.checkedItemsCount, R.style.AppCompatCheckBoxCountLight);
      }
    } else {
      binding.checkedItemsCount.setVisibility(View.GONE);
    }
  }

  /**
   * Replaces the note with placeholder text and hides the icons, checklist and date container. The
   * text colour still comes from the note's background id, but the background drawable is loaded
   * for id 0 rather than the note's own.
   */
  public void bindHiddenNote(Note note, NoteBackgroundMapper helper) {
    locked = false;
    showingPlaceholder = true;
    binding.noteText.setText(
        binding.noteText.getContext().getResources().getString(R.string.item_note_placeholder_text));
    binding.noteText.setTextColor(helper.getThemedColorFive(note.getBackgroundId()));
    binding.noteIcon.setVisibility(View.GONE);
    binding.noteIconSmall.setVisibility(View.GONE);
    binding.checklistItems.setVisibility(View.GONE);
    binding.checkedItemsCount.setVisibility(View.GONE);
    binding.dateContainer.setVisibility(View.GONE);
    helper.loadBackgroundDefault(0, this::applyPlaceholderBackground);
  }

  /**
   * Fills the row for a note that can be shown. A locked note shows fixed italic text in themed
   * colour five. Any other note shows linkified text in themed colour three, which also tints both
   * icons. Reminder and schedule dates appear when present. listener, when non-null, handles taps
   * on the container.
   */
  public void bindNote(
      Note note, NoteBackgroundMapper helper, IconTinter highlightStyle, View.OnClickListener listener) {
    showingPlaceholder = false;
    locked = note.isLocked();
    // Colour three serves as both the text colour of unlocked notes and the icon tint.
    int primaryColor = helper.getThemedColorThree(note.getBackgroundId());

    if (note.isLocked()) {
      binding.noteText.setText(itemView.getContext().getString(R.string.locked_note_text));
      binding.noteText.setTextColor(helper.getThemedColorFive(note.getBackgroundId()));
      binding.noteText.setTypeface(null, Typeface.ITALIC);
    } else {
      LinkTextHelper.INSTANCE.setLinkifiedText(this.binding.noteText, note.getNoteText().getText());
      binding.noteText.setTextColor(primaryColor);
      // NORMAL undoes the italic left by an earlier locked note bound to this reused holder.
      binding.noteText.setTypeface(null, Typeface.NORMAL);
    }

    highlightStyle.tintIcon(binding.noteIcon, note.getIconId(), primaryColor);
    highlightStyle.tintIcon(binding.noteIconSmall, note.getIconId(), primaryColor);

    helper.loadBackgroundDefault(note.getBackgroundId(), this::applyNoteBackground);

    // Becomes true when either the reminder date or the schedule date is shown; this decides the
    // icon layout below.
    boolean isVisible = false;

    ReminderDateFormatter reminderDateFormatter =
        new ReminderDateFormatter(itemView.getContext());

    Reminder reminder = note.getNoteReminder();
    if (reminder != null && reminder.getExpression() != null) {
      binding.reminderDate.setVisibility(View.VISIBLE);
      Schedule schedule = new Schedule(reminder.getExpression());
      // Uses the stored next occurrence if there is one. Otherwise it computes the next date after
      // now from the expression.
      ZonedDateTime time = reminder.getNextOccurrence();
      if (time == null) {
        time = schedule.nextDate(ZonedDateTime.now());
      }
      if (time == null) {
        // The schedule has run out; its start shows as a past date.
        time = schedule.getScheduler().getStartDate();
      }
      binding.reminderDate.setText(
          dateFormatter.format(
              time));
      binding.reminderDate.setVisibility(View.VISIBLE);
      // The last argument is true for a repeating schedule, meaning any period other than ONCE.
      reminderDateFormatter.bindDate(
          binding.reminderDate, note.getBackgroundId(), time, schedule.getScheduler().getPeriod() != Schedule.Period.ONCE);
      isVisible = true;
    } else {
      binding.reminderDate.setVisibility(View.GONE);
    }

    // Fully qualified because scheduler.Schedule is already imported under the same simple name.
    com.calrofen.stickynotes.data.model.Schedule scheduleSettings =
        note.getNoteSchedule();
    // Resolves the date the same way as the reminder: the stored occurrence, else the next date
    // after now, else the start date.
    if (scheduleSettings != null && scheduleSettings.getExpression() != null) {
      Schedule schedule = new Schedule(scheduleSettings.getExpression());
      ZonedDateTime time = scheduleSettings.getNextOccurrence();
      if (time == null) {
        time = schedule.nextDate(ZonedDateTime.now());
      }
      if (time == null) {
        // The schedule has run out; its start shows as a past date.
        time = schedule.getScheduler().getStartDate();
      }
      binding.scheduleDate.setText(dateFormatter.format(time));
      binding.scheduleDate.setVisibility(View.VISIBLE);
      reminderDateFormatter.bindDate(
          binding.scheduleDate,
          note.getBackgroundId(),
          time,
          schedule.getScheduler().getPeriod() != Schedule.Period.ONCE);
      isVisible = true;
    } else {
      binding.scheduleDate.setVisibility(View.GONE);
    }

    // When a date shows, the small icon goes beside the date container in place of the large icon.
    // Otherwise the large icon shows alone.
    if (isVisible) {
      binding.dateContainer.setVisibility(View.VISIBLE);
      binding.noteIconSmall.setVisibility(View.VISIBLE);
      binding.noteIcon.setVisibility(View.GONE);
    } else {
      binding.noteIcon.setVisibility(View.VISIBLE);
      binding.noteIconSmall.setVisibility(View.GONE);
      binding.dateContainer.setVisibility(View.GONE);
    }

    if (listener != null) {
      binding.noteContainer.setOnClickListener(listener);
      // Returning true consumes long clicks on the container, so they set off nothing further from
      // it.
      binding.noteContainer.setOnLongClickListener(
          new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
              // Disabled
              return true;
            }
          });
    }
    // Clears any selection from an earlier bind; NotesAdapter calls showSelection afterwards for
    // selected notes.
    binding.noteContainer.setForeground(null);
  }

  public void showSelection() {
    binding.noteContainer.setForeground(
        itemView.getContext().getResources().getDrawable(R.drawable.selected_note_foreground));
  }

  public void hideSelection() {
    binding.noteContainer.setForeground(null);
  }
}

/*
 * Text variant of the floating note: it shows the note text with clickable links and switches to
 * an inline editor when the text itself is tapped. While editing, the window flags change so the
 * overlay can take keyboard input, the service goes to foreground, and the editing flag makes the
 * parent's touch handler skip docking. The Done button writes non-empty text back to the note and
 * restores the display state.
 */
package com.calrofen.stickynotes.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.application.StickyNotesApplication;
import com.calrofen.stickynotes.interfaces.MainServiceInterface;
import com.calrofen.stickynotes.model.Note;
import com.calrofen.stickynotes.model.TextNote;
import com.calrofen.stickynotes.util.LinkUtils;
import com.draretro.floatinglibrary.scene.FloatingScene;
import com.draretro.floatinglibrary.service.FloatingService;

import config.Config;

public class FloatingTextNote extends FloatingNote {
	
	
	TextView noteTextView;
	/**
	 * Same object as the parent's note field, held as a TextNote so text methods need no cast.
	 */
	TextNote note;
	EditText noteEditText;
	View buttonDone;
	boolean editing = false;

	public FloatingTextNote(FloatingScene floatingScene, Note s) {
		// The parent constructor runs first and already installs the touch listener, which calls
		// isEditing; editing stays false until the first edit.
		super(floatingScene, s, R.layout.floating_text_note);
		
		this.note = (TextNote) s;
		
		getViews();
		setupNote();
		
	}

	private void setupNote() {
		noteTextView.setText(note.getText());
		
		noteTextView.setTextIsSelectable(true);
		
		LinkUtils.autoLink(noteTextView, new LinkUtils.OnClickListener() {
			
			@Override
			public void onLinkClicked(String link) {
				String url = link;
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getContext().startActivity(i);
				} catch (ActivityNotFoundException e) {
					// No app can open this link; the tap is ignored.
				}
				
			}
			
			@Override
			public void onClicked() {
				// Tapping the text outside a link starts editing: the flag blocks docking in the
				// parent's touch handler, and the keyboard is shown for the edit field after the
				// view is refreshed on the scene.
				editing = true;
				enterEditMode();
				updateViewOnScene();
				((FloatingService)getContext()).showKeyboard(noteEditText);
				((FloatingService)getContext()).goForeground(getContext().getString(R.string.foreground_title_editing_note), getContext().getString(R.string.foreground_message_editing_note));
				

			}
		});
		
		buttonDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restores the non-focusable overlay flags so the window stops taking key input;
				// leaveEditMode sets the same flags again.
				setLayoutFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				// Empty input is discarded, so the note keeps its previous text rather than being
				// cleared.
				if (!noteEditText.getText().toString().equals("")) {
					note.setText(noteEditText.getText().toString());
					noteTextView.setText(note.getText());
				}
				leaveEditMode();
				editing = false;
				updateViewOnScene();
				((FloatingService)getContext()).quitForeground();
			}
		});
	}
	
	public void enterEditMode() {
		// These flags omit FLAG_NOT_FOCUSABLE, which under Android's window rules lets the overlay
		// take focus and keyboard input, while FLAG_NOT_TOUCH_MODAL lets touches outside it reach
		// windows behind.
		setLayoutFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		((MainServiceInterface)floatingScene.getContext()).hideMenu();
		// The editor starts from the displayed text, which matches the saved note text after each
		// Done.
		noteEditText.setText(noteTextView.getText().toString());
		noteEditText.setVisibility(View.VISIBLE);
		buttonDone.setVisibility(View.VISIBLE);
		noteTextView.setVisibility(View.GONE);
	}
	
	public void leaveEditMode() {
		if (!noteEditText.getText().toString().equals("")) {
			noteTextView.setText(noteEditText.getText().toString());
		}
		noteEditText.clearFocus();
		noteEditText.setVisibility(View.GONE);
		buttonDone.setVisibility(View.GONE);
		noteTextView.setVisibility(View.VISIBLE);
		setLayoutFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	@Override
	public void updateView() {
		super.updateView();
		setTextSize();
	}
	
	
	private void setTextSize() {
		// Maps the app-wide size setting 0, 1, 2 to 14, 18 and 22 dp; any other value falls back
		// to 18.
		switch(StickyNotesApplication.getCurrentFontSize()) {
		case 0:
			noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			break;
		case 1:
			noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			break;
		case 2:
			noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
			break;
		default:
			noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			break;
		}
		
	}
	
	private void setTextFontColor() {
		noteTextView.setTextColor(getContext().getResources().getColor(Config.fontColors[note.getFontColor()]));
	}
	
	private void setTextFontType() {
		noteTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/" + Config.fontTypes[note.getFontType()]+".ttf"));
	}
	
	public boolean isEditing() {
		return editing;
	}

	private void getViews() {
		noteTextView = (TextView) getLayout().findViewById(R.id.textNote);
		buttonDone = getLayout().findViewById(R.id.buttonDone);
		noteEditText = (EditText) getLayout().findViewById(R.id.editTextNote);
	}


}

package app.floating.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import analytics.SettingsTypes.NoteEntryPoint;
import app.binding.MediaControlsBinding;
import app.floating.FloatingView;
import app.floating.FloatingWindow;
import app.intent.NoteIntents;
import settings.AppSettings;
import settings.DeviceStorage;

import com.calrofen.stickynotes.R;

/**
 * The floating menu, a full-screen overlay: new note (first), dock all notes (second), show or
 * hide the notes (third, through NotesService), open the app (fourth), close (fifth icon), and a
 * slider for the notes' transparency (0 to 255, shown as a percent, kept as the stick alpha
 * setting). Taps outside the items reach the click listener the owner sets on the menu itself.
 * The listener hears onMenuDismissed whenever the menu leaves the screen.
 */
public class FloatingMenu extends FloatingView implements SeekBar.OnSeekBarChangeListener {

    private final MediaControlsBinding binding;
    private final AppSettings settings;
    private Listener listener;

    public FloatingMenu(FloatingWindow floatingWindow) {
        super(floatingWindow, Gravity.CENTER);
        settings = new AppSettings(getContext(), new DeviceStorage());
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The items stack in a centred column; taps outside it land on the menu itself.
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        binding = MediaControlsBinding.inflate(LayoutInflater.from(getContext()), panel);
        binding.titleText.setText(R.string.app_name);
        binding.firstContainer.setOnClickListener(view -> {
            if (listener != null) listener.onMenuOpenRequested();
        });
        binding.secondContainer.setOnClickListener(view -> {
            if (listener != null) listener.onStickRequested();
        });
        binding.thirdContainer.setOnClickListener(view -> getContext().startService(
                NoteIntents.Companion.serviceToggleVisibilityIntent(getContext(), NoteEntryPoint.floating_menu)));
        binding.fourthContainer.setOnClickListener(view -> {
            if (listener != null) listener.onMenuButtonClicked();
        });
        binding.fifthIcon.setOnClickListener(view -> {
            if (listener != null) listener.onMenuCloseRequested();
        });
        binding.progressSeekBar.setMax(255);
        binding.progressSeekBar.setOnSeekBarChangeListener(this);
        binding.progressSeekBar.setProgress(settings.getStickAlpha());
        setNotesShown(true);
    }

    public void setOnMenuListener(Listener listener) {
        this.listener = listener;
    }

    /** The show/hide item offers the other state: pause while the notes show, play while hidden. */
    public void setNotesShown(boolean shown) {
        binding.thirdIcon.setImageResource(shown ? R.drawable.note_tool_pause_icon : R.drawable.note_tool_play_icon);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer percent of 255: 128 shows "50%".
        binding.subtitleText.setText((progress * 100) / 255 + "%");
        if (fromUser) {
            settings.setStickAlpha(progress);
            if (listener != null) {
                listener.onNotesAlphaChanged(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onMenuDismissed();
        }
    }

    public interface Listener {
        /** New note. */
        void onMenuOpenRequested();

        /** Dock all notes to the screen edge. */
        void onStickRequested();

        /** Open the app. */
        void onMenuButtonClicked();

        void onMenuCloseRequested();

        void onMenuDismissed();

        /** Notes transparency, 0 (clear) to 255 (opaque). */
        void onNotesAlphaChanged(int alpha);
    }
}

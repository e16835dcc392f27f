/*
 * Shows a demo screen of styled sample notes and plays a narrated audio clip from the app's
 * assets, with a play/stop toggle. onCreateView inflates the layout, then onActivityCreated fills
 * the texts, caches the play button and progress bar, styles six sample notes and wires the click
 * handlers. That order matters because the play listener uses buttonPlay, which setupViews
 * assigns. The audioPlaying flag, mPlayer and the handler/runnable pair are shared by the click
 * handler, playSound, stopSound, the player callbacks and the lifecycle methods, which pause,
 * restart or release the player.
 */
package com.calrofen.stickynotes.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrofen.stickynotes.R;

import java.io.IOException;
import java.util.Locale;

public class DemoFragment extends Fragment {

    Vibrator v;

    ImageView buttonPlay;

    ProgressBar audioProgress;

    /**
     * Set in playSound; stopSound, onCompletion, the IOException branch and onDestroyView release
     * it and then reset it to null.
     */
    MediaPlayer mPlayer;

    /**
     * Created inside the prepared callback; the runnable reposts itself on this handler, so
     * removeCallbacks on it is what ends that loop.
     */
    Handler m_handler;
    Runnable m_handlerTask;

    /**
     * True from a play tap until stop, completion, error or a failed load; onPause and onResume
     * check it before touching the player.
     */
    boolean audioPlaying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_demo,null);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the listener below, which calls methods on buttonPlay and audioProgress.
        setupViews();
        setupDemo();
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop releases the player at once and resets the icon and bar; play sets the flag
                // and icon first, and playSound puts both back if the asset fails to load.
                if (audioPlaying) {
                    stopSound();
                    buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
                    audioPlaying = false;
                    audioProgress.setProgress(0);
                } else {
                    audioPlaying = true;
                    buttonPlay.setImageResource(R.drawable.st_bubble_out_voicestop);
                    playSound();
                }
            }
        });

        View.OnClickListener downloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "https://play.google.com/store/apps/details?id=com.calrofen.stickynotes.pro";
                // ACTION_VIEW lets the system pick an app for the URL; startActivity throws
                // ActivityNotFoundException if none can handle it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        };

        // The download button and the last demo text share one listener, so both open the same
        // page.
        findViewById(R.id.buttonDownload).setOnClickListener(downloadClickListener);
        findViewById(R.id.demoText6).setOnClickListener(downloadClickListener);
    }

    private void setupDemo() {
        // These casts require each note layout's background to be a shape drawable; any other
        // drawable throws ClassCastException.
        GradientDrawable note1Background = (GradientDrawable) findViewById(R.id.noteLayoutDemo1).getBackground();
        note1Background.setColor(getResources().getColor(R.color.yellow));
        GradientDrawable note3Background = (GradientDrawable) findViewById(R.id.noteLayoutDemo3).getBackground();
        note3Background.setColor(getResources().getColor(R.color.yellow));
        GradientDrawable note2Background = (GradientDrawable) findViewById(R.id.noteLayoutDemo2).getBackground();
        note2Background.setColor(getResources().getColor(R.color.yellow));

        GradientDrawable note4Background = (GradientDrawable) findViewById(R.id.noteLayoutDemo4).getBackground();
        note4Background.setColor(getResources().getColor(R.color.dark_green));
        ((TextView)findViewById(R.id.textNoteDemo4)).setTextColor(getResources().getColor(R.color.white));
        // A new Typeface is built from the bundled font on every call; the path is relative to the
        // assets folder.
        Typeface note4Font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lobster.ttf");
        ((TextView)findViewById(R.id.textNoteDemo4)).setTypeface(note4Font);

        GradientDrawable note5Background = (GradientDrawable) findViewById(R.id.noteLayoutDemo5).getBackground();
        note5Background.setColor(getResources().getColor(R.color.orange));
        ((TextView)findViewById(R.id.textNoteDemo5)).setTextColor(getResources().getColor(R.color.dark_blue));
        Typeface note5Font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Peralta.ttf");
        ((TextView)findViewById(R.id.textNoteDemo5)).setTypeface(note5Font);

        GradientDrawable note6Background = (GradientDrawable) findViewById(R.id.noteLayoutDemo6).getBackground();
        note6Background.setColor(getResources().getColor(R.color.torquoise));
        ((TextView)findViewById(R.id.textNoteDemo6)).setTextColor(getResources().getColor(R.color.purple));
        Typeface note6Font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/BlackChancery.ttf");
        ((TextView)findViewById(R.id.textNoteDemo6)).setTypeface(note6Font);
        // Replaces note 2's whole background with a resource drawable, so the yellow set on its
        // GradientDrawable above is no longer what is drawn.
        findViewById(R.id.noteLayoutDemo2).setBackgroundResource(R.drawable.note_background_glowing);

        ((TextView)findViewById(R.id.demoTitle)).setText(Html.fromHtml(getString(R.string.st_demo_title).replace("{app_name}",getString(R.string.app_name_plain))));
        ((TextView)findViewById(R.id.demoText1)).setText(Html.fromHtml(getString(R.string.st_demo_1).replace("{app_name}",getString(R.string.app_name_plain))));
        ((TextView)findViewById(R.id.demoText2)).setText(Html.fromHtml(getString(R.string.st_demo_2)));
        ((TextView)findViewById(R.id.demoText3)).setText(Html.fromHtml(getString(R.string.st_demo_3)));
        ((TextView)findViewById(R.id.demoText4)).setText(Html.fromHtml(getString(R.string.st_demo_4)));
        ((TextView)findViewById(R.id.demoText5)).setText(Html.fromHtml(getString(R.string.st_demo_5).replace("{app_name}",getString(R.string.app_name_plain))));
        ((TextView)findViewById(R.id.demoText6)).setText(Html.fromHtml(getString(R.string.st_demo_6)));
    }

    /**
     * Resolves ids inside the fragment's root view; getView() is null before onCreateView returns
     * or after onDestroyView.
     */
    private View findViewById(int id) {
        return getView().findViewById(id);
    }

    /**
     * Each string has the literal {app_name} token replaced before HTML parsing, e.g. "Try
     * {app_name}" becomes "Try " followed by the plain app name.
     */
    private void setupViews() {
        ((TextView)getView().findViewById(R.id.demoTitle)).setText(Html.fromHtml(getString(R.string.st_demo_title).replace("{app_name}",getString(R.string.app_name_plain))));
        ((TextView)getView().findViewById(R.id.demoText1)).setText(Html.fromHtml(getString(R.string.st_demo_1).replace("{app_name}",getString(R.string.app_name_plain))));
        ((TextView)getView().findViewById(R.id.demoText2)).setText(Html.fromHtml(getString(R.string.st_demo_2)));
        ((TextView)getView().findViewById(R.id.demoText3)).setText(Html.fromHtml(getString(R.string.st_demo_3)));
        ((TextView)getView().findViewById(R.id.demoText4)).setText(Html.fromHtml(getString(R.string.st_demo_4)));
        ((TextView)getView().findViewById(R.id.demoText5)).setText(Html.fromHtml(getString(R.string.st_demo_5).replace("{app_name}",getString(R.string.app_name_plain))));
        ((TextView)getView().findViewById(R.id.demoText6)).setText(Html.fromHtml(getString(R.string.st_demo_6)));
        buttonPlay = (ImageView)findViewById(R.id.buttonPlay);
        audioProgress = (ProgressBar)findViewById(R.id.audioProgress);
    }


    /**
     * Builds a fresh player per tap, loads the clip matching the device language and starts it;
     * callbacks later reset the UI and flag.
     */
    public void playSound() {
        mPlayer = new MediaPlayer();
        AssetFileDescriptor afd;
        try {
            // Locale strings such as "es_ES" or "es" pick the Spanish clip; "en_US" or any other
            // falls back to English.
            if(Locale.getDefault().toString().startsWith("es"))
                afd = getActivity().getAssets().openFd("spanish.mp3");
            else
                afd = getActivity().getAssets().openFd("english.mp3");

            // The offset and length pick the clip's bytes out of the packed APK; the descriptor
            // may be closed once setDataSource returns.
            mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            // Loads synchronously on the calling thread; a load failure throws IOException into
            // the catch below.
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // For a 60000 ms clip this gives 600 ms between refreshes, about one percent
                    // of the track each.
                    int duration = mPlayer.getDuration();
                    int amountToupdate = duration / 100;
                    m_handler = new Handler();
                    // Refreshes the progress bar roughly every 1% of the track
                    m_handlerTask = new Runnable() {
                        @Override
                        public void run() {
                            // Position 15000 of 60000 gives 25.0, shown as 25; the float cast
                            // avoids integer division yielding 0.
                            float progress =  (float)mPlayer.getCurrentPosition() / mPlayer.getDuration() * 100;
                            audioProgress.setProgress((int)progress);
                            m_handler.postDelayed(m_handlerTask, amountToupdate);
                        }
                    };
                    m_handlerTask.run();
                }
            });

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The refresh loop is stopped before release, and mPlayer is cleared so later
                    // null checks skip it.
                    m_handler.removeCallbacks(m_handlerTask);
                    mp.release();
                    mPlayer = null;
                    buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
                    audioPlaying = false;
                    audioProgress.setProgress(0);
                }
            });

            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    m_handler.removeCallbacks(m_handlerTask);
                    buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
                    audioPlaying = false;
                    audioProgress.setProgress(0);
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // releases the player and clears mPlayer.
                    return false;
                }
            });
            mPlayer.start();
        } catch (IOException e) {
            // The failure is printed and the player dropped; it is not started and no listener runs.
            e.printStackTrace();
            // The partly set-up player is released and the icon reverted because the click handler
            // already flipped them to playing.
            mPlayer.release();
            mPlayer = null;
            audioPlaying = false;
            buttonPlay.setImageResource(R.drawable.st_bubble_out_voiceplay);
        }
    }

    /**
     * Reached from the click handler only when audioPlaying is true; it releases the player and
     * stops the progress loop.
     */
    public void stopSound() {
        mPlayer.release();
        m_handler.removeCallbacks(m_handlerTask);
        mPlayer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing leaves audioPlaying true, so onResume restarts the same player from where it
        // stopped.
        if (audioPlaying && mPlayer != null) mPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioPlaying && mPlayer != null) mPlayer.start();
    }

    @Override
    public void onDestroyView() {
        // Releases the player and stops the refresh loop before the views go away, and clears the
        // flag so a recreated view starts stopped.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (m_handler != null) m_handler.removeCallbacks(m_handlerTask);
        audioPlaying = false;
        super.onDestroyView();
    }
}

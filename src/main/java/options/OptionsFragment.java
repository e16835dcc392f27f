package options;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.calrofen.stickynotes.R;

import app.schedule.FragmentContract;

/**
 * The drawer's "options": the switches of the app's settings that no other screen writes (floating
 * note gestures and feedback, editor and start-up behaviour), stored where AppSettings reads them.
 */
public class OptionsFragment extends PreferenceFragmentCompat implements FragmentContract {

    public static Fragment newInstance() {
        return new OptionsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setSharedPreferencesName("userSettings");
        setPreferencesFromResource(R.xml.options_preferences, rootKey);
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean shouldShowBottomBar() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }
}

package common;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives SCREEN_ON, SCREEN_OFF and USER_PRESENT and tells its listener when the screen gets
 * locked or unlocked. The lock state itself is read from the KeyguardManager.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    public interface ScreenListener {
        void onScreenLock2();

        void onScreenUnlock2();
    }

    private final KeyguardManager keyguardManager;
    private ScreenListener listener;

    public LockScreenReceiver(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    public boolean isScreenLocked() {
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null || intent.getAction() == null) return;
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                listener.onScreenLock2();
                break;
            case Intent.ACTION_USER_PRESENT:
                listener.onScreenUnlock2();
                break;
            case Intent.ACTION_SCREEN_ON:
                // Without a keyguard the screen is usable as soon as it turns on.
                if (!isScreenLocked()) listener.onScreenUnlock2();
                break;
        }
    }
}

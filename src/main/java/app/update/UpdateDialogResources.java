package app.update;

import app.promo2.FeaturePromo;

import com.calrofen.stickynotes.R;

/**
 * Supplies the icon, title, message, button text and color resource ids and a fixed request code
 * for an update prompt by overriding the FeaturePromo getters.
 */
public class UpdateDialogResources extends FeaturePromo {

    @Override
    public int getIconRes() {
        return R.drawable.ic_update_42dp;
    }

    @Override
    public int getTitleRes() {
        return R.string.update_title;
    }

    @Override
    public int getMessageRes() {
        return R.string.update_message;
    }

    @Override
    public int getOkButtonTextRes() {
        // Uses the platform's own OK string, so the button is localized without an app string
        // resource.
        return android.R.string.ok;
    }

    @Override
    public int getRequestCode() {
        return 93;
    }

    @Override
    public int getBackgroundRes() {
        return R.color.update_dialog_background;
    }

    @Override
    public int getAccentColorRes() {
        return R.color.colorAccent;
    }

    @Override
    public int getTextColorRes() {
        return R.color.colorTextPrimary;
    }

    @Override
    public int getButtonColorRes() {
        return R.color.colorTextOnPrimary;
    }
}

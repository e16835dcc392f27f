package app.promo2;

/**
 * A one-off promo dialog, shown by PromoVersionController once per new version: the resources
 * PromoFragment shows and the version it is tied to.
 */
public abstract class FeaturePromo {

    /** Drawable shown at the top. */
    public abstract int getIconRes();

    public abstract int getTitleRes();

    public abstract int getMessageRes();

    public abstract int getOkButtonTextRes();

    /** The promo's version: it is shown when this is newer than the version last stored. */
    public abstract int getRequestCode();

    /** Colour or drawable behind the dialog. */
    public abstract int getBackgroundRes();

    /** Colour of the title. */
    public abstract int getAccentColorRes();

    /** Colour of the message. */
    public abstract int getTextColorRes();

    /** Colour of the button text. */
    public abstract int getButtonColorRes();
}

/*
 * Holds the theme's color tokens as packed long values and exposes them through static getters
 * that return each stored value unchanged. The inline field initializers run first, in textual
 * order. The static block then fills the fields that have no initializer, two of them from
 * Color.Companion.baseColor() and two from ColorLiteral.ofInt, and builds two-entry Compose Color
 * lists. The boxed public colors and the background helpers come last and read values the block
 * has already set. All fields are final, so after class initialization every getter keeps
 * returning the same value.
 */
package app.theme.defaults;

import java.util.List;

import app.collections.Lists;
import app.graphics.color.Color;
import app.graphics.color.ColorLiteral;

// packed color values used by the theme
public abstract class ColorTokens {
    /**
     * Each of these fields is assigned once, from ColorLiteral.ofLong, when the class initializes.
     * The result is stored as a long, and its getter, where one exists, returns it with no further
     * conversion.
     */
    private static final long primaryLight = ColorLiteral.ofLong(4278198056L);
    private static final long onPrimaryLight = ColorLiteral.ofLong(4278203716L);
    private static final long secondaryLight = ColorLiteral.ofLong(4278209889L);
    private static final long onSecondaryLight = ColorLiteral.ofLong(4278216576L);
    private static final long tertiaryLight = ColorLiteral.ofLong(4284339708L);
    private static final long onTertiaryLight = ColorLiteral.ofLong(4290308863L);
    private static final long outlineSoft = ColorLiteral.ofLong(4279050002L);
    private static final long outlineStrong = ColorLiteral.ofLong(4280431910L);
    private static final long secondaryContainer = ColorLiteral.ofLong(4281944892L);
    private static final long tertiaryContainer = ColorLiteral.ofLong(4283392850L);
    private static final long errorContainer = ColorLiteral.ofLong(4290235576L);
    private static final long primaryContainer = ColorLiteral.ofLong(4292077779L);
    private static final long inverseSurface = ColorLiteral.ofLong(4279901210L);
    private static final long inverseOnSurface = ColorLiteral.ofLong(4281282862L);
    /**
     * scrim and the other tokens here are independent fields, even where two of them are later
     * built from the same literal, so editing one literal never changes another token.
     */
    private static final long scrim = ColorLiteral.ofLong(4293059550L);
    private static final long surfaceBright = ColorLiteral.ofLong(4293980652L);
    private static final long surfaceDim = ColorLiteral.ofLong(4294704631L);
    private static final long onErrorDim = ColorLiteral.ofLong(4280293915L);
    private static final long borderSoft = ColorLiteral.ofLong(4281741104L);
    private static final long borderStrong = ColorLiteral.ofLong(4293713888L);
    private static final long onSurfaceLight = ColorLiteral.ofLong(4294635247L);
    private static final long outlineHigh = ColorLiteral.ofLong(4294769916L);
    private static final long onPrimaryDisabled = ColorLiteral.ofLong(4278198539L);
    private static final long onSurfaceDisabled = ColorLiteral.ofLong(4278204697L);
    private static final long highlight = ColorLiteral.ofLong(4278211111L);
    private static final long scrimLight = ColorLiteral.ofLong(4278218038L);
    private static final long pressedState = ColorLiteral.ofLong(4279165820L);
    private static final long focusRing = ColorLiteral.ofLong(4284153757L);
    private static final long hoverState = ColorLiteral.ofLong(4282468673L);
    private static final long selectedState = ColorLiteral.ofLong(4285692273L);
    private static final long surfaceVariant = ColorLiteral.ofLong(4287337354L);
    private static final long onSurfaceVariant = ColorLiteral.ofLong(4290890175L);
    private static final long tertiaryFixed = ColorLiteral.ofLong(4292732379L);
    private static final long shadowMid = ColorLiteral.ofLong(4281863424L);
    private static final long shadowSoft = ColorLiteral.ofLong(4284160512L);
    private static final long focusLayer = ColorLiteral.ofLong(4286654464L);
    private static final long dragLayer = ColorLiteral.ofLong(4288823062L);
    private static final long surfaceLowest = ColorLiteral.ofLong(4294948251L);
    private static final long surfaceContainerLowest = ColorLiteral.ofLong(4294958031L);
    private static final long surfaceContainerLow = ColorLiteral.ofLong(4281729084L);
    private static final long surfaceTintMid = ColorLiteral.ofLong(4283828829L);
    private static final long surfaceTintHigh = ColorLiteral.ofLong(4285540214L);
    private static final long surfaceBrightLow = ColorLiteral.ofLong(4287316367L);
    private static final long surfaceContainerMid = ColorLiteral.ofLong(4294945278L);
    private static final long surfaceContainerHigh = ColorLiteral.ofLong(4294956794L);
    private static final long surfaceContainerHighest2 = ColorLiteral.ofLong(4283253836L);
    private static final long inverseSurfaceLow = ColorLiteral.ofLong(4286542972L);
    private static final long hoverLayer = ColorLiteral.ofLong(4288253334L);
    private static final long overlay = ColorLiteral.ofLong(4291871692L);
    private static final long hoverAlpha = ColorLiteral.ofLong(4293779176L);
    private static final long pressedLayer = ColorLiteral.ofLong(4282449922L);
    private static final long hoverOverlay = ColorLiteral.ofLong(4285071365L);
    private static final long surfaceTintTertiary = ColorLiteral.ofLong(4287823882L);
    private static final long gradientStart = ColorLiteral.ofLong(4290386458L);
    private static final long gradientEnd = ColorLiteral.ofLong(4294948011L);
    private static final long gradientMid = ColorLiteral.ofLong(4294957782L);
    private static final long outlineLight = ColorLiteral.ofLong(4278198054L);
    private static final long outlineDark = ColorLiteral.ofLong(4278335039L);
    private static final long dividerLight = ColorLiteral.ofLong(4280372566L);
    private static final long dividerDark = ColorLiteral.ofLong(4282017135L);
    private static final long chipLight = ColorLiteral.ofLong(4288859865L);
    private static final long chipDark = ColorLiteral.ofLong(4290702070L);
    private static final long shadowTint = ColorLiteral.ofLong(4278430196L);
    /**
     * dragAlpha is built from the same literal as surfaceGlow in the static block; they are
     * separate fields, so changing one literal leaves the other color as it was.
     */
    private static final long dragAlpha = ColorLiteral.ofLong(4294953769L);
    private static final long onSurfaceMuted = ColorLiteral.ofLong(4294703607L);
    /**
     * surfaceMuted, errorFixed, surfaceTintSecondary and errorDim are all built from one literal,
     * so getSurfaceMuted, getErrorFixed and getSurfaceTintSecondary return equal values even
     * though each field is set on its own.
     */
    private static final long surfaceMuted = ColorLiteral.ofLong(4279770144L);
    /**
     * backdropLight, surfaceBrightTint and backdrop start from one literal, so getBackdropLight,
     * getSurfaceBrightTint and getBackdrop agree until one of the three literals is edited.
     */
    private static final long backdropLight = ColorLiteral.ofLong(4278356177L);
    /**
     * onSurfaceAccent, shadowHigh and surfaceLow are built from the same literal, so their three
     * getters return equal longs.
     */
    private static final long onSurfaceAccent = ColorLiteral.ofLong(4294967295L);
    private static final long surfaceTintDark = ColorLiteral.ofLong(4292077045L);
    private static final long outlineVariant = ColorLiteral.ofLong(4281878870L);
    private static final long scrimDark = ColorLiteral.ofLong(4286698746L);
    private static final long shadowHigh = ColorLiteral.ofLong(4294967295L);
    /**
     * surfaceBrightDark and onErrorFixed, which is set in the static block, share a literal, so
     * getSurfaceBrightDark and getOnErrorFixed return equal values.
     */
    private static final long surfaceBrightDark = ColorLiteral.ofLong(4292998654L);
    private static final long surfaceContainerDim = ColorLiteral.ofLong(4287072918L);
    private static final long surfaceLow = ColorLiteral.ofLong(4294967295L);
    private static final long errorFixed = ColorLiteral.ofLong(4279770144L);
    private static final long backdropDark = ColorLiteral.ofLong(4293386476L);
    /**
     * primaryDim uses the same literal as borderSubtle in the static block, so getPrimaryDim and
     * getBorderSubtle return the same long.
     */
    private static final long primaryDim = ColorLiteral.ofLong(4282468173L);
    /**
     * onSecondaryFixed matches chipPaletteColor, and chipPaletteColor is what getPrimaryFixed
     * returns, so getOnSecondaryFixed and getPrimaryFixed currently agree.
     */
    private static final long onSecondaryFixed = ColorLiteral.ofLong(4281151797L);
    private static final long secondaryFixed = ColorLiteral.ofLong(4293849590L);
    /**
     * The static block copies onBackground into onSurfaceDefault, so this initializer has to run
     * before that block. Java runs static initializers in textual order, which means this
     * declaration must stay above the block.
     */
    private static final long onBackground = ColorLiteral.ofLong(4294243572L);
    private static final long surfaceBrightTint = ColorLiteral.ofLong(4278356177L);
    /**
     * These fields have no initializer. Each is a blank final that the static block must assign
     * exactly once, or the class does not compile.
     */
    private static final long surfaceTintPrimary;
    private static final long surfaceContainerHighest;
    private static final long tertiaryFixedDim;
    private static final long inverseOnSurfaceVariant;
    private static final long inverseSurfaceTint;
    private static final long shadowMedium;
    private static final long onErrorFixed;
    private static final long tertiaryContainerDim;
    private static final long onTertiaryFixed;
    private static final long surfaceTintSecondary;
    private static final long surfaceElevated;
    private static final long borderSubtle;
    private static final long tertiaryDim;
    private static final long onPrimaryFixed;
    private static final long chipPaletteColor;
    private static final long backdrop;
    private static final long errorBright;
    private static final long errorDim;
    private static final long errorOutline;
    private static final long errorTintHigh;
    private static final long onBackgroundTint;
    private static final long onBackgroundDim;
    private static final long surfaceDimLow;
    private static final long onBackgroundSoft;
    private static final long onBackgroundHigh;
    private static final long onSurfaceTint;
    private static final long outlineMid;
    private static final long onSurfaceCool;
    private static final long onSurfaceWarm;
    private static final long gradientMid2;
    private static final long primaryAccent;
    /**
     * Raw List that the static block fills with two boxed Compose colors, gradientMid2 at index 0
     * and primaryAccent at index 1. getGradientPalette hands it out typed as List<Color>.
     */
    private static final List gradientPalette;
    private static final long chipAccent;
    private static final long gradientAccent;
    /**
     * Raw List holding chipAccent then gradientAccent as boxed Compose colors; getChipPalette
     * returns it typed as List<Color>.
     */
    private static final List chipPalette;
    private static final long onSurfaceDefault;
    private static final long dividerTint;
    private static final long surfaceGlow;
    private static final long onSurfaceHigh;

    static {
        // companion is used only for baseColor(). Two separate calls supply surfaceTintPrimary and
        // inverseSurfaceTint, so both hold whatever baseColor() returns during class
        // initialization.
        Color.Companion companion = Color.Companion;
        surfaceTintPrimary = companion.baseColor();
        surfaceContainerHighest = ColorLiteral.ofLong(4278218390L);
        tertiaryFixedDim = ColorLiteral.ofLong(4291621119L);
        inverseOnSurfaceVariant = ColorLiteral.ofLong(4283417591L);
        inverseSurfaceTint = companion.baseColor();
        shadowMedium = ColorLiteral.ofLong(4278213493L);
        onErrorFixed = ColorLiteral.ofLong(4292998654L);
        tertiaryContainerDim = ColorLiteral.ofLong(4279243799L);
        // onTertiaryFixed, surfaceElevated and onPrimaryFixed are built from the same literal, so
        // their three getters currently return equal values.
        onTertiaryFixed = ColorLiteral.ofLong(4292928488L);
        surfaceTintSecondary = ColorLiteral.ofLong(4279770144L);
        surfaceElevated = ColorLiteral.ofLong(4292928488L);
        borderSubtle = ColorLiteral.ofLong(4282468173L);
        tertiaryDim = ColorLiteral.ofLong(4290889678L);
        onPrimaryFixed = ColorLiteral.ofLong(4292928488L);
        // chipPaletteColor is read only by getPrimaryFixed; its literal matches onSecondaryFixed.
        chipPaletteColor = ColorLiteral.ofLong(4281151797L);
        backdrop = ColorLiteral.ofLong(4278356177L);
        // errorBright uses the same literal as gradientMid2, the first entry of gradientPalette,
        // but the two are set independently.
        errorBright = ColorLiteral.ofLong(4294441471L);
        errorDim = ColorLiteral.ofLong(4279770144L);
        errorOutline = ColorLiteral.ofLong(4282861639L);
        errorTintHigh = ColorLiteral.ofLong(4279834389L);
        onBackgroundTint = ColorLiteral.ofLong(4289244086L);
        // onBackgroundDim and onSurfaceTint share a literal, so their values match until one line
        // is edited.
        onBackgroundDim = ColorLiteral.ofLong(4287269514L);
        surfaceDimLow = ColorLiteral.ofLong(4290371053L);
        onBackgroundSoft = ColorLiteral.ofLong(4294243572L);
        onBackgroundHigh = ColorLiteral.ofLong(4293783021L);
        onSurfaceTint = ColorLiteral.ofLong(4287269514L);
        outlineMid = ColorLiteral.ofLong(4294507516L);
        // ofInt takes an int, not a long. This token and dividerTint are the only ones built this
        // way, and both literals fit in an int, unlike the ofLong arguments, which all exceed
        // Integer.MAX_VALUE.
        onSurfaceCool = ColorLiteral.ofInt(330093541);
        onSurfaceWarm = ColorLiteral.ofLong(4293519849L);
        // The array holds exactly two entries. gradientMid2 and primaryAccent must be assigned
        // before they are boxed into slots 0 and 1, which is why their assignments sit between the
        // allocation and the stores.
        androidx.compose.ui.graphics.Color[] gradientColors = new androidx.compose.ui.graphics.Color[2];
        gradientMid2 = ColorLiteral.ofLong(4294441471L);
        primaryAccent = ColorLiteral.ofLong(4294179839L);
        // Color.box turns the packed long into an androidx Compose Color object so it can go into
        // the object array and then the List. The slot chosen here fixes the list order.
        gradientColors[0] = Color.box(gradientMid2);
        gradientColors[1] = Color.box(primaryAccent);
        // gradientPalette ends with primaryAccent, the same value that lightBackground returns
        // boxed.
        gradientPalette = Lists.listOf(gradientColors);
        // Same two-slot pattern as gradientColors: chipAccent and gradientAccent are assigned
        // first, then boxed into index 0 and index 1.
        androidx.compose.ui.graphics.Color[] chipColors = new androidx.compose.ui.graphics.Color[2];
        chipAccent = ColorLiteral.ofLong(4279179812L);
        gradientAccent = ColorLiteral.ofLong(4279970357L);
        chipColors[0] = Color.box(chipAccent);
        chipColors[1] = Color.box(gradientAccent);
        // chipPalette ends with gradientAccent, which darkBackground returns boxed.
        chipPalette = Lists.listOf(chipColors);
        // Copies onBackground, which is already set. No getter exposes onSurfaceDefault, but
        // getOnBackground returns the same long.
        onSurfaceDefault = onBackground;
        dividerTint = ColorLiteral.ofInt(820965102);
        // surfaceGlow is assigned here, textually before bestValueSelected reads it further down.
        // That initializer depends on this block having already run.
        surfaceGlow = ColorLiteral.ofLong(4294953769L);
        onSurfaceHigh = ColorLiteral.ofLong(4289846511L);
    }

    /**
     * Each getter from here on returns its field exactly as stored, with no copying or conversion,
     * and gives the same answer on every call after class initialization.
     */
    public static final long getSecondaryFixed() {
        return secondaryFixed;
    }

    public static final long getOnPrimaryFixed() {
        return onPrimaryFixed;
    }

    public static final long getOnSecondaryFixed() {
        return onSecondaryFixed;
    }

    public static final long getOnTertiaryFixed() {
        return onTertiaryFixed;
    }

    public static final long getSurfaceMuted() {
        return surfaceMuted;
    }

    public static final long getTertiaryFixedDim() {
        return tertiaryFixedDim;
    }

    public static final long getOutlineVariant() {
        return outlineVariant;
    }

    /**
     * Returns the value captured from Color.Companion.baseColor() during class initialization, not
     * a ColorLiteral token.
     */
    public static final long getSurfaceTintPrimary() {
        return surfaceTintPrimary;
    }

    public static final long getOnSurfaceAccent() {
        return onSurfaceAccent;
    }

    public static final long getSurfaceElevated() {
        return surfaceElevated;
    }

    public static final long getErrorFixed() {
        return errorFixed;
    }

    public static final long getTertiaryDim() {
        return tertiaryDim;
    }

    public static final long getPrimaryDim() {
        return primaryDim;
    }

    public static final long getOnErrorFixed() {
        return onErrorFixed;
    }

    public static final long getSurfaceContainerDim() {
        return surfaceContainerDim;
    }

    /**
     * Like getSurfaceTintPrimary, returns the result of its own baseColor() call made during class
     * initialization.
     */
    public static final long getInverseSurfaceTint() {
        return inverseSurfaceTint;
    }

    public static final long getShadowHigh() {
        return shadowHigh;
    }

    /**
     * onSurfaceDefault and onBackgroundSoft hold the same long as this value, so this getter also
     * stands for both of them.
     */
    public static final long getOnBackground() {
        return onBackground;
    }

    /**
     * Returns the stored list reference, with chipAccent at index 0 and gradientAccent at index 1;
     * every call yields the same List instance.
     */
    public static final List<androidx.compose.ui.graphics.Color> getChipPalette() {
        return chipPalette;
    }

    /**
     * gradientAccent is also the last entry of chipPalette and the value darkBackground boxes, so
     * all three change together when its literal changes.
     */
    public static final long getGradientAccent() {
        return gradientAccent;
    }

    /**
     * Returns gradientPalette, with gradientMid2 at index 0 and primaryAccent at index 1; its
     * second entry equals what lightBackground boxes.
     */
    public static final List<androidx.compose.ui.graphics.Color> getGradientPalette() {
        return gradientPalette;
    }

    /**
     * primaryAccent is also gradientPalette's second entry and the value lightBackground boxes.
     */
    public static final long getPrimaryAccent() {
        return primaryAccent;
    }

    /**
     * surfaceGlow also backs the public bestValueSelected color.
     */
    public static final long getSurfaceGlow() {
        return surfaceGlow;
    }

    /**
     * Returns the second ofInt-built token from the static block.
     */
    public static final long getDividerTint() {
        return dividerTint;
    }

    public static final long getHoverLayer() {
        return hoverLayer;
    }

    public static final long getPressedLayer() {
        return pressedLayer;
    }

    public static final long getTertiaryContainerDim() {
        return tertiaryContainerDim;
    }

    public static final long getHoverOverlay() {
        return hoverOverlay;
    }

    public static final long getOnSurfaceMuted() {
        return onSurfaceMuted;
    }

    public static final long getSurfaceTintTertiary() {
        return surfaceTintTertiary;
    }

    public static final long getOutlineSoft() {
        return outlineSoft;
    }

    public static final long getGradientStart() {
        return gradientStart;
    }

    public static final long getOutlineStrong() {
        return outlineStrong;
    }

    public static final long getGradientEnd() {
        return gradientEnd;
    }

    public static final long getSecondaryContainer() {
        return secondaryContainer;
    }

    public static final long getGradientMid() {
        return gradientMid;
    }

    public static final long getTertiaryContainer() {
        return tertiaryContainer;
    }

    public static final long getSurfaceContainerHighest() {
        return surfaceContainerHighest;
    }

    public static final long getErrorContainer() {
        return errorContainer;
    }

    public static final long getSurfaceTintDark() {
        return surfaceTintDark;
    }

    public static final long getPrimaryContainer() {
        return primaryContainer;
    }

    public static final long getSurfaceBrightTint() {
        return surfaceBrightTint;
    }

    public static final long getInverseSurface() {
        return inverseSurface;
    }

    public static final long getBackdropLight() {
        return backdropLight;
    }

    public static final long getInverseOnSurface() {
        return inverseOnSurface;
    }

    public static final long getOutlineMid() {
        return outlineMid;
    }

    public static final long getScrim() {
        return scrim;
    }

    public static final long getSurfaceDimLow() {
        return surfaceDimLow;
    }

    public static final long getSurfaceBright() {
        return surfaceBright;
    }

    public static final long getSurfaceTintSecondary() {
        return surfaceTintSecondary;
    }

    public static final long getSurfaceDim() {
        return surfaceDim;
    }

    public static final long getSurfaceLow() {
        return surfaceLow;
    }

    public static final long getShadowTint() {
        return shadowTint;
    }

    public static final long getBorderSubtle() {
        return borderSubtle;
    }

    public static final long getBackdrop() {
        return backdrop;
    }

    public static final long getBackdropDark() {
        return backdropDark;
    }

    public static final long getOnPrimaryDisabled() {
        return onPrimaryDisabled;
    }

    public static final long getOutlineLight() {
        return outlineLight;
    }

    public static final long getOnSurfaceDisabled() {
        return onSurfaceDisabled;
    }

    public static final long getOutlineDark() {
        return outlineDark;
    }

    public static final long getHighlight() {
        return highlight;
    }

    public static final long getDividerLight() {
        return dividerLight;
    }

    public static final long getPressedState() {
        return pressedState;
    }

    public static final long getDividerDark() {
        return dividerDark;
    }

    public static final long getFocusRing() {
        return focusRing;
    }

    public static final long getChipLight() {
        return chipLight;
    }

    public static final long getHoverState() {
        return hoverState;
    }

    public static final long getChipDark() {
        return chipDark;
    }

    public static final long getSelectedState() {
        return selectedState;
    }

    public static final long getShadowMedium() {
        return shadowMedium;
    }

    public static final long getSurfaceVariant() {
        return surfaceVariant;
    }

    public static final long getSurfaceBrightDark() {
        return surfaceBrightDark;
    }

    public static final long getOnSurfaceVariant() {
        return onSurfaceVariant;
    }

    public static final long getInverseOnSurfaceVariant() {
        return inverseOnSurfaceVariant;
    }

    public static final long getTertiaryFixed() {
        return tertiaryFixed;
    }

    /**
     * scrimDark also backs the public periodSelected color.
     */
    public static final long getScrimDark() {
        return scrimDark;
    }

    /**
     * Returns chipPaletteColor, which is assigned in the static block; no field named primaryFixed
     * exists.
     */
    public static final long getPrimaryFixed() {
        return chipPaletteColor;
    }

    // Read by the paywall body (app/paywall/body) as Compose colours. A section's background
    // continues the end of the header gradient for its theme.
    public static final androidx.compose.ui.graphics.Color periodSelected = Color.box(scrimDark);
    /**
     * Boxed once, during class initialization, from surfaceGlow, which the static block above has
     * already set; every reader sees that same object.
     */
    public static final androidx.compose.ui.graphics.Color bestValueSelected = Color.box(surfaceGlow);

    /**
     * Boxes gradientAccent on each call rather than storing the result; the value equals the last
     * entry of chipPalette.
     */
    public static androidx.compose.ui.graphics.Color darkBackground() {
        return Color.box(gradientAccent);
    }

    /**
     * Boxes primaryAccent on each call; the value equals the last entry of gradientPalette.
     */
    public static androidx.compose.ui.graphics.Color lightBackground() {
        return Color.box(primaryAccent);
    }
}

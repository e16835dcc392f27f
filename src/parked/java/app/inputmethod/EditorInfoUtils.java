/*
 * Writes the text around an editor's selection into an EditorInfo for input methods. On API 30 and
 * up it hands the text to the platform; below that it converts the absolute selection bounds into
 * offsets within the given text and stores text, selection head and selection end in the extras
 * bundle under EditorInfoCompat keys. Password fields and out-of-range offsets store null text
 * with zero offsets, and text over 2048 characters is trimmed around the selection first.
 */
package app.inputmethod;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import pool.g_2;

public abstract class EditorInfoUtils {
    private static final String[] EMPTY = new String[0];

    private static boolean isPasswordInputType(int inputType) {
        // Keeps the input class and variation bits; 129, 225 and 18 match the text password, web
        // password and number password combinations.
        int variation = inputType & 4095;
        return variation == 129 || variation == 225 || variation == 18;
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence subText, int subTextStart) {
        g_2.g(subText);
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setSurroundingSubText(editorInfo, subText, subTextStart);
            return;
        }
        int selStart = editorInfo.initialSelStart;
        int selEnd = editorInfo.initialSelEnd;
        // Absolute bounds become offsets into subText, whichever order the selection was stored
        // in: initialSelStart 12, initialSelEnd 15 and subTextStart 10 give 2 and 5.
        int relativeStart = selStart > selEnd ? selEnd - subTextStart : selStart - subTextStart;
        // selStart now holds the later of the two selection bounds.
        if (selStart <= selEnd) {
            selStart = selEnd;
        }
        int relativeEnd = selStart - subTextStart;
        int length = subText.length();
        // A selection lying outside subText cannot be expressed as offsets into it, so no text is
        // exposed.
        if (subTextStart < 0 || relativeStart < 0 || relativeEnd > length) {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
        } else if (isPasswordInputType(editorInfo.inputType)) {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
        } else if (length <= 2048) {
            putSurroundingTextExtras(editorInfo, subText, relativeStart, relativeEnd);
        } else {
            trimSurroundingText(editorInfo, subText, relativeStart, relativeEnd);
        }
    }

    public static void setSurroundingTextFromStart(EditorInfo editorInfo, CharSequence subText) {
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setSurroundingSubText(editorInfo, subText, 0);
        } else {
            setSurroundingText(editorInfo, subText, 0);
        }
    }

    // Type 0 checks for a low surrogate, type 1 for a high surrogate.
    private static boolean isSurrogateAt(CharSequence text, int index, int surrogateType) {
        if (surrogateType == 0) {
            return Character.isLowSurrogate(text.charAt(index));
        }
        if (surrogateType != 1) {
            return false;
        }
        return Character.isHighSurrogate(text.charAt(index));
    }

    private static abstract class Api30Impl {
        static void setSurroundingSubText(EditorInfo editorInfo, CharSequence subText, int subTextStart) {
            editorInfo.setInitialSurroundingSubText(subText, subTextStart);
        }
    }

    /**
     * Creates the extras bundle if it is missing; a null surroundingText stores a null entry under
     * the text key.
     */
    private static void putSurroundingTextExtras(EditorInfo editorInfo, CharSequence surroundingText, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder = null;
        if (surroundingText != null) {
            spannableStringBuilder = new SpannableStringBuilder(surroundingText);
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }

    // Keeps at most 2048 characters around the selection; a selection longer than 1024 is left out.
    private static void trimSurroundingText(EditorInfo editorInfo, CharSequence text, int selStart, int selEnd) {
        int keptSelLength;
        int selLength = selEnd - selStart;
        if (selLength > 1024) {
            keptSelLength = 0;
        } else {
            keptSelLength = selLength;
        }
        int available = 2048 - keptSelLength;
        // Up to 80% of the budget goes before the selection and the rest after it: length 5000
        // with selection 3000 to 3010 gives available 2038, before 1630 and after 408, which is
        // 2048 in all.
        int afterLength = Math.min(text.length() - selEnd, available - Math.min(selStart, (int) (available * 0.8d)));
        int beforeLength = Math.min(selStart, available - afterLength);
        int beforeStart = selStart - beforeLength;
        // Drops a leading low surrogate or a trailing high surrogate so that no surrogate pair is
        // split at a cut.
        if (isSurrogateAt(text, beforeStart, 0)) {
            beforeStart++;
            beforeLength--;
        }
        if (isSurrogateAt(text, (selEnd + afterLength) - 1, 1)) {
            afterLength--;
        }
        int totalLength = beforeLength + keptSelLength + afterLength;
        CharSequence trimmed;
        // When the selection was too long, the parts before and after are joined without it, and
        // head and end both land at beforeLength.
        if (keptSelLength != selLength) {
            trimmed = TextUtils.concat(text.subSequence(beforeStart, beforeLength + beforeStart), text.subSequence(selEnd, afterLength + selEnd));
        } else {
            trimmed = text.subSequence(beforeStart, totalLength + beforeStart);
        }
        putSurroundingTextExtras(editorInfo, trimmed, beforeLength, keptSelLength + beforeLength);
    }
}

/*
 * Finds the add-notes button in a TestFragment's view and sends its clicks to onAddNotesClicked
 * through a debouncing listener. unbind removes that listener and drops both references.
 */
package com.calrofen.stickynotes.presentation.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class TestFragment_ViewBinding implements Unbinder {
    private TestFragment target;

    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View addNotesButtonView;

    public TestFragment_ViewBinding(final TestFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.addNotesButton, "method 'onAddNotesClicked'");
        addNotesButtonView = view;
        // The debouncing listener drops repeated clicks until the main thread has handled the
        // first one, so one rapid double tap does not insert two notes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddNotesClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        addNotesButtonView.setOnClickListener(null);
        addNotesButtonView = null;
    }
}

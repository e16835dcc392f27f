/*
 * Binds a TutorialActivity's page indicator, skip button and next button by id, and sends skip
 * clicks to onButtonSkipClicked. Only skip gets a listener here; next is bound as a plain view.
 * unbind nulls the three fields and then removes the skip listener.
 */
package com.calrofen.stickynotes.presentation.tutorial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity target;

    /**
     * A separate reference to the skip view, because unbind nulls target.buttonSkip before it
     * removes the listener.
     */
    private View buttonSkipView;

    public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
        this.target = target;

        View view;
        target.pageIndicatorView = Utils.findRequiredView(source, R.id.pageIndicatorView, "field 'pageIndicatorView'");
        // The description names both the field and the method, so a missing id reports both uses
        // of this view.
        view = Utils.findRequiredView(source, R.id.buttonSkip, "field 'buttonSkip' and method 'onButtonSkipClicked'");
        target.buttonSkip = view;
        buttonSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonSkipClicked();
            }
        });
        target.buttonNext = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext'");
    }

    @Override
    public void unbind() {
        TutorialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageIndicatorView = null;
        target.buttonSkip = null;
        target.buttonNext = null;

        // Runs after the activity's fields are cleared and uses the saved reference.
        buttonSkipView.setOnClickListener(null);
        buttonSkipView = null;
    }
}

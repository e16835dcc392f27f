/*
 * Links a BaseNoteListFragment to its inflated layout by looking up each required view by id and
 * storing it in the fragment's fields. The promo bar, permissions button and remove-promo button
 * get DebouncingOnClickListeners that call the matching fragment handlers. The constructor keeps
 * its own references to those three views, which unbind uses to remove their listeners. unbind
 * also clears every field set here and can run only once.
 */
package com.calrofen.stickynotes.presentation.notelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrofen.stickynotes.R;

public class BaseNoteListFragment_ViewBinding implements Unbinder {
    @UiThread
    public BaseNoteListFragment_ViewBinding(final BaseNoteListFragment target, View source) {
        this.target = target;
        View view;
        // If the id is missing from the layout, findRequiredView throws and its error message
        // includes this description.
        view = Utils.findRequiredView(source, R.id.promoBar, "field 'promoBar' and method 'onPromoClicked'");
        target.promoBar = view;
        promoBarView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPromoClicked();
            }
        });
        // findRequiredViewAsType also checks the view's class and names this field in the error if
        // it does not match.
        target.notesRecyclerView = Utils.findRequiredViewAsType(source, R.id.notesRecyclerView, "field 'notesRecyclerView'", RecyclerView.class);
        target.permissionsView = Utils.findRequiredViewAsType(source, R.id.permissionsView, "field 'permissionsView'", LinearLayout.class);
        target.emptyListView = Utils.findRequiredView(source, R.id.emptyListView, "field 'emptyListView'");
        target.emptyListTextView = Utils.findRequiredViewAsType(source, R.id.emptyListTextView, "field 'emptyListTextView'", TextView.class);
        target.emptyListSubTextView = Utils.findRequiredViewAsType(source, R.id.emptyListSubTextView, "field 'emptyListSubTextView'", TextView.class);
        target.emptyListImage = Utils.findRequiredViewAsType(source, R.id.emptyListImage, "field 'emptyListImage'", ImageView.class);
        // The button is not stored in the fragment, only kept here so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.buttonPermissions, "method 'onButtonPermissionsClick'");
        buttonPermissionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonPermissionsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonRemovePromo, "method 'onRemovePromoClicked'");
        buttonRemovePromoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemovePromoClicked();
            }
        });
    }

    /**
     * Null after unbind; unbind checks it to catch a second call.
     */
    private BaseNoteListFragment target;

    private View promoBarView;

    private View buttonPermissionsView;

    private View buttonRemovePromoView;

    @Override
    public void unbind() {
        BaseNoteListFragment target = this.target;
        // A second unbind fails here, before any fields or listeners are touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.promoBar = null;
        target.notesRecyclerView = null;
        target.permissionsView = null;
        target.emptyListView = null;
        target.emptyListTextView = null;
        target.emptyListSubTextView = null;
        target.emptyListImage = null;

        // Removing the listeners means the views no longer reference the fragment through their
        // click handlers.
        promoBarView.setOnClickListener(null);
        promoBarView = null;

        buttonPermissionsView.setOnClickListener(null);
        buttonPermissionsView = null;

        buttonRemovePromoView.setOnClickListener(null);
        buttonRemovePromoView = null;
    }
}

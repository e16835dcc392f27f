/*
 * Connects the main activity to its layout. The constructor fills the toolbar, navigation view,
 * drawer and privacy view fields on the activity, then routes clicks on five buttons to the
 * activity's handler methods through debouncing listeners. The button views are kept in this
 * object's own fields so unbind can detach their listeners later. unbind drops every reference and
 * can run only once.
 */
package com.calrofen.stickynotes.presentation;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.calrofen.stickynotes.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * This field and the four below it are kept only so unbind can remove the listeners; the
   * activity has no fields for these five views.
   */
  private View floatingActionButton;

  private View socialShareInstagram;

  private View contactEmailButton;

  private View buttonAcceptPrivacy;

  private View buttonPrivacyOptions;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each click-bound view in turn; each view is copied into its own field before the
    // next lookup replaces it.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.privacyView = Utils.findRequiredView(source, R.id.privacyView, "field 'privacyView'");
    // For method bindings the quoted text names the handler, and it appears in the error thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "method 'onFloatingButtonClicked'");
    floatingActionButton = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFloatingButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.socialShareInstagram, "method 'onInstagramClick'");
    socialShareInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contactEmailButton, "method 'onEmailClick'");
    contactEmailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAcceptPrivacy, "method 'onAcceptPrivacyClicked'");
    buttonAcceptPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAcceptPrivacyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPrivacyOptions, "method 'onPrivacyOptionsClicked'");
    buttonPrivacyOptions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPrivacyOptionsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.navView = null;
    target.drawerLayout = null;
    target.privacyView = null;

    // Listeners are cleared before the references are dropped, so these views stop calling into an
    // activity whose bound fields are now null.
    floatingActionButton.setOnClickListener(null);
    floatingActionButton = null;
    socialShareInstagram.setOnClickListener(null);
    socialShareInstagram = null;
    contactEmailButton.setOnClickListener(null);
    contactEmailButton = null;
    buttonAcceptPrivacy.setOnClickListener(null);
    buttonAcceptPrivacy = null;
    buttonPrivacyOptions.setOnClickListener(null);
    buttonPrivacyOptions = null;
  }
}

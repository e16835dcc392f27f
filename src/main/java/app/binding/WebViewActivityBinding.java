/*
 * Binds the web_view_activity layout. Its CoordinatorLayout root holds an app bar, a collapsing
 * toolbar, a header, error and loading sections, a RecyclerView, a progress bar and a WebView,
 * twelve required children in all. The inflate overloads inflate the layout, attach it when asked,
 * and always finish in bind. bind resolves the children by id in one nested chain and stops at the
 * first miss, reporting that id by name. Otherwise it builds a holder whose final fields the
 * caller reads directly, with getRoot returning the coordinator root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calrofen.stickynotes.R;

public final class WebViewActivityBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * contentLayout is resolved from the header_layout id.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView messageText;

    /**
     * itemList is resolved from the item_list_view id.
     */
    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * The root is private and typed as CoordinatorLayout, and getRoot returns it with that type.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final Button retryButton;

    /**
     * titleText is resolved from the header_title id.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    /**
     * The parameters are listed in bind's lookup order, not field order, so the constructor call
     * in bind must match this list position by position.
     */
    private WebViewActivityBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull TextView titleText,
            @NonNull LinearLayout contentLayout,
            @NonNull Button retryButton,
            @NonNull TextView messageText,
            @NonNull LinearLayout errorLayout,
            @NonNull LinearLayout loadingLayout,
            @NonNull RecyclerView itemList,
            @NonNull ProgressBar progressBar,
            @NonNull Toolbar toolbar,
            @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull WebView webView) {
        this.rootLayout = rootView;
        this.appBar = appBar;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.retryButton = retryButton;
        this.messageText = messageText;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
        this.itemList = itemList;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.webView = webView;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WebViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false return a detached root that has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewActivityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach, so root is always the coordinator layout that
        // bind casts, never the parent.
        View root = inflater.inflate(R.layout.web_view_activity, parent, false);
        // attachToParent true needs a non-null parent, since addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewActivityBinding bind(@NonNull View rootView) {
        // id tracks the child being looked up so a missing one can be reported by name
        int id;
        // The chain runs from app_bar to web_view, and each lookup depends on the previous one
        // succeeding.
        id = R.id.app_bar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.id.header_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.header_layout;
                LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.retry_button;
                    Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (retryButton != null) {
                        id = R.id.message_text;
                        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (messageText != null) {
                            id = R.id.error_layout;
                            LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (errorLayout != null) {
                                id = R.id.loading_layout;
                                LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (loadingLayout != null) {
                                    id = R.id.item_list_view;
                                    RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (itemList != null) {
                                        id = R.id.progress_bar;
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                            if (toolbar != null) {
                                                id = R.id.collapsing_toolbar;
                                                CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (collapsingToolbar != null) {
                                                    id = R.id.web_view;
                                                    WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                                                    if (webView != null) {
                                                        // rootView must be a CoordinatorLayout, and each
                                                        // child must have its cast type, or a
                                                        // ClassCastException replaces the missing-view
                                                        // error.
                                                        return new WebViewActivityBinding((CoordinatorLayout) rootView, appBar, titleText, contentLayout, retryButton, messageText, errorLayout, loadingLayout, itemList, progressBar, toolbar, collapsingToolbar, webView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if app_bar, header_title and header_layout are found but retry_button is
        // missing, id still equals R.id.retry_button. The message then names that id in
        // package:type/entry form.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

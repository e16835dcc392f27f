package app.schedule;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.floating.widgets.ProgressDialog;

import events.EventBus;

/**
 * A screen built on a view binding. The binding exists from onCreateView to onDestroyView; each
 * resume reports the screen name to analytics.
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {

    protected B binding;
    private Dialog progressDialog;

    public abstract B createBinding();

    public abstract String getScreenName();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.tracker.trackScreen(getScreenName());
    }

    /**
     * False once the view is gone, for callbacks that arrive late.
     */
    public boolean isViewAvailable() {
        return binding != null && isAdded();
    }

    public boolean isBannerEnabled() {
        return false;
    }

    public boolean isAdsEnabled() {
        return false;
    }

    public boolean isFabEnabled() {
        return false;
    }

    public boolean isNotInMultiSelect() {
        return true;
    }

    /**
     * A message with two buttons. Either listener may be null; the button then only closes the
     * dialog. Nothing is shown while the fragment is detached.
     */
    public void showDialog(String message, String negativeButton, String positiveButton,
                           DialogInterface.OnClickListener onNegative, DialogInterface.OnClickListener onPositive) {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setNegativeButton(negativeButton, onNegative)
                .setPositiveButton(positiveButton, onPositive)
                .show();
    }

    public void showMessage(String message) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * A spinner that blocks the screen until hideProgress.
     */
    public void showProgress() {
        if (getContext() == null || progressDialog != null) {
            return;
        }
        progressDialog = ProgressDialog.create(requireContext());
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}

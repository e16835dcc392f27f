/*
 * Binds the spinner layout: three buttons, one label and three NoSelectionSpinner views under a
 * LinearLayout root. It can be inflated standalone, and its bind is also used by
 * ConstraintLayoutBinding for the section under spinner_section. That means a missing child here
 * surfaces through that caller too. Lookups run in a fixed order, and the first absent id is the
 * one reported.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.widget.NoSelectionSpinner;

public final class SpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three buttons come from button_3, button_4 and button_5 in that order.
   */
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final TextView label;

  /**
   * The three spinner fields come from undersized_spinner_1, undersized_spinner_2 and
   * undersized_spinner_3. Each must be a NoSelectionSpinner, or its assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NoSelectionSpinner firstSpinner;

  @NonNull
  public final NoSelectionSpinner secondSpinner;

  @NonNull
  public final NoSelectionSpinner thirdSpinner;

  /**
   * Private, so a SpinnerBinding exists only after bind has found every required child.
   */
  private SpinnerBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull TextView label,
      @NonNull NoSelectionSpinner firstSpinner, @NonNull NoSelectionSpinner secondSpinner,
      @NonNull NoSelectionSpinner thirdSpinner) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.label = label;
    this.firstSpinner = firstSpinner;
    this.secondSpinner = secondSpinner;
    this.thirdSpinner = thirdSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Because attachToRoot is false, the returned
    // view is the new root, and addView attaches it when requested.
    View root = inflater.inflate(R.layout.spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ConstraintLayoutBinding.bind calls this on its spinner_section view, and any exception thrown
   * here reaches that caller unchanged. The root passed in must be a LinearLayout holding all
   * seven ids below.
   */
  @NonNull
  public static SpinnerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so on a null result the break leaves id naming the missing
    // view. The order of steps decides which one is reported when several are missing.
    missingId: {
      id = R.id.button_3;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.button_4;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.button_5;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The spinner lookups are typed as NoSelectionSpinner. A view of any other class under these
      // ids fails the assignment with ClassCastException rather than breaking out to the missingId
      // message.
      id = R.id.undersized_spinner_1;
      NoSelectionSpinner firstSpinner = ViewBindings.findChildViewById(rootView, id);
      if (firstSpinner == null) {
        break missingId;
      }

      id = R.id.undersized_spinner_2;
      NoSelectionSpinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
      if (secondSpinner == null) {
        break missingId;
      }

      id = R.id.undersized_spinner_3;
      NoSelectionSpinner thirdSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thirdSpinner == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, so a wrong root type is only detected once all seven
      // children are present.
      return new SpinnerBinding((LinearLayout) rootView, firstButton, secondButton, thirdButton,
          label, firstSpinner, secondSpinner, thirdSpinner);
    }
    // Converts the failing id into its resource name so the message identifies the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

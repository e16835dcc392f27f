/*
 * Binds the constraint_layout screen, whose ConstraintLayout root holds thirty-two required views,
 * among them one SpinnerBinding section and three NoteEditorBinding sections. Inflation and
 * binding follow the same path as the smaller bindings. bind also hands each included section's
 * root to that section's own bind, so the result is a tree of bindings rather than a flat set of
 * views. Because the constructor is reached only at the end of bind, a failed lookup at this level
 * leaves no partly filled binding behind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

public final class ConstraintLayoutBinding implements ViewBinding {
  /**
   * Same object as containerLayout and as the value getRoot returns. It is kept here as well so
   * the ViewBinding contract is met.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from id icon_view, while iconView further down comes from icon_image. The two names
   * cross over, so keep the mapping in bind in step when editing either one.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Bound to button_1, while secondaryButton is bound to button_2.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView titleText;

  /**
   * Declared as plain View, so any view class under id divider is accepted without a cast failure.
   * The same holds for spacerView and separatorView.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final View spacerView;

  /**
   * Holds a whole binding for the section under spinner_section, not a single view. Its buttons,
   * label and spinners are reached through that binding's own fields.
   */
  @NonNull
  public final SpinnerBinding spinnerSection;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout centerFrame;

  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final View separatorView;

  /**
   * Each of the three fields holds its own NoteEditorBinding, built by NoteEditorBinding.bind on
   * the view found under first_item, second_item or third_item. Views in one are therefore
   * separate from the views in the others.
   */
  @NonNull
  public final NoteEditorBinding firstItem;

  @NonNull
  public final NoteEditorBinding secondItem;

  @NonNull
  public final NoteEditorBinding thirdItem;

  /**
   * The root itself, exposed publicly under its own name. bind fills it by casting rather than by
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Only bind calls this, passing arguments in the same order as the fields are declared. Adding a
   * view means adding a parameter, an assignment and a lookup in matching positions.
   */
  private ConstraintLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull LinearLayout headerLayout, @NonNull Button actionButton, @NonNull TextView titleText,
      @NonNull View dividerView, @NonNull TextView subtitleText, @NonNull LinearLayout bodyLayout,
      @NonNull ImageView thumbnailImage, @NonNull ProgressBar progressBar,
      @NonNull ImageView badgeImage, @NonNull Button secondaryButton, @NonNull TextView captionText,
      @NonNull ImageView overlayImage, @NonNull View spacerView,
      @NonNull SpinnerBinding spinnerSection, @NonNull LinearLayout footerLayout,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout centerFrame,
      @NonNull FrameLayout rightFrame, @NonNull TextView durationText, @NonNull CardView cardView,
      @NonNull TextView valueText, @NonNull FrameLayout frameContainer,
      @NonNull TextView labelText, @NonNull TextView hintText, @NonNull ImageView iconView,
      @NonNull LinearLayout contentPanel, @NonNull TextView detailText,
      @NonNull View separatorView, @NonNull NoteEditorBinding firstItem,
      @NonNull NoteEditorBinding secondItem, @NonNull NoteEditorBinding thirdItem,
      @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.headerLayout = headerLayout;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.subtitleText = subtitleText;
    this.bodyLayout = bodyLayout;
    this.thumbnailImage = thumbnailImage;
    this.progressBar = progressBar;
    this.badgeImage = badgeImage;
    this.secondaryButton = secondaryButton;
    this.captionText = captionText;
    this.overlayImage = overlayImage;
    this.spacerView = spacerView;
    this.spinnerSection = spinnerSection;
    this.footerLayout = footerLayout;
    this.leftFrame = leftFrame;
    this.centerFrame = centerFrame;
    this.rightFrame = rightFrame;
    this.durationText = durationText;
    this.cardView = cardView;
    this.valueText = valueText;
    this.frameContainer = frameContainer;
    this.labelText = labelText;
    this.hintText = hintText;
    this.iconView = iconView;
    this.contentPanel = contentPanel;
    this.detailText = detailText;
    this.separatorView = separatorView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the inflated root. Attachment is done separately
    // by addView, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.constraint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a null result breaks out with id naming the failing child.
    // For example, if both divider and caption_text were absent, the message would name divider,
    // because its lookup runs earlier.
    missingId: {
      id = R.id.icon_view;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.linear_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.button_1;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.linear_body;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.image_badge;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.button_2;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      // The section root is read as a plain View, so any class passes this step.
      // SpinnerBinding.bind then casts it to LinearLayout. If one of that section's own children
      // is missing, its NullPointerException names that child's id and passes straight out of this
      // method, without going through the missingId block here.
      id = R.id.spinner_section;
      View spinnerSectionView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSectionView == null) {
        break missingId;
      }
      // Only the include root is looked up here; its children are bound by
      // SpinnerBinding.bind.
      SpinnerBinding spinnerSection = SpinnerBinding.bind(spinnerSectionView);

      id = R.id.linear_footer;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.left_frame;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.center_frame;
      FrameLayout centerFrame = ViewBindings.findChildViewById(rootView, id);
      if (centerFrame == null) {
        break missingId;
      }

      id = R.id.right_frame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.linear_content;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The three item lookups each set id before searching. A null result here is reported by
      // this method, while whatever happens inside NoteEditorBinding.bind is outside the missingId
      // block.
      id = R.id.first_item;
      View firstItemView = ViewBindings.findChildViewById(rootView, id);
      if (firstItemView == null) {
        break missingId;
      }
      NoteEditorBinding firstItem = NoteEditorBinding.bind(firstItemView);

      id = R.id.second_item;
      View secondItemView = ViewBindings.findChildViewById(rootView, id);
      if (secondItemView == null) {
        break missingId;
      }
      NoteEditorBinding secondItem = NoteEditorBinding.bind(secondItemView);

      id = R.id.third_item;
      View thirdItemView = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemView == null) {
        break missingId;
      }
      NoteEditorBinding thirdItem = NoteEditorBinding.bind(thirdItemView);

      // The root is not looked up, because ViewBindings.findChildViewById searches only the root's
      // descendants. It is reused by cast instead. A root that is not a ConstraintLayout throws
      // ClassCastException here, and only after all thirty-two lookups have succeeded.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // rootView receives the same cast root as containerLayout, so both getRoot and
      // containerLayout return one object.
      return new ConstraintLayoutBinding((ConstraintLayout) rootView, iconImage, headerLayout,
          actionButton, titleText, dividerView, subtitleText, bodyLayout, thumbnailImage,
          progressBar, badgeImage, secondaryButton, captionText, overlayImage, spacerView,
          spinnerSection, footerLayout, leftFrame, centerFrame, rightFrame, durationText, cardView,
          valueText, frameContainer, labelText, hintText, iconView, contentPanel, detailText,
          separatorView, firstItem, secondItem, thirdItem, containerLayout);
    }
    // Reached only by breaking out of the block. id then holds the failing lookup's id, turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

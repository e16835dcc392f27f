/*
 * Creates a typed holder for main_layout. inflate builds the view tree, optionally adds it to a
 * parent, and hands it to bind. bind fetches thirty-two child views by ID in a fixed order and
 * wraps them with the LinearLayout root. Any absent view stops the binding with a
 * NullPointerException naming that view's resource. The holder keeps only final references, so it
 * reflects the view tree as it was at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

/**
 * The root is a LinearLayout, and each public field is the child found under one layout ID during
 * bind, e.g. firstImage for image1 and firstButton for send1.
 */
public final class MainLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Field declaration order follows the constructor's parameter order, which in turn follows the
   * lookup order in bind.
   */
  public final ImageView firstImage;

  public final TextView firstText;

  public final ImageView secondImage;

  public final RelativeLayout firstContainer;

  public final ImageView thirdImage;

  public final TextView secondText;

  public final RelativeLayout secondContainer;

  public final ImageView fourthImage;

  public final TextView thirdText;

  public final Button firstButton;

  public final Button secondButton;

  public final RelativeLayout thirdContainer;

  public final ImageView fifthImage;

  public final TextView fourthText;

  public final RelativeLayout fourthContainer;

  public final ImageView sixthImage;

  public final TextView fifthText;

  public final ImageView seventhImage;

  public final RelativeLayout fifthContainer;

  public final ImageView eighthImage;

  public final TextView sixthText;

  public final LinearLayout secondLayout;

  public final RelativeLayout sixthContainer;

  public final ImageView ninthImage;

  public final TextView seventhText;

  public final RelativeLayout seventhContainer;

  public final ImageView tenthImage;

  public final TextView eighthText;

  public final RelativeLayout eighthContainer;

  public final ImageView eleventhImage;

  public final TextView ninthText;

  public final TextView tenthText;

  /**
   * Parameters must arrive in exactly the order bind passes them. Many share a type (eleven
   * ImageViews, ten TextViews, eight RelativeLayouts), so swapping two neighbours still compiles
   * but binds the wrong view to a field.
   */
  private MainLayoutBinding(LinearLayout rootView, ImageView firstImage, TextView firstText,
      ImageView secondImage, RelativeLayout firstContainer, ImageView thirdImage,
      TextView secondText, RelativeLayout secondContainer, ImageView fourthImage,
      TextView thirdText, Button firstButton, Button secondButton,
      RelativeLayout thirdContainer, ImageView fifthImage, TextView fourthText,
      RelativeLayout fourthContainer, ImageView sixthImage, TextView fifthText,
      ImageView seventhImage, RelativeLayout fifthContainer, ImageView eighthImage,
      TextView sixthText, LinearLayout secondLayout, RelativeLayout sixthContainer,
      ImageView ninthImage, TextView seventhText, RelativeLayout seventhContainer,
      ImageView tenthImage, TextView eighthText, RelativeLayout eighthContainer,
      ImageView eleventhImage, TextView ninthText, TextView tenthText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.firstContainer = firstContainer;
    this.thirdImage = thirdImage;
    this.secondText = secondText;
    this.secondContainer = secondContainer;
    this.fourthImage = fourthImage;
    this.thirdText = thirdText;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdContainer = thirdContainer;
    this.fifthImage = fifthImage;
    this.fourthText = fourthText;
    this.fourthContainer = fourthContainer;
    this.sixthImage = sixthImage;
    this.fifthText = fifthText;
    this.seventhImage = seventhImage;
    this.fifthContainer = fifthContainer;
    this.eighthImage = eighthImage;
    this.sixthText = sixthText;
    this.secondLayout = secondLayout;
    this.sixthContainer = sixthContainer;
    this.ninthImage = ninthImage;
    this.seventhText = seventhText;
    this.seventhContainer = seventhContainer;
    this.tenthImage = tenthImage;
    this.eighthText = eighthText;
    this.eighthContainer = eighthContainer;
    this.eleventhImage = eleventhImage;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
  }

  /**
   * Returns the LinearLayout root, narrowing ViewBinding's View return type so callers need no
   * cast.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment; the returned root stays detached until
   * the caller adds it somewhere.
   */
  public static MainLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated detached so the binding root is the inflated LinearLayout itself. When
    // attachToParent is true the view is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views one at a time. The first null lookup leaves id on that view and jumps past the
   * constructor call to the error path.
   */
  public static MainLayoutBinding bind(View rootView) {
    int id;
    // Labelled block used as a single exit for every failed lookup, avoiding a separate throw
    // after each of the thirty-two checks.
    missingId: {
      // IDs image1 to image11 map in order to firstImage through eleventhImage, and text1 to
      // text10 map to firstText through tenthText.
      id = R.id.image1;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // Container IDs use words, not digits: first_container maps to firstContainer, and so on up
      // to eighth_container.
      id = R.id.first_container;
      RelativeLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.second_container;
      RelativeLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // send1 and send2 are the same ID names that CardButtonsBinding binds. Each binding searches
      // only under its own root, so the lookups do not interfere.
      id = R.id.send1;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.send2;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_container;
      RelativeLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = R.id.image5;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fourth_container;
      RelativeLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = R.id.image6;
      ImageView sixthImage = ViewBindings.findChildViewById(rootView, id);
      if (sixthImage == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.image7;
      ImageView seventhImage = ViewBindings.findChildViewById(rootView, id);
      if (seventhImage == null) {
        break missingId;
      }

      id = R.id.fifth_container;
      RelativeLayout fifthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fifthContainer == null) {
        break missingId;
      }

      id = R.id.image8;
      ImageView eighthImage = ViewBindings.findChildViewById(rootView, id);
      if (eighthImage == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // second_layout is the only LinearLayout looked up besides the root. If it is missing, the
      // exception names second_layout, since id was just set to it.
      id = R.id.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // A view added to main_layout needs a matching field, constructor parameter and lookup step
      // here, or it is simply not bound. An ID removed from the layout makes every bind fail.
      id = R.id.sixth_container;
      RelativeLayout sixthContainer = ViewBindings.findChildViewById(rootView, id);
      if (sixthContainer == null) {
        break missingId;
      }

      id = R.id.image9;
      ImageView ninthImage = ViewBindings.findChildViewById(rootView, id);
      if (ninthImage == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.seventh_container;
      RelativeLayout seventhContainer = ViewBindings.findChildViewById(rootView, id);
      if (seventhContainer == null) {
        break missingId;
      }

      id = R.id.image10;
      ImageView tenthImage = ViewBindings.findChildViewById(rootView, id);
      if (tenthImage == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = R.id.eighth_container;
      RelativeLayout eighthContainer = ViewBindings.findChildViewById(rootView, id);
      if (eighthContainer == null) {
        break missingId;
      }

      id = R.id.image11;
      ImageView eleventhImage = ViewBindings.findChildViewById(rootView, id);
      if (eleventhImage == null) {
        break missingId;
      }

      id = R.id.text9;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      // text10 is the last check; control reaches the constructor only if all thirty-two lookups
      // succeed.
      id = R.id.text10;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. A root of another type, such as one passed to
      // bind directly, throws ClassCastException here, after all lookups have passed.
      return new MainLayoutBinding((LinearLayout) rootView, firstImage, firstText, secondImage,
          firstContainer, thirdImage, secondText, secondContainer, fourthImage, thirdText,
          firstButton, secondButton, thirdContainer, fifthImage, fourthText, fourthContainer,
          sixthImage, fifthText, seventhImage, fifthContainer, eighthImage, sixthText, secondLayout,
          sixthContainer, ninthImage, seventhText, seventhContainer, tenthImage, eighthText,
          eighthContainer, eleventhImage, ninthText, tenthText);
    }
    // Reached only via break. getResourceName turns the numeric ID into a package:type/name string
    // and throws Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name; for example, a failed text3
    // lookup yields the prefix plus text3's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

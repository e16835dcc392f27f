/*
 * Binds the views of the list_item layout to typed fields so callers can reach each child without
 * their own ID lookups. The inflate overloads create the hierarchy from R.layout.list_item,
 * optionally add it to a container, and then hand the root to bind. bind finds each child by ID
 * and builds the immutable binding through the private constructor. Lookups run in a fixed order
 * and stop at the first required view that is absent, which raises a NullPointerException naming
 * that view's resource. The fields layout, frame and layoutC are looked up without a check and so
 * may hold null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

/**
 * Holds final references to the inflated root and its children, so once built an instance keeps
 * pointing at the same views for as long as it is kept.
 */
public final class ListItemBinding implements ViewBinding {
    /**
     * Kept as a plain View because bind stores its argument without casting it, so whatever view
     * is passed to bind becomes the root.
     */
    private final View root;

    public final Button button;

    /**
     * May be null: bind looks up R.id.layout but never tests the result, so a hierarchy without
     * that ID still binds.
     */
    public final RelativeLayout layout;

    public final ImageView image;

    public final TextView title;

    public final RelativeLayout layoutB;

    public final ImageView imageB;

    public final ImageView imageC;

    public final TextView titleB;

    public final TextView titleC;

    public final Button buttonB;

    /**
     * May be null, like layout: the R.id.frame lookup in bind has no null check.
     */
    public final FrameLayout frame;

    public final ImageView imageD;

    public final TextView titleD;

    public final Button buttonC;

    /**
     * May be null: bind assigns the R.id.layout_c result without testing it.
     */
    public final RelativeLayout layoutC;

    public final ProgressBar progress;

    public final LinearLayout linearA;

    public final LinearLayout linearB;

    public final TextView titleE;

    public final RelativeLayout layoutD;

    public final TextView titleF;

    public final Button buttonD;

    public final RelativeLayout layoutE;

    public final ImageView imageE;

    public final ImageView imageF;

    public final TextView titleG;

    public final Button buttonE;

    public final TextView titleH;

    public final RelativeLayout layoutF;

    public final ImageView imageG;

    public final TextView titleI;

    public final RelativeLayout layoutG;

    public final ImageView imageH;

    public final ImageView imageI;

    public final TextView titleJ;

    /**
     * Only bind calls this, after every checked lookup has succeeded, and each reference is copied
     * into its field without further checks. Many parameters share a type, so a swapped argument
     * would still compile; the argument order in bind must match this list exactly.
     */
    private ListItemBinding(View root, Button button, RelativeLayout layout, ImageView image,
            TextView title, RelativeLayout layoutB, ImageView imageB, ImageView imageC,
            TextView titleB, TextView titleC, Button buttonB, FrameLayout frame, ImageView imageD,
            TextView titleD, Button buttonC, RelativeLayout layoutC, ProgressBar progress,
            LinearLayout linearA, LinearLayout linearB, TextView titleE, RelativeLayout layoutD,
            TextView titleF, Button buttonD, RelativeLayout layoutE, ImageView imageE,
            ImageView imageF, TextView titleG, Button buttonE, TextView titleH,
            RelativeLayout layoutF, ImageView imageG, TextView titleI, RelativeLayout layoutG,
            ImageView imageH, ImageView imageI, TextView titleJ) {
        this.root = root;
        this.button = button;
        this.layout = layout;
        this.image = image;
        this.title = title;
        this.layoutB = layoutB;
        this.imageB = imageB;
        this.imageC = imageC;
        this.titleB = titleB;
        this.titleC = titleC;
        this.buttonB = buttonB;
        this.frame = frame;
        this.imageD = imageD;
        this.titleD = titleD;
        this.buttonC = buttonC;
        this.layoutC = layoutC;
        this.progress = progress;
        this.linearA = linearA;
        this.linearB = linearB;
        this.titleE = titleE;
        this.layoutD = layoutD;
        this.titleF = titleF;
        this.buttonD = buttonD;
        this.layoutE = layoutE;
        this.imageE = imageE;
        this.imageF = imageF;
        this.titleG = titleG;
        this.buttonE = buttonE;
        this.titleH = titleH;
        this.layoutF = layoutF;
        this.imageG = imageG;
        this.titleI = titleI;
        this.layoutG = layoutG;
        this.imageH = imageH;
        this.imageI = imageI;
        this.titleJ = titleJ;
    }

    /**
     * Walks the children of rootView in a fixed order, each time recording the ID about to be
     * fetched in id and then looking up the descendant with that ID. When a required view comes
     * back null its if fails, control falls out of the labeled block, and the code after it
     * reports whichever ID was recorded last. If every checked view is found, the binding is
     * returned from the innermost branch.
     */
    public static ListItemBinding bind(View rootView) {
      Button button;
      RelativeLayout layout;
      ImageView image;
      TextView title;
      RelativeLayout layoutB;
      ImageView imageB;
      ImageView imageC;
      TextView titleB;
      TextView titleC;
      Button buttonB;
      FrameLayout frame;
      ImageView imageD;
      TextView titleD;
      Button buttonC;
      RelativeLayout layoutC;
      ProgressBar progress;
      LinearLayout linearA;
      LinearLayout linearB;
      TextView titleE;
      RelativeLayout layoutD;
      TextView titleF;
      Button buttonD;
      RelativeLayout layoutE;
      ImageView imageE;
      ImageView imageF;
      TextView titleG;
      Button buttonE;
      TextView titleH;
      RelativeLayout layoutF;
      ImageView imageG;
      TextView titleI;
      RelativeLayout layoutG;
      ImageView imageH;
      ImageView imageI;
      TextView titleJ;
      // Holds the ID of the most recent lookup, so after a failed check it names exactly the view
      // that was missing.
      int id;
      // The block has no break; it is left only by falling off its end after a failed null check,
      // while the one successful path returns from inside it. Reaching the code after the block
      // therefore always means a required view is missing.
      missingId: {
        id = R.id.button;
        button = ViewBindings.findChildViewById(rootView, R.id.button);
        if (button != null) {
          // The layout lookup has no check, so this assignment to id never reaches the error
          // message: the next line replaces it with R.id.image before any failure can be reported.
          id = R.id.layout;
          layout = ViewBindings.findChildViewById(rootView, R.id.layout);
          id = R.id.image;
          image = ViewBindings.findChildViewById(rootView, R.id.image);
          if (image != null) {
            id = R.id.title;
            title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
              id = R.id.layout_b;
              layoutB = ViewBindings.findChildViewById(rootView, R.id.layout_b);
              if (layoutB != null) {
                id = R.id.image_b;
                imageB = ViewBindings.findChildViewById(rootView, R.id.image_b);
                if (imageB != null) {
                  id = R.id.image_c;
                  imageC = ViewBindings.findChildViewById(rootView, R.id.image_c);
                  if (imageC != null) {
                    id = R.id.title_b;
                    titleB = ViewBindings.findChildViewById(rootView, R.id.title_b);
                    if (titleB != null) {
                      id = R.id.title_c;
                      titleC = ViewBindings.findChildViewById(rootView, R.id.title_c);
                      if (titleC != null) {
                        id = R.id.button_b;
                        buttonB = ViewBindings.findChildViewById(rootView, R.id.button_b);
                        // Example: if the hierarchy has no button_b, this lookup returns null, id
                        // still equals R.id.button_b, the block is left, and the message ends with
                        // the package:id/button_b style name that getResourceName returns.
                        if (buttonB != null) {
                          // Like layout, frame is fetched without a check, and its id is at once
                          // replaced by R.id.image_d.
                          id = R.id.frame;
                          frame = ViewBindings.findChildViewById(rootView, R.id.frame);
                          id = R.id.image_d;
                          imageD = ViewBindings.findChildViewById(rootView, R.id.image_d);
                          if (imageD != null) {
                            id = R.id.title_d;
                            titleD = ViewBindings.findChildViewById(rootView, R.id.title_d);
                            if (titleD != null) {
                              id = R.id.button_c;
                              buttonC = ViewBindings.findChildViewById(rootView, R.id.button_c);
                              if (buttonC != null) {
                                // layout_c is likewise unchecked; if it is absent, layoutC stays
                                // null and the walk goes on to progress.
                                id = R.id.layout_c;
                                layoutC = ViewBindings.findChildViewById(rootView, R.id.layout_c);
                                id = R.id.progress;
                                progress = ViewBindings.findChildViewById(rootView, R.id.progress);
                                if (progress != null) {
                                  id = R.id.linear_a;
                                  linearA = ViewBindings.findChildViewById(rootView, R.id.linear_a);
                                  if (linearA != null) {
                                    id = R.id.linear_b;
                                    linearB = ViewBindings.findChildViewById(rootView, R.id.linear_b);
                                    if (linearB != null) {
                                      id = R.id.title_e;
                                      titleE = ViewBindings.findChildViewById(rootView, R.id.title_e);
                                      if (titleE != null) {
                                        id = R.id.layout_d;
                                        layoutD = ViewBindings.findChildViewById(rootView, R.id.layout_d);
                                        if (layoutD != null) {
                                          id = R.id.title_f;
                                          titleF = ViewBindings.findChildViewById(rootView, R.id.title_f);
                                          if (titleF != null) {
                                            id = R.id.button_d;
                                            buttonD = ViewBindings.findChildViewById(rootView, R.id.button_d);
                                            if (buttonD != null) {
                                              id = R.id.layout_e;
                                              layoutE = ViewBindings.findChildViewById(rootView, R.id.layout_e);
                                              if (layoutE != null) {
                                                id = R.id.image_e;
                                                imageE = ViewBindings.findChildViewById(rootView, R.id.image_e);
                                                if (imageE != null) {
                                                  id = R.id.image_f;
                                                  imageF = ViewBindings.findChildViewById(rootView, R.id.image_f);
                                                  if (imageF != null) {
                                                    id = R.id.title_g;
                                                    titleG = ViewBindings.findChildViewById(rootView, R.id.title_g);
                                                    if (titleG != null) {
                                                      id = R.id.button_e;
                                                      buttonE = ViewBindings.findChildViewById(rootView, R.id.button_e);
                                                      if (buttonE != null) {
                                                        id = R.id.title_h;
                                                        titleH = ViewBindings.findChildViewById(rootView, R.id.title_h);
                                                        if (titleH != null) {
                                                          id = R.id.layout_f;
                                                          layoutF = ViewBindings.findChildViewById(rootView, R.id.layout_f);
                                                          if (layoutF != null) {
                                                            id = R.id.image_g;
                                                            imageG = ViewBindings.findChildViewById(rootView, R.id.image_g);
                                                            if (imageG != null) {
                                                              id = R.id.title_i;
                                                              titleI = ViewBindings.findChildViewById(rootView, R.id.title_i);
                                                              if (titleI != null) {
                                                                id = R.id.layout_g;
                                                                layoutG = ViewBindings.findChildViewById(rootView, R.id.layout_g);
                                                                if (layoutG != null) {
                                                                  id = R.id.image_h;
                                                                  imageH = ViewBindings.findChildViewById(rootView, R.id.image_h);
                                                                  if (imageH != null) {
                                                                    id = R.id.image_i;
                                                                    imageI = ViewBindings.findChildViewById(rootView, R.id.image_i);
                                                                    if (imageI != null) {
                                                                      id = R.id.title_j;
                                                                      titleJ = ViewBindings.findChildViewById(rootView, R.id.title_j);
                                                                      if (titleJ != null) {
                                                                        // Reached only when every checked lookup returned a
                                                                        // view; layout, frame and layoutC are passed through
                                                                        // as found, possibly null.
                                                                        return new ListItemBinding(rootView, button, layout, image,
                                                                            title, layoutB, imageB, imageC, titleB, titleC, buttonB,
                                                                            frame, imageD, titleD, buttonC, layoutC, progress,
                                                                            linearA, linearB, titleE, layoutD, titleF, buttonD,
                                                                            layoutE, imageE, imageF, titleG, buttonE, titleH,
                                                                            layoutF, imageG, titleI, layoutG, imageH, imageI,
                                                                            titleJ);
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
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Turns the last recorded numeric ID into its full resource name, so the message identifies
      // the view by name rather than by number.
      String missingId = rootView.getResources().getResourceName(id);
      // Throwing here instead of returning null means a caller never receives a binding with a
      // required view missing.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the layout for a view binding and uses it as the root
     * of the inflated hierarchy.
     * @param inflater Layout inflater
     * @return The binding for the inflated hierarchy
     */
    public static ListItemBinding inflate(LayoutInflater inflater) {
        // A null container with attach set to false inflates a detached hierarchy whose root gets
        // no layout parameters derived from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for a view binding and optionally attaches it to the given container.
     * @param inflater Layout inflater
     * @param container The container to attach this inflated hierarchy to
     * @param attachToContainer if true attach this hierarchy to the given container
     * @return The binding for the inflated hierarchy
     */
    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToContainer) {
        // The container is passed only so the inflater can build layout parameters for the root
        // that suit it; attaching is left false here and done by hand below, so the root is not
        // added twice.
        View root = inflater.inflate(R.layout.list_item, container, false);
        // When attachToContainer is true, container must be non-null or addView fails; the
        // one-argument overload never takes this branch.
        if (attachToContainer) {
            container.addView(root);
        }
        // Binding runs after attaching, so a missing required view throws only once the root is
        // already inside the container.
        return bind(root);
    }

    @Override
    public View getRoot() {
      // Returns the same view that was handed to bind, whatever its concrete type.
      return root;
    }
}

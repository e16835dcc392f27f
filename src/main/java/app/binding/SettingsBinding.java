/*
 * Binds the views of the settings layout to typed fields: a seek bar and its label, two check
 * boxes, two frames, five radio buttons, two radio groups and a second text view. The inflate
 * overloads create the hierarchy from R.layout.settings, optionally add it to a container, and
 * pass the root to bind. bind looks up each child by ID in a fixed order and builds the binding
 * through the private constructor. Every lookup is null-checked, so a built instance never holds a
 * null field, and the first missing view raises a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class SettingsBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts its argument, which lets getRoot return this
     * narrower type.
     */
    private final RelativeLayout root;

    public final SeekBar seekBar;

    /**
     * Bound from R.id.seek_bar_label, not from an ID named title.
     */
    public final TextView title;

    public final CheckBox checkBoxA;

    public final CheckBox checkBoxB;

    public final FrameLayout frameA;

    public final FrameLayout frameB;

    public final RadioButton radioA;

    public final RadioGroup radioGroupA;

    public final RadioButton radioB;

    public final RadioButton radioC;

    public final RadioButton radioD;

    public final RadioGroup radioGroupB;

    public final RadioButton radioE;

    /**
     * Bound from R.id.title_2.
     */
    public final TextView title2;

    /**
     * Called only from bind once all fourteen lookups have succeeded; several parameters share a
     * type, so the argument order there must match this list exactly.
     */
    private SettingsBinding(RelativeLayout root, SeekBar seekBar, TextView title,
            CheckBox checkBoxA, CheckBox checkBoxB, FrameLayout frameA, FrameLayout frameB,
            RadioButton radioA, RadioGroup radioGroupA, RadioButton radioB, RadioButton radioC,
            RadioButton radioD, RadioGroup radioGroupB, RadioButton radioE, TextView title2) {
        this.root = root;
        this.seekBar = seekBar;
        this.title = title;
        this.checkBoxA = checkBoxA;
        this.checkBoxB = checkBoxB;
        this.frameA = frameA;
        this.frameB = frameB;
        this.radioA = radioA;
        this.radioGroupA = radioGroupA;
        this.radioB = radioB;
        this.radioC = radioC;
        this.radioD = radioD;
        this.radioGroupB = radioGroupB;
        this.radioE = radioE;
        this.title2 = title2;
    }

    /**
     * Records each ID in id before fetching that view, so when a check fails and control falls out
     * of the labeled block, id names the missing view. Example: if radio_group_b is absent, id
     * holds R.id.radio_group_b and the message ends with that view's resource name. Each field is
     * checked, so no field can be null.
     */
    public static SettingsBinding bind(View rootView) {
      SeekBar seekBar;
      TextView title;
      CheckBox checkBoxA;
      CheckBox checkBoxB;
      FrameLayout frameA;
      FrameLayout frameB;
      RadioButton radioA;
      RadioGroup radioGroupA;
      RadioButton radioB;
      RadioButton radioC;
      RadioButton radioD;
      RadioGroup radioGroupB;
      RadioButton radioE;
      TextView title2;
      int id;
      missingId: {
        id = R.id.seek_bar;
        seekBar = ViewBindings.findChildViewById(rootView, R.id.seek_bar);
        if (seekBar != null) {
          id = R.id.seek_bar_label;
          title = ViewBindings.findChildViewById(rootView, R.id.seek_bar_label);
          if (title != null) {
            id = R.id.check_box_a;
            checkBoxA = ViewBindings.findChildViewById(rootView, R.id.check_box_a);
            if (checkBoxA != null) {
              id = R.id.check_box_b;
              checkBoxB = ViewBindings.findChildViewById(rootView, R.id.check_box_b);
              if (checkBoxB != null) {
                id = R.id.frame_a;
                frameA = ViewBindings.findChildViewById(rootView, R.id.frame_a);
                if (frameA != null) {
                  id = R.id.frame_b;
                  frameB = ViewBindings.findChildViewById(rootView, R.id.frame_b);
                  if (frameB != null) {
                    id = R.id.radio_a;
                    radioA = ViewBindings.findChildViewById(rootView, R.id.radio_a);
                    if (radioA != null) {
                      id = R.id.radio_group_a;
                      radioGroupA = ViewBindings.findChildViewById(rootView, R.id.radio_group_a);
                      if (radioGroupA != null) {
                        id = R.id.radio_b;
                        radioB = ViewBindings.findChildViewById(rootView, R.id.radio_b);
                        if (radioB != null) {
                          id = R.id.radio_c;
                          radioC = ViewBindings.findChildViewById(rootView, R.id.radio_c);
                          if (radioC != null) {
                            id = R.id.radio_d;
                            radioD = ViewBindings.findChildViewById(rootView, R.id.radio_d);
                            if (radioD != null) {
                              id = R.id.radio_group_b;
                              radioGroupB = ViewBindings.findChildViewById(rootView, R.id.radio_group_b);
                              if (radioGroupB != null) {
                                id = R.id.radio_e;
                                radioE = ViewBindings.findChildViewById(rootView, R.id.radio_e);
                                if (radioE != null) {
                                  id = R.id.title_2;
                                  title2 = ViewBindings.findChildViewById(rootView, R.id.title_2);
                                  if (title2 != null) {
                                    // The cast runs only after every child has been found, so a
                                    // root that is not a RelativeLayout fails here with a
                                    // ClassCastException rather than with the missing-view
                                    // message.
                                    return new SettingsBinding((RelativeLayout) rootView, seekBar, title,
                                        checkBoxA, checkBoxB, frameA, frameB, radioA, radioGroupA, radioB,
                                        radioC, radioD, radioGroupB, radioE, title2);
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
      // Reached only when a checked lookup returned null; id then holds that view's ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the layout for a view binding and uses it as the root
     * of the inflated hierarchy.
     * @param inflater Layout inflater
     * @return The binding for the inflated hierarchy
     */
    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for a view binding and optionally attaches it to the given container.
     * @param inflater Layout inflater
     * @param container The container to attach this inflated hierarchy to
     * @param attachToContainer if true attach this hierarchy to the given container
     * @return The binding for the inflated hierarchy
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToContainer) {
        // The container only supplies layout parameters here; attaching happens below when
        // requested, and then container must be non-null.
        View root = inflater.inflate(R.layout.settings, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        // Binding follows attaching, so a missing view is reported after the root has already been
        // added to the container.
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
      // Returns the RelativeLayout that bind cast from its argument.
      return root;
    }
}

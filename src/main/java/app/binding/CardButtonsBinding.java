/*
 * Builds a typed holder for the card_buttons layout. inflate creates the view tree and passes it
 * to bind, which looks up two buttons, a card and a text view by ID. If any of them is absent,
 * bind throws with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class CardButtonsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final Button firstButton;

  public final Button secondButton;

  public final CardView cardView;

  public final TextView messageText;

  private CardButtonsBinding(FrameLayout rootView, Button firstButton, Button secondButton,
      CardView cardView, TextView messageText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.cardView = cardView;
    this.messageText = messageText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static CardButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout parameters. Adding
    // happens just below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardButtonsBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's ID, so the
    // exception below names the first missing view in lookup order.
    missingId: {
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

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind throws ClassCastException if given a root of any
      // other type.
      return new CardButtonsBinding((FrameLayout) rootView, firstButton, secondButton, cardView,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

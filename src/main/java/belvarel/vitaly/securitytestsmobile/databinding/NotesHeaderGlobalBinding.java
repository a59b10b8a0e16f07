/*
 * Binds the notes_header_global layout, whose root is a RelativeLayout rather than a LinearLayout,
 * holding an ImageView and a TextView. inflate builds the tree and passes it to bind, which finds
 * both views by id and throws on the first one missing. Only then does the private constructor
 * store the root and the views. The field names match those of the binding for notes_header_item,
 * but each class reads its own layout.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belvarel.vitaly.securitytestsmobile.R;

public final class NotesHeaderGlobalBinding implements ViewBinding {
  /**
   * Held as a RelativeLayout, so bind requires the root to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView descQuestionButton;

  @NonNull
  public final TextView headerNotesText;

  private NotesHeaderGlobalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView descQuestionButton, @NonNull TextView headerNotesText) {
    this.rootView = rootView;
    this.descQuestionButton = descQuestionButton;
    this.headerNotesText = headerNotesText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesHeaderGlobalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The inflater never attaches here; the
   * add is done by hand.
   */
  @NonNull
  public static NotesHeaderGlobalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notes_header_global, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesHeaderGlobalBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id set.
    int id;
    // descQuestionButton is checked before headerNotesText, so if both are absent,
    // descQuestionButton is named.
    missingId: {
      id = R.id.descQuestionButton;
      ImageView descQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (descQuestionButton == null) {
        break missingId;
      }

      id = R.id.headerNotesText;
      TextView headerNotesText = ViewBindings.findChildViewById(rootView, id);
      if (headerNotesText == null) {
        break missingId;
      }

      // The cast to RelativeLayout is unchecked, so any other root type throws ClassCastException.
      return new NotesHeaderGlobalBinding((RelativeLayout) rootView, descQuestionButton,
          headerNotesText);
    }
    // E.g. "belvarel.vitaly.securitytestsmobile:id/headerNotesText" when only headerNotesText is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

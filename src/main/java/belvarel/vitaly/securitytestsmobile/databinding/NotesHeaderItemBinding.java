/*
 * Binds the notes_header_item layout: a RelativeLayout root with an ImageView, descQuestionButton,
 * and a TextView, headerNotesText. Callers use inflate to build the tree, optionally add it to a
 * parent and bind it, or call bind on a tree they already have. bind resolves both ids and builds
 * the instance only when both are found; otherwise it throws, naming the first missing id.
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

public final class NotesHeaderItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root must be a RelativeLayout for bind to succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView descQuestionButton;

  @NonNull
  public final TextView headerNotesText;

  private NotesHeaderItemBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  @NonNull
  public static NotesHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the parent only supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.notes_header_item, parent, false);
    // A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesHeaderItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id set.
    int id;
    // The order matters only for the message: the first missing of descQuestionButton and
    // headerNotesText is reported.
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

      return new NotesHeaderItemBinding((RelativeLayout) rootView, descQuestionButton,
          headerNotesText);
    }
    // Looked up only on failure, e.g. "belvarel.vitaly.securitytestsmobile:id/descQuestionButton"
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the notes_item layout, a LinearLayout root holding an ImageView, deleteView, and three
 * TextViews. inflate creates the tree, adds it to a parent when asked and hands it to bind. bind
 * finds the four views in a fixed order and stops at the first missing one with an exception. When
 * all are found, the private constructor stores them, the instance stays unchanged, and getRoot
 * gives back the root.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belvarel.vitaly.securitytestsmobile.R;

public final class NotesItemBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteView;

  @NonNull
  public final TextView lineContentView;

  @NonNull
  public final TextView noteDataText;

  @NonNull
  public final TextView smallUnderNoteText;

  /**
   * Reached only from bind, after every view has been found.
   */
  private NotesItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteView,
      @NonNull TextView lineContentView, @NonNull TextView noteDataText,
      @NonNull TextView smallUnderNoteText) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.lineContentView = lineContentView;
    this.noteDataText = noteDataText;
    this.smallUnderNoteText = smallUnderNoteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing supplies layout parameters for the root and nothing is
   * attached.
   */
  @NonNull
  public static NotesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of this call and done below, so bind runs on a tree that is attached
    // only if that was asked for.
    View root = inflater.inflate(R.layout.notes_item, parent, false);
    // Needs a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id set.
    int id;
    // Checks deleteView, lineContentView, noteDataText and smallUnderNoteText in that order. With
    // the first two present and both noteDataText and smallUnderNoteText absent, noteDataText is
    // reported.
    missingId: {
      id = R.id.deleteView;
      ImageView deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.lineContentView;
      TextView lineContentView = ViewBindings.findChildViewById(rootView, id);
      if (lineContentView == null) {
        break missingId;
      }

      id = R.id.noteDataText;
      TextView noteDataText = ViewBindings.findChildViewById(rootView, id);
      if (noteDataText == null) {
        break missingId;
      }

      id = R.id.smallUnderNoteText;
      TextView smallUnderNoteText = ViewBindings.findChildViewById(rootView, id);
      if (smallUnderNoteText == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a LinearLayout throws ClassCastException.
      return new NotesItemBinding((LinearLayout) rootView, deleteView, lineContentView, noteDataText,
          smallUnderNoteText);
    }
    // E.g. "belvarel.vitaly.securitytestsmobile:id/deleteView" when deleteView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, with the resource name appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

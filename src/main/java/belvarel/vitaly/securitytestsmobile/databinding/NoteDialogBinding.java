/*
 * Binds the note_dialog layout: a LinearLayout root holding an EditText, two TextViews, a
 * RelativeLayout and an ImageView. inflate creates the tree, attaches it on request and passes it
 * to bind. bind finds the five views in order and throws on the first missing one; otherwise it
 * builds an instance whose fields never change. noteAddData is the only editable view among them.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belvarel.vitaly.securitytestsmobile.R;

public final class NoteDialogBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so callers can read and change its text through this field.
   */
  @NonNull
  public final EditText noteAddData;

  @NonNull
  public final TextView noteAddHead;

  @NonNull
  public final TextView noteAddName;

  @NonNull
  public final RelativeLayout topNoteLayout;

  @NonNull
  public final ImageView voiceAddButton;

  /**
   * Private; bind is the only caller and has already checked each argument.
   */
  private NoteDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText noteAddData,
      @NonNull TextView noteAddHead, @NonNull TextView noteAddName,
      @NonNull RelativeLayout topNoteLayout, @NonNull ImageView voiceAddButton) {
    this.rootView = rootView;
    this.noteAddData = noteAddData;
    this.noteAddHead = noteAddHead;
    this.noteAddName = noteAddName;
    this.topNoteLayout = topNoteLayout;
    this.voiceAddButton = voiceAddButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching.
   */
  @NonNull
  public static NoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done below, so here the parent only shapes
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.note_dialog, parent, false);
    // If the flag is true and the parent is null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run noteAddData, noteAddHead, noteAddName, topNoteLayout, voiceAddButton, and the first
   * missing one is reported.
   */
  @NonNull
  public static NoteDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id set.
    int id;
    missingId: {
      id = R.id.noteAddData;
      EditText noteAddData = ViewBindings.findChildViewById(rootView, id);
      if (noteAddData == null) {
        break missingId;
      }

      id = R.id.noteAddHead;
      TextView noteAddHead = ViewBindings.findChildViewById(rootView, id);
      if (noteAddHead == null) {
        break missingId;
      }

      id = R.id.noteAddName;
      TextView noteAddName = ViewBindings.findChildViewById(rootView, id);
      if (noteAddName == null) {
        break missingId;
      }

      id = R.id.topNoteLayout;
      RelativeLayout topNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (topNoteLayout == null) {
        break missingId;
      }

      id = R.id.voiceAddButton;
      ImageView voiceAddButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceAddButton == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another type throws ClassCastException.
      return new NoteDialogBinding((LinearLayout) rootView, noteAddData, noteAddHead, noteAddName,
          topNoteLayout, voiceAddButton);
    }
    // E.g. "belvarel.vitaly.securitytestsmobile:id/voiceAddButton" when only voiceAddButton is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

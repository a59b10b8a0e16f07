/*
 * Binds the bottom_sheet_layout views in one pass. inflate always inflates without attaching, adds
 * the root to parent only when asked, and then hands the root to bind. bind looks up each required
 * child by id in a fixed order. It either builds the binding from all of them or throws with the
 * first id it could not find. The private constructor only stores the references, so every public
 * field stays non-null for the binding's lifetime.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belvarel.vitaly.securitytestsmobile.R;

/**
 * Holds direct references to the views of R.layout.bottom_sheet_layout, the category panel at the
 * bottom of the educate and favorite screens. Instances come only from bind(), which has already
 * checked every view.
 */
@SuppressWarnings({"all", "UnknownNullness"})
public final class BottomSheetLayoutBinding implements ViewBinding {
  // Kept private; getRoot exposes it as the ViewBinding root.
  @NonNull
  private final LinearLayout rootView;

  // The root view itself, identical to getRoot(); an include with an id gives it that id.
  @NonNull
  public final LinearLayout bottomSheet;

  // The child fields below are all required, so bind fails outright rather than leaving any of
  // them null.
  @NonNull
  public final Button changeCategoryButton;

  @NonNull
  public final ImageView changeCategoryHelpButton;

  @NonNull
  public final TextView fullCategoryText;

  @NonNull
  public final TextView questionsCountText;

  @NonNull
  public final LinearLayout updateWarningPanel;

  @NonNull
  public final ImageView warningButton;

  @NonNull
  public final Button warningHelpButton;

  // Only stores the references; no checks are repeated here.
  private BottomSheetLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomSheet,
      @NonNull Button changeCategoryButton, @NonNull ImageView changeCategoryHelpButton,
      @NonNull TextView fullCategoryText, @NonNull TextView questionsCountText,
      @NonNull LinearLayout updateWarningPanel, @NonNull ImageView warningButton,
      @NonNull Button warningHelpButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.changeCategoryButton = changeCategoryButton;
    this.changeCategoryHelpButton = changeCategoryHelpButton;
    this.fullCategoryText = fullCategoryText;
    this.questionsCountText = questionsCountText;
    this.updateWarningPanel = updateWarningPanel;
    this.warningButton = warningButton;
    this.warningHelpButton = warningHelpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout params from the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so bind() always receives the inflated root. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_layout, parent, false);
    if (attachToParent) {
      // The root already carries layout params generated by parent during inflate, so addView
      // keeps the sizes given in the XML.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Reaching the return inside this block means every lookup succeeded; any break skips the
    // remaining lookups and goes to the error path.
    missingId: {
      // Taken by cast because this view is the root. A root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // id is assigned before each lookup so that the error path names the view whose lookup
      // failed.
      id = R.id.changeCategoryButton;
      // findChildViewById returns null when rootView is not a ViewGroup or when no descendant
      // other than the root has the id; a view of another type under this id throws
      // ClassCastException at the assignment.
      Button changeCategoryButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCategoryButton == null) {
        break missingId;
      }

      id = R.id.changeCategoryHelpButton;
      ImageView changeCategoryHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCategoryHelpButton == null) {
        break missingId;
      }

      id = R.id.fullCategoryText;
      TextView fullCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (fullCategoryText == null) {
        break missingId;
      }

      id = R.id.questionsCountText;
      TextView questionsCountText = ViewBindings.findChildViewById(rootView, id);
      if (questionsCountText == null) {
        break missingId;
      }

      id = R.id.updateWarningPanel;
      LinearLayout updateWarningPanel = ViewBindings.findChildViewById(rootView, id);
      if (updateWarningPanel == null) {
        break missingId;
      }

      id = R.id.warningButton;
      ImageView warningButton = ViewBindings.findChildViewById(rootView, id);
      if (warningButton == null) {
        break missingId;
      }

      // The last required view; the order of the checks only decides which id is reported when
      // several are missing.
      id = R.id.warningHelpButton;
      Button warningHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (warningHelpButton == null) {
        break missingId;
      }

      // rootView is cast again, so getRoot() and bottomSheet refer to the same object.
      return new BottomSheetLayoutBinding((LinearLayout) rootView, bottomSheet,
          changeCategoryButton, changeCategoryHelpButton, fullCategoryText, questionsCountText,
          updateWarningPanel, warningButton, warningHelpButton);
    }
    // Reports the first missing id by full resource name, for example
    // "package:id/warningButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never need to check the result of bind or
    // inflate for null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

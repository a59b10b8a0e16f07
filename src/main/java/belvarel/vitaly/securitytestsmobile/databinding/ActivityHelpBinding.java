/*
 * Binds the help screen layout, R.layout.activity_help, to typed fields for its app bar, toolbar
 * and help text. inflate creates the tree and passes the root to bind, which finds the app bar,
 * the text view and the toolbar by id under the root. The root, cast to CoordinatorLayout, also
 * fills mainLayout. If any search fails, the NullPointerException names the missing id and no
 * binding is returned.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import belvarel.vitaly.securitytestsmobile.R;

@SuppressWarnings({"all", "UnknownNullness"})
public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarHelp;

  @NonNull
  public final TextView helpTextView;

  // Same object as rootView: bind fills it by casting the root rather than by an id search.
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final Toolbar toolBarHelp;

  private ActivityHelpBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarHelp,
      @NonNull TextView helpTextView, @NonNull CoordinatorLayout mainLayout,
      @NonNull Toolbar toolBarHelp) {
    this.rootView = rootView;
    this.appBarHelp = appBarHelp;
    this.helpTextView = helpTextView;
    this.mainLayout = mainLayout;
    this.toolBarHelp = toolBarHelp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // parent must be non-null when attachToParent is true; it is passed to the inflater with
  // attachToRoot false only for layout params, and the attach happens explicitly below.
  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is assigned before its search, so a break leaves id naming the first missing view; a
    // missing helpTextView, for example, is reported before toolBarHelp is searched.
    missingId: {
      id = R.id.appBarHelp;
      AppBarLayout appBarHelp = ViewBindings.findChildViewById(rootView, id);
      if (appBarHelp == null) {
        break missingId;
      }

      id = R.id.helpTextView;
      TextView helpTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpTextView == null) {
        break missingId;
      }

      // Cast instead of looked up because findChildViewById skips the root view itself; a
      // non-CoordinatorLayout root throws ClassCastException here.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.toolBarHelp;
      Toolbar toolBarHelp = ViewBindings.findChildViewById(rootView, id);
      if (toolBarHelp == null) {
        break missingId;
      }

      return new ActivityHelpBinding((CoordinatorLayout) rootView, appBarHelp, helpTextView,
          mainLayout, toolBarHelp);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

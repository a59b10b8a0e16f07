/*
 * Binds the navigation_header layout, whose LinearLayout root holds one required TextView,
 * actualNavigationText. inflate builds the tree and passes it to bind, which finds that view and
 * throws if it is absent. Otherwise bind wraps the root and the view in a new instance whose
 * fields stay fixed.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belvarel.vitaly.securitytestsmobile.R;

public final class NavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actualNavigationText;

  private NavigationHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actualNavigationText) {
    this.rootView = rootView;
    this.actualNavigationText = actualNavigationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null. The inflater itself never attaches; the
   * root is added by hand before bind checks it.
   */
  @NonNull
  public static NavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderBinding bind(@NonNull View rootView) {
    // id is set before the search so the failure path below can report which view was missing.
    int id;
    missingId: {
      id = R.id.actualNavigationText;
      TextView actualNavigationText = ViewBindings.findChildViewById(rootView, id);
      if (actualNavigationText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, because the cast is not checked first.
      return new NavigationHeaderBinding((LinearLayout) rootView, actualNavigationText);
    }
    // Builds the full resource name for the message, e.g.
    // "belvarel.vitaly.securitytestsmobile:id/actualNavigationText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

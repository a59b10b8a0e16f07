/*
 * Exposes the views of the change screen's layout, an app bar, a toolbar and a RecyclerView, as
 * typed fields. inflate builds the tree from R.layout.activity_change and passes its top view to
 * bind, which finds each required child or throws naming the first one it cannot find.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import belvarel.vitaly.securitytestsmobile.R;

public final class ActivityChangeBinding implements ViewBinding {
  /**
   * This is the top view of the inflated tree, and bind also stores it in mainLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarChange;

  @NonNull
  public final RecyclerView changeList;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final Toolbar toolBarChange;

  private ActivityChangeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarChange, @NonNull RecyclerView changeList,
      @NonNull RelativeLayout mainLayout, @NonNull Toolbar toolBarChange) {
    this.rootView = rootView;
    this.appBarChange = appBarChange;
    this.changeList = changeList;
    this.mainLayout = mainLayout;
    this.toolBarChange = toolBarChange;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view, since inflate returns parent when
    // attachToRoot is true; attaching to the parent is done below with addView, so a caller
    // passing true must supply a non-null parent.
    View root = inflater.inflate(R.layout.activity_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it identifies the missing view; the
    // checks run in the order written and stop at the first failure.
    missingId: {
      id = R.id.appBarChange;
      AppBarLayout appBarChange = ViewBindings.findChildViewById(rootView, id);
      if (appBarChange == null) {
        break missingId;
      }

      id = R.id.changeList;
      RecyclerView changeList = ViewBindings.findChildViewById(rootView, id);
      if (changeList == null) {
        break missingId;
      }

      // The root is cast directly and not searched for, so a top view that is not a RelativeLayout
      // fails here with ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.toolBarChange;
      Toolbar toolBarChange = ViewBindings.findChildViewById(rootView, id);
      if (toolBarChange == null) {
        break missingId;
      }

      // Every lookup has returned non-null at this point, so each @NonNull field receives a real
      // view.
      return new ActivityChangeBinding((RelativeLayout) rootView, appBarChange, changeList,
          mainLayout, toolBarChange);
    }
    // For example, "belvarel.vitaly.securitytestsmobile:id/changeList" if the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

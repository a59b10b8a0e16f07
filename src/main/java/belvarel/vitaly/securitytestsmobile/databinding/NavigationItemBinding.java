/*
 * Binds the navigation_item layout, a LinearLayout root holding three TextViews, an ImageView and
 * a RelativeLayout panel. Callers get an instance through inflate, which creates the tree and
 * optionally attaches it, or through bind for a tree that already exists. bind resolves all five
 * views by id before the private constructor stores them. No instance is returned with a missing
 * view: the first absent id ends bind with an exception.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belvarel.vitaly.securitytestsmobile.R;

public final class NavigationItemBinding implements ViewBinding {
  /**
   * The same object bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adsItemText;

  @NonNull
  public final TextView lineItem;

  @NonNull
  public final ImageView navigationItemImage;

  @NonNull
  public final RelativeLayout navigationItemPanel;

  @NonNull
  public final TextView navigationItemText;

  /**
   * Called only from bind, once every view has been found.
   */
  private NavigationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView adsItemText,
      @NonNull TextView lineItem, @NonNull ImageView navigationItemImage,
      @NonNull RelativeLayout navigationItemPanel, @NonNull TextView navigationItemText) {
    this.rootView = rootView;
    this.adsItemText = adsItemText;
    this.lineItem = lineItem;
    this.navigationItemImage = navigationItemImage;
    this.navigationItemPanel = navigationItemPanel;
    this.navigationItemText = navigationItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so no parent supplies layout parameters for the root.
   */
  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent, if any, only supplies layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.navigation_item, parent, false);
    // Needs a non-null parent when the flag is true; a null parent would throw at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run adsItemText, lineItem, navigationItemImage, navigationItemPanel,
   * navigationItemText. With adsItemText present and both lineItem and navigationItemText absent,
   * the message names lineItem.
   */
  @NonNull
  public static NavigationItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id set.
    int id;
    missingId: {
      id = R.id.adsItemText;
      TextView adsItemText = ViewBindings.findChildViewById(rootView, id);
      if (adsItemText == null) {
        break missingId;
      }

      id = R.id.lineItem;
      TextView lineItem = ViewBindings.findChildViewById(rootView, id);
      if (lineItem == null) {
        break missingId;
      }

      id = R.id.navigationItemImage;
      ImageView navigationItemImage = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemImage == null) {
        break missingId;
      }

      id = R.id.navigationItemPanel;
      RelativeLayout navigationItemPanel = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemPanel == null) {
        break missingId;
      }

      id = R.id.navigationItemText;
      TextView navigationItemText = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemText == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new NavigationItemBinding((LinearLayout) rootView, adsItemText, lineItem,
          navigationItemImage, navigationItemPanel, navigationItemText);
    }
    // E.g. "belvarel.vitaly.securitytestsmobile:id/lineItem" when lineItem is the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name looked up above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

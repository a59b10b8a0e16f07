/*
 * Gives the about screen's views to callers as typed fields, so no view is looked up by id more
 * than once. Either inflate overload builds the tree from R.layout.activity_about and hands its
 * top view to bind. bind checks that every required child exists before it calls the private
 * constructor, and it throws with the resource name of the first view it cannot find. The fields
 * are final, so a binding always points at the same views.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import belvarel.vitaly.securitytestsmobile.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * This is the top view of the inflated tree, and mainLayout holds the same object because bind
   * casts the root instead of searching for a child.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout anotherCard;

  @NonNull
  public final AppBarLayout appBarAbout;

  @NonNull
  public final RelativeLayout developerCard;

  @NonNull
  public final RelativeLayout emailCard;

  @NonNull
  public final ImageView httpPic;

  /**
   * bind never looks this view up by id; it assigns the root here, so a layout whose top view is
   * not a RelativeLayout makes bind fail with ClassCastException.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RelativeLayout privacyCard;

  @NonNull
  public final ImageView privacyPic;

  @NonNull
  public final RelativeLayout rateCard;

  @NonNull
  public final Toolbar toolBarAbout;

  @NonNull
  public final ImageView viewAnotherPic;

  @NonNull
  public final ImageView viewPic;

  @NonNull
  public final ImageView viewRatePic;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout anotherCard, @NonNull AppBarLayout appBarAbout,
      @NonNull RelativeLayout developerCard, @NonNull RelativeLayout emailCard,
      @NonNull ImageView httpPic, @NonNull RelativeLayout mainLayout,
      @NonNull RelativeLayout privacyCard, @NonNull ImageView privacyPic,
      @NonNull RelativeLayout rateCard, @NonNull Toolbar toolBarAbout,
      @NonNull ImageView viewAnotherPic, @NonNull ImageView viewPic,
      @NonNull ImageView viewRatePic) {
    this.rootView = rootView;
    this.anotherCard = anotherCard;
    this.appBarAbout = appBarAbout;
    this.developerCard = developerCard;
    this.emailCard = emailCard;
    this.httpPic = httpPic;
    this.mainLayout = mainLayout;
    this.privacyCard = privacyCard;
    this.privacyPic = privacyPic;
    this.rateCard = rateCard;
    this.toolBarAbout = toolBarAbout;
    this.viewAnotherPic = viewAnotherPic;
    this.viewPic = viewPic;
    this.viewRatePic = viewRatePic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same object that mainLayout exposes.
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is built detached, and no parent layout params are applied to its
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so parent only supplies layout params, and root stays
    // the layout's own top view rather than parent, which bind needs; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // A caller passing true must also pass a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so when a lookup returns null and breaks out, id still
    // names that view for the message below; lookups run in the order written and only the first
    // missing view is reported.
    missingId: {
      id = R.id.anotherCard;
      RelativeLayout anotherCard = ViewBindings.findChildViewById(rootView, id);
      if (anotherCard == null) {
        break missingId;
      }

      id = R.id.appBarAbout;
      AppBarLayout appBarAbout = ViewBindings.findChildViewById(rootView, id);
      if (appBarAbout == null) {
        break missingId;
      }

      id = R.id.developerCard;
      RelativeLayout developerCard = ViewBindings.findChildViewById(rootView, id);
      if (developerCard == null) {
        break missingId;
      }

      id = R.id.emailCard;
      RelativeLayout emailCard = ViewBindings.findChildViewById(rootView, id);
      if (emailCard == null) {
        break missingId;
      }

      id = R.id.httpPic;
      ImageView httpPic = ViewBindings.findChildViewById(rootView, id);
      if (httpPic == null) {
        break missingId;
      }

      // The root itself serves as mainLayout, so this step has no lookup and no null check.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.privacyCard;
      RelativeLayout privacyCard = ViewBindings.findChildViewById(rootView, id);
      if (privacyCard == null) {
        break missingId;
      }

      id = R.id.privacyPic;
      ImageView privacyPic = ViewBindings.findChildViewById(rootView, id);
      if (privacyPic == null) {
        break missingId;
      }

      id = R.id.rateCard;
      RelativeLayout rateCard = ViewBindings.findChildViewById(rootView, id);
      if (rateCard == null) {
        break missingId;
      }

      id = R.id.toolBarAbout;
      Toolbar toolBarAbout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarAbout == null) {
        break missingId;
      }

      id = R.id.viewAnotherPic;
      ImageView viewAnotherPic = ViewBindings.findChildViewById(rootView, id);
      if (viewAnotherPic == null) {
        break missingId;
      }

      id = R.id.viewPic;
      ImageView viewPic = ViewBindings.findChildViewById(rootView, id);
      if (viewPic == null) {
        break missingId;
      }

      id = R.id.viewRatePic;
      ImageView viewRatePic = ViewBindings.findChildViewById(rootView, id);
      if (viewRatePic == null) {
        break missingId;
      }

      // This is reached only when every lookup has succeeded, and the root is passed both as
      // rootView and as mainLayout.
      return new ActivityAboutBinding((RelativeLayout) rootView, anotherCard, appBarAbout,
          developerCard, emailCard, httpPic, mainLayout, privacyCard, privacyPic, rateCard,
          toolBarAbout, viewAnotherPic, viewPic, viewRatePic);
    }
    // Resource names take the form package:type/entry, e.g.
    // "belvarel.vitaly.securitytestsmobile:id/httpPic" when httpPic is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name built on the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the views of the activity_error layout, including a banner ad view and a RecyclerView list,
 * to typed, non-null fields. Both inflate overloads inflate the layout and delegate to bind, which
 * looks up each required view by id in a fixed order. bind builds an instance only after every
 * lookup succeeds, and it throws a NullPointerException naming the first missing id otherwise.
 * Like the other bindings, it holds references only and keeps no state beyond the final fields set
 * once in the constructor.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import belvarel.vitaly.securitytestsmobile.R;

public final class ActivityErrorBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; bind passes the same object here and to mainLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up first in bind, so a layout without this ad view fails before any other view is
   * checked.
   */
  @NonNull
  public final BannerAdView adViewErrorYandex;

  @NonNull
  public final AppBarLayout appBarError;

  @NonNull
  public final RecyclerView errorList;

  @NonNull
  public final RelativeLayout errorProgressBar;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView lastErrorText;

  /**
   * Assigned by casting the root, with no id lookup, so it is always the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final NestedScrollView nothingError;

  @NonNull
  public final ImageView saveErrorImage;

  @NonNull
  public final RelativeLayout startErrorCard;

  @NonNull
  public final Toolbar toolBarError;

  @NonNull
  public final RelativeLayout topErrorPanel;

  @NonNull
  public final TextView topErrorText;

  @NonNull
  public final CardView viewErrorCard;

  @NonNull
  public final ImageView viewPic;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument in
   * this order.
   */
  private ActivityErrorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerAdView adViewErrorYandex, @NonNull AppBarLayout appBarError,
      @NonNull RecyclerView errorList, @NonNull RelativeLayout errorProgressBar,
      @NonNull ImageView infoImage, @NonNull TextView lastErrorText,
      @NonNull CoordinatorLayout mainLayout, @NonNull NestedScrollView nothingError,
      @NonNull ImageView saveErrorImage, @NonNull RelativeLayout startErrorCard,
      @NonNull Toolbar toolBarError, @NonNull RelativeLayout topErrorPanel,
      @NonNull TextView topErrorText, @NonNull CardView viewErrorCard, @NonNull ImageView viewPic) {
    this.rootView = rootView;
    this.adViewErrorYandex = adViewErrorYandex;
    this.appBarError = appBarError;
    this.errorList = errorList;
    this.errorProgressBar = errorProgressBar;
    this.infoImage = infoImage;
    this.lastErrorText = lastErrorText;
    this.mainLayout = mainLayout;
    this.nothingError = nothingError;
    this.saveErrorImage = saveErrorImage;
    this.startErrorCard = startErrorCard;
    this.toolBarError = toolBarError;
    this.topErrorPanel = topErrorPanel;
    this.topErrorText = topErrorText;
    this.viewErrorCard = viewErrorCard;
    this.viewPic = viewPic;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root for bind.
    // Attachment, when requested, is done by hand just below.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    // A true attachToParent with a null parent makes addView throw, so callers must supply a
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A failed check leaves this labeled block with id still set to the view that was not found.
    // For example, with adViewErrorYandex, appBarError and errorList present but errorProgressBar
    // absent, the error path reports R.id.errorProgressBar, and infoImage and the later views are
    // not searched.
    missingId: {
      id = R.id.adViewErrorYandex;
      BannerAdView adViewErrorYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewErrorYandex == null) {
        break missingId;
      }

      id = R.id.appBarError;
      AppBarLayout appBarError = ViewBindings.findChildViewById(rootView, id);
      if (appBarError == null) {
        break missingId;
      }

      id = R.id.errorList;
      RecyclerView errorList = ViewBindings.findChildViewById(rootView, id);
      if (errorList == null) {
        break missingId;
      }

      id = R.id.errorProgressBar;
      RelativeLayout errorProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (errorProgressBar == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.lastErrorText;
      TextView lastErrorText = ViewBindings.findChildViewById(rootView, id);
      if (lastErrorText == null) {
        break missingId;
      }

      // Neither looked up nor checked. A root of another type throws ClassCastException here,
      // which is reported instead of any later missing view.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.nothingError;
      NestedScrollView nothingError = ViewBindings.findChildViewById(rootView, id);
      if (nothingError == null) {
        break missingId;
      }

      id = R.id.saveErrorImage;
      ImageView saveErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (saveErrorImage == null) {
        break missingId;
      }

      id = R.id.startErrorCard;
      RelativeLayout startErrorCard = ViewBindings.findChildViewById(rootView, id);
      if (startErrorCard == null) {
        break missingId;
      }

      id = R.id.toolBarError;
      Toolbar toolBarError = ViewBindings.findChildViewById(rootView, id);
      if (toolBarError == null) {
        break missingId;
      }

      id = R.id.topErrorPanel;
      RelativeLayout topErrorPanel = ViewBindings.findChildViewById(rootView, id);
      if (topErrorPanel == null) {
        break missingId;
      }

      id = R.id.topErrorText;
      TextView topErrorText = ViewBindings.findChildViewById(rootView, id);
      if (topErrorText == null) {
        break missingId;
      }

      id = R.id.viewErrorCard;
      CardView viewErrorCard = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorCard == null) {
        break missingId;
      }

      id = R.id.viewPic;
      ImageView viewPic = ViewBindings.findChildViewById(rootView, id);
      if (viewPic == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and mainLayout hold the same
      // reference.
      return new ActivityErrorBinding((CoordinatorLayout) rootView, adViewErrorYandex, appBarError,
          errorList, errorProgressBar, infoImage, lastErrorText, mainLayout, nothingError,
          saveErrorImage, startErrorCard, toolBarError, topErrorPanel, topErrorText, viewErrorCard,
          viewPic);
    }
    // The message names the resource, e.g. "belvarel.vitaly.securitytestsmobile:id/viewPic" if
    // viewPic is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that need to survive a layout lacking one of these views must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

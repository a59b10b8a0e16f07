/*
 * Exposes the document screen's views as typed fields: a banner ad view, an app bar, a toolbar and
 * a TextView. inflate builds the tree from R.layout.activity_document and passes its top view to
 * bind. bind searches for each required child in turn and builds the binding only if all of them
 * are found; otherwise it throws with the name of the first missing id.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import belvarel.vitaly.securitytestsmobile.R;

public final class ActivityDocumentBinding implements ViewBinding {
  /**
   * This is the top view of the inflated tree and the same object as mainLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The layout must contain this banner ad view, because bind treats a missing one the same as any
   * other missing required view and throws.
   */
  @NonNull
  public final BannerAdView adViewDocumentYandex;

  @NonNull
  public final AppBarLayout appBarDocument;

  @NonNull
  public final TextView documentTextView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final Toolbar toolBarDocument;

  private ActivityDocumentBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerAdView adViewDocumentYandex, @NonNull AppBarLayout appBarDocument,
      @NonNull TextView documentTextView, @NonNull RelativeLayout mainLayout,
      @NonNull Toolbar toolBarDocument) {
    this.rootView = rootView;
    this.adViewDocumentYandex = adViewDocumentYandex;
    this.appBarDocument = appBarDocument;
    this.documentTextView = documentTextView;
    this.mainLayout = mainLayout;
    this.toolBarDocument = toolBarDocument;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root stays the layout's own top view; when
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so breaking out on a null result leaves id naming the missing
    // view; only the first missing view in this order is reported.
    missingId: {
      id = R.id.adViewDocumentYandex;
      BannerAdView adViewDocumentYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewDocumentYandex == null) {
        break missingId;
      }

      id = R.id.appBarDocument;
      AppBarLayout appBarDocument = ViewBindings.findChildViewById(rootView, id);
      if (appBarDocument == null) {
        break missingId;
      }

      id = R.id.documentTextView;
      TextView documentTextView = ViewBindings.findChildViewById(rootView, id);
      if (documentTextView == null) {
        break missingId;
      }

      // The root is used as mainLayout without a lookup, so a root that is not a RelativeLayout
      // makes bind throw ClassCastException here.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.toolBarDocument;
      Toolbar toolBarDocument = ViewBindings.findChildViewById(rootView, id);
      if (toolBarDocument == null) {
        break missingId;
      }

      // This is reached only after every lookup has succeeded, so none of the constructor
      // arguments is null.
      return new ActivityDocumentBinding((RelativeLayout) rootView, adViewDocumentYandex,
          appBarDocument, documentTextView, mainLayout, toolBarDocument);
    }
    // For example, "belvarel.vitaly.securitytestsmobile:id/documentTextView" when the text view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

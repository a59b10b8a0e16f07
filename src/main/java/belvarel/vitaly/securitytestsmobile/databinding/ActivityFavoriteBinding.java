/*
 * Holds typed references to the views of the favorites screen layout, so calling code can reach
 * them without doing its own lookups. Either inflate overload builds the view tree from
 * R.layout.activity_favorite and passes its root to bind. bind searches that tree for each
 * required id in a fixed order and calls the private constructor only after every search succeeds.
 * A missing view stops the search at once and throws a NullPointerException that names that id, so
 * a constructed binding never holds a null field. The nested bottom sheet section is exposed as
 * its own binding rather than as a bare view.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.yandex.mobile.ads.banner.BannerAdView;

import belvarel.vitaly.securitytestsmobile.R;

/**
 * Final, with a private constructor, so every instance comes from a completed call to bind.
 */
@SuppressWarnings({"all", "UnknownNullness"})
public final class ActivityFavoriteBinding implements ViewBinding {
  // Same object as favoriteCoordinatorLayout, kept in its own field so getRoot can return it
  // without a lookup.
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BannerAdView adViewFavoriteYandex;

  @NonNull
  public final AppBarLayout appBarFavorite;

  @NonNull
  public final ImageView attentionCategoryImage;

  // Wrapper that BottomSheetLayoutBinding.bind produces for the included view; callers reach the
  // included layout's children through it.
  @NonNull
  public final BottomSheetLayoutBinding bottomIncludeLayout;

  @NonNull
  public final CardView categoryFilterPanel;

  @NonNull
  public final LinearLayout changeCategoryLayout;

  // Not searched for by id: bind casts the root itself into this field, so it and getRoot always
  // refer to the same view.
  @NonNull
  public final CoordinatorLayout favoriteCoordinatorLayout;

  @NonNull
  public final FastScrollRecyclerView favoriteList;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final ScrollView nothingFavorite;

  @NonNull
  public final TextView smallCategoryText;

  @NonNull
  public final Toolbar toolBarFavorite;

  @NonNull
  public final TextView topCategoryText;

  @NonNull
  public final RelativeLayout topFavoritePanel;

  @NonNull
  public final TextView topFavoriteText;

  @NonNull
  public final ImageView viewPic;

  // Only stores the references; all checking happens in bind before this runs.
  private ActivityFavoriteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerAdView adViewFavoriteYandex, @NonNull AppBarLayout appBarFavorite,
      @NonNull ImageView attentionCategoryImage,
      @NonNull BottomSheetLayoutBinding bottomIncludeLayout,
      @NonNull CardView categoryFilterPanel, @NonNull LinearLayout changeCategoryLayout,
      @NonNull CoordinatorLayout favoriteCoordinatorLayout,
      @NonNull FastScrollRecyclerView favoriteList, @NonNull ImageView infoImage,
      @NonNull ScrollView nothingFavorite, @NonNull TextView smallCategoryText,
      @NonNull Toolbar toolBarFavorite, @NonNull TextView topCategoryText,
      @NonNull RelativeLayout topFavoritePanel, @NonNull TextView topFavoriteText,
      @NonNull ImageView viewPic) {
    this.rootView = rootView;
    this.adViewFavoriteYandex = adViewFavoriteYandex;
    this.appBarFavorite = appBarFavorite;
    this.attentionCategoryImage = attentionCategoryImage;
    this.bottomIncludeLayout = bottomIncludeLayout;
    this.categoryFilterPanel = categoryFilterPanel;
    this.changeCategoryLayout = changeCategoryLayout;
    this.favoriteCoordinatorLayout = favoriteCoordinatorLayout;
    this.favoriteList = favoriteList;
    this.infoImage = infoImage;
    this.nothingFavorite = nothingFavorite;
    this.smallCategoryText = smallCategoryText;
    this.toolBarFavorite = toolBarFavorite;
    this.topCategoryText = topCategoryText;
    this.topFavoritePanel = topFavoritePanel;
    this.topFavoriteText = topFavoriteText;
    this.viewPic = viewPic;
  }

  // Narrows ViewBinding's View return type to CoordinatorLayout, so callers need no cast, for
  // example when passing it to setContentView.
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  // Form with no parent: the root is inflated detached, without layout params taken from a parent.
  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // parent is dereferenced only when attachToParent is true, so it must be non-null in that case;
  // with attachToParent false it may be null.
  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // of the parent's type, while attaching stays under the explicit check below.
    View root = inflater.inflate(R.layout.activity_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so if bind throws, the inflated root is already a child of
    // parent.
    return bind(root);
  }

  // Expects the root of this layout: the cast to CoordinatorLayout throws ClassCastException for
  // any other root type, and each id below must exist beneath that root.
  @NonNull
  public static ActivityFavoriteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found; a missing appBarFavorite, for example, leaves id at R.id.appBarFavorite, and the
      // later views are never searched.
      id = R.id.adViewFavoriteYandex;
      // ViewBindings.findChildViewById searches below rootView but skips rootView itself, and
      // returns null when nothing matches.
      BannerAdView adViewFavoriteYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewFavoriteYandex == null) {
        break missingId;
      }

      id = R.id.appBarFavorite;
      AppBarLayout appBarFavorite = ViewBindings.findChildViewById(rootView, id);
      if (appBarFavorite == null) {
        break missingId;
      }

      id = R.id.attentionCategoryImage;
      ImageView attentionCategoryImage = ViewBindings.findChildViewById(rootView, id);
      if (attentionCategoryImage == null) {
        break missingId;
      }

      id = R.id.bottomIncludeLayout;
      // Looked up as a plain View because only the binding built from it is kept, not the
      // container itself.
      View bottomIncludeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomIncludeLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so it never receives null; any
      // exception it throws propagates out of this method.
      BottomSheetLayoutBinding bindingBottomIncludeLayout = BottomSheetLayoutBinding.bind(bottomIncludeLayout);

      id = R.id.categoryFilterPanel;
      CardView categoryFilterPanel = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilterPanel == null) {
        break missingId;
      }

      id = R.id.changeCategoryLayout;
      LinearLayout changeCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeCategoryLayout == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup because findChildViewById excludes the
      // root; id is left unchanged because nothing here can be missing.
      CoordinatorLayout favoriteCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.favoriteList;
      FastScrollRecyclerView favoriteList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.nothingFavorite;
      ScrollView nothingFavorite = ViewBindings.findChildViewById(rootView, id);
      if (nothingFavorite == null) {
        break missingId;
      }

      id = R.id.smallCategoryText;
      TextView smallCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (smallCategoryText == null) {
        break missingId;
      }

      id = R.id.toolBarFavorite;
      Toolbar toolBarFavorite = ViewBindings.findChildViewById(rootView, id);
      if (toolBarFavorite == null) {
        break missingId;
      }

      id = R.id.topCategoryText;
      TextView topCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (topCategoryText == null) {
        break missingId;
      }

      id = R.id.topFavoritePanel;
      RelativeLayout topFavoritePanel = ViewBindings.findChildViewById(rootView, id);
      if (topFavoritePanel == null) {
        break missingId;
      }

      id = R.id.topFavoriteText;
      TextView topFavoriteText = ViewBindings.findChildViewById(rootView, id);
      if (topFavoriteText == null) {
        break missingId;
      }

      id = R.id.viewPic;
      ImageView viewPic = ViewBindings.findChildViewById(rootView, id);
      if (viewPic == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so every constructor argument is
      // non-null.
      return new ActivityFavoriteBinding((CoordinatorLayout) rootView, adViewFavoriteYandex,
          appBarFavorite, attentionCategoryImage, bindingBottomIncludeLayout, categoryFilterPanel,
          changeCategoryLayout, favoriteCoordinatorLayout, favoriteList, infoImage, nothingFavorite,
          smallCategoryText, toolBarFavorite, topCategoryText, topFavoritePanel, topFavoriteText,
          viewPic);
    }
    // getResourceName turns the int id into a readable "package:type/entry" name for the message;
    // an id unknown to these resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

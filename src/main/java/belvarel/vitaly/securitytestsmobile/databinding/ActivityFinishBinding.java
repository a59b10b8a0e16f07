/*
 * Exposes the views of the finish screen layout, R.activity_finish, as public final fields, so
 * calling code can use result texts, cards, panels, images, toolbar and banner directly. inflate
 * creates the view tree, optionally attaches it to a parent, and always passes the root to bind.
 * bind walks a fixed list of twenty-four ids under the root and fills the last field, mainLayout,
 * by casting the root itself. The first id that cannot be found ends the walk, and its resource
 * name goes into a NullPointerException. A binding is therefore created either complete or not at
 * all.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yandex.mobile.ads.banner.BannerAdView;

import belvarel.vitaly.securitytestsmobile.R;

/**
 * Instances exist only through bind, which reaches the private constructor only after every
 * required view has been found.
 */
@SuppressWarnings({"all", "UnknownNullness"})
public final class ActivityFinishBinding implements ViewBinding {
  // Returned by getRoot; bind passes the same object into mainLayout, so the two fields are always
  // identical.
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BannerAdView adViewFinishYandex;

  @NonNull
  public final ImageView againPic;

  @NonNull
  public final AppBarLayout appBarFinish;

  @NonNull
  public final TextView educateAcceptText;

  @NonNull
  public final RelativeLayout errorWorkCard;

  @NonNull
  public final CardView errorWorkCardBack;

  @NonNull
  public final CardView finishExamCard;

  @NonNull
  public final LinearLayout finishExamStatisticPanel;

  @NonNull
  public final TextView finishExamText;

  @NonNull
  public final LinearLayout finishStatisticPanel;

  @NonNull
  public final TextView forTextColor;

  // Filled by casting the root, not by an id search, so no lookup can leave it missing; it is the
  // same object as rootView.
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final RelativeLayout newTestCard;

  @NonNull
  public final TextView newTestFinishButton;

  @NonNull
  public final RelativeLayout nextCard;

  @NonNull
  public final CardView nextLevelEducate;

  @NonNull
  public final ImageView nextPic;

  @NonNull
  public final TextView resultErrorText;

  @NonNull
  public final LinearLayout resultPanel;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final Toolbar toolBarFinish;

  @NonNull
  public final ImageView viewPic;

  @NonNull
  public final RelativeLayout viewQuestionCard;

  @NonNull
  public final TextView viewQuestionText;

  @NonNull
  public final ImageView workPic;

  // Only assigns fields; bind has already checked every argument for null, and the field values
  // never change afterwards.
  private ActivityFinishBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BannerAdView adViewFinishYandex, @NonNull ImageView againPic,
      @NonNull AppBarLayout appBarFinish, @NonNull TextView educateAcceptText,
      @NonNull RelativeLayout errorWorkCard, @NonNull CardView errorWorkCardBack,
      @NonNull CardView finishExamCard, @NonNull LinearLayout finishExamStatisticPanel,
      @NonNull TextView finishExamText, @NonNull LinearLayout finishStatisticPanel,
      @NonNull TextView forTextColor, @NonNull CoordinatorLayout mainLayout,
      @NonNull RelativeLayout newTestCard, @NonNull TextView newTestFinishButton,
      @NonNull RelativeLayout nextCard, @NonNull CardView nextLevelEducate,
      @NonNull ImageView nextPic, @NonNull TextView resultErrorText,
      @NonNull LinearLayout resultPanel, @NonNull TextView resultText,
      @NonNull Toolbar toolBarFinish, @NonNull ImageView viewPic,
      @NonNull RelativeLayout viewQuestionCard, @NonNull TextView viewQuestionText,
      @NonNull ImageView workPic) {
    this.rootView = rootView;
    this.adViewFinishYandex = adViewFinishYandex;
    this.againPic = againPic;
    this.appBarFinish = appBarFinish;
    this.educateAcceptText = educateAcceptText;
    this.errorWorkCard = errorWorkCard;
    this.errorWorkCardBack = errorWorkCardBack;
    this.finishExamCard = finishExamCard;
    this.finishExamStatisticPanel = finishExamStatisticPanel;
    this.finishExamText = finishExamText;
    this.finishStatisticPanel = finishStatisticPanel;
    this.forTextColor = forTextColor;
    this.mainLayout = mainLayout;
    this.newTestCard = newTestCard;
    this.newTestFinishButton = newTestFinishButton;
    this.nextCard = nextCard;
    this.nextLevelEducate = nextLevelEducate;
    this.nextPic = nextPic;
    this.resultErrorText = resultErrorText;
    this.resultPanel = resultPanel;
    this.resultText = resultText;
    this.toolBarFinish = toolBarFinish;
    this.viewPic = viewPic;
    this.viewQuestionCard = viewQuestionCard;
    this.viewQuestionText = viewQuestionText;
    this.workPic = workPic;
  }

  // Covariant override: returns the layout's CoordinatorLayout root instead of a plain View, so no
  // cast is needed when installing or adjusting it.
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  // Delegates with a null parent and attachToParent false, so the returned root has no parent and
  // no parent-derived layout params until the caller adds it somewhere.
  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // With attachToParent true, parent is dereferenced and must be non-null; with false, parent only
  // informs inflation and may be null.
  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when non-null, still lets the inflater create
    // matching layout params for the root, and the actual attach is done explicitly below.
    View root = inflater.inflate(R.layout.activity_finish, parent, false);
    // addView runs before bind, so a layout missing a required view leaves the inflated root
    // attached to parent even though this method then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding is the last step, so both inflate overloads share the lookup and the error reporting
    // in bind.
    return bind(root);
  }

  // rootView must be the root of the finish layout: the cast to CoordinatorLayout fails with
  // ClassCastException for another root type, and every listed id must be found beneath it.
  @NonNull
  public static ActivityFinishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The assignment before each search is what lets the code after the block report the failing
      // view; if adViewFinishYandex and againPic are found but appBarFinish is not, id ends as
      // R.id.appBarFinish and the remaining twenty-one searches are skipped.
      id = R.id.adViewFinishYandex;
      // findChildViewById looks only below rootView, never at rootView itself, and yields null
      // when no descendant has the id.
      BannerAdView adViewFinishYandex = ViewBindings.findChildViewById(rootView, id);
      if (adViewFinishYandex == null) {
        break missingId;
      }

      id = R.id.againPic;
      ImageView againPic = ViewBindings.findChildViewById(rootView, id);
      if (againPic == null) {
        break missingId;
      }

      id = R.id.appBarFinish;
      AppBarLayout appBarFinish = ViewBindings.findChildViewById(rootView, id);
      if (appBarFinish == null) {
        break missingId;
      }

      id = R.id.educateAcceptText;
      TextView educateAcceptText = ViewBindings.findChildViewById(rootView, id);
      if (educateAcceptText == null) {
        break missingId;
      }

      id = R.id.errorWorkCard;
      RelativeLayout errorWorkCard = ViewBindings.findChildViewById(rootView, id);
      if (errorWorkCard == null) {
        break missingId;
      }

      id = R.id.errorWorkCardBack;
      CardView errorWorkCardBack = ViewBindings.findChildViewById(rootView, id);
      if (errorWorkCardBack == null) {
        break missingId;
      }

      id = R.id.finishExamCard;
      CardView finishExamCard = ViewBindings.findChildViewById(rootView, id);
      if (finishExamCard == null) {
        break missingId;
      }

      id = R.id.finishExamStatisticPanel;
      LinearLayout finishExamStatisticPanel = ViewBindings.findChildViewById(rootView, id);
      if (finishExamStatisticPanel == null) {
        break missingId;
      }

      id = R.id.finishExamText;
      TextView finishExamText = ViewBindings.findChildViewById(rootView, id);
      if (finishExamText == null) {
        break missingId;
      }

      id = R.id.finishStatisticPanel;
      LinearLayout finishStatisticPanel = ViewBindings.findChildViewById(rootView, id);
      if (finishStatisticPanel == null) {
        break missingId;
      }

      id = R.id.forTextColor;
      TextView forTextColor = ViewBindings.findChildViewById(rootView, id);
      if (forTextColor == null) {
        break missingId;
      }

      // The root is bound by cast because findChildViewById would not match the root's own id; id
      // still holds R.id.forTextColor here, but that view has already been found, so no failure
      // report can use this value.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.newTestCard;
      RelativeLayout newTestCard = ViewBindings.findChildViewById(rootView, id);
      if (newTestCard == null) {
        break missingId;
      }

      id = R.id.newTestFinishButton;
      TextView newTestFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (newTestFinishButton == null) {
        break missingId;
      }

      id = R.id.nextCard;
      RelativeLayout nextCard = ViewBindings.findChildViewById(rootView, id);
      if (nextCard == null) {
        break missingId;
      }

      id = R.id.nextLevelEducate;
      CardView nextLevelEducate = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelEducate == null) {
        break missingId;
      }

      id = R.id.nextPic;
      ImageView nextPic = ViewBindings.findChildViewById(rootView, id);
      if (nextPic == null) {
        break missingId;
      }

      id = R.id.resultErrorText;
      TextView resultErrorText = ViewBindings.findChildViewById(rootView, id);
      if (resultErrorText == null) {
        break missingId;
      }

      id = R.id.resultPanel;
      LinearLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.toolBarFinish;
      Toolbar toolBarFinish = ViewBindings.findChildViewById(rootView, id);
      if (toolBarFinish == null) {
        break missingId;
      }

      id = R.id.viewPic;
      ImageView viewPic = ViewBindings.findChildViewById(rootView, id);
      if (viewPic == null) {
        break missingId;
      }

      id = R.id.viewQuestionCard;
      RelativeLayout viewQuestionCard = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestionCard == null) {
        break missingId;
      }

      id = R.id.viewQuestionText;
      TextView viewQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestionText == null) {
        break missingId;
      }

      id = R.id.workPic;
      ImageView workPic = ViewBindings.findChildViewById(rootView, id);
      if (workPic == null) {
        break missingId;
      }

      // Reached only if all twenty-four searches returned views, which is what makes the @NonNull
      // annotations on every field hold.
      return new ActivityFinishBinding((CoordinatorLayout) rootView, adViewFinishYandex, againPic,
          appBarFinish, educateAcceptText, errorWorkCard, errorWorkCardBack, finishExamCard,
          finishExamStatisticPanel, finishExamText, finishStatisticPanel, forTextColor, mainLayout,
          newTestCard, newTestFinishButton, nextCard, nextLevelEducate, nextPic, resultErrorText,
          resultPanel, resultText, toolBarFinish, viewPic, viewQuestionCard, viewQuestionText,
          workPic);
    }
    // Converts the numeric id left by the failed search into its full resource name, for example
    // package:id/entryName, so the exception message names the view; an id missing from the
    // resources would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind or inflate never have to null-check the
    // result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

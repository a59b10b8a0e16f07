/*
 * Maps the views of the activity_educate layout to typed, non-null fields that activity code can
 * use without its own findViewById calls. Either inflate overload inflates the layout and passes
 * its root to bind, or a caller can call bind directly on a hierarchy that already exists. bind
 * looks up each required view by id in a fixed order and wraps the included bottom sheet in its
 * own binding. It calls the private constructor only after every lookup succeeds, so a returned
 * instance never holds a null field. When a lookup fails, the id of the first missing view is
 * turned into its resource name and thrown in a NullPointerException.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import belvarel.vitaly.securitytestsmobile.R;

public final class ActivityEducateBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot; bind always passes the same object here and
   * to mainLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarEducate;

  @NonNull
  public final TextView bestStageResult;

  /**
   * This field holds the binding of the included bottom sheet layout, not a plain view. bind
   * builds it from the view with id bottomIncludeLayout, so that sheet's children are reached
   * through this object's own fields.
   */
  @NonNull
  public final BottomSheetLayoutBinding bottomIncludeLayout;

  @NonNull
  public final CardView cupCard;

  @NonNull
  public final CardView currentEducateCard;

  @NonNull
  public final LinearLayout currentEducateLayout;

  @NonNull
  public final TextView currentStageText;

  @NonNull
  public final ProgressBar educateEmptyProgress;

  @NonNull
  public final TextView educateLine;

  @NonNull
  public final ProgressBar educateProgress;

  @NonNull
  public final NestedScrollView educateScroll;

  @NonNull
  public final ImageView infoImage;

  /**
   * Set from the root by a cast, not by an id lookup, so it is the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final TextView progressEducateText;

  @NonNull
  public final ImageView saveEducateImage;

  @NonNull
  public final LinearLayout themeLinearEducate;

  @NonNull
  public final Toolbar toolBarEducate;

  @NonNull
  public final RelativeLayout topEducatePanel;

  @NonNull
  public final TextView topEducateText;

  @NonNull
  public final ImageView viewEducatePic;

  @NonNull
  public final CardView viewQuestion;

  @NonNull
  public final RelativeLayout viewQuestionCard;

  @NonNull
  public final ImageView viewQuestionPic;

  /**
   * The constructor is private, so bind is the only way to create an instance. Its arguments come
   * in bind's lookup order, and bind has already checked each one for null.
   */
  private ActivityEducateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarEducate, @NonNull TextView bestStageResult,
      @NonNull BottomSheetLayoutBinding bottomIncludeLayout, @NonNull CardView cupCard,
      @NonNull CardView currentEducateCard, @NonNull LinearLayout currentEducateLayout,
      @NonNull TextView currentStageText, @NonNull ProgressBar educateEmptyProgress,
      @NonNull TextView educateLine, @NonNull ProgressBar educateProgress,
      @NonNull NestedScrollView educateScroll, @NonNull ImageView infoImage,
      @NonNull CoordinatorLayout mainLayout, @NonNull TextView progressEducateText,
      @NonNull ImageView saveEducateImage, @NonNull LinearLayout themeLinearEducate,
      @NonNull Toolbar toolBarEducate, @NonNull RelativeLayout topEducatePanel,
      @NonNull TextView topEducateText, @NonNull ImageView viewEducatePic,
      @NonNull CardView viewQuestion, @NonNull RelativeLayout viewQuestionCard,
      @NonNull ImageView viewQuestionPic) {
    this.rootView = rootView;
    this.appBarEducate = appBarEducate;
    this.bestStageResult = bestStageResult;
    this.bottomIncludeLayout = bottomIncludeLayout;
    this.cupCard = cupCard;
    this.currentEducateCard = currentEducateCard;
    this.currentEducateLayout = currentEducateLayout;
    this.currentStageText = currentStageText;
    this.educateEmptyProgress = educateEmptyProgress;
    this.educateLine = educateLine;
    this.educateProgress = educateProgress;
    this.educateScroll = educateScroll;
    this.infoImage = infoImage;
    this.mainLayout = mainLayout;
    this.progressEducateText = progressEducateText;
    this.saveEducateImage = saveEducateImage;
    this.themeLinearEducate = themeLinearEducate;
    this.toolBarEducate = toolBarEducate;
    this.topEducatePanel = topEducatePanel;
    this.topEducateText = topEducateText;
    this.viewEducatePic = viewEducatePic;
    this.viewQuestion = viewQuestion;
    this.viewQuestionCard = viewQuestionCard;
    this.viewQuestionPic = viewQuestionPic;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root of the layout, which is the view a caller puts on screen or into a
    // container.
    return rootView;
  }

  @NonNull
  public static ActivityEducateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from a container, and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEducateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is kept false here and done by hand below, because with true the inflater would return the
    // parent instead of the layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_educate, parent, false);
    // Precondition: attachToParent set to true needs a non-null parent, otherwise addView is
    // called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEducateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Every failed check breaks out of this labeled block to the error path after it, so the
    // constructor is reached only when all lookups succeed. Checking stops at the first miss. For
    // example, if appBarEducate and bestStageResult are found but bottomIncludeLayout is not, id
    // still holds R.id.bottomIncludeLayout when the block exits, and the later views are never
    // searched.
    missingId: {
      id = R.id.appBarEducate;
      AppBarLayout appBarEducate = ViewBindings.findChildViewById(rootView, id);
      if (appBarEducate == null) {
        break missingId;
      }

      id = R.id.bestStageResult;
      TextView bestStageResult = ViewBindings.findChildViewById(rootView, id);
      if (bestStageResult == null) {
        break missingId;
      }

      id = R.id.bottomIncludeLayout;
      View bottomIncludeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomIncludeLayout == null) {
        break missingId;
      }
      // The included layout is bound as soon as its root is found. Any exception thrown by
      // BottomSheetLayoutBinding.bind propagates directly and does not reach the missing-id
      // message below.
      BottomSheetLayoutBinding bindingBottomIncludeLayout = BottomSheetLayoutBinding.bind(bottomIncludeLayout);

      id = R.id.cupCard;
      CardView cupCard = ViewBindings.findChildViewById(rootView, id);
      if (cupCard == null) {
        break missingId;
      }

      id = R.id.currentEducateCard;
      CardView currentEducateCard = ViewBindings.findChildViewById(rootView, id);
      if (currentEducateCard == null) {
        break missingId;
      }

      id = R.id.currentEducateLayout;
      LinearLayout currentEducateLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentEducateLayout == null) {
        break missingId;
      }

      id = R.id.currentStageText;
      TextView currentStageText = ViewBindings.findChildViewById(rootView, id);
      if (currentStageText == null) {
        break missingId;
      }

      id = R.id.educateEmptyProgress;
      ProgressBar educateEmptyProgress = ViewBindings.findChildViewById(rootView, id);
      if (educateEmptyProgress == null) {
        break missingId;
      }

      id = R.id.educateLine;
      TextView educateLine = ViewBindings.findChildViewById(rootView, id);
      if (educateLine == null) {
        break missingId;
      }

      id = R.id.educateProgress;
      ProgressBar educateProgress = ViewBindings.findChildViewById(rootView, id);
      if (educateProgress == null) {
        break missingId;
      }

      id = R.id.educateScroll;
      NestedScrollView educateScroll = ViewBindings.findChildViewById(rootView, id);
      if (educateScroll == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      // No lookup or null check is done here because the root is the main layout. A root that is
      // not a CoordinatorLayout fails with ClassCastException at this point, before
      // progressEducateText and the views after it are searched.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.progressEducateText;
      TextView progressEducateText = ViewBindings.findChildViewById(rootView, id);
      if (progressEducateText == null) {
        break missingId;
      }

      id = R.id.saveEducateImage;
      ImageView saveEducateImage = ViewBindings.findChildViewById(rootView, id);
      if (saveEducateImage == null) {
        break missingId;
      }

      id = R.id.themeLinearEducate;
      LinearLayout themeLinearEducate = ViewBindings.findChildViewById(rootView, id);
      if (themeLinearEducate == null) {
        break missingId;
      }

      id = R.id.toolBarEducate;
      Toolbar toolBarEducate = ViewBindings.findChildViewById(rootView, id);
      if (toolBarEducate == null) {
        break missingId;
      }

      id = R.id.topEducatePanel;
      RelativeLayout topEducatePanel = ViewBindings.findChildViewById(rootView, id);
      if (topEducatePanel == null) {
        break missingId;
      }

      id = R.id.topEducateText;
      TextView topEducateText = ViewBindings.findChildViewById(rootView, id);
      if (topEducateText == null) {
        break missingId;
      }

      id = R.id.viewEducatePic;
      ImageView viewEducatePic = ViewBindings.findChildViewById(rootView, id);
      if (viewEducatePic == null) {
        break missingId;
      }

      id = R.id.viewQuestion;
      CardView viewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestion == null) {
        break missingId;
      }

      id = R.id.viewQuestionCard;
      RelativeLayout viewQuestionCard = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestionCard == null) {
        break missingId;
      }

      id = R.id.viewQuestionPic;
      ImageView viewQuestionPic = ViewBindings.findChildViewById(rootView, id);
      if (viewQuestionPic == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so the root field and mainLayout refer to
      // one object.
      return new ActivityEducateBinding((CoordinatorLayout) rootView, appBarEducate,
          bestStageResult, bindingBottomIncludeLayout, cupCard, currentEducateCard,
          currentEducateLayout, currentStageText, educateEmptyProgress, educateLine,
          educateProgress, educateScroll, infoImage, mainLayout, progressEducateText,
          saveEducateImage, themeLinearEducate, toolBarEducate, topEducatePanel, topEducateText,
          viewEducatePic, viewQuestion, viewQuestionCard, viewQuestionPic);
    }
    // Gives the message a readable name, e.g. "belvarel.vitaly.securitytestsmobile:id/cupCard"
    // when cupCard is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so a caller that wants to survive a
    // mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the views of the activity_exam layout to typed, non-null fields: a search row with a text
 * field and two image buttons, a list, a category header panel, and a view for an empty result.
 * The two inflate overloads inflate the layout and pass its root to bind, which looks up each
 * required view by id in a fixed order. The private constructor runs only when all of them are
 * present. Otherwise the id of the first missing view is resolved to its resource name and thrown
 * in a NullPointerException.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import belvarel.vitaly.securitytestsmobile.R;

public final class ActivityExamBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind fills it and mainLayout with the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarExam;

  @NonNull
  public final CardView categoryHeadPanel;

  @NonNull
  public final TextView categoryHeadText;

  @NonNull
  public final ImageButton clearButtonExam;

  @NonNull
  public final RecyclerView examList;

  @NonNull
  public final ImageView infoImage;

  /**
   * Comes from a cast of the root rather than a lookup, so it is identical to rootView.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final ScrollView nothingExam;

  @NonNull
  public final ImageView removeHeadFilter;

  @NonNull
  public final RelativeLayout searchLayoutExam;

  @NonNull
  public final EditText searchTextExam;

  @NonNull
  public final Toolbar toolBarExam;

  @NonNull
  public final RelativeLayout topExamPanel;

  @NonNull
  public final TextView topExamText;

  @NonNull
  public final ImageButton voiceButtonExam;

  /**
   * Private, so bind is the only caller, and bind passes only views it has already checked for
   * null.
   */
  private ActivityExamBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarExam, @NonNull CardView categoryHeadPanel,
      @NonNull TextView categoryHeadText, @NonNull ImageButton clearButtonExam,
      @NonNull RecyclerView examList, @NonNull ImageView infoImage,
      @NonNull CoordinatorLayout mainLayout, @NonNull ScrollView nothingExam,
      @NonNull ImageView removeHeadFilter, @NonNull RelativeLayout searchLayoutExam,
      @NonNull EditText searchTextExam, @NonNull Toolbar toolBarExam,
      @NonNull RelativeLayout topExamPanel, @NonNull TextView topExamText,
      @NonNull ImageButton voiceButtonExam) {
    this.rootView = rootView;
    this.appBarExam = appBarExam;
    this.categoryHeadPanel = categoryHeadPanel;
    this.categoryHeadText = categoryHeadText;
    this.clearButtonExam = clearButtonExam;
    this.examList = examList;
    this.infoImage = infoImage;
    this.mainLayout = mainLayout;
    this.nothingExam = nothingExam;
    this.removeHeadFilter = removeHeadFilter;
    this.searchLayoutExam = searchLayoutExam;
    this.searchTextExam = searchTextExam;
    this.toolBarExam = toolBarExam;
    this.topExamPanel = topExamPanel;
    this.topExamText = topExamText;
    this.voiceButtonExam = voiceButtonExam;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root that a caller displays or adds to a container.
    return rootView;
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the layout's root rather than the parent.
    // The optional attach step then happens explicitly.
    View root = inflater.inflate(R.layout.activity_exam, parent, false);
    // attachToParent set to true requires a non-null parent; with null, addView throws before bind
    // is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first missing view and leave this labeled block with id naming it. For
    // example, if searchLayoutExam is absent, the error path reports R.id.searchLayoutExam, and
    // searchTextExam, toolBarExam and the remaining views are never searched.
    missingId: {
      id = R.id.appBarExam;
      AppBarLayout appBarExam = ViewBindings.findChildViewById(rootView, id);
      if (appBarExam == null) {
        break missingId;
      }

      id = R.id.categoryHeadPanel;
      CardView categoryHeadPanel = ViewBindings.findChildViewById(rootView, id);
      if (categoryHeadPanel == null) {
        break missingId;
      }

      id = R.id.categoryHeadText;
      TextView categoryHeadText = ViewBindings.findChildViewById(rootView, id);
      if (categoryHeadText == null) {
        break missingId;
      }

      id = R.id.clearButtonExam;
      ImageButton clearButtonExam = ViewBindings.findChildViewById(rootView, id);
      if (clearButtonExam == null) {
        break missingId;
      }

      id = R.id.examList;
      RecyclerView examList = ViewBindings.findChildViewById(rootView, id);
      if (examList == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      // No check is needed because the root itself is used. A root that is not a CoordinatorLayout
      // throws ClassCastException here, before nothingExam and the views after it are looked up.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.nothingExam;
      ScrollView nothingExam = ViewBindings.findChildViewById(rootView, id);
      if (nothingExam == null) {
        break missingId;
      }

      id = R.id.removeHeadFilter;
      ImageView removeHeadFilter = ViewBindings.findChildViewById(rootView, id);
      if (removeHeadFilter == null) {
        break missingId;
      }

      id = R.id.searchLayoutExam;
      RelativeLayout searchLayoutExam = ViewBindings.findChildViewById(rootView, id);
      if (searchLayoutExam == null) {
        break missingId;
      }

      id = R.id.searchTextExam;
      EditText searchTextExam = ViewBindings.findChildViewById(rootView, id);
      if (searchTextExam == null) {
        break missingId;
      }

      id = R.id.toolBarExam;
      Toolbar toolBarExam = ViewBindings.findChildViewById(rootView, id);
      if (toolBarExam == null) {
        break missingId;
      }

      id = R.id.topExamPanel;
      RelativeLayout topExamPanel = ViewBindings.findChildViewById(rootView, id);
      if (topExamPanel == null) {
        break missingId;
      }

      id = R.id.topExamText;
      TextView topExamText = ViewBindings.findChildViewById(rootView, id);
      if (topExamText == null) {
        break missingId;
      }

      id = R.id.voiceButtonExam;
      ImageButton voiceButtonExam = ViewBindings.findChildViewById(rootView, id);
      if (voiceButtonExam == null) {
        break missingId;
      }

      // The second cast of rootView makes the rootView field and mainLayout the same reference.
      return new ActivityExamBinding((CoordinatorLayout) rootView, appBarExam, categoryHeadPanel,
          categoryHeadText, clearButtonExam, examList, infoImage, mainLayout, nothingExam,
          removeHeadFilter, searchLayoutExam, searchTextExam, toolBarExam, topExamPanel,
          topExamText, voiceButtonExam);
    }
    // Resolves the id to a full name for the message, e.g.
    // "belvarel.vitaly.securitytestsmobile:id/searchTextExam".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, the type a caller must catch to handle a
    // layout that lacks one of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_test layout: a LinearLayout root and eight views
 * inside it, such as answerPanel, picQuestion and textQuestion. inflate builds the layout and, if
 * asked, adds it to a parent before handing it to bind. bind finds each view by id in a fixed
 * order and only then calls the private constructor. An instance therefore exists only when all
 * eight views were found, and its fields never change afterwards.
 */
package belvarel.vitaly.securitytestsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import belvarel.vitaly.securitytestsmobile.R;

public final class FragmentTestBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot is its only public accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerPanel;

  @NonNull
  public final ImageView changeQuestionTest;

  @NonNull
  public final FrameLayout emptyAnswer;

  @NonNull
  public final TextView isMultipleQuestionText;

  @NonNull
  public final FrameLayout linkFrame;

  @NonNull
  public final TextView linkTextView;

  @NonNull
  public final ImageView picQuestion;

  @NonNull
  public final TextView textQuestion;

  /**
   * Private, so only bind can construct an instance, after its null checks; the arguments go
   * straight into the final fields.
   */
  private FragmentTestBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout answerPanel,
      @NonNull ImageView changeQuestionTest, @NonNull FrameLayout emptyAnswer,
      @NonNull TextView isMultipleQuestionText, @NonNull FrameLayout linkFrame,
      @NonNull TextView linkTextView, @NonNull ImageView picQuestion,
      @NonNull TextView textQuestion) {
    this.rootView = rootView;
    this.answerPanel = answerPanel;
    this.changeQuestionTest = changeQuestionTest;
    this.emptyAnswer = emptyAnswer;
    this.isMultipleQuestionText = isMultipleQuestionText;
    this.linkFrame = linkFrame;
    this.linkTextView = linkTextView;
    this.picQuestion = picQuestion;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is not attached and gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater; here the parent only supplies layout
    // parameters, and the add happens below.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    // If the flag is true and the parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so on failure id names the first absent view in this
   * order, which runs answerPanel, changeQuestionTest, emptyAnswer and on to textQuestion.
   */
  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id set.
    int id;
    missingId: {
      id = R.id.answerPanel;
      LinearLayout answerPanel = ViewBindings.findChildViewById(rootView, id);
      if (answerPanel == null) {
        break missingId;
      }

      id = R.id.changeQuestionTest;
      ImageView changeQuestionTest = ViewBindings.findChildViewById(rootView, id);
      if (changeQuestionTest == null) {
        break missingId;
      }

      id = R.id.emptyAnswer;
      FrameLayout emptyAnswer = ViewBindings.findChildViewById(rootView, id);
      if (emptyAnswer == null) {
        break missingId;
      }

      id = R.id.isMultipleQuestionText;
      TextView isMultipleQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (isMultipleQuestionText == null) {
        break missingId;
      }

      id = R.id.linkFrame;
      FrameLayout linkFrame = ViewBindings.findChildViewById(rootView, id);
      if (linkFrame == null) {
        break missingId;
      }

      id = R.id.linkTextView;
      TextView linkTextView = ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.picQuestion;
      ImageView picQuestion = ViewBindings.findChildViewById(rootView, id);
      if (picQuestion == null) {
        break missingId;
      }

      id = R.id.textQuestion;
      TextView textQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textQuestion == null) {
        break missingId;
      }

      // All lookups passed. The cast is unchecked, so a root of any type other than LinearLayout
      // throws ClassCastException here.
      return new FragmentTestBinding((LinearLayout) rootView, answerPanel, changeQuestionTest,
          emptyAnswer, isMultipleQuestionText, linkFrame, linkTextView, picQuestion,
          textQuestion);
    }
    // The message carries the full resource name, e.g.
    // "belvarel.vitaly.securitytestsmobile:id/textQuestion" when only textQuestion is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName runs only on the failure path, so a successful bind does no name lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_statistic layout so callers reach them
 * without repeated lookups. A caller gets an instance either from inflate, which builds the layout
 * and hands it to bind, or by calling bind on a view tree it already has. bind finds eleven child
 * views by id and passes them, with the root, to the private constructor. After that the fields
 * are fixed and non-null, and getRoot returns the LinearLayout at the top of the tree. If any
 * required view is absent, bind throws instead of returning a partly filled object.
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

import com.github.mikephil.charting.charts.PieChart;

import belvarel.vitaly.securitytestsmobile.R;

public final class FragmentStatisticBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is the same view bind received, cast to LinearLayout, and
   * getRoot is the only way to reach it from outside.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView noStatisticView;

  /**
   * The chart type comes from the com.github.mikephil.charting library rather than the platform;
   * bind fails if no view with this id is found.
   */
  @NonNull
  public final PieChart statisticAcceptChart;

  @NonNull
  public final TextView statisticAcceptText;

  @NonNull
  public final LinearLayout statisticExistPanel;

  @NonNull
  public final PieChart statisticTestChart;

  @NonNull
  public final TextView statisticTestText;

  @NonNull
  public final LinearLayout themeLinear;

  @NonNull
  public final LinearLayout themeLinearArray;

  @NonNull
  public final RelativeLayout topStatisticPanel;

  @NonNull
  public final TextView topStatisticText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; nothing is checked again here.
   */
  private FragmentStatisticBinding(@NonNull LinearLayout rootView, @NonNull ImageView infoImage,
      @NonNull TextView noStatisticView, @NonNull PieChart statisticAcceptChart,
      @NonNull TextView statisticAcceptText, @NonNull LinearLayout statisticExistPanel,
      @NonNull PieChart statisticTestChart, @NonNull TextView statisticTestText,
      @NonNull LinearLayout themeLinear, @NonNull LinearLayout themeLinearArray,
      @NonNull RelativeLayout topStatisticPanel, @NonNull TextView topStatisticText) {
    this.rootView = rootView;
    this.infoImage = infoImage;
    this.noStatisticView = noStatisticView;
    this.statisticAcceptChart = statisticAcceptChart;
    this.statisticAcceptText = statisticAcceptText;
    this.statisticExistPanel = statisticExistPanel;
    this.statisticTestChart = statisticTestChart;
    this.statisticTestText = statisticTestText;
    this.themeLinear = themeLinear;
    this.themeLinearArray = themeLinearArray;
    this.topStatisticPanel = topStatisticPanel;
    this.topStatisticText = topStatisticText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate with no parent and no attaching, so no parent supplies layout parameters
   * for the root.
   */
  @NonNull
  public static FragmentStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root from it, but
    // attaching is always false here; when asked for, the add is done by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_statistic, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * Looks each required id up under rootView in a fixed order and stops at the first one not
   * found. The root must be a LinearLayout, because it is cast without a check at the end.
   * Example: with infoImage present but both noStatisticView and topStatisticText absent, the
   * exception names noStatisticView, because it is checked second and topStatisticText last.
   */
  @NonNull
  public static FragmentStatisticBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id set.
    int id;
    // The labelled block lets a failed lookup jump past the return straight to the error code,
    // with id still holding the failing id.
    missingId: {
      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.noStatisticView;
      TextView noStatisticView = ViewBindings.findChildViewById(rootView, id);
      if (noStatisticView == null) {
        break missingId;
      }

      id = R.id.statisticAcceptChart;
      PieChart statisticAcceptChart = ViewBindings.findChildViewById(rootView, id);
      if (statisticAcceptChart == null) {
        break missingId;
      }

      id = R.id.statisticAcceptText;
      TextView statisticAcceptText = ViewBindings.findChildViewById(rootView, id);
      if (statisticAcceptText == null) {
        break missingId;
      }

      id = R.id.statisticExistPanel;
      LinearLayout statisticExistPanel = ViewBindings.findChildViewById(rootView, id);
      if (statisticExistPanel == null) {
        break missingId;
      }

      id = R.id.statisticTestChart;
      PieChart statisticTestChart = ViewBindings.findChildViewById(rootView, id);
      if (statisticTestChart == null) {
        break missingId;
      }

      id = R.id.statisticTestText;
      TextView statisticTestText = ViewBindings.findChildViewById(rootView, id);
      if (statisticTestText == null) {
        break missingId;
      }

      id = R.id.themeLinear;
      LinearLayout themeLinear = ViewBindings.findChildViewById(rootView, id);
      if (themeLinear == null) {
        break missingId;
      }

      id = R.id.themeLinearArray;
      LinearLayout themeLinearArray = ViewBindings.findChildViewById(rootView, id);
      if (themeLinearArray == null) {
        break missingId;
      }

      id = R.id.topStatisticPanel;
      RelativeLayout topStatisticPanel = ViewBindings.findChildViewById(rootView, id);
      if (topStatisticPanel == null) {
        break missingId;
      }

      id = R.id.topStatisticText;
      TextView topStatisticText = ViewBindings.findChildViewById(rootView, id);
      if (topStatisticText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentStatisticBinding((LinearLayout) rootView, infoImage, noStatisticView,
          statisticAcceptChart, statisticAcceptText, statisticExistPanel, statisticTestChart,
          statisticTestText, themeLinear, themeLinearArray, topStatisticPanel, topStatisticText);
    }
    // getResourceName gives the full "package:type/entry" name, e.g.
    // "belvarel.vitaly.securitytestsmobile:id/infoImage" when infoImage is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never get a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Multiplies a view's text size, padding, fixed width and height, and margins by one factor, so a
 * layout can be shrunk or grown as a whole. Each scaled value is truncated to an int, and nothing
 * records that scaling was done, so calling it twice on a view applies the factor twice.
 */
package velroren.consent.ui.partner.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ViewScaler {

    public static void scaleView(float scale, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize returns pixels, so the new size is set in pixels too; 14px text at scale
            // 1.5 becomes 21px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }

        // スケールを適用
        view.setPadding((int) (view.getPaddingLeft() * scale),
                (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale),
                (int) (view.getPaddingBottom() * scale));
        // The view must already have layout params, for example from inflation, because the fields
        // below are read from them.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        int tempWidth = layoutParams.width;
        // MATCH_PARENT and WRAP_CONTENT are negative flag values rather than sizes, so only
        // explicit sizes are scaled; for example, 100px at 0.8 becomes 80px.
        if (tempWidth != ViewGroup.LayoutParams.MATCH_PARENT && tempWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.width = (int) (tempWidth * scale);
        }
        int tempHeight = layoutParams.height;
        if (tempHeight != ViewGroup.LayoutParams.MATCH_PARENT && tempHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.height = (int) (tempHeight * scale);
        }

        // Margins are scaled only for these two parameter types; margins under any other layout
        // keep their values.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) layoutParams;
            ll.topMargin = (int) (ll.topMargin * scale);
            ll.bottomMargin = (int) (ll.bottomMargin * scale);
            ll.leftMargin = (int) (ll.leftMargin * scale);
            ll.rightMargin = (int) (ll.rightMargin * scale);
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) layoutParams;
            cl.topMargin = (int) (cl.topMargin * scale);
            cl.bottomMargin = (int) (cl.bottomMargin * scale);
            cl.leftMargin = (int) (cl.leftMargin * scale);
            cl.rightMargin = (int) (cl.rightMargin * scale);
        }
        // Setting the params again makes the view request a new layout, so the changed sizes take
        // effect.
        view.setLayoutParams(layoutParams);
    }

    public static void scaleViews(float scale, View... views) {
        for (View view : views) {
            scaleView(scale, view);
        }
    }
}

/*
 * Measures a HorizontalScatteredLayout that the row_count_limited attribute limits to one row, and
 * expects the height of a single row.
 */
package com.brivazo.widget.scatteredview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivazo.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalScatteredLayoutTest {

    /** With a limit of one row and items for two, the one shown row keeps its height. */
    @Test
    public void limitedRowsKeepTheShownRowsHeight() {
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The value "1" is the one-row limit the test's name refers to.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.row_count_limited, "1").build();
        HorizontalScatteredLayout layout = new HorizontalScatteredLayout(activity, attrs);
        layout.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Three items of 100 × 50 px. At a width of 250 two fit side by side (200) and a
                // third would need 300, so with no spacing they take two rows.
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = new View(activity);
                item.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return item;
            }
        });

        // The exact width of 250 forces the wrap above, and the unspecified height lets the layout
        // pick its own height, which must come out as one row of 50.
        layout.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(50, layout.getMeasuredHeight());
    }
}

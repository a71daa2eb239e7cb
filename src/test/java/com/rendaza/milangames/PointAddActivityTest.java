package com.rendaza.milangames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointAddActivityTest {
    @Test
    public void startsWithItsViewsOnScreen() {
        PointAddActivity activity = Robolectric.buildActivity(PointAddActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card1).getVisibility());
        assertNotNull(activity.findViewById(R.id.btnnext));
        assertNotNull(activity.findViewById(R.id.GATWAY));
    }
}

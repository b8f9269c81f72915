/*
 * Checks findNearestSelector against a window spanning (100,100) to (300,200), with 20 as the
 * final argument.
 */
package app.crop.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.android.crop.handle.CropWindowEdgeSelector;

import org.junit.Test;

/** A touch on the crop window grabs the nearest corner, then an edge, then the whole window. */
public class CropEdgeUtilsTest {

    private static CropWindowEdgeSelector touch(float x, float y) {
        return CropEdgeUtils.findNearestSelector(x, y, 100, 100, 300, 200, 20);
    }

    @Test
    public void touchesPickCornerEdgeCentreOrNothing() {
        // (105,95) lies 5 above the top-left corner yet still grabs it, and (310,210) likewise
        // grabs the bottom-right corner.
        assertEquals(CropWindowEdgeSelector.TOP_LEFT, touch(105, 95));
        assertEquals(CropWindowEdgeSelector.BOTTOM_RIGHT, touch(310, 210));
        assertEquals(CropWindowEdgeSelector.TOP, touch(200, 110));
        assertEquals(CropWindowEdgeSelector.RIGHT, touch(290, 150));
        assertEquals(CropWindowEdgeSelector.CENTER, touch(200, 150));
        // (50,150) lies 50 left of the window, further than 20, so nothing is grabbed.
        assertNull(touch(50, 150));
    }
}

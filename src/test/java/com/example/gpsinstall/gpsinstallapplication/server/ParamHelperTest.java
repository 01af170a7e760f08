/*
 * Builds the updateOrder call with ParamHelper.getUpdateInstallCall and reads its JSON request
 * body back, to check how a photo list is laid out over the fields carpic1 to carpic18.
 */
package com.example.gpsinstall.gpsinstallapplication.server;

import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The install record's photo slots as sent to updateOrder. */
@RunWith(RobolectricTestRunner.class)
public class ParamHelperTest {

    /**
     * The body is written into an okio Buffer without the call being run, then parsed as UTF-8
     * JSON. The other arguments are fixed because only the photo fields are checked.
     */
    private JsonObject body(ArrayList<PhotoItem> photos) throws Exception {
        Buffer buffer = new Buffer();
        ParamHelper.getUpdateInstallCall(1001, "LSV", "粤B12345", "朗逸", 2, "A,B", "后备箱,仪表台", photos)
                .request().body().writeTo(buffer);
        return JsonParser.parseString(buffer.readUtf8()).getAsJsonObject();
    }

    @Test
    public void photosFillSlotsInOrderAndAddTilesMissingSlotsAndExtrasAreBlank() throws Exception {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (int i = 1; i <= 19; i++) {
            // Nineteen photos, one more than there are slots. Entry 2 is an add tile
            // (PhotoItem(true)) and the rest carry names.
            photos.add(i == 2 ? new PhotoItem(true) : new PhotoItem("p" + i + ".jpg", false));
        }
        JsonObject full = body(photos);
        assertEquals("p1.jpg", full.get("carpic1").getAsString());
        // The add tile keeps its slot as "", so p3.jpg stays in carpic3 and does not shift down.
        assertEquals("", full.get("carpic2").getAsString());
        assertEquals("p3.jpg", full.get("carpic3").getAsString());
        assertEquals("p18.jpg", full.get("carpic18").getAsString());
        // The nineteenth photo has no slot and appears nowhere in the body.
        assertFalse(full.toString().contains("p19.jpg"));

        ArrayList<PhotoItem> one = new ArrayList<>();
        one.add(new PhotoItem("only.jpg", false));
        JsonObject partial = body(one);
        assertEquals("only.jpg", partial.get("carpic1").getAsString());
        // Slots past the end of a short list are still sent, each as "".
        for (int i = 2; i <= 18; i++) {
            assertEquals("", partial.get("carpic" + i).getAsString());
        }
    }
}

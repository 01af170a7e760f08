/*
 * Checks GpsItemModel's tracker list helpers. They join codes and install positions with commas in
 * list order and find null or empty codes and positions. They also catch duplicate codes, apply
 * per-tracker status codes and map type codes to GpsType. The last helpers convert coordinates
 * into the AMap frame.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tracker list rules behind the install form's checks and the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class GpsItemModelTest {

    /**
     * Sets only a code and an install position; every other field keeps its default.
     */
    private static GpsItem gps(String code, String pos) {
        GpsItem item = new GpsItem(code);
        item.setInstallPos(pos);
        return item;
    }

    /**
     * Copies into a mutable ArrayList, the type the model methods take.
     */
    private static ArrayList<GpsItem> list(GpsItem... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void codesJoinInListOrderAndFormChecksFindBlanksAndDuplicates() {
        ArrayList<GpsItem> ok = list(gps("A", "后备箱"), gps("B", "仪表台"), gps("C", "座下"));
        assertEquals("A,B,C", GpsItemModel.getGpsCode(ok));
        assertEquals("后备箱,仪表台,座下", GpsItemModel.getGPSPosition(ok));
        // An empty list joins to "".
        assertEquals("", GpsItemModel.getGpsCode(list()));
        assertFalse(GpsItemModel.isAnyGpsEmpty(ok) || GpsItemModel.isAnyGpsPositionEmpty(ok));
        assertTrue(GpsItemModel.isGpsCodeUnique(ok));
        // A null code and an empty code both count as empty.
        assertTrue(GpsItemModel.isAnyGpsEmpty(list(gps("A", "x"), gps(null, "x"))));
        assertTrue(GpsItemModel.isAnyGpsEmpty(list(gps("", "x"))));
        assertTrue(GpsItemModel.isAnyGpsPositionEmpty(list(gps("A", "x"), gps("B", null))));
        assertTrue(GpsItemModel.isAnyGpsPositionEmpty(list(gps("A", ""))));
        // The repeated "A" at positions 0 and 2 fails the uniqueness check even with another item
        // between them.
        assertFalse(GpsItemModel.isGpsCodeUnique(list(gps("A", "x"), gps("B", "x"), gps("A", "x"))));
    }

    @Test
    public void refreshedStatusesDecideWhetherAllAreConfirmed() {
        ArrayList<GpsItem> items = list(gps("A", null), gps("B", null), gps("C", null));
        // Statuses apply by index: only code 1 marks a tracker confirmed, while 0 and 2 both leave
        // it unconfirmed.
        GpsItemModel.refreshGpsStatus(items, new ArrayList<>(Arrays.asList(1, 0, 2)));
        assertTrue(items.get(0).isAsure());
        assertFalse(items.get(1).isAsure() || items.get(2).isAsure());
        assertFalse(GpsItemModel.isAllGpsInstallAsure(items));
        GpsItemModel.refreshGpsStatus(items, new ArrayList<>(Arrays.asList(1, 1, 1)));
        assertTrue(GpsItemModel.isAllGpsInstallAsure(items));
        // An empty list counts as all confirmed.
        assertTrue(GpsItemModel.isAllGpsInstallAsure(list()));
    }

    @Test
    public void typeCodesMapToTypes() {
        // Codes 1, 2 and 3 map to 有线, 无线 and OBD; 0 maps to unknow.
        assertArrayEquals(new GpsType[]{GpsType.有线, GpsType.无线, GpsType.OBD, GpsType.unknow}, new GpsType[]{
                GpsItemModel.getGpsType(1), GpsItemModel.getGpsType(2), GpsItemModel.getGpsType(3), GpsItemModel.getGpsType(0)});
    }

    @Test
    public void conversionsShiftShenzhenPointsByTheKnownOffsets() {
        // The origin passes through unchanged, checked with zero tolerance.
        assertArrayEquals(new double[]{0, 0}, GpsItemModel.bdToGaoDe(0, 0), 0);
        // From Baidu coordinates this Shenzhen point moves about 0.0060 down in latitude and
        // 0.0065 down in longitude, checked to 1e-4.
        assertArrayEquals(new double[]{22.5397, 114.0298}, GpsItemModel.bdToGaoDe(22.545713, 114.036254), 1e-4);
        // From raw GPS the latitude drops about 0.0030 while the longitude rises about 0.0049.
        assertArrayEquals(new double[]{22.5371, 113.9582}, GpsItemModel.gpsToGaoDe(22.540112, 113.953285), 1e-4);
    }
}

/*
 * Checks AddressItemModel's lookups against assets/address.json, which lists 北京市, 广东省 and 浙江省 in
 * that order. Out-of-range indexes and unknown names or ids give an empty list, position 0 or ""
 * instead of an error.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The province and city wheels, ids and names from assets/address.json. */
@RunWith(RobolectricTestRunner.class)
public class AddressItemModelTest {

    @Test
    public void wheelsListProvincesAndTheCitiesOfOne() {
        // Province order follows the file; index 1 is 广东省, with two cities.
        assertEquals(Arrays.asList("北京市", "广东省", "浙江省"), AddressItemModel.getProvinceStringList());
        assertEquals(Arrays.asList("广州市", "深圳市"), AddressItemModel.getCityStringList(1));
        assertTrue(AddressItemModel.getCityStringList(9).isEmpty());
    }

    @Test
    public void positionsIdsAndNamesRoundTrip() {
        assertEquals(2, AddressItemModel.getProvincePosition("浙江省"));
        // An unknown name falls back to position 0, the wheel's first entry.
        assertEquals(0, AddressItemModel.getProvincePosition("火星"));
        // City position is looked up by name alone, with no province given; 宁波市 is index 1 within
        // its province.
        assertEquals(1, AddressItemModel.getCityPosition("宁波市"));
        assertEquals(0, AddressItemModel.getCityPosition("火星"));
        assertEquals("440000", AddressItemModel.getProvinceId(1));
        // An index past the end gives "" for both province and city ids.
        assertEquals("", AddressItemModel.getProvinceId(9));
        assertEquals("440300", AddressItemModel.getCityId(1, 1));
        assertEquals("", AddressItemModel.getCityId(1, 5));
        assertEquals("广东省", AddressItemModel.getProvinceName("440000"));
        assertEquals("", AddressItemModel.getProvinceName("999999"));
        assertEquals("宁波市", AddressItemModel.getCityName("330200"));
        assertEquals("", AddressItemModel.getCityName("999999"));
    }

    @Test
    public void detailAddressPrefixesAMatchingDistrictOnly() {
        // Only the first pair resolves to a district name, 南山区, which is joined to the detail with
        // a space. The other two pairs leave the detail as it is.
        assertEquals("南山区 科苑路15号", AddressItemModel.getDetailAddress("科苑路15号", "440300", "440305"));
        assertEquals("科苑路15号", AddressItemModel.getDetailAddress("科苑路15号", "440300", "110101"));
        assertEquals("科苑路15号", AddressItemModel.getDetailAddress("科苑路15号", "440100", "440105"));
    }
}

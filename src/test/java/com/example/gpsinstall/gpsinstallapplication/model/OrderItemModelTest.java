/*
 * Checks OrderItemModel and InstallItemModel on plain entities, with no Android runner. It covers
 * mapping stage numbers to OrderStatus, the order and vehicle card texts, and when an order may be
 * submitted. It also checks how updateInstallList merges a reloaded install into a list by vehicle
 * id. Each install is built with 1 wired and 2 wireless trackers counted and one tracker per
 * confirmation flag.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderStatus;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.entity.VehicleItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Order status and card texts, the submit rule, and merging reloaded installs. */
public class OrderItemModelTest {

    /**
     * Each flag adds one tracker with code "86" + id and that confirmation. Photos start empty so
     * the add tile the merge appends can be counted.
     */
    private static InstallItem install(int id, String vin, Boolean... confirmed) {
        VehicleItem vehicle = new VehicleItem();
        vehicle.setId(id);
        vehicle.setVin(vin);
        vehicle.setType("朗逸");
        vehicle.setColor("白色");
        InstallItem item = new InstallItem();
        item.setVehicle(vehicle);
        item.setWireNumber(1);
        item.setWirelessNumber(2);
        item.setGpsList(new ArrayList<GpsItem>());
        for (boolean asure : confirmed) {
            GpsItem gps = new GpsItem("86" + id);
            gps.setAsure(asure);
            item.getGpsList().add(gps);
        }
        item.setPhotos(new ArrayList<PhotoItem>());
        return item;
    }

    private static OrderItem order(InstallItem... installs) {
        OrderItem order = new OrderItem();
        order.setInstallList(new ArrayList<>(Arrays.asList(installs)));
        return order;
    }

    @Test
    public void stagesMapToStatusesAndUnknownToTheFirst() {
        // Stages 1 to 8 map to OrderStatus values in declaration order, so stage n is values()[n -
        // 1].
        for (int stage = 1; stage <= 8; stage++) {
            assertEquals(OrderStatus.values()[stage - 1], OrderItemModel.getOrderStatus(stage));
        }
        // Stage 0 falls back to 待接单.
        assertEquals(OrderStatus.待接单, OrderItemModel.getOrderStatus(0));
    }

    @Test
    public void cardTextsNameEachVehicleAndShowABlankVinAsNone() {
        // The install texts are joined with ", "; a vin of " " counts as blank and shows as 无.
        assertEquals("车架号:LSV 朗逸-白色（1有线 2无线）, 车架号:无 朗逸-白色（1有线 2无线）",
                OrderItemModel.getOrderDetail(new ArrayList<>(Arrays.asList(install(1, "LSV"), install(2, " ")))));
        assertEquals("朗逸-白色（1有线 2无线）", OrderItemModel.getVehicleDetail(install(1, "LSV")));
    }

    @Test
    public void submitAllowsAtMostOneUnconfirmedVehicle() {
        // An order with no installs may be submitted.
        assertTrue(OrderItemModel.isSubmitAvailable(order()));
        // One fully confirmed install and one with one unconfirmed tracker may be submitted.
        assertTrue(OrderItemModel.isSubmitAvailable(order(install(1, "", true, true), install(2, "", true, false))));
        // Three installs, with one confirmed tracker, one unconfirmed tracker and no trackers at
        // all, are refused.
        assertFalse(OrderItemModel.isSubmitAvailable(order(install(1, "", true), install(2, "", false), install(3, ""))));
    }

    @Test
    public void reloadedInstallReplacesItsVehicleWithAnAddTileUnderTheLimit() {
        ArrayList<InstallItem> list = new ArrayList<>(Arrays.asList(install(1, ""), install(2, "")));
        // Vehicle id 2 matches the list's second entry, so the reloaded install takes its place.
        InstallItem reloaded = install(2, "LSV");
        reloaded.getPhotos().add(new PhotoItem("a.jpg", false));
        InstallItemModel.updateInstallList(list, reloaded);
        assertSame(reloaded, list.get(1));
        // One photo is under PHOTO_LIMIT, so an add tile is appended: 1 + 1 = 2, with the tile
        // last.
        assertEquals(2, reloaded.getPhotos().size());
        assertTrue(reloaded.getPhotos().get(1).isAdd());
        InstallItem full = install(1, "LSV");
        for (int i = 0; i < PhotoItemModel.PHOTO_LIMIT; i++) {
            full.getPhotos().add(new PhotoItem("p" + i, false));
        }
        // At PHOTO_LIMIT photos no tile is appended, and the size stays at the limit.
        InstallItemModel.updateInstallList(list, full);
        assertSame(full, list.get(0));
        assertEquals(PhotoItemModel.PHOTO_LIMIT, full.getPhotos().size());
        InstallItem stranger = install(9, "");
        // Vehicle id 9 matches no entry, so the list is unchanged and the unmatched install gets
        // no tile.
        InstallItemModel.updateInstallList(list, stranger);
        assertFalse(list.contains(stranger) || stranger.getPhotos().size() > 0);
    }
}

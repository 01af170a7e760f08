/*
 * A list of Order items that adds no members beyond those of ArrayList.
 */
package com.example.gpsinstall.gpsinstallapplication.server.response;

import com.example.gpsinstall.gpsinstallapplication.server.entity.Order;

import java.util.ArrayList;

public class GetOrderListResponse extends ArrayList<Order> {
}

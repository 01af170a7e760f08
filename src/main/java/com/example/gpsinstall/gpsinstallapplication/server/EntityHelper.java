/*
 * Converts server response objects into the app's display entities: the user profile, orders with
 * their vehicle details, per-car install records with device codes and photos, and device
 * positions. Each method builds a new entity and copies fields across. Along the way it replaces
 * some nulls with "" or 0, maps numeric flags to enum values and converts coordinates through
 * GpsItemModel. The list overloads loop over the single-item versions in order, so a null list or
 * a null nested list throws NullPointerException.
 */
package com.example.gpsinstall.gpsinstallapplication.server;

import android.text.TextUtils;

import com.example.gpsinstall.gpsinstallapplication.entity.AddressItem;
import com.example.gpsinstall.gpsinstallapplication.entity.CustomerItem;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderType;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.entity.SettlementStatus;
import com.example.gpsinstall.gpsinstallapplication.entity.UserItem;
import com.example.gpsinstall.gpsinstallapplication.entity.VehicleItem;
import com.example.gpsinstall.gpsinstallapplication.model.AddressItemModel;
import com.example.gpsinstall.gpsinstallapplication.model.GpsItemModel;
import com.example.gpsinstall.gpsinstallapplication.model.OrderItemModel;
import com.example.gpsinstall.gpsinstallapplication.server.entity.GpsPosition;
import com.example.gpsinstall.gpsinstallapplication.server.entity.Order;
import com.example.gpsinstall.gpsinstallapplication.server.entity.OrderCars;
import com.example.gpsinstall.gpsinstallapplication.server.entity.VehicleDetails;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetUserInformationResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static conversion methods and keeps no state.
 */
public class EntityHelper {

    /**
     * Province and city names are looked up by AddressItemModel from the response's location
     * values. Province, city and address fall back to "" when the response holds null, while the
     * user name is copied without a null check.
     */
    public static UserItem UserInfo2UserItem(GetUserInformationResponse getUserInformationResponse){
        UserItem userItem = new UserItem();
        userItem.setName(getUserInformationResponse.getUserName());
        AddressItem addressItem = new AddressItem();
        addressItem.setProvince(getUserInformationResponse.getLocProvince() != null ? AddressItemModel.getProvinceName(getUserInformationResponse.getLocProvince()) : "");
        addressItem.setCity(getUserInformationResponse.getLocCity() != null ? AddressItemModel.getCityName(getUserInformationResponse.getLocCity()) : "");
        addressItem.setDetail(getUserInformationResponse.getAddress() != null ? getUserInformationResponse.getAddress() : "");
        userItem.setAddress(addressItem);
        return userItem;
    }

    /**
     * Keeps list order; orders must not be null, and neither may each Order's details list, since
     * Order2OrderItem loops over it.
     */
    public static ArrayList<OrderItem> Order2OrderItem(ArrayList<Order> orders){
        ArrayList<OrderItem> orderItems = new ArrayList<>();
        for(int i = 0; i < orders.size(); i++){
            orderItems.add(Order2OrderItem(orders.get(i)));
        }
        return orderItems;
    }

    public static OrderItem Order2OrderItem(Order order){
        OrderItem orderItem = new OrderItem();
        orderItem.setId(order.getId());
        // Type 1 maps to 当天; any other value, such as 0 or 2, maps to 预约.
        orderItem.setType(order.getType()==1 ? OrderType.当天 : OrderType.预约);
        // Pickup and install coordinates pass through GpsItemModel.bdToGaoDe, and the two returned
        // values go to AddressItem in the order returned; device positions in GpsPosition2GpsItem
        // use gpsToGaoDe instead.
        double[] receiveLatLng = GpsItemModel.bdToGaoDe(order.getPickupLat(), order.getPickupLng());
        orderItem.setReceiveAddress(new AddressItem(receiveLatLng[0], receiveLatLng[1], order.getPickupAddress()));
        double[] installLatLng = GpsItemModel.bdToGaoDe(order.getInstallLat(), order.getInstallLng());
        orderItem.setInstallAddress(new AddressItem(installLatLng[0], installLatLng[1], order.getInstallAddress()));
        // Status comes from OrderItemModel.getOrderStatus applied to the order's stage value.
        orderItem.setStatus(OrderItemModel.getOrderStatus(order.getStage()));
        // Only issetterClose equal to 1 counts as settled; any other value means unsettled.
        orderItem.setSettlement(order.getIssetterClose()==1? SettlementStatus.已结算 : SettlementStatus.未结算);
        orderItem.setStartDate(order.getInstallTime());
        // A null end time becomes 0, while the install start time is copied as it is.
        orderItem.setFinishDate(order.getEndTime() != null ? order.getEndTime() : 0);
        orderItem.setMoney(order.getSetterMoney());
        orderItem.setCode(order.getOrderno());
        orderItem.setRemark(order.getTipContent() != null ? order.getTipContent() : "");
        orderItem.setCustomer(new CustomerItem(order.getOrderName(), order.getOrderTel()));
        orderItem.setUser(new UserItem(order.getSetterRealName(), order.getSetterTel()));
        // Install items built from VehicleDetails get an empty GPS list and no photos; the per-car
        // version with device codes and photos is OrderCars2InstallItem.
        orderItem.setInstallList(VehicleDetails2InstallItem(order.getDetails()));
        return orderItem;
    }

    /**
     * Same loop pattern as Order2OrderItem(ArrayList): order is kept, and a null list throws.
     */
    public static ArrayList<InstallItem> VehicleDetails2InstallItem(ArrayList<VehicleDetails> vehicleDetailsArray){
        ArrayList<InstallItem> installItems = new ArrayList<>();
        for(int i = 0; i < vehicleDetailsArray.size(); i++){
            installItems.add(VehicleDetails2InstallItem(vehicleDetailsArray.get(i)));
        }
        return installItems;
    }

    public static InstallItem VehicleDetails2InstallItem(VehicleDetails vehicleDetails){
        InstallItem installItem = new InstallItem();
        installItem.setVehicle(VehicleDetails2VehicleItem(vehicleDetails));
        installItem.setWireNumber(vehicleDetails.getGpswirednum());
        installItem.setWirelessNumber(vehicleDetails.getGpswirelessnum());
        // The GPS list always starts empty and non-null.
        installItem.setGpsList(new ArrayList<GpsItem>());
        return installItem;
    }

    /**
     * Copies VehicleDetails fields one to one; vehicleno becomes the license plate.
     */
    public static VehicleItem VehicleDetails2VehicleItem(VehicleDetails vehicleDetails){
        VehicleItem vehicleItem = new VehicleItem();
        vehicleItem.setId(vehicleDetails.getId());
        vehicleItem.setOrderId(vehicleDetails.getOrderId());
        vehicleItem.setType(vehicleDetails.getVehicletype());
        vehicleItem.setColor(vehicleDetails.getVehiclecolor());
        vehicleItem.setVin(vehicleDetails.getVin());
        vehicleItem.setLicensePlate(vehicleDetails.getVehicleno());
        return vehicleItem;
    }

    public static ArrayList<InstallItem> OrderCars2InstallItem(ArrayList<OrderCars> orderCarsArray){
        ArrayList<InstallItem> installItems = new ArrayList<>();
        for(int i = 0; i < orderCarsArray.size(); i++){
            installItems.add(OrderCars2InstallItem(orderCarsArray.get(i)));
        }
        return installItems;
    }

    public static InstallItem OrderCars2InstallItem(OrderCars orderCars){
        InstallItem installItem = new InstallItem();
        installItem.setWireNumber(orderCars.getGpswirednum());
        installItem.setWirelessNumber(orderCars.getGpswirelessnum());
        // Marked submitted only when actualgpsnum is non-null and non-zero: null gives false, 0
        // gives false, 2 gives true.
        installItem.setSubmit(orderCars.getActualgpsnum() != null && orderCars.getActualgpsnum() != 0);
        installItem.setVehicle(OrderCars2VehicleItem(orderCars));
        installItem.setGpsList(new ArrayList<GpsItem>());
        // Device codes arrive as one comma-separated string, and null or empty leaves the GPS list
        // empty. String.split drops trailing empty pieces, so "A,B," yields two items, while
        // "A,,B" yields three, one of them with an empty code.
        if(orderCars.getGprscodes() != null && orderCars.getGprscodes().length() != 0){
            List<String> codes = Arrays.asList(orderCars.getGprscodes().split(","));
            for(int i = 0; i < codes.size(); i++){
                installItem.getGpsList().add(new GpsItem(codes.get(i)));
            }
        }
        // Photo slots carpic1 to carpic18 are checked in order and only non-empty ones are added,
        // each as a PhotoItem with false as its second argument, so the list is compacted. If
        // carpic1 is empty and carpic2 is set, carpic2's value lands at index 0.
        // ParamHelper.getUpdateInstallCall writes photos back by index, so saving such an item
        // moves values into lower slots.
        installItem.setPhotos(new ArrayList<PhotoItem>());
        if(orderCars.getCarpic1() != null && orderCars.getCarpic1().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic1(), false));
        }
        if(orderCars.getCarpic2() != null && orderCars.getCarpic2().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic2(), false));
        }
        if(orderCars.getCarpic3() != null && orderCars.getCarpic3().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic3(), false));
        }
        if(orderCars.getCarpic4() != null && orderCars.getCarpic4().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic4(), false));
        }
        if(orderCars.getCarpic5() != null && orderCars.getCarpic5().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic5(), false));
        }
        if(orderCars.getCarpic6() != null && orderCars.getCarpic6().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic6(), false));
        }
        if(orderCars.getCarpic7() != null && orderCars.getCarpic7().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic7(), false));
        }
        if(orderCars.getCarpic8() != null && orderCars.getCarpic8().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic8(), false));
        }
        if(orderCars.getCarpic9() != null && orderCars.getCarpic9().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic9(), false));
        }
        if(orderCars.getCarpic10() != null && orderCars.getCarpic10().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic10(), false));
        }
        if(orderCars.getCarpic11() != null && orderCars.getCarpic11().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic11(), false));
        }
        if(orderCars.getCarpic12() != null && orderCars.getCarpic12().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic12(), false));
        }
        if(orderCars.getCarpic13() != null && orderCars.getCarpic13().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic13(), false));
        }
        if(orderCars.getCarpic14() != null && orderCars.getCarpic14().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic14(), false));
        }
        if(orderCars.getCarpic15() != null && orderCars.getCarpic15().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic15(), false));
        }
        if(orderCars.getCarpic16() != null && orderCars.getCarpic16().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic16(), false));
        }
        if(orderCars.getCarpic17() != null && orderCars.getCarpic17().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic17(), false));
        }
        if(orderCars.getCarpic18() != null && orderCars.getCarpic18().length() != 0){
            installItem.getPhotos().add(new PhotoItem(orderCars.getCarpic18(), false));
        }
        return installItem;
    }

    /**
     * Same fields as VehicleDetails2VehicleItem, but the order id comes from getOrdered.
     */
    public static VehicleItem OrderCars2VehicleItem(OrderCars orderCars){
        VehicleItem vehicleItem = new VehicleItem();
        vehicleItem.setId(orderCars.getId());
        vehicleItem.setOrderId(orderCars.getOrdered());
        vehicleItem.setType(orderCars.getVehicletype());
        vehicleItem.setColor(orderCars.getVehiclecolor());
        vehicleItem.setLicensePlate(orderCars.getVehicleno());
        vehicleItem.setVin(orderCars.getVin());
        return vehicleItem;
    }

    public static GpsItem GpsPosition2GpsItem(GpsPosition gpsPosition){
        GpsItem gpsItem = new GpsItem();
        gpsItem.setId(gpsPosition.getGpsId());
        // The code is turned into a String by concatenating it with "".
        gpsItem.setCode(gpsPosition.getGprsCode() + "");
        // The status is built from statusName, then statusPlus with no separator, then " | " and
        // statusDes. Plus and des are dropped when TextUtils.isEmpty reports them null or empty.
        // For example, name "X", plus "Y" and des "Z" give "XY | Z"; with no plus and no des, the
        // result is just "X".
        gpsItem.setStatus(gpsPosition.getStatusName() + (!TextUtils.isEmpty(gpsPosition.getStatusPlus()) ? gpsPosition.getStatusPlus() : "") +
                (!TextUtils.isEmpty(gpsPosition.getStatusDes()) ? " | " + gpsPosition.getStatusDes() : ""));
        gpsItem.setType(GpsItemModel.getGpsType(gpsPosition.getGpsType()));
        gpsItem.setReceiveDate(gpsPosition.getUpdatetime());
        gpsItem.setLocationDate(gpsPosition.getLastgpstime());
        gpsItem.setSpeed(gpsPosition.getSpeed());
        // The raw position goes through gpsToGaoDe; element 0 is stored as latitude and element 1
        // as longitude.
        double[] latlng = GpsItemModel.gpsToGaoDe(gpsPosition.getLat(), gpsPosition.getLng());
        gpsItem.setLatitude(latlng[0]);
        gpsItem.setLongitude(latlng[1]);
        return gpsItem;
    }
}

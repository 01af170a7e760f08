/*
 * Builds display text for an order's install items and decides whether an order may be submitted
 * from the confirmed flags of its GPS devices. It also maps numeric status codes to OrderStatus.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderItem;
import com.example.gpsinstall.gpsinstallapplication.entity.OrderStatus;

import java.util.ArrayList;

public class OrderItemModel {

    /**
     * One segment per install item, joined by ", ": VIN (or fixed fallback text when null or
     * blank), type-color, then the wired and wireless counts; an empty list gives "".
     */
    public static String getOrderDetail(ArrayList<InstallItem> installList){
        String ret = "";
        for(int i=0;i<installList.size();i++){
            ret+="车架号:"+
                    (installList.get(i).getVehicle().getVin()==null||installList.get(i).getVehicle().getVin().trim().length()==0?"无":installList.get(i).getVehicle().getVin())+
                    " "+installList.get(i).getVehicle().getType()+"-"+installList.get(i).getVehicle().getColor()+
                    "（"+installList.get(i).getWireNumber()+"有线 "+installList.get(i).getWirelessNumber()+"无线）";
            if(i!=installList.size()-1){
                ret+=", ";
            }
        }
        return ret;
    }

    public static String getVehicleDetail(InstallItem installItem){
        String ret="";
        ret+=installItem.getVehicle().getType()+"-"+installItem.getVehicle().getColor()+"（"+installItem.getWireNumber()+"有线 "+installItem.getWirelessNumber()+"无线）";
        return ret;
    }

    /**
     * Allows submit while at most one install item is not fully confirmed. Flags [done, not, done]
     * give true, and [done, not, not] returns false at the third item. An item with no GPS devices
     * counts as not confirmed.
     */
    public static boolean isSubmitAvailable(OrderItem orderItem){
        int count = 0;
        for(int i=0;i<orderItem.getInstallList().size();i++){
            if(!OrderItemModel.isAllGpsInstallAsure(orderItem.getInstallList().get(i))){
                count++;

                if(count>1){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike GpsItemModel.isAllGpsInstallAsure, an empty GPS list gives false here.
     */
    public static boolean isAllGpsInstallAsure(InstallItem installItem){
        if(installItem.getGpsList().size()==0){
            return false;
        }
        for(int i=0;i<installItem.getGpsList().size();i++){
            if(!installItem.getGpsList().get(i).isAsure()){
                return false;
            }
        }
        return true;
    }

    public static OrderStatus getOrderStatus(int statusCode){
//        1：待接单，2：待确认信息，3：等待安装，4：安装人员已到达，5：安装中，6：安装完成，7：会员公司待确认安装完成，8: 已完成
        if(statusCode==1){
            return OrderStatus.待接单;
        } else if(statusCode==2){
            return OrderStatus.信息确认;
        } else if(statusCode==3){
            return OrderStatus.等待安装;
        } else if(statusCode==4){
            return OrderStatus.安装人员已到达;
        } else if(statusCode==5){
            return OrderStatus.安装中;
        } else if(statusCode==6){
            return OrderStatus.安装完成;
        } else if(statusCode==7){
            return OrderStatus.会员公司待确认安装完成;
        } else if(statusCode==8){
            return OrderStatus.已完成;
        }
        // Any code outside 1 to 8 falls back to the same status as code 1.
        return OrderStatus.待接单;
    }
}

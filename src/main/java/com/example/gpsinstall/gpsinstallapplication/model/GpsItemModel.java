/*
 * Helpers over lists of GpsItem: they join codes or install positions into comma-separated
 * strings, check for blank or duplicate codes, copy install results into each item's confirmed
 * flag, and map numeric type codes. They also convert coordinates between map systems, the last
 * method through the AMap converter.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.example.gpsinstall.gpsinstallapplication.application.MinApplication;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsType;

import java.util.ArrayList;

public class GpsItemModel {

    /**
     * Comma-joined with no trailing separator: codes "A" and "B" give "A,B", an empty list gives
     * "", and a null code is appended as the text null.
     */
    public static String getGpsCode(ArrayList<GpsItem> gpsArray){
        String code = "";
        for(int i=0;i<gpsArray.size();i++){
            code+=gpsArray.get(i).getCode();
            if(i!=gpsArray.size()-1){
                code+=",";
            }
        }
        return code;
    }

    public static String getGPSPosition(ArrayList<GpsItem> gpsArray){
        String pos = "";
        for(int i=0;i<gpsArray.size();i++){
            pos+=gpsArray.get(i).getInstallPos();
            if(i!=gpsArray.size()-1){
                pos+=",";
            }
        }
        return pos;
    }

    /**
     * True on the first null or zero-length code; an empty list gives false.
     */
    public static boolean isAnyGpsEmpty(ArrayList<GpsItem> gpsArray){
        for(int i=0;i<gpsArray.size();i++){
            if(gpsArray.get(i).getCode()==null||gpsArray.get(i).getCode().length()==0){
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyGpsPositionEmpty(ArrayList<GpsItem> gpsArray){
        for(int i=0;i<gpsArray.size();i++){
            if(gpsArray.get(i).getInstallPos()==null||gpsArray.get(i).getInstallPos().length()==0){
                return true;
            }
        }
        return false;
    }

    /**
     * installReturn is read by the same index as gpsArray and must be at least as long; a value of
     * 1 marks the item confirmed and any other value clears it.
     */
    public static void refreshGpsStatus(ArrayList<GpsItem> gpsArray,ArrayList<Integer> installReturn){
        //刷新安装返回值
        for(int i=0;i<gpsArray.size();i++){
            gpsArray.get(i).setAsure(installReturn.get(i)==1);
        }
    }

    /**
     * Compares every pair once, so cost grows with the square of the size; equals is called on the
     * earlier code, which must not be null.
     */
    public static boolean isGpsCodeUnique(ArrayList<GpsItem> gpsArray){
        for(int i=0;i<gpsArray.size();i++){
            for(int j=i+1;j<gpsArray.size();j++){
                if(gpsArray.get(i).getCode().equals(gpsArray.get(j).getCode())){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty list gives true.
     */
    public static boolean isAllGpsInstallAsure(ArrayList<GpsItem> gpsItems){
        for(int i=0;i<gpsItems.size();i++){
            if(!gpsItems.get(i).isAsure()){
                return false;
            }
        }
        return true;
    }

    /**
     * Codes 1, 2 and 3 map to the three constants returned below in that order; every other code
     * gives unknow.
     */
    public static GpsType getGpsType(int type){
        if(type==1){
            return GpsType.有线;
        } else if(type==2){
            return GpsType.无线;
        } else if(type==3){
            return GpsType.OBD;
        } else {
            return GpsType.unknow;
        }
    }

    /**
     * Reverses the steps of gaoDeToBaidu: it removes the fixed offsets first, then subtracts the
     * small sine and cosine terms. Element 0 comes from z times sine (latitude) and element 1 is
     * longitude; (0, 0) returns {0, 0}.
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        //定义一个长度为2的 double型的数组 用以返回两个值
        double[] gd_lon_Lat = new double[2];
        if (bd_lon == 0 && bd_lat == 0) {
            gd_lon_Lat[0] = 0;
            gd_lon_Lat[1] = 0;
            return gd_lon_Lat;
        }
        // Pi scaled by 3000/180, used only as the frequency of the small correction terms.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lon_Lat[0] = z * Math.sin(theta);
        gd_lon_Lat[1] = z * Math.cos(theta);
        return gd_lon_Lat;
    }

    /**
     * Element 0 is longitude and element 1 latitude, the reverse of bdToGaoDe's output order, so
     * callers must index accordingly; (0, 0) returns {0, 0}.
     */
    public static double[] gaoDeToBaidu(double gd_lat, double gd_lon) {
        //定义一个长度为2的 double型的数组 用以返回两个值
        double[] bd_lon_Lat = new double[2];
        if (gd_lon == 0 && gd_lat == 0) {
            bd_lon_Lat[0] = 0;
            bd_lon_Lat[1] = 0;
            return bd_lon_Lat;
        }
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon;
        double y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lon_Lat[0] = z * Math.cos(theta) + 0.0065;
        bd_lon_Lat[1] = z * Math.sin(theta) + 0.006;
        return bd_lon_Lat;
    }

    /**
     * Converts a raw GPS fix through AMap's CoordinateConverter using the application context and
     * returns {latitude, longitude}.
     */
    public static double[] gpsToGaoDe(double lat,double lng){
        LatLng sourceLatLng = new LatLng(lat,lng);
        CoordinateConverter coordinateConverter = new CoordinateConverter(MinApplication.getContext());
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(sourceLatLng);
        sourceLatLng = coordinateConverter.convert();
        double[] res = new double[2];
        res[0] = sourceLatLng.latitude;
        res[1] = sourceLatLng.longitude;
        return res;
    }
}

/*
 * Loads address.json from the app assets once, when the class is first used, and answers lookups
 * over it. It gives province names and ids by position, the cities of a province, names from ids,
 * and a street address prefixed with its district name. Province positions also index the city
 * array, so both arrays must list provinces in the same order. If loading fails the fields stay
 * null: getDetailAddress then returns "", and every other method catches the exception and returns
 * an empty list, 0 or "".
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import com.example.gpsinstall.gpsinstallapplication.application.MinApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressItemModel {
    /**
     * Province objects with "id" and "name"; an entry's index is the province position that
     * callers pass around.
     */
    private static JSONArray provinceList;
    /**
     * Parallel to provinceList; each entry may hold a "city" array of objects with "id" and
     * "name".
     */
    private static JSONArray cityList;
    /**
     * Keyed by city id; each value is an array of district objects with "id" and "name".
     */
    private static JSONObject distritList;

    static {
        try {
            // MinApplication.getContext() must already return a context here, since only
            // IOException and JSONException are caught.
            InputStream in = MinApplication.getContext().getResources().getAssets().open("address.json");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            String str = new String(buffer,"UTF-8");
            JSONObject address = new JSONObject(str);
            provinceList = address.getJSONArray("p");
            cityList = address.getJSONArray("c");
            distritList = address.getJSONObject("d");
        } catch (IOException e){
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a district id match this returns the district name, a space, then detail, so district
     * "East" and detail "No. 5 Road" give "East No. 5 Road"; otherwise detail comes back
     * unchanged.
     */
    public static String getDetailAddress(String detail,String selectCityId,String selectDistritId){
        String ret = detail;
        if(distritList==null)   return "";
        if(distritList.has(selectCityId)){              //这个城市下有区的数据
            try {
                JSONArray distritArray = distritList.getJSONArray(selectCityId);
                for(int j=0;j<distritArray.length();j++){
                    JSONObject obj = distritArray.getJSONObject(j);
                    if(obj.has("id")&&obj.getString("id").equals(selectDistritId)){
                        ret = obj.getString("name")+" "+detail;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Nameless entries get a fixed fallback name, so on success index i here is province position
     * i.
     */
    public static ArrayList<String> getProvinceStringList(){
        ArrayList<String> provinces = new ArrayList<>();
        try {
            for(int i=0;i<provinceList.length();i++){
                JSONObject obj = provinceList.getJSONObject(i);
                if(obj.has("name")) {
                    provinces.add(obj.getString("name"));
                } else{
                    provinces.add("无名省份");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
        return provinces;
    }

    //在这里找到当前省份下的所有城市
    public static ArrayList<String> getCityStringList(int position){
        // An out-of-range position yields an empty list; nameless cities get a fallback name so
        // indexes line up with getCityId.
        ArrayList<String> cities = new ArrayList<>();
        try {
            JSONObject curPro = cityList.getJSONObject(position);
            if(curPro.has("city")){
                for(int i=0;i<curPro.getJSONArray("city").length();i++){
                    JSONObject curCity = curPro.getJSONArray("city").getJSONObject(i);
                    if(curCity.has("name")){            // 添加一个城市
                        cities.add(curCity.getString("name"));
                    } else{
                        cities.add("无名城市");
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
        return cities;
    }

    /**
     * Returns the first index whose name matches; no match, or reaching an entry without "name"
     * first, gives 0, the same as the first province.
     */
    public static int getProvincePosition(String provinceName){
        try {
            for(int i=0;i<provinceList.length();i++){
                JSONObject obj = provinceList.getJSONObject(i);
                if(obj.getString("name").equals(provinceName)){
                    return i;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the index inside that province's own city array, not a global index, and the first
     * match across provinces wins. Entries lacking "id" are skipped, and no match gives 0.
     */
    public static int getCityPosition(String cityName){
        try {
            for(int i=0;i<cityList.length();i++){
                JSONObject curPro = cityList.getJSONObject(i);
                if(curPro.has("city")){
                    for(int j=0;j<curPro.getJSONArray("city").length();j++) {
                        JSONObject curCity = curPro.getJSONArray("city").getJSONObject(j);
                        if(curCity.has("id")&&curCity.getString("name").equals(cityName)){
                            return j;
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * An entry without "id" before the match makes getString throw, so the result is "".
     */
    public static String getProvinceName(String provinceId){
        try {
            for(int i = 0;i<provinceList.length();i++){
                JSONObject obj = provinceList.getJSONObject(i);
                if(obj.getString("id").equals(provinceId)){
                    return provinceList.getJSONObject(i).getString("name");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getCityName(String cityId){
        try {
            for(int i=0;i<cityList.length();i++){
                JSONObject curPro = cityList.getJSONObject(i);
                if(curPro.has("city")){
                    for(int j=0;j<curPro.getJSONArray("city").length();j++) {
                        JSONObject curCity = curPro.getJSONArray("city").getJSONObject(j);
                        if(curCity.has("id")&&curCity.getString("id").equals(cityId)){
                            return curCity.getString("name");
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An out-of-range position gives "".
     */
    public static String getProvinceId(int position){
        try {
            return provinceList.getJSONObject(position).getString("id");
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both arguments are positions. Returns "" when either one is out of range or the
     * province has no "city" array.
     */
    public static String getCityId(int provincePosition,int cityPosition){
        try {
            JSONObject curPro = cityList.getJSONObject(provincePosition);
            if(curPro.has("city")){
                JSONArray cities = curPro.getJSONArray("city");
                JSONObject curCity = cities.getJSONObject(cityPosition);
                return curCity.getString("id");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Replaces the install entry whose vehicle id matches that of the current item.
 */
package com.example.gpsinstall.gpsinstallapplication.model;

import com.example.gpsinstall.gpsinstallapplication.entity.InstallItem;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;

import java.util.ArrayList;

public class InstallItemModel {

    /**
     * Only the first match is replaced, after current gains one new PhotoItem(true) if it holds
     * fewer than PHOTO_LIMIT photos; 17 becomes 18, and 18 stays 18. No match changes nothing.
     */
    public static void updateInstallList(ArrayList<InstallItem> installArray, InstallItem current){
        for(int i=0;i<installArray.size();i++){
            if(current.getVehicle().getId()==installArray.get(i).getVehicle().getId()){
                if(current.getPhotos().size()< PhotoItemModel.PHOTO_LIMIT){
                    current.getPhotos().add(new PhotoItem(true));
                }
                installArray.set(i,current);
                break;
            }
        }
    }
}

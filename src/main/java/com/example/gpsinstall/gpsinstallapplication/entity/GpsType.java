package com.example.gpsinstall.gpsinstallapplication.entity;

//GPS类型
public enum GpsType {
    /**
     * Renaming or reordering any constant changes its name() or ordinal() value; unknow marks an
     * unspecified type.
     */
    有线,//有线
    无线,//无线
    OBD,
    unknow//未指定
}

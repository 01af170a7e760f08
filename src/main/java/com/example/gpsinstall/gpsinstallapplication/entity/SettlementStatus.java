/*
 * Lists two settlement states: 未结算, not yet settled, and 已结算, settled.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

//结算状态
public enum SettlementStatus {
    未结算,
    已结算
}

/*
 * Declares a class with no fields or methods, so its instances carry no state.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

public class OneStepTestItem {
}

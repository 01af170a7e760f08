package com.example.gpsinstall.gpsinstallapplication;

import com.example.gpsinstall.gpsinstallapplication.activity.LoginActivity;
import com.example.gpsinstall.gpsinstallapplication.activity.OpenActivity;
import com.example.gpsinstall.gpsinstallapplication.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        Robolectric.buildActivity(OpenActivity.class).setup();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}

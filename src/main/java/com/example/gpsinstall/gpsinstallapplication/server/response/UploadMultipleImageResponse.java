package com.example.gpsinstall.gpsinstallapplication.server.response;

import java.util.ArrayList;

/**
 * 多文件上传
 */

public class UploadMultipleImageResponse extends ArrayList<String> {
}

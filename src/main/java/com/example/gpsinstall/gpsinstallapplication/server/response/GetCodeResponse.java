/*
 * Adds nothing of its own; it relies entirely on the fields of CommonResponse.
 */
package com.example.gpsinstall.gpsinstallapplication.server.response;

public class GetCodeResponse extends CommonResponse{

}

// Stand-in for the Baidu Map SDK's SupportMapFragment (the app only declares a field of this type), written from the app's calls.
package com.baidu.mapapi.map;

public class SupportMapFragment {
}

// Stand-in for the Umeng social SDK's SocializeEntity, written from the app's calls (the app only receives it).
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}

/*
 * Holds the diagnose-page flags that the diagnose fragments share, in one instance that Instance()
 * creates on first call without locking.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.dao;

public class Falg_Home {

    private static Falg_Home instance;
    public static Falg_Home Instance(){
        if(instance==null){
            instance=new Falg_Home();
        }
        return instance;
    }
    /**
     * Set true by the in-progress diagnose screen and false by the cloud-fetch screen.
     */
    public boolean bfb_falg=false;
    public boolean home_falg=false;
    private int ibfb_falg=0; //当前诊断页面状态：10为诊断中，20为从云端获取

    public boolean isHome_falg() {
        return home_falg;
    }

    public void setHome_falg(boolean home_falg) {
        this.home_falg = home_falg;
    }

    public boolean isBfb_falg() {
        return bfb_falg;
    }

    public void setBfb_falg(boolean bfb_falg) {
        this.bfb_falg = bfb_falg;
    }

    public int getIbfb_falg() {
        return ibfb_falg;
    }

    public void setIbfb_falg(int ibfb_falg) {
        this.ibfb_falg = ibfb_falg;
    }
}

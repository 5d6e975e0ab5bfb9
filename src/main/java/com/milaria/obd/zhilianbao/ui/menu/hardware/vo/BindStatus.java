/*
 * Binding states with fixed codes read back through getContext: UNBIND 1, BINDED 2, BINDING 3.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware.vo;

public enum BindStatus {
	UNBIND(1), BINDED(2), BINDING(3);
	
    private int context = 1;   
    private BindStatus(int context)   {   
        this.context = context;   
    }   
    public int getContext() {   
        return context;   
    }  
}

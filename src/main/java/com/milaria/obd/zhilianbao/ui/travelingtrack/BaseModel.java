/*
 * A serializable holder of one name, value and unit, readable but not settable from outside; each
 * field starts as an empty string when an instance is constructed.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import java.io.Serializable;

/** One figure of a trip or day summary as the server sends it: its name, value and unit. */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name = "";
    private String value = "";
    private String unit = "";

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}

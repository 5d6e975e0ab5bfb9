package com.milaria.obd.zhilianbao.io.model;

import java.io.Serializable;

/**
 * One push reminder entry; the legacy register screen only keeps a list of them.
 */
public class PushRemind implements Serializable {
}

package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import com.milaria.obd.zhilianbao.LanvevikFragment;

/**
 * Common base so message detail screens share one LanvevikFragment type.
 */
public abstract class CoreMessageDetailFragment extends LanvevikFragment {
}

/*
 * Reuses FindCarWayActivity's screen unchanged; it only retitles it and adds a right
 * navigation-bar button that closes this screen through popActivity.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.os.Bundle;
import android.view.View;

/**
 * The find-car guide screen the navigation planner opens: the route from the phone's position to
 * the car's last position (FindCarWayActivity: both read where the planner's callers read them),
 * with a button that ends the guidance.
 */
public class FIndCarWayNavigatorActivity extends FindCarWayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("寻车导航");
        navigationBar.rightBtn.setText("结束导航");
        navigationBar.displayRightButton();
        // The button only pops this activity and changes no other state.
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
    }
}

/*
 * Bottom popup whose cancel button dismisses it: PopConfig builds and shows the window during
 * construction, then this class wires the button.
 */
package com.syrinia.keji.scretary.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.syrinia.keji.scretary.activity.R;

public class CityPopWindow extends PopConfig implements View.OnClickListener {
    public  CityPopWindow(Context context, View show, View showTo) {
        super(context, show, showTo);
        // The content view must contain city_cansle, or findViewById returns null and the next
        // line throws.
        city_cansle = (Button) show.findViewById(R.id.city_cansle);
        city_cansle.setOnClickListener(this);
    }

    private Button city_cansle;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_cansle:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}

// Stand-in for Google Play services' banner view (not served by any registry here): an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void resume() {
    }

    public void pause() {
    }
}

// Stand-in for the arc loader library's ArcConfiguration (not served here): the colours and the
// text a SimpleArcDialog shows.
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {
    int[] colors = new int[0];
    String text;

    public ArcConfiguration(Context context) {
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setText(String text) {
        this.text = text;
    }
}

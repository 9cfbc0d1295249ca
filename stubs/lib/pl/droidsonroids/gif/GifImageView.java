// Stand-in for android-gif-drawable's GifImageView, in place of the served class: the served one
// decodes drawables through a native library that cannot load off-device (Robolectric), and the
// failure is an Error its own code does not catch. This one is a plain ImageView (no animation).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the GIF library's view (served only with native code that cannot load here): a plain ImageView. */
public class GifImageView extends ImageView {

	public GifImageView(Context context) {
		super(context);
	}
}

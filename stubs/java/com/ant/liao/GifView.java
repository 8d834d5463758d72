// Stand-in for the GifView library's GifView (com.ant.liao): a view that shows the picture it is
// given (its first frame, as a still image); the decoding type asked for changes nothing here.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

	/** How the picture is decoded before it shows. */
	public enum GifImageType {
		WAIT_FINISH, SYNC_DECODER, COVER
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the picture of the given resource. */
	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	public void setGifImageType(GifImageType type) {
	}
}

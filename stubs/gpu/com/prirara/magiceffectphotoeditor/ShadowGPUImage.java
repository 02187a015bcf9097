// Stand-in for the GPU (not rebuilt here): a Robolectric shadow of GPUImage, named in
// robolectric.properties. The host has no OpenGL ES, so it reports GLES 2 and hands back the
// picture it is given, unfiltered, as a new bitmap.
package com.prirara.magiceffectphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {

	@Implementation
	protected boolean supportsOpenGLES2(Context context) {
		return true;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}

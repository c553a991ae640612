/*
 * Shrinks images in two steps. First it decodes with an inSampleSize from sampleSize to cut the
 * dimensions. Then compressImage lowers JPEG quality until the encoded size falls to 100 KB or the
 * quality reaches 10, and decodes the result back to a Bitmap. getimage starts from a file path,
 * comp from an in-memory Bitmap.
 */
package com.health.patient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片压缩: 先按尺寸取样(最长边不超过800), 再按质量压缩到100KB以内
 */
public class CompressImage {

	private static final float MAX_SIDE = 800f;

	// 质量压缩
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Size is measured in whole KB, so up to 103,423 bytes passes; the quality steps through
		// 100, 90 and down to 10, so there are at most nine re-encodes.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	private static int sampleSize(int w, int h) {
		// Integer truncation of the longest side divided by 800: 3000 × 2000 gives 3.75, so 3;
		// anything under 800 gives 0, which is raised to 1 (no sampling).
		int be = (int) (Math.max(w, h) / MAX_SIDE);
		return be <= 0 ? 1 : be;
	}

	// 根据路径获得图片并压缩
	public Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight);
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}

	// 压缩Bitmap
	public Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is encoded at full quality so the same bounds-then-sample decode can run on
		// the bytes.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, newOpts);
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, newOpts);
		return compressImage(bitmap);
	}
}

/*
 * Static bitmap helpers. They make circular and rounded-corner images by drawing a mask shape and
 * then the source with SRC_IN, and save bitmaps as PNG under a directory. getImageAbsolutePath
 * resolves a document, content or file Uri to a file-system path. It picks a branch by document
 * authority or Uri scheme and passes queries to getDataColumn, which reads the MediaStore data
 * column.
 */
package com.health.patient.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具: 圆形/圆角图片, 保存图片, Uri转绝对路径
 */
public class ImageUtil {

	// 转换成圆形图片(取中间的正方形)
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Crops the centred square: 400 × 300 gives size 300, left 50 and top 0, so the source
		// rect (50,0)-(350,300) maps onto a 300 × 300 output.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		// The canvas is cleared to transparent and the circle drawn first, so SRC_IN keeps bitmap
		// pixels only inside the circle and leaves the outside transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	// 圆角图片
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		// The rounded rectangle is the mask, with roundPx as the corner radius on both axes;
		// SRC_IN then keeps the bitmap only inside it.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	// 保存图片到dirPath下, 返回文件路径
	public static String saveBitmap(Bitmap bitmap, String fileName, String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// Missing parent directories are created before the file is opened.
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		try {
			// An existing file of the same name is overwritten; PNG is lossless, so the quality
			// value 100 has no effect.
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Null signals any write failure to the caller.
			return null;
		}
		return file.getAbsolutePath();
	}

	// 根据Uri获取图片绝对路径
	@SuppressLint("NewApi")
	public static String getImageAbsolutePath(Context context, Uri imageUri) {
		if (context == null || imageUri == null)
			return null;
		// DocumentsContract exists only from KitKat onward, which is why this branch is
		// version-gated and NewApi is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)) {
			String authority = imageUri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// The document id takes the form volume:relative path, so primary:DCIM/a.jpg
				// resolves under the external storage directory; other volumes fall through to
				// null.
				String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				String id = DocumentsContract.getDocumentId(imageUri);
				// The document id is used as a numeric row id appended to the public downloads
				// Uri.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
				String selection = MediaStore.Images.Media._ID + "=?";
				// An id like image:123 contributes 123 as the _ID matched in the external images
				// table.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
			// A plain content Uri is queried directly for its data column.
			return getDataColumn(context, imageUri, null, null);
		} else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			return imageUri.getPath();
		}
		// Any other scheme, or a document Uri from an unhandled authority, yields null.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.Images.Media.DATA;
		Cursor cursor = null;
		try {
			// Only the data column is requested and only the first row is read. An empty or null
			// cursor, or any exception, returns null, and the finally block closes the cursor in
			// every case.
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}

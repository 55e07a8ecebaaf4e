/*
 * Decodes an image from a content Uri or an asset path at reduced resolution, returning null on
 * failure. Each decoder opens the source twice. One stream is read with inJustDecodeBounds to
 * learn the full size, calculateInSampleSize turns that size into a power-of-two sample factor,
 * and the second stream is decoded with that factor.
 */
package com.lorvevex.applocker.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public final class BitmapDecoder {

	public static Bitmap decodeUri(Context ctx, Uri uri, int destWidth,
			int destHeight) {
		Bitmap result = null;
		InputStream stream = null;
		InputStream boundsStream = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			stream = ctx.getContentResolver().openInputStream(uri);
			// A second stream is needed because the bounds pass consumes the first.
			boundsStream = ctx.getContentResolver().openInputStream(uri);
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(boundsStream, null, op);
			op.inSampleSize = calculateInSampleSize(op, destWidth, destHeight);
			op.inJustDecodeBounds = false;
			result = BitmapFactory.decodeStream(stream, null, op);
		} catch (Exception e) {
			Log.d("avatar", "return null: " + e);
			return null;
		} finally {
			if (boundsStream != null)
				try {
					boundsStream.close();
				} catch (Exception e) {
				}
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public static Bitmap decodeAsset(Context ctx, String assetPath,
			int destWidth, int destHeight) {
		Bitmap result = null;
		InputStream stream = null;
		InputStream boundsStream = null;
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			AssetManager am = ctx.getAssets();
			stream = am.open(assetPath);
			boundsStream = am.open(assetPath);
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(boundsStream, null, op);
			op.inSampleSize = calculateInSampleSize(op, destWidth, destHeight);
			op.inJustDecodeBounds = false;
			result = BitmapFactory.decodeStream(stream, null, op);
		} catch (Exception e) {
			Log.d("avatar", "return null: " + e);
		} finally {
			if (boundsStream != null)
				try {
					boundsStream.close();
				} catch (Exception e) {
				}
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Starts from the ratio of the shorter side to its target, raises it until the sampled pixel
	 * count is at most twice the target area, then rounds down to a power of two capped at 32.
	 * Example: 4000x3000 to 200x200 gives 3000/200 = 15, 12000000/225 = 53333 is under 80000, and
	 * 15 rounds down to 8.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int desiredWidth, int desiredHeight) {

		int res = 1;

		final int width = options.outWidth;
		final int height = options.outHeight;

		if (height > desiredHeight || width > desiredWidth) {
			if (width > height)
				res = Math.round(height / desiredHeight);
			else
				res = Math.round(width / desiredWidth);
			if (res == 0)
				res = 1;
			long sample = width * height / (res * res);
			long desired = desiredWidth * desiredHeight * 2;
			while (sample > desired) {
				res += 1;
				sample = width * height / (res * res);
			}
		}
		// round down to a power of two, at most 32
		int g = 5;
		// When res is 1 no power from 32 down to 2 fits, so the loop ends with res unchanged.
		while (g > 0) {
			if (Math.pow(2, g) <= res) {
				res = (int) (Math.pow(2, g));
				break;
			}
			g--;
		}
		return res;
	}
}

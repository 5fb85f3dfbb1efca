/*
 * Judges a picked image by its byte length and pixel size, returning the message to show or null
 * to accept it; only the image header and the descriptor's length are read.
 */
package com.bq1000.teddy.modules;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;

import java.io.IOException;
import java.io.InputStream;

public class SizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSizeInBytes;

    public SizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSizeInBytes = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode reads width and height without allocating pixels; an undecodable
        // stream leaves both at -1, which is refused as too small for any minimum of zero or more.
        options.inJustDecodeBounds = true;
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
             InputStream in = fd.createInputStream()) {
            BitmapFactory.decodeStream(in, null, options);
            if (fd.getLength() > maxSizeInBytes) {
                // Integer division floors the cap in the message: 20000 bytes reads as 19KB.
                return "图片不能大于" + maxSizeInBytes / 1024 + "KB";
            }
        } catch (IOException e) {
            return "无法读取图片";
        }
        if (options.outWidth < minWidth || options.outHeight < minHeight) {
            return "图片不能小于" + minWidth + "x" + minHeight;
        }
        return null;
    }
}

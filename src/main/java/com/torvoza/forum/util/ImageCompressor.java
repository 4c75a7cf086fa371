package com.torvoza.forum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.torvoza.forum.common.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
  /**
   * 压缩图片到临时目录，gif 不处理，超长图只按质量压缩。
   *
   * @return 压缩后的图片路径，未压缩时返回原路径
   */
  public static String compressImage(String file, int maxSize, String quality, int type) {
    // replace drops every occurrence, leaving a plain path that File and BitmapFactory can open.
    if (file.startsWith("file://")) {
      file = file.replace("file://", "");
    }
    // GIFs are neither decoded nor re-encoded; their path goes back unchanged.
    if (ImageUtils.isGif(file)) {
      LogUtils.logInfo("gif图不需要压缩");
    } else {
      String tempPtah = AppConstants.tempImageDir + System.currentTimeMillis() + getImageExtension(file);
      File tempFile = new File(tempPtah);
      LogUtils.logWarning("ImageCompressUtil", "tempFile===>" + tempFile.toString());
      File tempDir = new File(AppConstants.tempImageDir);
      LogUtils.logWarning("ImageCompressUtil", "tempDir===>" + tempDir.toString());
      if (ImageUtils.isLongImage(file)) {
        // 超长图不缩放，只按质量压缩
        LogUtils.logWarning("长图Gif", "不需要压缩");
        int num = 0;
        try {
          // quality is a fraction string: "0.8" becomes 80, and text that does not parse falls
          // back to 60.
          num = (int) (Double.valueOf(quality) * 100);
        } catch (NumberFormatException e) {
          e.printStackTrace();
          num = 60;
        }
        // Pixel size is kept and only EXIF rotation is applied; the result is the temp path on
        // success or the source path on failure.
        file = ImageUtils.compressBitmapToFile(file, tempPtah, num);
      } else {
        if (!tempDir.exists()) {
          tempDir.mkdirs();
        }
        // An empty file is created first, so the length check after compression tells whether
        // anything was written.
        if (!tempFile.exists()) {
          try {
            tempFile.createNewFile();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        AppUtil.prepareDir(AppConstants.tempImageDir);

        try {
          compressImageFile(file, tempPtah, maxSize, quality, type);
        } catch (OutOfMemoryError error) {
          error.printStackTrace();
          return file;
        }
        // compressImageFile swallows its errors, so a non-empty temp file is the only success
        // signal.
        if (new File(tempPtah).length() > 0) {
          LogUtils.logWarning("ImageCompressUtil", "tempPtah==>" + tempPtah);
          file = tempPtah;
        } else {
          LogUtils.logWarning("ImageCompressUtil", "file==>" + file);
        }
      }
    }
    return file;
  }

  /**
   * Writes a rotated, downscaled, re-encoded copy of file to tempPtah; maxSize is in KiB and type
   * 1 scales by the longer side. Errors inside the main block are printed and dropped, so callers
   * see failure only through the output file.
   */
  public static void compressImageFile(String file, String tempPtah, int maxSize, String quality, int type) {
    int q = 0;
    try {
      q = (int) (Double.valueOf(quality) * 100);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      q = 60;
    }
    // True only for 90, 180 or 270 degree EXIF orientations; the small-image branch skips
    // createBitmap when it stays false.
    boolean flag = false;
    File f = new File(file);

    if (f != null && f.exists()) {
      try {
        double imageScale = 1;// 压缩比例
        Matrix matrix = new Matrix();
        // 获取照片性质，读取拍摄时照片的旋转，如果旋转做相应的矩阵调整
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            matrix.postRotate(90);
            flag = true;
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
            matrix.postRotate(180);
            flag = true;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
            matrix.postRotate(270);
            flag = true;
            break;
        }

        long fileSize = f.length();
        int tempMaxSize = maxSize * 1024;// 目标压缩图片大小,作为比值参考
        // 获取要压缩的图片的宽跟高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 设置true ，只描边不加载图片到内存
        BitmapFactory.decodeFile(file, options);
        // mWidth receives the source height and mHigh the source width; the comparisons below use
        // them in that sense.
        float mWidth = options.outHeight;
        float mHigh = options.outWidth;

        if (fileSize >= tempMaxSize || mWidth >= 1024.0f || mHigh >= 750.0f) {
          // Bytes grow roughly with pixel area, so the linear factor is the square root of the
          // size ratio: 4 MiB against maxSize 1024 gives 2.
          imageScale = Math.sqrt((float) fileSize / tempMaxSize);
          // With type 1 a landscape wider than 750 uses width / 750 (3000 px gives 4), a portrait
          // taller than 1024 uses height / 1024, and anything else keeps the size-based factor.
          if (type == 1) {
            if (mWidth < mHigh) {
              if (mHigh > 750.0f) {
                imageScale = mHigh / 750.0f;
              } else {
                imageScale = Math.sqrt((float) fileSize / tempMaxSize);
              }
            } else if (mHigh < mWidth) {
              if (mWidth > 1024.0f) {
                imageScale = mWidth / 1024.0f;
              } else {
                imageScale = Math.sqrt((float) fileSize / tempMaxSize);
              }
            } else {
              imageScale = Math.sqrt((float) fileSize / tempMaxSize);
            }
          } else {
            imageScale = Math.sqrt((float) fileSize / tempMaxSize);
          }

          // The out fields serve only as scratch for the target size; the decoder overwrites them,
          // and only inSampleSize affects the decode.
          options.outHeight = (int) (mWidth / imageScale);
          options.outWidth = (int) (mHigh / imageScale);

          LogUtils.logInfo("lalala:options.outHeight=" + (int) (mWidth / imageScale) + "  options.outwidth=" + (int) (mHigh / imageScale));

          // If a target side falls under 750, the shorter side is pinned at 750: 3000x2000 at 6
          // MiB with maxSize 200 gives factor 5.54 and 541x361, then 2000 / 750 ≈ 2.67 and width
          // 1125.
          if (options.outWidth < 750 || options.outHeight < 750) {
            if (options.outHeight < options.outWidth) {
              options.outHeight = 750;
              imageScale = (double) mWidth / options.outHeight;
              options.outWidth = (int) (mHigh / imageScale);
            } else if (options.outWidth < options.outHeight) {
              options.outWidth = 750;
              imageScale = (double) mHigh / options.outWidth;
              options.outHeight = (int) (mWidth / imageScale);
            } else {
              options.outWidth = 750;
              options.outHeight = 750;
              imageScale = (double) mHigh / options.outWidth;
            }
          }
          // Adding 1 then truncating rounds up, and the decoder rounds down to a power of two:
          // 2.67 gives 3, decoded at half size; a factor under 1 gives 1.
          options.inSampleSize = (int) (imageScale + 1);
          // 然后赋值上面我们把照片在内存里肢解好的宽高
          options.inJustDecodeBounds = false;
          Bitmap bitmap = BitmapFactory.decodeFile(file, options);
          LogUtils.logInfo("ycc" + " bitmap" + " width:" + bitmap.getWidth() + "bitmap height:" + bitmap.getHeight());
          // Fits the bitmap in 750x1024 by the larger ratio: 1500x1000 gives ratios 2 and 0.98, so
          // scale 0.5 and 750x500. The test uses the unrotated width and height.
          if (bitmap.getWidth() >= 750.0f || bitmap.getHeight() >= 1024.0f) {
            float scale = 0f;
            float bitScale = bitmap.getWidth() * 1.0f / 750.0f;
            float heightScale = bitmap.getHeight() * 1.0f / 1024.0f;
            if (bitScale < heightScale) {
              scale = 1.0f / heightScale;
              matrix.postScale(scale, scale);
              LogUtils.logInfo("matrix scale:" + scale);
            } else {
              scale = 1.0f / bitScale;
              matrix.postScale(scale, scale);
              LogUtils.logInfo("matrix scale:" + scale);
            }
          }
          try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            LogUtils.logInfo("ycc" + " bitmap width:" + bitmap.getWidth() + "bitmap height:" + bitmap.getHeight());
          } catch (Exception e) {
            e.printStackTrace();
          }

          FileOutputStream fOut = new FileOutputStream(new File(tempPtah));
          // 根据图片格式选择合适的压缩格式 真正的照片输出是这里
          if (tempPtah.contains(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, q, fOut);
          } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, fOut);
          }
          fOut.close();
          // 回收图片
          if (!bitmap.isRecycled()) {
            bitmap.recycle();
          }
        } else {
          // 小图按原尺寸输出，只处理旋转
          Bitmap bitmap = BitmapFactory.decodeFile(file);
          if(flag){
            try {
              bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()
                      , matrix, true);
            }catch (Exception e){
              e.printStackTrace();
            }


          }
          FileOutputStream fOut = new FileOutputStream(new File(tempPtah));
          // 根据图片格式选择合适的压缩格式 真正的照片输出是这里
          if (tempPtah.contains(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, q, fOut);
          } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, fOut);
          }
          fOut.close();
          // 回收图片
          if (!bitmap.isRecycled()) {
            bitmap.recycle();
          }

        }
      } catch (IOException ex) {
        ex.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public static String getImageExtension(String filePath) {
    if (filePath.contains(".png")) {
      return ".png";
    } else {
      return ".jpg";
    }
  }
}

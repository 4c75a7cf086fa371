/*
 * Static image helpers with no shared state: thumbnail and escaped URL strings, random
 * placeholders for Fresco drawee views, display sizes bounded by the screen, sampled decoding,
 * EXIF rotation of bitmaps and image views, and detection of GIFs and very elongated images. The
 * detection helpers read only the file header via inJustDecodeBounds, so they allocate no pixels.
 * ImageCompressor relies on isGif, isLongImage and compressBitmapToFile to choose and run its
 * quality-only path.
 */
package com.torvoza.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.photoview.PhotoImageView.DecodeOptions;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ImageUtils {

  /**
   * Takes the text after the last "/" and prefixes "th" inside the image directory: "/a/b/c.jpg"
   * becomes <imagePath>/thc.jpg; a path with no slash is used whole.
   */
  public static String getThumbnailPath(String originPath) {
    String thumbPath = originPath.substring(originPath.lastIndexOf("/")+1,originPath
        .length());
    thumbPath = PathUtil.getInstance().getImagePath()+"/th"+thumbPath;
    EMLog.d("msg", "thum image path:" + thumbPath);
    return  thumbPath;
  }

  public static String encodeHashInUrl(String url) {
    String res = url;
    // Uri.parse would treat "#" as the start of a fragment, so each one is escaped as %23.
    res = res.replace("#", "%23");
    return res;
  }

  public static void loadImageWithPlaceholder(Context context, SimpleDraweeView draweeView, String url) {
    GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
    // nextInt(7) yields 0..6, so PlaceholderDrawables.drawables needs at least seven entries; the
    // same drawable covers loading and failure.
    int number = new Random().nextInt(7);
    Drawable placeHolderImage = PlaceholderDrawables.drawables[number];
    hierarchy.setPlaceholderImage(placeHolderImage);
    hierarchy.setFailureImage(placeHolderImage);
    draweeView.setImageURI(android.net.Uri.parse(url));
  }

  /**
   * Returns "width#height" in whole pixels, bounded by screen fractions. On a 1080x1920 screen the
   * limits are width 270..720 and height 120..640; a 400x1000 image takes the tall branch, width
   * 256 rises to 270, height 675 is capped at 640, giving "270#640". Clamping each side can change
   * the aspect ratio; images inside the bounds keep their size.
   */
  public static String getScaledSize(float originalWidth, float originalHeight) {
    float widthHeightRatio = 1.0f * originalWidth / originalHeight;
    int maxWidth = AppConstants.screenWidth * 2 / 3;
    int maxHeight = AppConstants.screenHeight / 3;
    int minWidth = AppConstants.screenWidth / 4;
    int minHeight = AppConstants.screenHeight / 16;
    float newWidth = originalWidth;
    float newHeight = originalHeight;

    if (originalHeight >= maxHeight) {
      newWidth = maxHeight * widthHeightRatio; // 先按最大高度算宽度
      if (newWidth > maxWidth) {
        newWidth = maxWidth; // 按最大宽度显示
      } else if (newWidth < minWidth) {
        newWidth = minWidth; //  按最小宽度显示
      }
      newHeight = newWidth / widthHeightRatio;
      if (newHeight >= maxHeight) {
        newHeight = maxHeight; // 按最大高度显示
      } else if (newHeight <= minHeight) {
        newHeight = minHeight; // 若调整后高度较小，按最小高度显示
      }
    } else if (originalHeight <= minHeight) {
      newWidth = minHeight * widthHeightRatio; // 先按最小高度算宽度
      if (newWidth > maxWidth) {
        newWidth = maxWidth; // 按最大宽度显示
      } else if (newWidth < minWidth) {
        newWidth = minWidth; //  按最小宽度显示
      }
      newHeight = newWidth / widthHeightRatio;
      if (newHeight >= maxHeight) {
        newHeight = maxHeight; // 按最大高度显示
      } else if (newHeight <= minHeight) {
        newHeight = minHeight; // 若调整后高度较小，按最小高度显示
      }
    } else if (originalWidth >= maxWidth) {
      newWidth = maxWidth;
      newHeight = newWidth / widthHeightRatio;
      if (newHeight > maxHeight) {
        newHeight = maxHeight; // 按最大高度显示
      } else if (newHeight < minHeight) {
        newHeight = minHeight; // 按最小高度显示
      }
    } else if (originalWidth <= minWidth) {
      newWidth = minWidth;
      newHeight = newWidth / widthHeightRatio;
      if (newHeight > maxHeight) {
        newHeight = maxHeight; // 按最大高度显示
      } else if (newHeight < minHeight) {
        newHeight = minHeight; // 按最小高度显示
      }
    }
    String sizeInfo = (int) newWidth + "#" + (int) newHeight;
    return sizeInfo;
  }

  /**
   * whRatio holds height / width. The longer side is set to its maximum and the other follows the
   * ratio, raised to its minimum but never capped: 800x400 with maxWidth 300 and minHeight 200
   * gives "300#200".
   */
  public static String getScaledSizeWithMin(float originalWidth, float originalHeight, float maxHeight, float minHeight, float maxWidth, float minWidth) {
    float whRatio = originalHeight / originalWidth;
    float newWidth = maxWidth;
    float newHeight = maxHeight;

    if (originalWidth >= originalHeight) {
      newHeight = maxWidth * whRatio;
      if (newHeight < minHeight) {
        newHeight = minHeight;
      }
    } else {
      newWidth = maxHeight / whRatio;
      if (newWidth < minWidth) {
        newWidth = minWidth;
      }
    }
    String sizeInfo = (int) newWidth + "#" + (int) newHeight;
    return sizeInfo;
  }

  /**
   * Returns the file decoded to fit reqWidth x reqHeight with aspect ratio kept, or null if it
   * cannot be decoded. A header-only pass gives the source size, inSampleSize does the coarse
   * power-of-two reduction, and createScaledBitmap trims the rest, recycling the larger
   * intermediate.
   */
  public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

    int srcWidth = options.outWidth;
    int srcHeight = options.outHeight;

    int dstWidth = calcTargetDimension(reqWidth, reqHeight, srcWidth, srcHeight);
    int dstHeight = calcTargetDimension(reqHeight, reqWidth, srcHeight, srcWidth);

    options.inJustDecodeBounds = false;
    options.inSampleSize = calcInSampleSize(srcWidth, srcHeight, dstWidth, dstHeight);
    bitmap = BitmapFactory.decodeFile(imagePath, options);

    if (bitmap != null && (bitmap.getWidth() > dstWidth || bitmap.getHeight() > dstHeight)) {
      Bitmap tempBitmap = bitmap;
      bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
      tempBitmap.recycle();
    }

    return bitmap;
  }

  /**
   * Both zero keeps the source size; with only the other side requested this one scales
   * proportionally; with both given the result fits the box. Source 800x600 into 400x400: width
   * stays 400, height has ratio 800/600, 400 * 1.33 = 533 > 400, so 400 / 1.33 = 300.
   */
  public static int calcTargetDimension(int reqThisDimen, int reqAnotherDimen, int srcThisDimen, int srcAnotherDimen) {
    if (reqThisDimen == 0 && reqAnotherDimen == 0) {
      return srcThisDimen; // nothing to do
    }
    int dstThisDimen;
    if (reqThisDimen == 0) {
      // reqAnotherDimen == dstAnotherDimen
      dstThisDimen = (int)((double)reqAnotherDimen / srcAnotherDimen * srcThisDimen);
    } else if (reqAnotherDimen == 0) {
      // Nothing to do anyway
      dstThisDimen = reqThisDimen;
    } else {
      double whRatio = (double)srcAnotherDimen / srcThisDimen;
      double ratio = reqThisDimen * whRatio;
      if (ratio > reqAnotherDimen) {
        dstThisDimen = (int)((double)reqAnotherDimen / whRatio);
      } else {
        dstThisDimen = reqThisDimen;
      }
    }
    return dstThisDimen;
  }

  /**
   * Largest power of two not above the smaller source/destination ratio, so the decoded image
   * stays at least the destination size: 4000x3000 to 400x300 gives ratio 10 and sample size 8.
   * Destination sizes must be positive.
   */
  public static int calcInSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
    final double heightRatio = (double) srcWidth / dstWidth;
    final double widthRatio = (double) srcHeight / dstHeight;

    double ratio = Math.min(heightRatio, widthRatio);
    float inSampleSize = 1.0f;
    while ((inSampleSize * 2) <= ratio) {
      inSampleSize *= 2;
    }

    return (int)inSampleSize;
  }

  /**
   * Maps EXIF orientation to degrees; normal, mirrored, missing or unreadable orientation gives 0.
   */
  public static int getExifRotation(String imgPath){
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(imgPath);
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  /**
   * Returns a rotated copy and recycles the input, so the caller must use only the returned
   * bitmap; out of memory returns the input untouched. createBitmap may hand back the source
   * itself, for example at 0 degrees, which the identity check keeps from being recycled.
   */
  public static Bitmap rotateBitmap(Bitmap bitmap, int degree){
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    Bitmap rotateBitmap = null;
    try {
      rotateBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth()
              ,bitmap.getHeight(),matrix,true);
    }catch (OutOfMemoryError e){
      // 内存不足时沿用原图
    }

    if (rotateBitmap == null) rotateBitmap = bitmap;
    if (bitmap!=rotateBitmap) bitmap.recycle();
    return rotateBitmap;
  }

  public static float measureWidth(View tagetView){
    // UNSPECIFIED specs let the view report its preferred size regardless of any parent; this runs
    // a measure pass on the view.
    tagetView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
    return tagetView.getMeasuredWidth();
  }

  public static float measureHeight(View tagetView){
    tagetView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
    return tagetView.getMeasuredHeight();
  }

  public static void rotateImageView(ImageView imageView, int degree){
    Matrix matrix = imageView.getImageMatrix();
    // setRotate replaces whatever the matrix held with a rotation about the view's measured
    // centre.
    matrix.setRotate(degree,measureWidth(imageView)/2,measureHeight(imageView)/2);
    imageView.setImageMatrix(matrix);
  }

  public static boolean isGif(String path) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, o);
    // outMimeType is, for example, "image/gif"; it stays null for files that cannot be decoded,
    // which gives false.
    return o.outMimeType != null && o.outMimeType.contains("gif");
  }


  public static boolean isLongImage(String path) {
    boolean is = false;
    try {
      BitmapFactory.Options option = new BitmapFactory.Options();
      option.inJustDecodeBounds = true;
      BitmapFactory.decodeFile("" + path, option);
      int imWidth = option.outWidth;
      int imHeight = option.outHeight;
      // Integer division: 1200x200 gives 6 and counts as long, 1000x170 gives 5 and does not. A
      // zero dimension throws ArithmeticException, caught below as false.
      if (imWidth / imHeight >= 6 || imHeight / imWidth >= 6) {
        is = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return is;
  }

  /**
   * 按给定质量压缩图片（按 EXIF 信息旋转），成功返回输出路径，失败返回原路径
   */
  public static String compressBitmapToFile(String srcPath, String outPath, int quality) {

    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, DecodeOptions.fromPath(srcPath));
    // The file could not be read as an image, so nothing is written and the source path is
    // returned.
    if (bitmap == null) {
      LogUtils.logInfo("压缩失败");
      return srcPath;
    }

    //确定需要旋转
    int degrees = getExifRotation(srcPath);
    // rotateBitmap recycles the decoded bitmap, so only the returned one is used after this.
    if (degrees > 0) {
      bitmap = rotateBitmap(bitmap, degrees);
    }

    //存储结果
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(new File(outPath));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      LogUtils.logInfo("压缩失败");
      return srcPath;
    }
    boolean success = false;
    if (outPath.contains(".png")) {
      success = bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
    } else {
      success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
    }
    try {
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
      success = false;
    }
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }
    // success needs both compress and close to succeed; otherwise the source path is returned even
    // though outPath may hold a partial file.
    String outImgPath = srcPath;
    if (success) {
      outImgPath = outPath;
      LogUtils.logInfo("压缩成功");
    } else {
      LogUtils.logInfo("压缩失败");
    }

    return outImgPath;
  }

  // 加载图片的旋转角度
  public static int readExifRotation(String imgPath) {
    int degree = 0;
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(imgPath);
    } catch (IOException e) {
      LogUtils.logError("yc", "cannot read exif" + e);
    }
    if (exif != null) {
      // A default of -1 tells a missing tag apart from a present one; the result matches
      // getExifRotation's, except that a read failure is logged.
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
      if (orientation != -1) {
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            degree = 90;
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
            degree = 180;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
            degree = 270;
            break;
        }
      }
    }
    return degree;
  }

  /** 图片地址：空时为空串，# 转义 */
  public static String formatUrl(String url) {
    return url == null ? "" : encodeHashInUrl(url);
  }

  /** 图片地址转 Uri */
  public static android.net.Uri toUri(String url) {
    return android.net.Uri.parse(formatUrl(url));
  }

  /** 本地文件路径去掉开头的 “/”，接在 file:// 地址后 */
  public static String toLocalPath(String path) {
    // Removes one leading slash only: "/sdcard/a.jpg" becomes "sdcard/a.jpg".
    return path.startsWith("/") ? path.substring(1) : path;
  }
}

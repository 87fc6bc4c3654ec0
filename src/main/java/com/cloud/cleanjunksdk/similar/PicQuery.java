/*
 * Reads camera images from the external media store. queryImages asks for PROJECTION rows sorted
 * by datetaken ascending and keeps those whose bucket is DCIM or camera in any letter case. Each
 * kept row becomes a PicInfo built from its _data path, date_added, datetaken, _id and _size. It
 * returns an empty list when no application context is set.
 */
package com.cloud.cleanjunksdk.similar;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.task.CleanTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class PicQuery {

    /**
     * The pattern "#.##" prints at most two decimals and no trailing zeros, so 1.5 prints as "1.5"
     * and 3.0 as "3".
     */
    public static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    /**
     * Columns are later found with getColumnIndex by name, so their order here does not matter.
     */
    public static final String[] PROJECTION = new String[]{"_display_name", "_data", "_id", "bucket_id", "bucket_display_name", "_size", "mime_type", "date_added", "date_modified", "datetaken", "width", "height"};
    /**
     * Names just the height and width columns.
     */
    public static final String[] DIMENSION_PROJECTION = new String[]{"height", "width"};

    public static List<PicInfo> queryImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = null;

        if (CleanTask.getAppContext() != null) {
            contentResolver = CleanTask.getAppContext().getContentResolver();
        } else {
            return new ArrayList<>();
        }

        // PicSimilarityTask's gap grouping relies on this ascending datetaken order, since it
        // compares each picture only with the one before it.
        Cursor cursor = contentResolver.query(uri, PROJECTION, null, null, "datetaken asc");

        List<PicInfo> list = new ArrayList<>();

        // A null, closed or empty cursor yields an empty list.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));

                // Null or empty bucket names are skipped; "DCIM", "Camera" and "CAMERA" all pass.
                if (!TextUtils.isEmpty(bucketName) && (bucketName.equalsIgnoreCase("DCIM") || bucketName.equalsIgnoreCase("camera"))) {
                    // The file path kept in PicInfo and later shown as the current scan path.
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    //图片名字
                    String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                    if (name != null) {
                        String fileName;

                        if (TextUtils.isEmpty(name)) {
                            fileName = "";
                        } else {
                            if (name.endsWith("/")) {
                                int slashIndex = name.lastIndexOf("/");
                                if (slashIndex >= 0 || slashIndex < name.length()) {
                                    name = name.substring(0, slashIndex);
                                }
                            }

                            int lastSlash = name.lastIndexOf("/");
                            if (lastSlash != -1) {
                                int start = lastSlash + 1;
                                fileName = name.substring(start);
                            } else {
                                fileName = name;
                            }
                        }
                    }
                    //图片大小
                    Long size = cursor.getLong(cursor.getColumnIndex("_size"));
                    String unit;
                    if (size > 0L) {
                        double size2 = size;
                        if (size >= 1024) {
                            if (size2 >= 1024) {
                                size2 /= 1024.0D;
                                unit = "KB";
                                if (size2 >= 1024.0D) {
                                    size2 /= 1024.0D;
                                    unit = "MB";
                                }

                                if (size2 >= 1024.0D) {
                                    size2 /= 1024.0D;
                                    unit = "GB";
                                }
                            } else {
                                unit = "B";
                            }

                            String sizeText;
                            if (!unit.equals("MB") && !unit.equals("GB")) {
                                sizeText = Integer.toString((int) size2);
                            } else {
                                sizeText = sizeFormat.format(size2);
                            }

                            String size3 = sizeText + unit;
                        }
                    }

                    //图片后缀
                    String mimetype = cursor.getString(cursor.getColumnIndex("mime_type"));
                    String dateAdded = cursor.getString(cursor.getColumnIndex("date_added"));
                    String dateModified = cursor.getString(cursor.getColumnIndex("date_modified"));
                    // Kept as the raw string; PicSimilarityTask parses it as a long and reads null
                    // as 0.
                    String dateTaken = cursor.getString(cursor.getColumnIndex("datetaken"));
                    String bucketName2 = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    String bucketId = String.valueOf(cursor.getLong(cursor.getColumnIndex("bucket_id")));

                    long id = 0L;
                    String idStr = String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));
                    // An id string of 18 or more characters leaves id at 0, while "1234" parses to
                    // 1234.
                    if (idStr.length() < 18) {
                        id = Long.parseLong(idStr);
                    }

                    // Only the path, the two dates, the id and the size reach PicInfo.
                    list.add(new PicInfo(path, dateAdded, dateTaken, id, size));
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return list;
    }
}

/*
 * Finds groups of near-identical camera photos on a worker thread. scan takes the images from
 * PicQuery and splits them into runs whose consecutive dateTaken values differ by at most
 * timeGapThreshold, then drops one-picture runs. It computes a 64-bit average hash from an 8x8
 * thumbnail of each picture and, within each run, clusters pictures whose hashes differ in at most
 * SIMILAR_THRESHOLD bits. Each cluster reaches onSimilarFound on the main thread, and onFinish
 * follows. SimilarScanStatus.currentPath tracks the picture being hashed or compared.
 */
package com.cloud.cleanjunksdk.similar;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.cloud.cleanjunksdk.task.CleanTask;
import com.cloud.cleanjunksdk.task.SimilarScanCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PicSimilarityTask extends AsyncTask<Void, PicSimilarInfo, Boolean> {

    public SimilarScanCallBack callback;

    private static final int BITS_NUM = 64;
    /**
     * The largest Hamming distance, in bits out of 64, at which two hashes count as similar.
     */
    private static final int SIMILAR_THRESHOLD = 9;

    /**
     * When true, exceptions are swallowed with neither a stack trace nor the 6001 callback.
     */
    public boolean silent;

    public PicSimilarityTask(SimilarScanCallBack callback) {
        this.callback = callback;
    }

    /**
     * Compared with the difference between consecutive dateTaken values, in their own unit.
     */
    public static int timeGapThreshold = 500000;

    /**
     * Counts the bit positions where the hashes agree and returns 64 minus that count, which is
     * the number of differing bits; for example, 0b1011 and 0b0010 give 2.
     */
    public static int hammingDistance(long hash1, long hash2) {
        long mask = 1L;
        int result = 0;
        long diff = hash1 ^ hash2;

        for (int bit = 0; bit < BITS_NUM; ++bit) {
            if ((diff & mask) == 0L) {
                ++result;
            }

            mask <<= 1L;
        }

        return BITS_NUM - result;
    }


    private Boolean scan() {
        List<PicInfo> picInfos = PicQuery.queryImages();
        List<PicItemInfo> groupedImages;

        try {

            /*
             * 将图片信息按照相邻拍摄时间的间隔进行分组
             */
            groupedImages = new ArrayList<>();
            int groupIndex = -1;
            // prevTime starts at 0, so the first picture opens group 0 when its time exceeds the
            // threshold. Times 1000000, 1200000 and 2000000 give a group of two, since the gap of
            // 200000 is within the threshold, and then a new group at 2000000.
            long prevTime = 0L;

            for (int i = 0; i < picInfos.size(); ++i) {
                PicInfo picInfo = picInfos.get(i);
                long currentTime = picInfo.getDateTaken() == null ? 0L : Long.valueOf(picInfo.getDateTaken());
                if ((currentTime - prevTime) > timeGapThreshold) {
                    List<PicInfo> newGroup = new ArrayList<>();

                    newGroup.add(picInfos.get(i));
                    PicItemInfo itemInfo = new PicItemInfo(picInfos.get(i).getDateTaken(), newGroup);
                    ++groupIndex;
                    groupedImages.add(itemInfo);
                } else if (groupIndex >= 0) {
                    groupedImages.get(groupIndex).getPics().add(picInfos.get(i));
                }

                prevTime = currentTime;
            }

            //删除只含有一张图片的分组
            for (int index = groupedImages.size() - 1; index >= 0; --index) {
                if (groupedImages.get(index).getPics().size() == 1) {
                    groupedImages.remove(index);
                }
            }

        } catch (Exception e) {
            if (!this.silent) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> this.callback.onProgress(6001));
            }

            // A non-numeric dateTaken makes Long.valueOf throw; the whole grouping is then
            // discarded, no picture is hashed, and scan still returns true.
            groupedImages = null;
        }

        if (groupedImages != null) {
            // Hashing must come before findSimilarGroups, which reads getHash.
            this.computeThumbnailHashes(groupedImages);
            this.findSimilarGroups(groupedImages);
        }

        return true;
    }


    /*
        计算缩略图的平均哈希：先灰度化，再与平均灰度比较
     */
    public static void computeHash(Bitmap bitmap, PicInfo picInfo) {
        int[] pixels = new int[64];
        int graySum = 0;
        int grayAverage;

        int x;
        for (int y = 0; y < 8; ++y) {
            for (x = 0; x < 8; ++x) {
                // getPixel takes the column first, so pixels[y * 8 + x] holds column y, row x.
                grayAverage = bitmap.getPixel(y, x);
                // The gray level weights red by 0.3, green by 0.59 and blue by 0.11; pure red
                // (255, 0, 0) gives 76.5, which is truncated to 76.
                pixels[y * 8 + x] = (int) (0.3D * (double) (grayAverage >> 16 & 255)
                        + 0.59D * (double) (grayAverage >> 8 & 255)
                        + 0.11D * (double) (grayAverage & 255));
                graySum += pixels[y * 8 + x];
            }
        }

        // graySum is at most 64 * 255 = 16320, so it fits in an int; integer division truncates
        // the average.
        grayAverage = graySum / BITS_NUM;

        long hash1 = 0L;
        long hash2 = 0L;

        for (int row = 0; row < 8; ++row) {
            for (x = 0; x < 8; ++x) {
                int position = row * 8 + x;

                if (pixels[position] >= grayAverage) {
                    if (position < BITS_NUM / 2) {
                        // Bit p is set for each pixel at or above the average. Positions 0 to 31
                        // go into hash1 and positions 32 to 63 into hash2 at p - 32; pixels below
                        // the average add nothing.
                        hash1 += 1L << position;
                    }
                    //大于32位的用hash2表示
                    else {
                        hash2 += 1L << position - 32;
                    }

                } else if (position < BITS_NUM / 2) {
                    hash1 += (long) (0 << position);
                } else {
                    hash2 += (long) (0 << position - 31);
                }
            }
        }

        // hash1 stays below 2^32, so each bit lands at its own position. For example, bright
        // pixels 0 and 40 give hash1 = 1 and hash2 = 256, so the hash is (256 << 32) + 1.
        picInfo.setHash((hash2 << 32) + hash1);
        picInfo.setHashed(true);
    }

    /**
     * Greedy clustering inside each time group. The last remaining picture is taken as the base,
     * and the rest are scanned from the end. Each match is moved into the cluster and becomes the
     * new reference hash, so a chain of small steps can join pictures further apart than the
     * threshold.
     */
    private void findSimilarGroups(List<PicItemInfo> groups) {
        // 外层为按拍摄时间分组的列表，内层是该分组的图片信息
        for (int i = 0; i < groups.size(); ++i) {
            List<PicInfo> remaining = new ArrayList<>(groups.get(i).getPics());

            //该分组只有一项跳过本次循环
            if (remaining.size() == 1) {
                continue;
            }

            while (remaining.size() > 0) {
                //从数组最后开始查找相似的图片，每次都从其中取最后一位，然后将找到的相似照片删除
                int lastIndex = remaining.size() - 1;
                PicInfo basePic = remaining.get(lastIndex);
                SimilarScanStatus.currentPath = basePic.getPath();
                remaining.remove(lastIndex);
                List<PicInfo> samelist = new ArrayList<>();
                long hash1 = basePic.getHash();

                for (int j = remaining.size() - 1; j >= 0; --j) {
                    long hash2 = remaining.get(j).getHash();
                    int diff = hammingDistance(hash1, hash2);

                    if (diff <= SIMILAR_THRESHOLD) {
                        samelist.add(remaining.get(j));
                        remaining.remove(j);
                        hash1 = hash2;
                    }
                }

                // The base joins only when something matched, so a lone picture is never
                // published.
                if (samelist.size() > 0) {
                    samelist.add(basePic);
                }

                if (samelist.size() > 0) {
                    PicSimilarInfo similarInfo = new PicSimilarInfo(basePic.getDateTaken(), samelist);

                    similarInfo.setBaseHash(hash1);

                    List<PicInfo> similarPics = similarInfo.getPics();
                    // Sorts by size with the largest first; equal sizes compare as equal.
                    Collections.sort(similarPics, new Comparator<PicInfo>() {
                        @Override
                        public int compare(PicInfo first, PicInfo second) {
                            return first.getSize() > second.getSize() ? -1 : (first.getSize() == second.getSize() ? 0 : 1);
                        }
                    });

                    // The largest picture becomes best and stays unselected; every other picture
                    // is selected and marks the whole set selected.
                    for (int j = 0; j < similarPics.size(); ++j) {
                        if (j == 0) {
                            (similarPics.get(j)).setSelected(false);
                            (similarPics.get(j)).setBest(true);
                        } else {
                            similarInfo.setSelected(true);
                            (similarPics.get(j)).setSelected(true);
                            (similarPics.get(j)).setBest(false);
                        }
                    }

                    this.publishProgress(similarInfo);
                }
            }
        }

    }

    private void computeThumbnailHashes(List<PicItemInfo> groupList) {
        ContentResolver contentResolver;
        //遍历每一个分组
        if (CleanTask.getAppContext() != null) {
            contentResolver = CleanTask.getAppContext().getContentResolver();
        } else {
            return;
        }

        for (int i = 0; i < groupList.size(); ++i) {
            for (int j = 0; j < groupList.get(i).getPics().size(); ++j) {
                // Pictures already hashed are skipped. A picture whose thumbnail is null or throws
                // keeps hashed false and its hash unchanged.
                if (!groupList.get(i).getPics().get(j).isHashed()) {
                    try {
                        SimilarScanStatus.currentPath = groupList.get(i).getPics().get(j).getPath();
                        // Fetches the MINI_KIND thumbnail by the picture's media store id.
                        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, (groupList.get(i).getPics().get(j)).getId(), MediaStore.Images.Thumbnails.MINI_KIND, null);

                        if (bitmap != null) {
                            //将bitmap缩放为8x8，共64个像素
                            float scaleWidth = 8.0F / (float) bitmap.getWidth();
                            float scaleHeight = 8.0F / (float) bitmap.getHeight();
                            Matrix matrix = new Matrix();

                            matrix.postScale(scaleWidth, scaleHeight);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

                            computeHash(bitmap, groupList.get(i).getPics().get(j));
                        }

                    } catch (Exception e) {
                        if (!this.silent) {
                            // Errors go to onProgress on the main thread, with code 6001.
                            new Handler(Looper.getMainLooper()).post(() -> this.callback.onProgress(6001));
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    @Override
    public final Boolean doInBackground(Void... params) {
        return this.scan();
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // This is called after all results are published.
        this.callback.onFinish();
    }

    @Override
    public final void onProgressUpdate(PicSimilarInfo... infos) {
        super.onProgressUpdate(infos);
        this.callback.onSimilarFound(infos[0]);
    }

}

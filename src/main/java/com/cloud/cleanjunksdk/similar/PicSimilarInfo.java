/*
 * Holds one set of similar pictures published by PicSimilarityTask. takenTime is the base
 * picture's dateTaken, and pics is sorted largest first with the first marked best. selected is
 * set when any other picture gets selected.
 */
package com.cloud.cleanjunksdk.similar;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:  相似照片数据bean
 */

public class PicSimilarInfo {
    public String takenTime;
    public List<PicInfo> pics = new ArrayList<>();
    public boolean selected = false;

    /**
     * Set to the hash of the last picture matched into this set, which is not necessarily the base
     * picture.
     */
    public long baseHash = 0L;
    public int averageDiff = 0;

    public PicSimilarInfo(String time, List<PicInfo> pics) {
        this.pics = pics;
        this.takenTime = time;
    }

    public int getAverageDiff() {
        return averageDiff;
    }

    public long getBaseHash() {
        return baseHash;
    }

    public List<PicInfo> getPics() {
        return pics;
    }

    public String getTakenTime() {
        return takenTime;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setAverageDiff(int averageDiff) {
        this.averageDiff = averageDiff;
    }

    public void setBaseHash(long baseHash) {
        this.baseHash = baseHash;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public String toString() {
        return "PicSimilarInfo{" +
                "isSelected=" + selected +
                ", mTakenTime='" + takenTime + '\'' +
                ", mList=" + pics +
                ", mBaseFinger=" + baseHash +
                ", mAverageDiffnum=" + averageDiff +
                '}';
    }
}

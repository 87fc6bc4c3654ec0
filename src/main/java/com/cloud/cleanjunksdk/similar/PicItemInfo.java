/*
 * Holds one time group built by PicSimilarityTask. key is the dateTaken of the group's first
 * picture, and pics is the list passed in, not a copy, to which later pictures of the group are
 * appended.
 */
package com.cloud.cleanjunksdk.similar;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 照片列表bean，每一项代表照片拍摄日期，内容为该日期所拍摄照片
 */
public class PicItemInfo {
    public String key;
    public List<PicInfo> pics = new ArrayList<>();

    public PicItemInfo(String key, List<PicInfo> pics) {
        this.key = key;
        this.pics = pics;
    }

    public String getKey() {
        return key;
    }

    public List<PicInfo> getPics() {
        return pics;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPics(List<PicInfo> pics) {
        this.pics = pics;
    }
}

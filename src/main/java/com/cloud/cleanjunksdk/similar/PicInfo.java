/*
 * Describes one camera image. PicQuery supplies path, date strings, media id and byte size through
 * the constructor. PicSimilarityTask then stores the average hash, sets hashed, and marks best and
 * selected once the picture joins a similar group.
 */
package com.cloud.cleanjunksdk.similar;

/**
 * desc:  相似照片详情bean
 */
public class PicInfo extends PicBase {
    /**
     * hash holds the 64-bit average hash; hashed marks that it has been
     * computed.
     */
    public String path = "";
    public String dateAdded = "";
    public String dateTaken = "";
    /**
     * The media store _id, used to fetch the thumbnail; it is 0 when PicQuery saw an id of 18 or
     * more digits.
     */
    public long id;
    /**
     * Byte size; within a similar group the largest picture becomes best.
     */
    public long size;
    public long hash;
    /**
     * Set true for every picture of a similar group except the largest one.
     */
    public boolean selected = false;
    public boolean best;
    /**
     * Lets computeThumbnailHashes skip pictures that are already hashed.
     */
    public boolean hashed;

    public PicInfo(String path, String dateAdded, String dateTaken, long id, long size) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.dateTaken = dateTaken;
        this.id = id;
        this.size = size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }


    /**
     * Writes to hash, which getHash reads.
     */
    public void setHash(long hash) {
        this.hash = hash;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public boolean isHashed() {
        return hashed;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public long getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public boolean isBest() {
        return best;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setHashed(boolean hashed) {
        this.hashed = hashed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

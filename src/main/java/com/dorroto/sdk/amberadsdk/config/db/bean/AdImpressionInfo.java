package com.dorroto.sdk.amberadsdk.config.db.bean;

import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * An id of 0 marks an unsaved record: the insert turns 0 into NULL so SQLite assigns the next key.
 * Updates match rows by this id.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Entity(tableName = "AdImpressionInfo")
public class AdImpressionInfo {

    /**
     * 广告收益表自增id
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * 广告id
     */
    @ColumnInfo(name = "unit_id")
    public String unitId;

    /**
     * 广告收益
     */
    @ColumnInfo(name = "value")
    public double value;

    /**
     * 记录的时间戳
     */
    @ColumnInfo(name = "timestamp")
    public long timestamp;

    public long getId() {
        return id;
    }

    public String getUnitId() {
        return unitId;
    }

    public double getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Set from the cursor when rows are read back; changing it on a stored record makes an update
     * target a different row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Ignore
    @Override
    public String toString() {
        return "AdImpressionValue{" +
                "id=" + id +
                ", unitId=" + unitId +
                ", value=" + value +
                ", timestamp=" + timestamp +
                '}';
    }
}

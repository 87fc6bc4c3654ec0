/*
 * Declares the Room operations on the AdImpressionInfo table: insert one record, update a set of
 * records matched by primary key and return the count changed, and read every row.
 */
package com.dorroto.sdk.amberadsdk.config.db.dao;

import androidx.annotation.RestrictTo;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;

import java.util.List;
import java.util.Set;

/**
 * A record whose id matches no row is left out of an update and adds nothing to its count.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Dao
public interface AdImpressionInfoDao {

    /**
     * 广告收益数据入库
     *
     * @param adImpressionInfo 广告收益数据实体
     */
    @Insert
    void insert(AdImpressionInfo adImpressionInfo);

    /**
     * 一次更新多条记录
     *
     * @param secondaryTables 待更新的广告收益数据集合
     */
    @Update
    int update(Set<AdImpressionInfo> secondaryTables);

    /**
     * 从广告收益数据表中取出全部广告收益
     *
     * @return 广告收益实体列表
     */
    @Query("SELECT * FROM AdImpressionInfo")
    List<AdImpressionInfo> getAdImpressionInfoList();
}

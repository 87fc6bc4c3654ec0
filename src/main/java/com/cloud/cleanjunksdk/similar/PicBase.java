/*
 * Base bean for pictures holding a name and a long score; PicInfo extends it and inherits its
 * Comparable declaration.
 */
package com.cloud.cleanjunksdk.similar;

public class PicBase implements Comparable<PicBase> {
    public String name;
    public long score;

    public long getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(PicBase o) {
        return 0;
    }
}

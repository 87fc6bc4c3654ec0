package com.lorlebex.sdk.urlscan;

/**
 * A single URL and its classification. The one-argument constructor leaves category and desc null
 * until the setters run.
 */
public class UrlInfo {
    public String url;
    public CategoryType category;
    public String desc;

    public UrlInfo(String url) {
        this.url = url;
    }

    public UrlInfo(String url, String cat, String desc) {
        this.url = url;
        // Same ordinal decoding as UrlCategory: "0" is the first CategoryType constant; bad or
        // out-of-range strings throw.
        this.category = CategoryType.values()[Integer.valueOf(cat)];
        this.desc = desc;
    }

    public CategoryType getCategory() {
        return category;
    }

    /**
     * get detailed category of the url.
     */
    public String getDesc() {
        return desc;
    }

    /**
     * get scanned url
     *
     * @return url
     */
    public String getUrl(){
        return url;
    }

    /**
     * This method is used to set category type.
     */
    public void setCategory(CategoryType cat) {
        this.category = cat;
    }

    /**
     * This method is used to set detailed category of the url.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.lorlebex.sdk.urlscan;

/**
 * Model class for result of url category.
 */
public class UrlCategory {
    public int errorcode;
    public CategoryType category;
    public String url;
    public String desc;

    /**
     * The category argument is a decimal ordinal string, e.g. "3" selects the fourth CategoryType
     * constant. A non-numeric or null string throws NumberFormatException; an out-of-range number
     * throws ArrayIndexOutOfBoundsException.
     */
    public UrlCategory(int errorCode, String category, String url, String desc) {
        errorcode = errorCode;
        this.category = CategoryType.values()[Integer.valueOf(category)];
        this.url = url;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * get error code of the scan.
     *
     * @return error code
     */
    public int getErrorCode() {
        return errorcode;
    }

    /**
     * get category of the url
     */
    public CategoryType getCategory() {
        return category;
    }

    /**
     * get scanned url
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Each field goes on its own line; category.name() throws if category was never set.
        return "\n" +
                "errorcode = " + errorcode + "\n" +
                "category = " + category.name() + "\n" +
                "url = " + url + "\n" +
                "desc = " + desc;
    }
}

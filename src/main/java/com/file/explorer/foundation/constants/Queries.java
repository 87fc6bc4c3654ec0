package com.file.explorer.foundation.constants;

/**
 * Names of parameters passed along with page routes, such as id, path, category, origin and result
 * type, plus flags for showing ads and first open.
 */
public interface Queries {
    String idParam = "_id";
    String functionParam = "function";
    String titleParam = "title";
    String pathParam = "path";
    String dataParam = "data";
    String categoryParam = "category";
    /**
     * This value and typeChildParam use hyphens where the others use underscores, so read and
     * write them only through the constants.
     */
    String typeMineParam = "type-mine";
    String typeChildParam = "type-child";
    String sizeParam = "size";
    String totalParam = "total";
    String fieldsParam = "fields";
    String connectionIdParam = "connection_id";
    String fromParam = "from";
    String toResultTypeParam = "to_result_type";
    String notifySettingParam = "notify_setting";

    String showAdParam = "show_ad";

    String firstOpenParam = "first_open";
}

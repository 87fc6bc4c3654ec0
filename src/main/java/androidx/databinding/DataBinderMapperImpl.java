package androidx.databinding;

/**
 * Written by the data-binding compiler in an Android build: the mapper that
 * DataBindingUtil instantiates, merging the app's mapper (which adds its dependencies').
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.file.explorer.manager.space.clean.DataBinderMapperImpl());
    }
}

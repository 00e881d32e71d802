package android.databinding;

/**
 * The app's root mapper, which DataBindingUtil looks up: this module's mapper and, through it,
 * the mappers it depends on.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixrolix.box.DataBinderMapperImpl());
    }
}

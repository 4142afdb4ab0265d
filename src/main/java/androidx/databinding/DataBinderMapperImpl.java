package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name, as the data binding compiler generates it: it hands
 * every lookup to the app's com.normevik.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.normevik.DataBinderMapperImpl());
  }
}

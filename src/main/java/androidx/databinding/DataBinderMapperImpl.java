package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app module's mapper, which brings in its dependencies'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.iflytek.elpmobile.ailearning.DataBinderMapperImpl());
  }
}

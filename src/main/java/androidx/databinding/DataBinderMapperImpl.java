/*
 * A merged mapper whose constructor adds exactly one child mapper, so every binding lookup is
 * handed to that module's mapper.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates by this name, as the data binding build
 * would generate it. It holds the app module's mapper only.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galletec.mailfoxyxiang.DataBinderMapperImpl());
  }
}

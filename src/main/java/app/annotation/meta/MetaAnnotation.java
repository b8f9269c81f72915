package app.annotation.meta;

/**
 * 标记在默认非空注解上的元注解
 */
public @interface MetaAnnotation {
}

package app.annotation.nonnull.legacy;

import javax.annotation.ParametersAreNonnullByDefault;

import app.annotation.meta.MetaAnnotation;

/**
 * 参数默认非空
 */
@MetaAnnotation
@ParametersAreNonnullByDefault
interface NonNullParameters {
}

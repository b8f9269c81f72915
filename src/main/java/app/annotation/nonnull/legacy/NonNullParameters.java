package app.annotation.nonnull.legacy;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * 参数默认非空
 */
@com.google.errorprone.annotations.b
@ParametersAreNonnullByDefault
interface NonNullParameters {
}

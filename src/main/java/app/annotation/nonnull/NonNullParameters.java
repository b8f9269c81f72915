package app.annotation.nonnull;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * 参数默认非空
 */
@com.google.errorprone.annotations.b
@ParametersAreNonnullByDefault
interface NonNullParameters {
}

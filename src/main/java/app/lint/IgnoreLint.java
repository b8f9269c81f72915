package app.lint;

/**
 * 按 lint 检查项名称忽略对应的检查
 */
public @interface IgnoreLint {
    /**
     * Name of the lint check to suppress, such as MissingPermission.
     */
    String value();
}

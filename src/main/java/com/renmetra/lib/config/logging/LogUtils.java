package com.renmetra.lib.config.logging;

/**
 * The name some callers use for {@link Logger}: the same static log methods, switched by the
 * same Logger.enabled flag.
 */
public class LogUtils extends Logger {
}

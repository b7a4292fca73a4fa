/*
 * A single operation, START_DOWNLOAD, passed as the type to rightBtnOpera callbacks.
 */
package com.zalrezo.elfin.entity;

public enum ActionBarOperaEnum {
    START_DOWNLOAD
}

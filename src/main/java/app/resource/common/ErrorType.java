/*
 * Plain enum with no fields that defines only the four constant names.
 */
package app.resource.common;

/**
 * Kind of error a list or status view shows. NONE means no error.
 */
public enum ErrorType {
    NONE,
    SERVER_ERROR,
    WIFI_ERROR,
    EMPTY_ERROR
}

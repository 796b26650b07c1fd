/*
 * Callback that takes no arguments and returns nothing.
 */
package com.telnorel.base.util;

public interface IActionHandler {
    void Callback();
}

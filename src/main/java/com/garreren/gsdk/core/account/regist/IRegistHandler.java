/*
 * Type passed to StartRegistWithGUI; it declares no methods.
 */
package com.garreren.gsdk.core.account.regist;

public interface IRegistHandler {
}

/*
 * Type passed to StartChangePassWithGUI; it declares no methods.
 */
package com.garreren.gsdk.core.account.changePass;

public interface IChangePassHandler {
}

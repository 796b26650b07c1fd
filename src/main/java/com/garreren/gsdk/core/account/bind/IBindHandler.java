/*
 * Type passed to StartBindWithGUI; it declares no methods.
 */
package com.garreren.gsdk.core.account.bind;

public interface IBindHandler {
}

/*
 * Result object for password restore; it declares no fields.
 */
package com.garreren.gsdk.core.account.restorePass;

public class RestorePassResultInfo {
}

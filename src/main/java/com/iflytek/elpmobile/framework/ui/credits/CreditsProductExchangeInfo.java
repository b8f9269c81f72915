/*
 * Empty public class in the credits package, with no fields or methods.
 */
package com.iflytek.elpmobile.framework.ui.credits;

public class CreditsProductExchangeInfo {
}

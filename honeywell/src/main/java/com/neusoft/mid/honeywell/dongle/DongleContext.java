/*
 * Declares a class with no fields or methods.
 */
package com.neusoft.mid.honeywell.dongle;

public class DongleContext {

}

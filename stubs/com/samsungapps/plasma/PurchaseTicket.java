// Stand-in for Samsung's in-app store SDK (Samsung Apps "Plasma"), which can't be had here.
// Written only from PlasmaUtil's calls, where it is only a parameter type; no code from the real SDK.
package com.samsungapps.plasma;

public class PurchaseTicket {
}

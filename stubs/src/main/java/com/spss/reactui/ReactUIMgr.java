/*
 * Stand-in for the host client, not the host: the UI manager type the licence controller names.
 */
package com.spss.reactui;

public class ReactUIMgr {
}

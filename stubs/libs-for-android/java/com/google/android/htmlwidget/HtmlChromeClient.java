/*
 * Stand-in for libs-for-android's HtmlChromeClient (a library no registry serves): the client that
 * an HtmlView is given; the app uses it as it comes.
 */
package com.google.android.htmlwidget;

public class HtmlChromeClient {
}

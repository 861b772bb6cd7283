/*
 * Plain holder for the text, icon URL, action URL and float weight of one display entry, with no
 * behaviour of its own.
 */
package com.android.ttcjpaysdk.paymanager.mybankcard.data;

public final class CardDisplayInfo {
    public String actionUrl;
    public String iconUrl;
    public String subtitle;
    public String tip;
    public String title;
    public float weight;
}

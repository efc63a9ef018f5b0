/*
 * Mutable holder of five public String fields, each null until assigned.
 */
package com.elvivel.bestmpthreedownloader.mainsearch;

public class SearchModel {
    public String title;
    public String artwork_url;
    public String original_content_size;
    public String stream_url;
    public String duration;
}

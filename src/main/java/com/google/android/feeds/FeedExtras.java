package com.google.android.feeds;

/**
 * Extras keys for extras <code>Bundle</code>s provided by the provider.
 */
public interface FeedExtras {

  /** Key for extras bundle holding a long timestamp for the feed's last update. */
  String EXTRA_TIMESTAMP =
      "com.google.feeds.cursor.extra.TIMESTAMP";

  /** Key for extras bundle holding a boolean which is true if more results are available. */
  String EXTRA_MORE =
      "com.google.feeds.cursor.extra.MORE";

  /** Key for extras bundle holding a string describing an error. */
  String EXTRA_ERROR =
      "com.google.feeds.cursor.extra.ERROR";

  /** Key for extras bundle holding a string describing a solution to an error. */
  String EXTRA_SOLUTION =
      "com.google.feeds.cursor.extra.SOLUTION";
}

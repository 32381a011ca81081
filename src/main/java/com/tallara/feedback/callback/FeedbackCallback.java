/*
 * Receives the feedback text that FeedbackJsInterface takes in from page script.
 */
package com.tallara.feedback.callback;

public interface FeedbackCallback {
    void onCommit(String feedback);
}

/*
 * Event wrapping one FeedbackModel; the reference is fixed, but the model's fields stay mutable.
 */
package com.ixrolix.box.event;

import com.ixrolix.box.model.FeedbackModel;

public class FeedbackSendEvent {
    public final FeedbackModel feedbackModel;
    public FeedbackSendEvent(FeedbackModel model){
        this.feedbackModel = model;
    }
}

/*
 * Plain holder for the title, message and email that ApiClient sends as feedback query parameters.
 */
package com.ixrolix.box.model;

public class FeedbackModel {

    public String title;
    public String message;
    public String email;

}

/*
 * Mutable data holder of ten public String fields with no logic; each stays null until the sender
 * fills it.
 */
package model;

/**
 * One feedback message as the feedback screen sends it (MainActivity.toJson).
 */
public class FeedbackItem {
    public String uid;
    public String feedbackType;
    public String content;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    public String productName;
    public String productVersion;
    public String productVersionCode;
}

/*
 * Plain mutable holder: all five fields are public, with no logic, checks or defaults beyond
 * Java's zero values.
 */
package model;

/**
 * One entry of the feedback conversation: type 0 is a message the user sent, any other type a
 * reply. time is in milliseconds (0 for the user's own messages), date its text form.
 */
public class ChatItem {
    public long time;
    public String date;
    public String content;
    public int type;
    public boolean read;
}

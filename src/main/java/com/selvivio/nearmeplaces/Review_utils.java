package com.selvivio.nearmeplaces;

import java.io.Serializable;

/**
 * One review of a place. It travels between screens in the "list" extra. review_tiime holds the
 * review time in epoch milliseconds as decimal text.
 */
public class Review_utils implements Serializable {

    public String user_name;
    public String review_desp;
    public String _rating;
    public String user_pic;
    public String review_tiime;
}

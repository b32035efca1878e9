/*
 * Keeps one static, app-wide, mutable list of Activity instances for shared access.
 */
package app.ui2;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
    public final static ArrayList<Activity> activities = new ArrayList<>();
}

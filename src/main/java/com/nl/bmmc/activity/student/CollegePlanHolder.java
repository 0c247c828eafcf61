/*
 * Shares one static list of CollegePlanBean objects across the app; it starts null.
 */
package com.nl.bmmc.activity.student;

import com.nl.bistore.bmmc.pojo.CollegePlanBean;

import java.util.List;

public class CollegePlanHolder {

	public static List<CollegePlanBean> collegePlans;
}

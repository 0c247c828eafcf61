package com.nl.bmmc.activity;

/**
 * Topic analysis (专题) list of one topic category, opened from the topic grid of
 * ZhibiaoTypeActivity and ZhibiaoTypeFragment with the extras "id", "area_id" and "name". It is
 * the KPI list of ZhibiaoListActivity, which reads exactly these extras, under the topic name.
 */
public class ZhuantiActivity extends ZhibiaoListActivity {
}
